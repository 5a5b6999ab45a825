package com.mobile.fonetool.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import com.flyco.tablayout.utils.UnreadMsgUtils
import com.flyco.tablayout.widget.MsgView
import com.mobile.fonetool.R
import com.mobile.fonetool.ui.activity.ProblemActivity
import com.mobile.fonetool.ui.activity.TabActivity
import com.mobile.fonetool.viewmodel.AppViewModel
import com.next.easynavigation.view.EasyNavigationBar

abstract class AppFragment : Fragment() {

    var mParent: TabActivity? = null
    var mProblemActivity: ProblemActivity? = null
    protected abstract val layout: Int
    protected open val defaultContainer: Int = R.layout.container

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each cast is tried on its own, so a host of only one of these types leaves the other
        // field null instead of failing the attach.
        try {
            mParent = activity as TabActivity
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            mProblemActivity = activity as ProblemActivity
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // -1 means the layout is inflated directly, without the wrapping container
        val view =
            if (-1 == this.defaultContainer) {
                inflater.inflate(this.layout, container, false)
            } else {
                val view = inflater.inflate(this.defaultContainer, container, false)
                val flContent = view?.findViewById<FrameLayout>(R.id.flContainer)
                // With attachToRoot true the subclass layout is added inside flContainer, and the
                // wrapping view, not flContent, is returned.
                inflater.inflate(this.layout, flContent, true)
                view
            }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once the view exists, so overrides can look up views.
        setting()
    }

    open fun setting() {}

    fun title(
        @StringRes titleId: Int,
        canReturn: Boolean = true
    ){
        val title = getString(titleId)
        title(title,canReturn)
    }

    fun title(
        title: CharSequence,
        canReturn: Boolean = true
    ) {
        val view = view
        val toolbar = view?.findViewById<Toolbar>(R.id.toolbar)
        toolbar?.title = title
        val activity = activity as AppCompatActivity
        activity.setSupportActionBar(toolbar)
        if (canReturn) {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // The click is ignored when the host is not a TabActivity, since mParent stays null.
            toolbar?.setNavigationOnClickListener { mParent?.onBackPressed() }
        }
    }

    fun <D : Any> observe(
        liveData: LiveData<D>,
        action: (D) -> Unit

    ) {
        // Observation is bound to this fragment's own lifecycle, so it stops when the fragment is
        // destroyed.
        liveData.observe(this) { action(it) }
    }

    fun navigation(id: Int) {
        mParent?.navigationBar!!.selectTab(id, false)
    }

    inline fun <reified D : AppViewModel> viewModel(): D {
        return ViewModelProvider(this)[D::class.java]
    }

    inline fun <reified D : AppViewModel> activityViewModel(): D {
        // Requires a TabActivity host, and returns the instance shared by every fragment of that
        // activity.
        return ViewModelProvider(mParent!!)[D::class.java]
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // TransferFragment: a view of this fragment's layout by id
    fun <T : View> findViewById(id: Int): T = requireView().findViewById<T>(id)!!

    // TransferFragment: one click action for several views of this fragment's layout
    fun setOnClickListener(vararg ids: Int, block: (View) -> Unit) {
        ids.forEach { view?.findViewById<View>(it)?.setOnClickListener(block) }
    }

    // TransferFragment: the message points on the host TabActivity's navigation bar
    val bottomTabLayout: BottomTabLayout
        get() = BottomTabLayout(mParent?.navigationBar)
}

/** Message points over the tabs of [bar], drawn with FlycoTabLayout's MsgView (0 shows a dot, else the count). */
class BottomTabLayout(private val bar: EasyNavigationBar?) {

    private fun msgView(position: Int): MsgView? {
        val tab = bar?.getChildAt(position) as? ViewGroup ?: return null
        (0 until tab.childCount).map { tab.getChildAt(it) }.firstOrNull { it is MsgView }?.let { return it as MsgView }
        val msg = MsgView(tab.context)
        tab.addView(msg, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        return msg
    }

    fun showMsg(position: Int, num: Int) {
        msgView(position)?.let { UnreadMsgUtils.show(it, num) }
    }

    fun setMsgMargin(position: Int, leftPadding: Float, bottomPadding: Float) {
        msgView(position)?.apply {
            translationX = leftPadding
            translationY = -bottomPadding
        }
    }
}
