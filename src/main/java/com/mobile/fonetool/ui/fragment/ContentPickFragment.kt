package com.mobile.fonetool.ui.fragment

import androidx.activity.viewModels
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.viewmodel.HomeViewModel

class ContentPickFragment : AppFragment() {

    override val layout: Int
        get() = R.layout.fragment_my_device

    override val defaultContainer: Int
        get() = -1

    /**
     * mParent must be non-null when this runs, or the !! throws before the view model delegate
     * exists.
     */
    override fun setting() {
        // View model shared with the parent activity; declared but not read yet
        val viewModel: HomeViewModel by mParent!!.viewModels()
    }

}
