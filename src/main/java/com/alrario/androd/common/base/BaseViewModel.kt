/*
 * Runs suspend requests that return HttpResult in viewModelScope, with the request and its
 * dataConvert call on Dispatchers.IO, and passes the result to caller callbacks. When isShowLoad
 * is set, both launch helpers post true to LoadStatus before the request and false in finally, so
 * the flag resets on success and on failure. Errors go to onFail and a toast. Activity work is
 * posted through activityBlock for observers.
 */
package com.alrario.androd.common.base

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrario.androd.common.extension.dataConvert
import com.alrario.androd.common.model.HttpResult
import com.alrario.androd.common.model.LifecycleEvent
import com.alrario.androd.common.tools.XToast
import com.alrario.androd.common.tools.xLog
import java.net.ConnectException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel : ViewModel() {
    /**
     * Uses postValue rather than setValue, so it can be written from any thread.
     */
    val LoadStatus = MutableLiveData<Boolean>()
    val activityBlock = MutableLiveData<LifecycleEvent>()

    protected open fun <T : Any> launch(
        request: suspend () -> HttpResult<T>,
        onSuccess: (T) -> Unit = {},
        onFail: (Throwable) -> Unit = {},
        isShowLoad: Boolean = true,
    ) {
        viewModelScope.launch {
            try {
                if (isShowLoad) {
                    LoadStatus.postValue(true)
                }
                val data = withContext(Dispatchers.IO) {
                    request().dataConvert()
                } ?: throw Exception("暂无数据,请稍后重试")

                // This runs inside try, so an exception thrown by onSuccess also reaches onFail.
                onSuccess(data)

            } catch (e: Exception) {
                onFail(e)
                XToast.showShortSafe(e.message.toString())
                xLog.e(e.message.toString())
            } finally {
                if (isShowLoad) {
                    LoadStatus.postValue(false)
                }
            }
        }
    }


    /**
     * Like launch, but a null converted result is passed to onSuccess rather than failing, and
     * errors are not logged.
     */
    protected open fun <T : Any> launchNoData(
        request: suspend () -> HttpResult<T>,
        onSuccess: (T?) -> Unit = {},
        onFail: (Throwable) -> Unit = {},
        isShowLoad: Boolean = true,
    ) {
        viewModelScope.launch {
            try {
                if (isShowLoad) {
                    LoadStatus.postValue(true)
                }
                val data = withContext(Dispatchers.IO) {
                    request().dataConvert()
                }
                onSuccess(data)
            } catch (e: Exception) {
                onFail(e)
                //网络异常
                if (e is ConnectException) {
                    XToast.showShortSafe("网络异常")
                } else {
                    XToast.showShortSafe(e.message.toString())
                }
            } finally {
                if (isShowLoad) {
                    LoadStatus.postValue(false)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    fun startForContext(block: AppCompatActivity.() -> Unit) {
        // Wraps the block in a LifecycleEvent and posts it for whatever observes activityBlock.
        activityBlock.postValue(LifecycleEvent(block))
    }
}
