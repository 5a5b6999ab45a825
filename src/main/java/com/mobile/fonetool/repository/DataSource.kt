package com.mobile.fonetool.repository

/**
 * Marker interface with no members. Implementations share only this type.
 */
interface DataSource
