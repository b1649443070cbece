// Stand-in for the NIM SDK's request callback (com.netease.nimlib.sdk).
package com.netease.nimlib.sdk

interface RequestCallback<T> {
    fun onSuccess(param: T)

    fun onFailed(code: Int)

    fun onException(exception: Throwable)
}

/**
 * Stand-in for the NIM SDK's future of a request: it answers through the callback it is given.
 */
interface AbortableFuture<T> {
    fun setCallback(callback: RequestCallback<T>)
}
