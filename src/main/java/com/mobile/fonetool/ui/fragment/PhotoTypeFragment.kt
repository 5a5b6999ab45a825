package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.base.AppFragment

class PhotoTypeFragment : AppFragment() {
    override fun getLayout(): Int {
        TODO("Not yet implemented")
    }

}
