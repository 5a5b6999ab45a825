/*
 * Bundles one contact's data into a single read-only value; data-class equality and hashing
 * compare every field, including the lists and both image strings.
 */
package com.mobile.fonetool.model

data class AndroidContactEntity(
    val id: String,
    val name: Name,
    val phoneNumbers: List<PhoneNumber>,
    val emails: List<AndroidEmail>,
    val addresses: List<AndroidAddress>,
    val organization: Organization,
    val birthday: String,
    val note: String,
    val nickname: String,
    val website: String,
    val relation: AndroidRelation,
    val instantMessaging: InstantMessaging,
    val socialProfile: SocialProfile,
    val thumbnailImageData: String?,
    val imageData: String?,
)
