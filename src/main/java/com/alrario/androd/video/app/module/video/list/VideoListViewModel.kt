/*
 * Loads the video business list through ApiManager inside BaseViewModel's launch and publishes the
 * returned list to dataBeanList for observers.
 */
package com.alrario.androd.video.app.module.video.list

import androidx.lifecycle.MutableLiveData
import com.alrario.androd.common.base.BaseViewModel
import com.alrario.androd.video.app.api.ApiManager
import com.alrario.androd.video.app.model.VideoBean

class VideoListViewModel : BaseViewModel() {
    val dataBeanList = MutableLiveData<ArrayList<VideoBean>>()
    fun queryVideoBusinessList() {
        launch({
            ApiManager.queryVideoBusinessList()
        }, {
            // On failure nothing is posted, so dataBeanList keeps its previous list.
            dataBeanList.value = it
        }, {
            // errors are ignored
        })
    }
}
