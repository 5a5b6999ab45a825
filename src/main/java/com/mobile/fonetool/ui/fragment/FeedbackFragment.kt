/*
 * Drives a feedback screen where the user attaches at most one gallery image, picks a question
 * category and ticks an agreement checkbox whose label links to the user agreement and privacy
 * policy. setting() wires the image and checkbox listeners, then builds the agreement text, the
 * NiceSpinner dropdown and the RecyclerView question list, in that order. Three fields shared by
 * the listeners, filePath, selectedPosition and isSelected, hold the form state. The
 * tv_update_feedback background is switched between shape_bt_grey and shape_bt_start from the pair
 * selectedPosition and isSelected, and it only gets shape_bt_start when both a non-title category
 * and the checkbox are set.
 */
package com.mobile.fonetool.ui.fragment

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.LanguageUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.IBridgePictureBehavior
import com.luck.picture.lib.basic.PictureCommonFragment
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.mobile.fonetool.R
import com.mobile.fonetool.adapter.SpinnerAdapter
import com.mobile.fonetool.base.AppFragment
import com.mobile.fonetool.ui.activity.FeedbackIntoActivity
import com.mobile.fonetool.ui.activity.PDFActivity
import com.mobile.fonetool.utils.GlideEngine
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_feedback.*

import org.angmarch.views.NiceSpinner
import org.angmarch.views.OnSpinnerItemSelectedListener

/**
 * Implements IBridgePictureBehavior so PictureSelector can be created from this fragment.
 */
class FeedbackFragment : AppFragment(), IBridgePictureBehavior {
    /**
     * Checkbox state; flipped on every tap of img_check_box_default_blue and read by the spinner
     * listener.
     */
    private var isSelected = false
    var tipDialog: QMUITipDialog? = null

    /**
     * Real path of the attached image, or empty when none is attached or after the delete icon is
     * tapped.
     */
    var filePath: String = ""
    /**
     * Starts at -1 (nothing chosen). The spinner writes indices where 0 is the title row, while
     * the list writes indices where 0 is the first item.
     */
    var selectedPosition = -1
    /**
     * Filled by questionList, which appends without clearing.
     */
    var provinceList: MutableList<String> = ArrayList()

    override val layout: Int = R.layout.fragment_feedback

