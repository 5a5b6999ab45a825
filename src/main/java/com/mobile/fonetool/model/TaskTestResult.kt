package com.mobile.fonetool.model

/** Listed among AppDatabase's entities; it has no columns of its own. */
class TaskTestResult
