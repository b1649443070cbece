/*
 * Extension helpers that get ViewModels for activities and fragments and run HTTP requests off the
 * main thread from a BaseViewModel. Each launch overload runs the request on the IO dispatcher and
 * passes the HttpResult through dataConvert. dataConvert turns any non-zero status into an
 * exception. It also updates a shared token-status LiveData that callers observe through
 * getTokenStatus.
 */
package com.alrario.androd.common.extension

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.alrario.androd.common.base.BaseViewModel
import com.alrario.androd.common.model.HttpResult
import com.alrario.androd.common.tools.XToast

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

inline fun <reified T : ViewModel> AppCompatActivity.createVM(): T {
    val provider = ViewModelProvider(this)
    // The provider hands back the instance already held by this owner, so repeated calls share one
    // ViewModel.
    return provider[T::class.java]
}

inline fun <reified T : ViewModel> Fragment.createVM(): T {
    val provider = ViewModelProvider(this)
    return provider[T::class.java]
}

fun <T : Any> BaseViewModel.launch(
    request: suspend () -> HttpResult<T>,
    onSuccess: (T?) -> Unit = {},
    onFail: (Throwable) -> Unit = {},
    LoadStatus: (Boolean) -> Unit = {}
) {
    viewModelScope.launch {
        try {
            // Set to true before the request and reset in finally, so false arrives after both
            // success and failure.
            LoadStatus(true)
            val result = withContext(Dispatchers.IO) { request().dataConvert() }
            // Null data counts as failure, so onSuccess here only ever gets a non-null value.
            if (result == null) throw Exception("暂无数据,请稍后重试")
            onSuccess(result)
        } catch (ex: Exception) {
            // Shows the exception message as a toast before onFail runs.
            XToast.showShortSafe(ex.message.toString())
            onFail(ex)
        } finally {
            LoadStatus(false)
        }
    }
}

fun <T : Any> BaseViewModel.launch(
    request: suspend () -> HttpResult<T>,
    onSuccess: (T?) -> Unit = {},
    onFail: (Throwable) -> Unit = {}
) {
    viewModelScope.launch {
        // Unlike the overload above, null data reaches onSuccess as null, with no toast or load
        // callbacks.
        runCatching {
            withContext(Dispatchers.IO) { request().dataConvert() }
        }.onSuccess {
            onSuccess(it)
        }.onFailure {
            onFail(it)
        }
    }
}

/**
 * One process-wide flag shared by every request.
 */
private val TokenStatus = MutableLiveData<Boolean>()

fun getTokenStatus(): MutableLiveData<Boolean> {
    return TokenStatus
}

// Status 403 flags the token as invalid; any non-zero status is reported as an error.
fun <T : Any> HttpResult<T>.dataConvert(): T? {
    when (this.status) {
        403 -> {
            // postValue is used because this runs on the IO thread.
            TokenStatus.postValue(true)
            throw Exception(this.msg)
        }
        0 -> {
            TokenStatus.postValue(false)
        }
        else -> {
            throw Exception(this.msg)
        }
    }
    return this.data
}
