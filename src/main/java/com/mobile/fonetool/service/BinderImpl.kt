/*
 * Binder that keeps a reference to the Service it was created for.
 */
package com.mobile.fonetool.service

import android.app.Service
import android.os.Binder

class BinderImpl(val mService: Service) : Binder() {

}
