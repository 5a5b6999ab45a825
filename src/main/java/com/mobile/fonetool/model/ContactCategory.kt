/*
 * Phone-contact category that queries the contacts phone content URI but keeps the inherited
 * columns, selection and row reader.
 */
package com.mobile.fonetool.model

import android.net.Uri
import android.provider.ContactsContract

import com.mobile.fonetool.R

class ContactCategory(override val title: Int = R.string.contact1) : Category() {
    override fun uri(): Uri {
        return ContactsContract.CommonDataKinds.Phone.CONTENT_URI
    }
}
