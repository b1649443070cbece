package com.alrario.androd.video.app.module.mine

import androidx.lifecycle.MutableLiveData
import com.alrario.androd.common.base.BaseViewModel
import com.alrario.androd.video.app.api.ApiManager

/**
 * Asks the server to log out and, on success, sets logOutStatus to true for MineFragment to finish
 * logout.
 */
class MineViewModel : BaseViewModel() {


    val logOutStatus = MutableLiveData<Boolean>()

    fun doLoginOut() {
        launchNoData({
            ApiManager.doLoginOut()
        }, {
            logOutStatus.value = true
        })
    }


}
