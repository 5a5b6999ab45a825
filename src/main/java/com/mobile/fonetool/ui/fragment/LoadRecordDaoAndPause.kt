/*
 * Opens the fragment database's record DAO using the fragment's context and runs
 * PauseTransferTasks on it.
 */
package com.mobile.fonetool.ui.fragment

internal class LoadRecordDaoAndPause(
    private val fragment: TransferFragment,
) {

    suspend fun run(): Any? {
        val database = fragment.database
        val context = fragment.context
        return database.recordDao(context) { val dao = this
            PauseTransferTasks().invoke(dao)
        }
    }
}
