package com.alrario.androd.video.app.module.opinion

import com.alrario.androd.common.base.BaseViewModel

/**
 * 意见反馈
 */
class OpinionViewModel : BaseViewModel() {

    
}
