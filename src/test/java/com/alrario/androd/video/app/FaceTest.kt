/*
 * Robolectric tests of the face-verification screens: where the entry and failure screens lead,
 * ID-card camera results filling the matching preview, the upload-then-OCR path that stores card
 * fields in Preference, and the liveness check called straight on ApiManager. Camera results come
 * from deliverPhoto, which answers the last started-for-result request with a 4x4 PNG, so a filled
 * preview holds a bitmap 4 pixels wide.
 */
package com.alrario.androd.video.app

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.common.tools.CareRetrofit
import com.alrario.androd.video.app.api.ApiManager
import com.alrario.androd.video.app.model.ValidateVideoParam
import com.alrario.androd.video.app.module.face.FaceIdCardActivity
import com.alrario.androd.video.app.module.face.FaceRecongnitionActivity
import com.alrario.androd.video.app.module.face.FaceValidateAndVerifyActivity
import com.alrario.androd.video.app.module.face.FaceVideoActivity
import com.alrario.androd.video.app.module.face.IdentificationActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import com.wildma.idcardcamera.camera.IDCardCamera
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FaceTest : AppTestBase() {

    private fun <T : Activity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    private fun Activity.click(id: Int): String? {
        findViewById<View>(id).performClick()
        // Returns the class of the activity the click started, or null; reading it takes it off
        // the shadow's queue, so each start is seen once.
        return shadowOf(this).nextStartedActivity?.component?.className
    }

    @Test
    fun entryAndFailureScreensLeadOn() {
        val entry = start(FaceRecongnitionActivity::class.java)
        assertEquals(IdentificationActivity::class.java.name, entry.click(R.id.btn_start))
        assertEquals(LoginActivity::class.java.name, entry.click(R.id.iv_back))
        val failed = start(FaceValidateAndVerifyActivity::class.java)
        assertEquals(LoginActivity::class.java.name, failed.click(R.id.btn_over))
        assertEquals(IdentificationActivity::class.java.name, failed.click(R.id.btn_return))
    }

    @Test
    fun cameraResultsFillTheMatchingPreview() {
        val cards = start(FaceIdCardActivity::class.java)
        val front = cards.findViewById<ImageView>(R.id.my_idcard_front)
        val back = cards.findViewById<ImageView>(R.id.my_idcard_back)
        cards.findViewById<View>(R.id.im01).performClick()
        // Front photos are requested with code 1 and back photos with code 2.
        assertEquals(1, shadowOf(cards).peekNextStartedActivityForResult().requestCode)
        // A canceled result leaves the preview empty.
        cards.deliverPhoto(resultCode = Activity.RESULT_CANCELED)
        assertNull(front.drawable)
        cards.findViewById<View>(R.id.im01).performClick()
        cards.deliverPhoto()
        assertEquals(4, front.bitmapWidth())
        assertNull(back.drawable)
        cards.findViewById<View>(R.id.im02).performClick()
        assertEquals(2, shadowOf(cards).peekNextStartedActivityForResult().requestCode)
        cards.deliverPhoto()
        assertEquals(4, back.bitmapWidth())

        val video = start(FaceVideoActivity::class.java)
        assertEquals(IdentificationActivity::class.java.name, video.click(R.id.iv_camera_close))
        // The camera is opened directly on the video screen; a front-type result fills only the
        // front preview.
        IDCardCamera.create(video).openCamera(IDCardCamera.TYPE_IDCARD_FRONT)
        video.deliverPhoto()
        assertEquals(4, video.findViewById<ImageView>(R.id.my_idcard_front).bitmapWidth())
        assertNull(video.findViewById<ImageView>(R.id.my_idcard_back).drawable)
    }

    @Test
    fun uploadThenOcrStoresTheCard() {
        Api.login("13800000001")
        val activity = start(FaceRecongnitionActivity::class.java)
        activity.mViewModel.uploadFile(pngFile())
        // waitFor polls until the encoded image key is stored before the other card fields are
        // read.
        waitFor { Preference.decodeString("idCardEncodedImageKey") != null }
        val key = Preference.decodeString("idCardImageKey")!!
        assertEquals("张三", Preference.decodeString("idCardName"))
        assertEquals("110101199003070038", Preference.decodeString("idCardNumber"))
        // Both image URLs end in /images/ followed by the stored image key.
        assertTrue(Preference.decodeString("idCardFondUrl")!!.endsWith("/images/$key"))
        assertTrue(Preference.decodeString("idCardBackUrl")!!.endsWith("/images/$key"))
    }

    @Test
    fun livenessCheckAnswersFromTheIdentity() = runBlocking {
        Api.login("13800000003")
        val videoKey = ApiManager.uploadFile(CareRetrofit.createFilePart("file", pngFile())).data.imageKey
        // Each check takes a freshly fetched random-number token and the uploaded key; only the
        // name differs between the passing and failing checks.
        fun verify(name: String, token: String) =
            ValidateVideoParam("biz", name, "440103199211230023", "0", token, videoKey)
        val pass = ApiManager.validateAndVerify(verify("王芳", ApiManager.getRandomNumber().data.tokenRandomNumber)).data
        // verifyResult is "1" on a match and "0" otherwise, and each check uses up one remaining
        // attempt.
        assertEquals("1", pass.verifyResult)
        val fail = ApiManager.validateAndVerify(verify("李四", ApiManager.getRandomNumber().data.tokenRandomNumber)).data
        assertEquals("0", fail.verifyResult)
        assertEquals(pass.remainingTimes - 1, fail.remainingTimes)
        // A token that was never issued is refused with a nonzero status and a message.
        val forged = ApiManager.validateAndVerify(verify("王芳", "not-issued"))
        assertNotEquals(0, forged.status)
        assertTrue(forged.msg.isNotEmpty())
    }
}
