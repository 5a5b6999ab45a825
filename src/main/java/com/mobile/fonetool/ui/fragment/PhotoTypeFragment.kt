/*
 * Declares a fragment on AppFragment that overrides only its layout id.
 */
package com.mobile.fonetool.ui.fragment

import com.mobile.fonetool.base.AppFragment

class PhotoTypeFragment : AppFragment() {
    override val layout: Int
        get() = TODO("Not yet implemented")

}
