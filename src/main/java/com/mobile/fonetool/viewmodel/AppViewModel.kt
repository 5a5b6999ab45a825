package com.mobile.fonetool.viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mobile.fonetool.model.DataWrap
import com.mobile.fonetool.utils.LogUtil
import com.permissionx.guolindev.PermissionX
import java.util.zip.CRC32
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Receiver of the blocks given to [AppViewModel.async]: [next] hands a value to the live data.
 */
class AsyncScope<T>(private val liveData: MutableLiveData<T>) {
    fun next(value: T) {
        liveData.value = value
    }
}

abstract class AppViewModel : ViewModel() {

    /**
     * Runs block in viewModelScope on the main thread; every next(value) sets liveData, so
     * observers see each value in turn. An exception the block throws is logged and ends only
     * that block.
     */
    fun <T> async(liveData: MutableLiveData<T>, block: suspend AsyncScope<T>.() -> Unit): Job =
        viewModelScope.launch(CoroutineExceptionHandler { _, e -> LogUtil.e("async: $e") }) {
            AsyncScope(liveData).block()
        }

    fun <T> async(block: suspend AsyncScope<T>.() -> Unit): LiveData<T> =
        MutableLiveData<T>().also { async(it, block) }

    /**
     * Runs block on the IO dispatcher and posts its result; an exception is posted as an error
     * wrap with its message.
     */
    fun <T> asyncWithWrap(block: suspend () -> DataWrap<T>): LiveData<DataWrap<T>> {
        val liveData = MutableLiveData<DataWrap<T>>()
        viewModelScope.launch {
            liveData.value = try {
                withContext(Dispatchers.IO) { block() }
            } catch (e: Exception) {
                DataWrap.error(e.message)
            }
        }
        return liveData
    }

    /**
     * Asks for permissions through PermissionX; cb gets the denied permissions and whether all
     * were granted.
     */
    fun withPermission(fragment: Fragment, permissions: Array<String>, cb: (List<String>, Boolean) -> Unit) {
        PermissionX.init(fragment)
            .permissions(*permissions)
            .request { allGranted, _, deniedList ->
                cb(deniedList, allGranted)
            }
    }

    fun createDatasource() = SharedPreferenceDataSourceFactory()

    fun createDatabase() = DataBaseDataSourceFactory()

    /**
     * CRC32 of the text, as a hexadecimal string.
     */
    fun checksum(text: String): String {
        val crc = CRC32()
        crc.update(text.toByteArray())
        return java.lang.Long.toHexString(crc.value)
    }
}
