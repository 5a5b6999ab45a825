/*
 * Shows the resources of one history record in a list. The record id and a "from" value come from
 * the launching intent. The adapter is built from "from", and the title shows the item count once
 * the view model's history result arrives. The back row closes the screen.
 */
package com.mobile.fonetool.ui.activity

import android.content.res.Resources
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.RecordDetailAdapter
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.utils.LogUtil
import com.mobile.fonetool.viewmodel.TransferViewModel
import me.zhanghai.android.files.util.getActivity

class HistoryCountActivity: BaseActivity() {
    /**
     * Lazily created on first access and scoped to this activity, so the same instance survives
     * configuration changes.
     */
    val viewModel by lazy {
        ViewModelProvider(this)[TransferViewModel::class.java]
    }


    private lateinit var mAdapter: RecordDetailAdapter

    override fun initLayout(): Int {
        return R.layout.activity_history_count

    }

    override fun initData() {
        // Both extras must be present, since a null extras bundle throws; "id" must be stored as a
        // Long to pass the cast below.
        val id = intent.extras!!["id"]
        val from = intent.extras!!["from"]

        // Converting "from" through its string form accepts both an Int and a numeric String, so
        // "2" becomes 2.
        mAdapter = RecordDetailAdapter(this, from.toString().toInt()) {
        }

        findViewById<RecyclerView>(R.id.rv_history_count)
            ?.run {
                layoutManager = LinearLayoutManager(this@HistoryCountActivity.context)

            }
        LogUtil.e("child id" + id)
        observe(viewModel.historyItem(this, id as Long)) {
            // Takes the resources of the pair's first element; a null data, pair or list throws
            // here.
            val list = it.data?.first?.resources!!
            mAdapter.add(list)
            val res: Resources = getActivity(this)!!.getResources()
            // For three resources the title reads summary text, then "（3）", then the amount text,
            // using full-width parentheses.
            findViewById<TextView>(R.id.tv_title_count)!!.text =
                res.getString(R.string.TaskDetailConjSummary) + "（" + list.size + "）" + res.getString(
                    R.string.TaskDetailConjAomunt)
        }

        // Assigned after the observer is registered; rows appear as the callback passes results to
        // add.
        findViewById<RecyclerView>(R.id.rv_history_count)?.run {
            adapter = mAdapter

        }

    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_count_back)!!.setOnClickListener {
            finish()
        }

    }

    override fun onClick(v: View) {

    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.e("HistoryCountActivity  onDestroy")
    }

}
