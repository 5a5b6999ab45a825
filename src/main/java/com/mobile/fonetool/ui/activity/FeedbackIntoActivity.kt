/*
 * Collects a feedback text, an optional email and an optional image, then uploads them in one
 * multipart request. initData wires the views: picking an image sets filePath and shows the delete
 * button, and typing in the content field toggles isSelected and the submit button's background.
 * Submit runs feedback, which checks any typed email before calling callBackFeedback.
 * callBackFeedback builds the optional image part and shows a loading tip held in tipDialog. It
 * then sends the request, and both result callbacks dismiss that tip before showing the finished
 * view or a network-error toast.
 */
package com.mobile.fonetool.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.RegexUtils
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.makeramen.roundedimageview.RoundedImageView
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.http.BaseObserver
import com.mobile.fonetool.http.RetrofitHandler
import com.mobile.fonetool.http.RxTransformerHelper
import com.mobile.fonetool.model.BaseResponseEntity
import com.mobile.fonetool.utils.GlideEngine
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FeedbackIntoActivity : BaseActivity() {
    /**
     * Read from the "selectedPosition" intent extra, defaulting to 0, and sent as problemType + 1,
     * so position 0 goes out as 1.
     */
    var problemType = 0
    /**
     * True only while the content field holds at least one character, and the submit click does
     * nothing while it is false.
     */
    var isSelected = false

    /**
     * Set by tip before the request is sent; the success and failure callbacks dismiss whichever
     * dialog this field holds at that moment.
     */
    var tipDialog: QMUITipDialog? = null

    /**
     * An empty string means no image is attached; it is set when an image is picked and cleared by
     * the delete button.
     */
    var filePath = ""


    override fun initLayout(): Int {
        return R.layout.activity_feedback_into
    }

    override fun initData() {

        problemType = intent.getIntExtra("selectedPosition", 0)


        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        }
        findViewById<TextView>(R.id.tv_feedback_close)!!.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
        }
        findViewById<RoundedImageView>(R.id.img_feedback_add)!!.setOnClickListener {
            PictureSelector.create(this@FeedbackIntoActivity as AppCompatActivity).openGallery(
                SelectMimeType.ofImage()
            ).setMaxSelectNum(1).isDisplayCamera(false).setImageEngine(GlideEngine.createGlideEngine())
                .forResult(object : OnResultCallbackListener<LocalMedia?> {
                    override fun onCancel() {
                    }

                    // The selector allows one image, so only index 0 is read; that image is loaded
                    // into the add button itself and its real path is kept for upload.
                    override fun onResult(result: ArrayList<LocalMedia?>?) {
                        if (result != null) {
                            Glide.with(findViewById<RoundedImageView>(R.id.img_feedback_add)!!).load(
                                result.get(
                                    0
                                )?.realPath
                            ).into(findViewById<RoundedImageView>(R.id.img_feedback_add)!!)
                            filePath = result.get(0)!!.realPath
                            findViewById<ImageView>(R.id.img_feedback_delete)!!.visibility =
                                View.VISIBLE
                        }
                    }


                })

        }
        // Clearing the path makes callBackFeedback attach no file, and the add button gets its
        // placeholder icon back.
        findViewById<ImageView>(R.id.img_feedback_delete)!!.setOnClickListener {
            filePath = ""
            findViewById<ImageView>(R.id.img_feedback_delete)!!.visibility =
                View.GONE
            findViewById<RoundedImageView>(R.id.img_feedback_add)!!.setImageResource(R.mipmap.icon_feedback_add)

        }
        findViewById<TextView>(R.id.tv_update_feedback_into)!!.setOnClickListener {
            if (isSelected) {
                feedback()
            }
        }
        findViewById<EditText>(R.id.edit_content_into)!!.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Any non-empty content enables submit with the active background, and deleting all
            // text switches it back to grey.
            override fun afterTextChanged(s: Editable?) {

                if (s!!.length > 0) {
                    isSelected = true
                    findViewById<TextView>(R.id.tv_update_feedback_into)!!.setBackgroundResource(R.drawable.shape_bt_start)
                } else {
                    isSelected = false
                    findViewById<TextView>(R.id.tv_update_feedback_into)!!.setBackgroundResource(R.drawable.shape_bt_grey)
                }
            }


        })
    }

    /**
     * An empty email field goes straight to sending. A non-empty one must pass RegexUtils.isEmail;
     * otherwise a fail tip shows for 1500 ms and nothing is sent.
     */
    fun feedback() {


        if (findViewById<EditText>(R.id.edit_email_into)!!.text.toString().length > 0) {

            if (RegexUtils.isEmail(findViewById<EditText>(R.id.edit_email_into)!!.text.toString())) {
                callBackFeedback()
            } else {
                val res = resources
                // This local dialog is separate from the tipDialog field, so the request callbacks
                // never touch it.
                val tipDialog = QMUITipDialog.Builder(context)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                    .setTipWord(res.getString(R.string.MyDeviceEmailError))
                    .create()
                tipDialog.show()
                findViewById<LinearLayout>(R.id.ns_feedback)!!.postDelayed(
                    { tipDialog.dismiss() },
                    1500
                )
            }
        } else {
            callBackFeedback()
        }
    }

    override fun initView() {

    }

    override fun onClick(view: View?) {

    }

    /**
     * Builds the request from the current field values and filePath, then switches the screen on
     * success or keeps the form on failure.
     */
    fun callBackFeedback() {

        val fileUrl = "https://feedback.example/api/v1/usage-feedback"
        var fileParam: MultipartBody.Part? = null
        // With no path, fileParam stays null and the request goes out without an image.
        if (filePath.count() > 0) {
            val file = File(filePath)
            val sizeInBytes = file.length()
            // Floating-point division keeps the fraction, so any image above 10 MB fails the
            // check. For example, 11,000,000 bytes / 1,048,576 gives about 10.49, and that image
            // is not attached.
            val sizeInMB = sizeInBytes / (1024.0 * 1024)
            // The image is attached only if it is at most 10 MB
            if (sizeInMB <= 10) {
                val fileRequestBody: RequestBody =
                    RequestBody.create(MediaType.parse("image/*"), file)
                // The image is sent under the form field "image", keeping the file's own name.
                fileParam = MultipartBody.Part.createFormData("image", file.name, fileRequestBody)

            }

        }

        // The loading tip is shown before the request starts, so it covers the whole wait until a
        // callback dismisses it.
        tip(getString(R.string.MyDeviceFeedbackSubmitted),1)

        // Stays null when the email field is empty, so no address is passed in that case.
        var email:String? =null
        if (findViewById<EditText>(R.id.edit_email_into)!!.text.count()>0)
         email = findViewById<EditText>(R.id.edit_email_into)!!.text.toString()
        // The arguments are, in order: the resolved URL, 3, the content text, the email, 5, 15,
        // the shifted problem type, the app version name and the optional image part.
        RetrofitHandler.getInstance().getAPIService()
            .sendData(
                RetrofitHandler.onApiServer(fileUrl)
                ,
                3,
                findViewById<EditText>(R.id.edit_content_into)!!.text.toString(),
                email,5,
                15,
                (problemType + 1),
                AppUtils.getAppVersionName(),
                fileParam
            )

            .compose(RxTransformerHelper.observableIO2Main(context))
            .subscribe(object : BaseObserver<BaseResponseEntity<*>>() {
                // Success hides the question scroll view and shows the finished layout in its
                // place, so the form can't be submitted again from this screen.
                override fun onSuccess(tBaseEntity: BaseResponseEntity<*>) {

                    if (tipDialog!=null)
                        tipDialog!!.dismiss()
                    findViewById<NestedScrollView>( R.id.ns_feedback_question)!!.visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.ll_feedback_finish)!!.visibility = View.VISIBLE
                    Toast.makeText(context, getString(R.string.MyDeviceFeedbackSubmitSuccess), Toast.LENGTH_SHORT).show()
                }

                override fun onFailure(errorMessage: String?) {
                    if (tipDialog!=null)
                        tipDialog!!.dismiss()
                    // Any failure keeps the form open with a network-error toast.
                    Toast.makeText(context, getString(R.string.AMNetworkError), Toast.LENGTH_SHORT).show()

                }

            })

    }
    /**
     * Each call builds a new dialog and replaces the stored reference, so only the latest one can
     * be dismissed through tipDialog.
     */
    fun tip(tip:String,type:Int) {

        tipDialog =
            QMUITipDialog.Builder(context)
                .setIconType(type)
                .setTipWord(tip)
                .create(false)

        tipDialog?.show()
    }

}
