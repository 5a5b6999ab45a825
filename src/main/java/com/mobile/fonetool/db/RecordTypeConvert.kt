package com.mobile.fonetool.db

/**
 * AppDatabase's type converters. Every column of the entities is a plain SQLite type, so there
 * is nothing to convert (RecordDao_Impl.getRequiredConverters is empty).
 */
class RecordTypeConvert
