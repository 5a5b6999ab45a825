/*
 * Shows a PDF inside a PDFView, choosing a bundled asset from the "flag" intent extra and the
 * system language. initData sets the title and asset name, lets a non-empty "pdfUrl" extra
 * override the name, and then loads the asset. A separate path works from a URL instead. It
 * derives a file name, reuses a matching file in the public Downloads directory if one exists, and
 * otherwise downloads it through OkHttp on a background thread and loads it on the UI thread once
 * it is fully written.
 */
package com.mobile.fonetool.ui.activity

import android.content.res.Resources
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.LanguageUtils.getSystemLanguage
import com.github.barteksc.pdfviewer.PDFView
import com.mobile.fonetool.R
import com.mobile.fonetool.base.BaseActivity
import com.mobile.fonetool.utils.LogUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import me.zhanghai.android.files.util.getActivity
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class PDFActivity : BaseActivity() {
    /**
     * Asset name passed to fromAsset; it stays at this default when flag is outside 0..3 and no
     * pdfUrl extra is given.
     */
    var pdfName = "eula-en.pdf"
    override fun initLayout(): Int {
        return R.layout.activity_pdf
    }

    override fun initData() {
        LogUtil.e("获取到当前的系统语言"+getSystemLanguage())


        val activity = this.getActivity()!!
        val resources: Resources = activity.resources
        val flag = intent.getIntExtra("flag", 0)
        // A missing flag reads as 0, so the user agreement is shown. Each branch tests the
        // language's string form for "zh", so "zh_CN" picks the Chinese asset and "en_US" the
        // English one.
        when (flag) {
            0->{
                val systemLanguage = getSystemLanguage()
                pdfName = if (systemLanguage.toString().contains("zh")){
                    "EULA-cn.pdf"
                } else {
                    "EULA-en.pdf"
                }
                findViewById<TextView>(R.id.tv_pdf_title)!!.text =  resources.getString(R.string.MyDeviceUserAgreement)
            }
            1->{
                val systemLanguage = getSystemLanguage()
                pdfName = if (systemLanguage.toString().contains("zh")) "Privacy-cn.pdf"
                else "Privacy-en.pdf"
                findViewById<TextView>(R.id.tv_pdf_title)!!.text =  resources.getString(R.string.MyDevicePrivacyPolicy)
            }
            2->{
                val systemLanguage = getSystemLanguage()
                pdfName = if (systemLanguage.toString().contains("zh")){
                    "tutorial-zh-Hans.pdf"
                } else {
                    "tutorial-en.pdf"
                }
                findViewById<TextView>(R.id.tv_pdf_title)!!.text = resources.getString(R.string.MyDeviceHelpTutorials)
            }
            3->{
                val systemLanguage = getSystemLanguage()
                pdfName = if (systemLanguage.toString().contains("zh")){
                    "faq-zh-Hans.pdf"
                } else {
                    "faq-en.pdf"
                }
                findViewById<TextView>(R.id.tv_pdf_title)!!.text =  resources.getString(R.string.MyDeviceHelpQuestion)
            }
        }
        val urlPDF = intent.getStringExtra("pdfUrl")
        // Only the asset choice depends on this extra. The URL itself is not loaded here, and the
        // title is blanked.
        if (!urlPDF.isNullOrEmpty()){
            val systemLanguage = getSystemLanguage()
            pdfName = if (systemLanguage.toString().contains("zh")){
                "auto-zh.pdf"
            } else {
                "auto-en.pdf"
            }
            findViewById<TextView>(R.id.tv_pdf_title)!!.text = ""
        }
        // Visibility is set explicitly because showPDF hides this view while a download runs.
        findViewById<PDFView>(R.id.activity_main_pdf_view)!!.visibility=View.VISIBLE
        findViewById<PDFView>(R.id.activity_main_pdf_view)!!.fromAsset(pdfName)
            .defaultPage(0)
            .enableSwipe(true)
            .spacing(15)
            .load()

    }

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rl_back)!!.setOnClickListener { finish() }
    }

    override fun onClick(v: View?) {

    }
    /**
     * The cache check matches by file name only. For a URL whose path is "/docs/guide.pdf", an
     * existing Downloads/guide.pdf is shown without any network request.
     */
    private fun downloadAndDisplayPDF(pdfUrl: String) {
        val fileName = getFileNameFromURL(pdfUrl) // 获取PDF文件名
        val downloadDir =
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath)
        val pdfFilePath = File(downloadDir, fileName)

        if (pdfFilePath.exists()) {
            // PDF文件已经下载，直接显示下载的文件
            if (pdfFilePath.path.isNotEmpty()) {
                findViewById<PDFView>(R.id.activity_main_pdf_view)!!.fromFile(pdfFilePath)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .spacing(15)
                    .load()
            }
        } else {
            showPDF(pdfUrl, pdfFilePath)
        }
    }

    /**
     * The listener runs on an OkHttp worker thread, so view updates are posted with runOnUiThread.
     * It is invoked only after a complete write, so after a failed or unsuccessful request the
     * progress bar stays visible and the PDF view stays hidden.
     */
    private fun showPDF(pdfUrl: String, pdfFilePath: File) {
        findViewById<ProgressBar>(R.id.progressBar)!!.visibility=View.VISIBLE
        findViewById<PDFView>(R.id.activity_main_pdf_view)!!.visibility=View.GONE
        FileDownloader.downloadFile(pdfUrl, pdfFilePath) { filePath ->
            LogUtil.e("pdf下载完成")
            runOnUiThread {
                if (filePath.isNotEmpty()) {
                    findViewById<PDFView>(R.id.activity_main_pdf_view)!!.fromFile(pdfFilePath)
                        .defaultPage(0)
                        .enableSwipe(true)
                        .spacing(15)
                        .load()
                }
                findViewById<ProgressBar>(R.id.progressBar)!!.visibility=View.GONE
                findViewById<PDFView>(R.id.activity_main_pdf_view)!!.visibility=View.VISIBLE
            }
        }
    }


    /**
     * Takes the last segment of the URL path, so "/docs/guide.pdf" gives "guide.pdf". The fallback
     * applies only when the path is null, because split always returns at least one element; a
     * path ending in "/" gives "".
     */
    fun getFileNameFromURL(url: String): String {
        val uri = Uri.parse(url)
        val filenameWithExtension =
            uri.path?.split("/")?.lastOrNull() ?: "downloaded.pdf"
        return filenameWithExtension
    }

    /**
     * Each call builds a new OkHttpClient and enqueues the request, so downloadFile returns before
     * any data arrives.
     */
    object FileDownloader {
        fun downloadFile(url: String, downloadFile: File, listener: (String) -> Unit) {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url(url)
                .build()

            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                }

                override fun onResponse(call: Call, response: Response) {
                    // A non-2xx response is closed and the listener is never called.
                    if (!response.isSuccessful) {
                        response.close()
                        return
                    }

                    val inputStream: InputStream? = response.body()?.byteStream()
                    var outputStream: FileOutputStream? = null
                    val buffer = ByteArray(4 * 1024)
                    var bytesRead: Int
                    var totalBytesRead = 0

                    try {
                        outputStream = FileOutputStream(downloadFile)
                        // Reads in 4 KB chunks; the also block stores each read count in bytesRead
                        // before it is compared with -1 for end of stream.
                        while (inputStream?.read(buffer).also { bytesRead = it!! } != -1) {
                            totalBytesRead += bytesRead
                            outputStream.write(buffer, 0, bytesRead)
                        }
                        outputStream.flush()
                        // 下载完成
                        listener(downloadFile.absolutePath)
                    } catch (e: IOException) {
                        // Deleting the partial file keeps the exists() check in
                        // downloadAndDisplayPDF from later treating a truncated download as
                        // complete.
                        downloadFile.delete()
                    } finally {
                        // Both streams are closed whether the copy succeeded or threw, and the
                        // input stream belongs to the response body.
                        inputStream?.close()
                        outputStream?.close()
                    }
                }
            })
        }

    }
}
