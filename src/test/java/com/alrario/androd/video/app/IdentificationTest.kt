/*
 * Robolectric tests of the identification screen, plus helpers shared with other tests: pngFile
 * writes a 4x4 PNG into the cache directory, deliverPhoto answers the activity's last
 * started-for-result request as the ID-card camera would, and bitmapWidth reads a preview's bitmap
 * width. The tests cover photo upload then OCR leading to main, the prompt when next is pressed
 * without a photo, back leading to login, and the permission request that must come before the
 * camera opens.
 */
package com.alrario.androd.video.app

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.alrario.androd.common.preference.Preference
import com.alrario.androd.video.app.config.ConfigParams
import com.alrario.androd.video.app.module.MainActivity
import com.alrario.androd.video.app.module.face.IdentificationActivity
import com.alrario.androd.video.app.module.login.LoginActivity
import com.wildma.idcardcamera.camera.IDCardCamera
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/**
 * Rewritten on each call, so every caller gets the same 4x4 image at the same path.
 */
fun pngFile(): File = File(RuntimeEnvironment.getApplication().cacheDir, "card.png").apply {
    outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
}

fun Activity.deliverPhoto(resultCode: Int = IDCardCamera.RESULT_CODE) {
    // The request is taken off the queue, so each started-for-result request is answered once.
    val request = shadowOf(this).nextStartedActivityForResult
    // The result carries the image path under IDCardCamera.IMAGE_PATH; passing another result
    // code, such as RESULT_CANCELED, simulates a cancel.
    shadowOf(this).receiveResult(request.intent, resultCode, Intent().putExtra(IDCardCamera.IMAGE_PATH, pngFile().path))
}

/**
 * Null when the view holds no drawable or one that is not a BitmapDrawable.
 */
fun ImageView.bitmapWidth() = (drawable as? BitmapDrawable)?.bitmap?.width

class IdentificationTest : AppTestBase() {

    /**
     * The order matters, since cameraWaitsForPermissions compares it with the requested list.
     */
    private val perms = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)

    private fun start() = Robolectric.buildActivity(IdentificationActivity::class.java).setup().get()

    @Test
    fun photoUploadThenOcrOpensMain() {
        Api.login("13800000002")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        val activity = start()
        activity.findViewById<ImageView>(R.id.iv_id_front_add).performClick()
        assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().requestCode)
        activity.deliverPhoto()
        assertEquals(4, activity.findViewById<ImageView>(R.id.iv_id_front).bitmapWidth())
        // Right after the photo the upload is still running, so next only repeats the
        // ask-for-photo toast; once the upload toast shows and the image key is stored, next goes
        // on.
        activity.findViewById<TextView>(R.id.tv_next).performClick()
        assertEquals("请上传身份证头像面", ShadowToast.getTextOfLatestToast())
        waitFor { ShadowToast.getTextOfLatestToast() == "上传成功" }
        assertTrue(Preference.decodeString("idCardImageKey").orEmpty().isNotEmpty())
        activity.findViewById<TextView>(R.id.tv_next).performClick()
        waitFor { activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("李四", Preference.decodeString("idCardName"))
        assertEquals("310101198505120050", Preference.decodeString("idCardNumber"))
        for (key in listOf("idCardFondUrl", "idCardBackUrl", "idCardEncodedImageKey"))
            assertTrue(key, Preference.decodeString(key).orEmpty().isNotEmpty())
        // Passing OCR marks the stored login with the flag set to YES.
        assertEquals("YES", ConfigParams.getDyLoginInfo()!!.hasRealNameInfo)
    }

    @Test
    fun nextWithoutPhotoAsksAndBackGoesToLogin() {
        val activity = start()
        activity.findViewById<TextView>(R.id.tv_next).performClick()
        assertEquals("请上传身份证头像面", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
        activity.findViewById<Toolbar>(R.id.toolbar_bar).navigationButton().performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cameraWaitsForPermissions() {
        val activity = start()
        activity.findViewById<ImageView>(R.id.iv_id_front_add).performClick()
        val asked = shadowOf(activity).lastRequestedPermission
        // The permission request uses code 18, and Robolectric also records it as a
        // started-for-result under that code.
        assertEquals(18, asked.requestCode)
        assertEquals(perms.toList(), asked.requestedPermissions.toList())
        assertEquals(18, shadowOf(activity).nextStartedActivityForResult.requestCode)
        // Nothing else was started, so the camera waits for the answer.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        // All three granted opens the camera with request code 1.
        activity.onRequestPermissionsResult(18, perms, IntArray(3) { PERMISSION_GRANTED })
        assertEquals(1, shadowOf(activity).nextStartedActivityForResult.requestCode)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CAMERA, false)
        // With camera denied and no rationale to show, a dialog appears and the camera stays
        // closed.
        activity.onRequestPermissionsResult(18, perms, intArrayOf(PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_DENIED))
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }
}
