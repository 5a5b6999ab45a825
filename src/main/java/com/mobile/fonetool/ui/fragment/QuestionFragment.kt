/*
 * Wires two rows of the question screen so that each opens PDFActivity. Each row passes an integer
 * "flag" extra, 2 for the tutorials row and 3 for the question row.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent
import com.mobile.fonetool.R
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.ui.activity.PDFActivity
import kotlinx.android.synthetic.main.fragment_question.*

class QuestionFragment : AppFragment() {
    override val layout: Int
        get() = R.layout.fragment_question

    override fun setting() {
        // Runs the base class setup before the click listeners are attached.
        super.setting()
        rl_tutorials.setOnClickListener {
            val intent = Intent(activity, PDFActivity::class.java)
            intent.putExtra("flag", 2)
            startActivity(intent)
        }
        rl_question.setOnClickListener {

            val intent = Intent(activity, PDFActivity::class.java)
            intent.putExtra("flag", 3)
            startActivity(intent)
        }

    }
}
