package com.mobile.fonetool.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

/** Target of the transfer notifications (FileService, IOSFileService): brings the tabs (TabActivity) back to the front. */
class ContainerActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startActivity(Intent(this, TabActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        finish()
    }
}
