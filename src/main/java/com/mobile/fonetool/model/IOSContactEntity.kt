/*
 * Holds one contact as a mutable data class, with name, phonetic, organisation, image and date
 * fields as strings, plus lists of phones, emails, addresses, messages, socials, relations and
 * URLs, and one birthday.
 */
package com.mobile.fonetool.model

/**
 * Only isSelected and contactType are nullable and have defaults, so every other field must be
 * passed in; equals and copy cover all fields, isSelected too.
 */
data class IOSContactEntity(
    var isSelected: Boolean? = false,
    var identifer: String,
    var contactType: Int? = 0,
    var fullName: String,
    var pinyin: String,
    var familyName: String,
    var givenName: String,
    var namePrefix: String,
    var nameSuffix: String,
    var nickname: String,
    var middleName: String,
    var organizationName: String,
    var departmentName: String,
    var jobTitle: String,
    var note: String,
    var phoneticGivenName: String,
    var phoneticMiddleName: String,
    var phoneticFamilyName: String,
    var imageData: String,
    var thumbnailImageData: String,
    var creationDate: String,
    var modificationDate: String,
    var phones: List<Phone>,
    var emails: List<Email>,
    var addresses: List<Address>,
    var birthday: Birthday,
    var messages: List<ContactMessage>,
    var socials: List<Social>,
    var relations: List<Relation>,
    var urls: List<Url>
)