    override fun setting() {
        super.setting()
        img_feedback_add.setOnClickListener {
            // Opens the gallery for images only, one pick at most, with no camera tile, loading
            // thumbnails through Glide.
            PictureSelector.create(this@FeedbackFragment)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .isDisplayCamera(false)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onResult(result: ArrayList<LocalMedia?>?) {
                        // A null result changes nothing, so a previously attached image and
                        // filePath stay as they were.
                        if (result == null) {
                            return
                        }
                        // The add button itself becomes the preview by loading the picked image
                        // into it.
                        img_feedback_add.let {
                            Glide
                                .with(it)
                                .load(result[0]?.realPath)
                                .into(it)
                        }
                        filePath = result[0]!!.realPath

                        // Reveals the delete icon only once an image is attached.
                        img_feedback_delete.visibility = View.VISIBLE
                    }

                    override fun onCancel() {
                    }
                })
        }
        // Undoes an attachment: clears filePath, hides itself and puts the add icon back.
        img_feedback_delete
            .setOnClickListener {
                filePath = ""
                img_feedback_delete.visibility = View.GONE

                img_feedback_add.let {
                    it.setImageResource(R.mipmap.icon_feedback_add)
                }
            }
        // Toggles the checkbox. Ticking sets shape_bt_start only when selectedPosition > 0, so
        // with -1 (unset) or 0 (spinner title) the background is left as it was; unticking always
        // sets grey.
        img_check_box_default_blue.setOnClickListener {
            if (!isSelected) {
                img_check_box_default_blue.let {
                    it.setImageResource(R.mipmap.icon_check_box_selected)
                }
                isSelected = true
                if (selectedPosition <= 0) {
                } else {
                    tv_update_feedback.let {
                        it.setBackgroundResource(
                            R.drawable.shape_bt_start
                        )
                    }
                }
            } else {
                img_check_box_default_blue.let {
                    it.setImageResource(R.mipmap.icon_check_box_default_blue)
                }
                isSelected = false
                tv_update_feedback.let {
                    it.setBackgroundResource(
                        R.drawable.shape_bt_grey
                    )
                }
            }
        }
        setText()
        spinner()
        questionList()
    }

    /**
     * Shows the same six categories as the spinner in a vertical RecyclerView; tapping one records
     * its index and opens FeedbackIntoActivity with it.
     */
    fun questionList() {
        val res: Resources = requireActivity().resources

        provinceList.add(res.getString(R.string.MyDeviceFeedbackSpinnerItem1))
        provinceList.add(res.getString(R.string.MyDeviceFeedbackSpinnerItem2))
        provinceList.add(res.getString(R.string.MyDeviceFeedbackSpinnerItem3))
        provinceList.add(res.getString(R.string.MyDeviceFeedbackSpinnerItem4))
        provinceList.add(res.getString(R.string.MyDeviceFeedbackSpinnerItem5))
        provinceList.add(res.getString(R.string.MyDeviceFeedbackSpinnerItem6))
        rv_spinner.let {
            val linearLayoutManager = LinearLayoutManager(
                context
            )
            it.layoutManager = linearLayoutManager
        }

        // The adapter receives selectedPosition's value at build time, which is -1 on the first
        // setting() call.
        val adapter = SpinnerAdapter(provinceList, selectedPosition)

        rv_spinner.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            selectedPosition = position
            val intent = Intent(activity, FeedbackIntoActivity::class.java)
            intent.putExtra("selectedPosition", selectedPosition)
            // Request code 200 identifies this launch to the result callback; the slide animation
            // runs right after.
            startActivityForResult(intent, 200)
            activity?.overridePendingTransition(
                R.anim.slide_in_bottom,
                R.anim.slide_out_bottom
            )
        }
    }

    /**
     * Sets up the dropdown with a title row at index 0 followed by the six categories, so index 0
     * means no category chosen.
     */
    fun spinner() {
        val res: Resources = requireActivity().resources

        val dataset = ArrayList(
            listOf(
                res.getString(R.string.MyDeviceFeedbackSpinnerTitle),
                res.getString(R.string.MyDeviceFeedbackSpinnerItem1),
                res.getString(R.string.MyDeviceFeedbackSpinnerItem2),
                res.getString(R.string.MyDeviceFeedbackSpinnerItem3),
                res.getString(R.string.MyDeviceFeedbackSpinnerItem4),
                res.getString(R.string.MyDeviceFeedbackSpinnerItem5),
                res.getString(R.string.MyDeviceFeedbackSpinnerItem6)
            )
        )

        spinner1.setArrowDrawable(R.mipmap.icon_arrow_down)

        spinner1.attachDataSource(dataset)
        spinner1.getSelectedItem()

        // Padding values are raw pixels, not dp.
        spinner1.setPadding(40, 30, 30, 30)

        spinner1.onSpinnerItemSelectedListener =
            object : OnSpinnerItemSelectedListener {
                override fun onItemSelected(
                    parent: NiceSpinner?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Every selection, including the title row, overwrites selectedPosition.
                    selectedPosition = position

                    // For example, picking index 3 with the box ticked gives shape_bt_start; index
                    // 3 unticked or index 0 either way gives grey.
                    if (position == 0) {
                        tv_update_feedback.let {
                            it.setBackgroundResource(
                                R.drawable.shape_bt_grey
                            )
                        }
                    } else {
                        if (isSelected) {
                            tv_update_feedback.let {
                                it.setBackgroundResource(
                                    R.drawable.shape_bt_start
                                )
                            }
                        } else {
                            tv_update_feedback.let {
                                it.setBackgroundResource(
                                    R.drawable.shape_bt_grey
                                )
                            }
                        }
                    }
                    parent?.getItemAtPosition(position) as String
                }
            }
    }

    /**
     * Builds the agreement sentence: the read prompt, a clickable blue user-agreement link, the
     * "or" text, then a clickable blue privacy-policy link, all in tv_user_policy.
     */
    private fun setText() {
        val res: Resources = requireActivity().resources
        val spanBuilder = SpannableStringBuilder(res.getString(R.string.MyDeviceFeedbackRead))
        var span: SpannableString

        // Under a zh_CN system locale the title is wrapped in Chinese title brackets; otherwise it
        // is padded with spaces so it does not touch the neighbouring words.
        if (LanguageUtils.getSystemLanguage().toString() == "zh_CN") {
            span = SpannableString(
                "《" + res.getString(R.string.MyDeviceUserAgreement)
                        + "》"
            )
        } else {
            span = SpannableString(
                " " + res.getString(R.string.MyDeviceUserAgreement) + " "
            )
        }
        // Opens PDFActivity with flag 0; the privacy link below passes 1, so the flag value picks
        // the document.
        val clickableSpan2: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(activity, PDFActivity::class.java)
                intent.putExtra("flag", 0)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Keeps the link colour from the base draw state but removes the underline.
                ds.isUnderlineText = false
            }
        }
        // Both spans cover the whole bracketed or padded title; EXCLUSIVE_EXCLUSIVE stops them
        // spreading onto the text appended after it.
        span.setSpan(clickableSpan2, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Applied after the clickable span so the text shows this fixed blue.
        val foresSpan = ForegroundColorSpan(Color.parseColor("#298DF8"))
        span.setSpan(foresSpan, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanBuilder.append(span)
        spanBuilder.append(res.getString(R.string.MyDeviceFeedbackOr))
        // The locale is checked again so the second link uses the same bracket or space style as
        // the first.
        if (LanguageUtils.getSystemLanguage().toString() == "zh_CN") {
            span = SpannableString(
                "《" + res.getString(R.string.MyDevicePrivacyPolicy)
                        + "》"
            )
        } else {
            span = SpannableString(
                " " + res.getString(R.string.MyDevicePrivacyPolicy) + " "
            )
        }
        val clickableSpan11: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                val intent = Intent(activity, PDFActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }
        span.setSpan(clickableSpan11, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val fore1Span = ForegroundColorSpan(Color.parseColor("#298DF8"))
        span.setSpan(fore1Span, 0, span.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanBuilder.append(span)
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans; the
        // transparent highlight colour hides the tap highlight.
        tv_user_policy.movementMethod = LinkMovementMethod.getInstance()
        tv_user_policy.text = spanBuilder
        tv_user_policy
            .setHighlightColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.app_color_transparent
                )
            )
    }

    /**
     * Previews the first path in the add button and reveals the delete icon; an empty list does
     * nothing, and filePath is not touched.
     */
    fun showSelectedImage(path: List<String>) {
        if (path.isNotEmpty()) {
            img_feedback_add.let {
                Glide
                    .with(it)
                    .load(path[0])
                    .into(it)
            }
            img_feedback_delete.visibility = View.VISIBLE
        }
    }

    override fun onSelectFinish(result: PictureCommonFragment.SelectorResult?) {
    }

    /**
     * Builds and shows a new QMUITipDialog on each call, replacing the tipDialog reference; type
     * is passed to setIconType as the icon type.
     */
    fun tip(tip: String, type: Int) {
        tipDialog = QMUITipDialog.Builder(context)
            .setIconType(type)
            .setTipWord(tip)
            .create()

        tipDialog?.show()
    }
}
