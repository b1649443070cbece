package com.alrario.androd.common.model

/**
 * <b>Note:</b>
 * 用来作为后台的返回包装类
 */

data class HttpResult<T>(val status: Int,val msg:String,val data: T)
