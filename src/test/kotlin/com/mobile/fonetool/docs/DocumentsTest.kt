/*
 * Checks under Robolectric that PDFActivity, launched with each of four "flag" values, shows the
 * matching title string and a one-page document once the PDF load has reported back.
 */
package com.mobile.fonetool.docs

import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.github.barteksc.pdfviewer.PDFView
import com.mobile.fonetool.R
import com.mobile.fonetool.ui.activity.PDFActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DocumentsTest {

    @Test
    fun eachDocumentOpensItsAsset() {
        val context = RuntimeEnvironment.getApplication()
        // The list index becomes the "flag" extra, so flag 0 expects the user agreement title, 1
        // the privacy policy, 2 the tutorials and 3 the help question; reordering the list changes
        // which title each flag is checked against.
        listOf(R.string.MyDeviceUserAgreement, R.string.MyDevicePrivacyPolicy, R.string.MyDeviceHelpTutorials,
            R.string.MyDeviceHelpQuestion).forEachIndexed { flag, title ->
            val intent = Intent(context, PDFActivity::class.java).putExtra("flag", flag)
            val pdf = Robolectric.buildActivity(PDFActivity::class.java, intent).setup().get()
            // The document opens on the viewer's own thread and reports back to the main looper.
            repeat(20) { Thread.sleep(25); ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) }
            assertEquals(context.getString(title), pdf.findViewById<TextView>(R.id.tv_pdf_title)!!.text)
            // Every one of the four documents is expected to have exactly one page once the
            // polling above has let the load finish.
            assertEquals(1, pdf.findViewById<PDFView>(R.id.activity_main_pdf_view)!!.pageCount)
        }
    }
}
