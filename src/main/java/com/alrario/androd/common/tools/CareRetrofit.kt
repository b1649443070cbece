package com.alrario.androd.common.tools

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object CareRetrofit {

    /**
     * The multipart form-data part of the file under the given name.
     */
    fun createFilePart(name: String, file: File): MultipartBody.Part {
        return MultipartBody.Part.createFormData(name, file.name, file.asRequestBody("multipart/form-data".toMediaTypeOrNull()))
    }
}
