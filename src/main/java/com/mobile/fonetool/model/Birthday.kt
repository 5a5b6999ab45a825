/*
 * Data holder for a birthday: a date string, its calendar identifier, and era, year, month and day
 * numbers.
 */
package com.mobile.fonetool.model

data class Birthday(
    var brithdayDate: String,
    var calendarIdentifier: String,
    var era: Int,
    var year: Int,
    var month: Int,
    var day: Int,

    ) {
}
