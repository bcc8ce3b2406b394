package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Views.Commons.ImageCropperActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.io.FileOutputStream
import java.time.LocalDate

/** The series people and edit tests' way to a series page: Chris's meetup made as the create job makes it, opened from Home. */
object SeriesTestSupport {
    val server get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)
    val dana get() = server.players.first { it.email == "dana@b.io" }

    /** A meetup of Chris's on the date (today unless told). */
    fun chrisMeetup(title: String, public: Boolean, date: LocalDate = LocalDate.now()): DomainServer.SeriesRecord {
        val form = JsonParser.parseString("""{"type":"meetup","sportId":4,"title":"$title","details":"","isPublic":${if (public) 1 else 0},
            "placeId":"riverside-park","address":"Riverside Park","scheduleInput":{"startDate":"1-1-2026","startTime":"6:00 pm",
            "repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},"dates":["$date"]}""").asJsonObject
        return server.createSeries(server.players.first { it.email == "chris@a.io" }, form)
    }

    fun <T : Activity> open(type: Class<T>, intent: Intent = AppStart.awaitStarted(type)): T =
        Robolectric.buildActivity(type, intent).setup().get()

    /** Signs in and opens the series page of the link as Home's links do. */
    fun openSeries(email: String, link: String): EventActivity {
        val home: HomeActivity = AppStart.signInToHome(email).get()
        val event = open(EventActivity::class.java, getActivityIntentByType(home, link))
        assertTrue(AppStart.awaitMain { event.isInitView })
        return event
    }

    /** The list's rows, laid out. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1000, 3000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The series page's edit choice (its menu's dialog) of that index. */
    fun edit(event: EventActivity, choice: Int) {
        shadowOf(event).clickMenuItem(R.id.edit_series)
        ShadowAlertDialog.getLatestAlertDialog().listView.let { it.performItemClick(it, choice, choice.toLong()) }
    }

    /** Waits until the app takes page refreshes again (it takes one every 3 s). */
    fun awaitRefreshTaken() = assertTrue(AppStart.awaitMain { AndroidApplication.needPageRefreshTimer == null })

    /** The camera's picture comes back to the screen as the camera returns it, then is cropped on the cropper screen. */
    fun takeAndCropPicture(from: Activity, captureRequest: Int) {
        val app = RuntimeEnvironment.getApplication()
        val picture = File(app.filesDir, "Pictures/camera.jpg").apply { parentFile!!.mkdirs() }
        FileOutputStream(picture).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(from).callOnActivityResult(captureRequest, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        shadowOf(Looper.getMainLooper()).idle()
        val crop = generateSequence { shadowOf(from).nextStartedActivityForResult }
            .first { it.intent.component?.className == ImageCropperActivity::class.java.name }
        val cropper = open(ImageCropperActivity::class.java, crop.intent)
        cropper.findViewById<View>(R.id.lbl_save).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Activity.RESULT_OK, shadowOf(cropper).resultCode)
        shadowOf(from).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
