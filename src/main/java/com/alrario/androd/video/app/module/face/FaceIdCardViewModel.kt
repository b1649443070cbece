/*
 * View model for the ID-card capture screen; it adds no members to its base.
 */
package com.alrario.androd.video.app.module.face

import com.alrario.androd.common.base.BaseViewModel

class FaceIdCardViewModel: BaseViewModel() {


}
