/*
 * Robolectric tests of Home's media paths, run against the session's server. An image shared from
 * another app reaches the upload screen and a chosen outing's gallery. A photo taken for a date
 * under way goes to that date's gallery, and a story links both. A periodic clean-up job is queued
 * when Home pauses. The helpers set things up: device prepares permissions, a gallery app for
 * picking and JPEG MIME types; photo writes a real JPEG; meetup makes the player's own date for
 * today. Results are checked through s.server.gallery. The clean-up test puts in its own
 * WorkManager and removes it in a finally block.
 */
package com.cyveren.app.Views.Home

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.impl.Processor
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.SynchronousExecutor
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.cyveren.app.AppStart
import com.cyveren.app.Models.BodyLinkType
import com.cyveren.app.Models.EventBasicGalleryList
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Commons.MediaDialogFragment
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.standin.server.DomainServer
import com.google.android.material.tabs.TabLayout
import java.io.FileOutputStream
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Home's media jobs: images shared into the app (job 6), a selfie sent to a date under way and its story's links (jobs 3 and 2), the cache clean-up (job 7). */
@RunWith(RobolectricTestRunner::class)
class HomeMediaFlowTest {
    /**
     * Lets requests still in flight settle after every test.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /** The device's part: the user grants the media permissions, a gallery app answers ACTION_PICK, the MIME map knows JPEGs. */
    private fun device(s: HomeSession) {
        // Both storage permissions are granted on the shadow application, so checks for them
        // return granted.
        shadowOf(s.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val gallery = ComponentName("com.example.gallery", "com.example.gallery.Pick")
        shadowOf(s.app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(s.app.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_PICK).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*") })
        // The shadow MimeTypeMap has no mappings until they are added, so both JPEG extensions are
        // mapped.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpeg", "image/jpeg")
    }

    /** A JPEG as another app hands it over. */
    private fun photo(s: HomeSession): Uri {
        // The nanoTime in the name gives each call its own file, so a second photo in one test
        // does not overwrite the first.
        val file = File(s.app.cacheDir, "photo-${System.nanoTime()}.jpg")
        // A 640 by 480 bitmap filled with one color is written as JPEG at quality 90; use closes
        // the stream even if compress throws.
        val bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xff1565c0.toInt())
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** The player's own meetup today from midnight on (under way all day), as the create job makes it. */
    private fun meetup(s: HomeSession, title: String): DomainServer.SeriesRecord = s.server.createSeries(s.me, com.google.gson.JsonParser.parseString(
        """{"type":"meetup","sportId":1,"title":"$title","details":"","isPublic":1,"placeId":"mill-park","address":"Mill Park",
        "scheduleInput":{"startDate":"1-1-2026","startTime":"12:00 am","repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},
        "dates":["${java.time.LocalDate.now()}"]}""").asJsonObject)

    @Test
    fun imagesSharedIntoTheAppGoToTheUploadScreenAndOnToTheOutingPicked() {
        val s = HomeSession("Tove")
        device(s)
        // The series has one occurrence, so single() gets its only outing.
        val outing = meetup(s, "Tove Dawn Run").outings.single()
        s.open()
        val shared = photo(s)
        // The shared Uri is set both as EXTRA_STREAM and as clip data.
        fun share() = Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, shared)
            .apply { clipData = ClipData.newRawUri(null, shared) }
        // The manifest offers the launcher and Home for an image shared from another app.
        assertEquals(setOf(LoginActivity::class.java.name, HomeActivity::class.java.name),
            s.app.packageManager.queryIntentActivities(share(), 0).map { it.activityInfo.name }.toSet())

        // On the upload screen he picks his outing; the photo goes to its gallery and the screen closes.
        fun pickOuting(options: HomeOptionsActivity) {
            // Waits for at least one row, lays the list out, clicks the row titled with the
            // outing's name, then waits for the screen to finish; first throws if no row has that
            // title.
            val list = options.findViewById<RecyclerView>(R.id.list_items)
            assertTrue(AppStart.awaitMain { (list.adapter?.itemCount ?: 0) > 0 })
            s.layout(list)
            (0 until list.childCount).map { list.getChildAt(it) }
                .first { it.findViewById<TextView>(R.id.txt_template_title).text.toString() == "Tove Dawn Run" }.performClick()
            assertTrue(AppStart.awaitMain { options.isFinishing })
        }

        // Shared to Home: the upload screen gets the image; after the upload Home takes its result and stays open.
        val viaHome = Robolectric.buildActivity(HomeActivity::class.java, share()).setup().get()
        val homeUpload = s.opened(viaHome, HomeOptionsActivity::class.java).get()
        // When Home receives the share, the upload screen gets the original Uri unchanged.
        assertEquals(listOf(shared), homeUpload.mediaUris)
        pickOuting(homeUpload)
        // The outing's gallery now holds one item, of type photo.
        assertEquals(listOf("photo"), s.server.gallery("event/${outing.id}", s.me).map { it.type })
        // The upload screen's result is passed to Home by hand; Home must stay open after it.
        shadowOf(viaHome).receiveResult(homeUpload.intent, shadowOf(homeUpload).resultCode, shadowOf(homeUpload).resultIntent)
        assertFalse(viaHome.isFinishing)

        // Shared to the launcher: it copies the image, resumes his session and opens the upload screen with the copy.
        val login = Robolectric.buildActivity(LoginActivity::class.java, share()).setup()
        val upload = s.opened(login.get(), HomeOptionsActivity::class.java)
        val options = upload.get()
        // Through the launcher, the upload screen gets a copy in the cache directory, and its
        // bytes must match the shared file's bytes.
        val copy = File(options.mediaUris.single().path!!)
        assertEquals(s.app.cacheDir, copy.parentFile)
        assertTrue(copy.readBytes().contentEquals(File(shared.path!!).readBytes()))
        pickOuting(options)
        // The second upload adds a second photo to the same gallery.
        assertEquals(listOf("photo", "photo"), s.server.gallery("event/${outing.id}", s.me).map { it.type })
        // The upload screen's result closes the launcher.
        shadowOf(login.get()).receiveResult(options.intent, shadowOf(options).resultCode, shadowOf(options).resultIntent)
        // Unlike Home, the launcher finishes on the upload screen's result.
        assertTrue(login.get().isFinishing)
    }

    /** From the media sheet that shows: a photo picked from the gallery and sent from the preview. */
    private fun pickPhotoFromSheet(s: HomeSession, screen: FragmentActivity) {
        // Taps the sheet's gallery button and lets posted work run, so the pick intent is started.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pick_photo_gallery).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The started pick is answered with RESULT_OK and a freshly written photo's Uri.
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo(s)))
        shadowOf(Looper.getMainLooper()).idle()
        (screen.supportFragmentManager.findFragmentByTag("dialog") as MediaDialogFragment).requireView().findViewById<View>(R.id.btn_send).performClick()
        // Lets the send's posted work run before the caller checks the server.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aDateUnderWayShowsOnTheNowCardAndASelfieGoesToItsGalleryWithAStoryLinkingBoth() {
        val s = HomeSession("Nell")
        device(s)
        // The date began at midnight today, so it is under way for the whole test day.
        val outing = meetup(s, "Nell Dawn Run").outings.single()
        val home = s.open()
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.EVENTS.value)!!.select()
        shadowOf(Looper.getMainLooper()).idle()
        val events = home.supportFragmentManager.fragments.first { it is MyEventsFragment }.requireView()
        // A date under way goes to the now card, not the today card.
        assertEquals(View.GONE, events.findViewById<View>(R.id.card_today_events).visibility)
        val now = events.findViewById<View>(R.id.card_now_events)
        assertEquals(View.VISIBLE, now.visibility)
        val list = now.findViewById<RecyclerView>(R.id.list_events)
        s.layout(list)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Nell Dawn Run", row.findViewById<TextView>(R.id.title).text.toString())

        // The row's camera button opens the media sheet that pickPhotoFromSheet works through.
        row.findViewById<View>(R.id.btn_click_photo).performClick()
        pickPhotoFromSheet(s, home)
        // Polls until the upload shows up in the outing's gallery on the server.
        assertTrue(AppStart.awaitMain { s.server.gallery("event/${outing.id}", s.me).size == 1 })
        assertEquals("photo", s.server.gallery("event/${outing.id}", s.me).single().type)

        // Its story comes to his feed: the photo opens the gallery view, the date's strip that date's page.
        home.findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.FEED.value)!!.select()
        val feed = home.supportFragmentManager.fragments.first { it is SportsFeedFragment && it.fragmentType == "feed" }
            .requireView().findViewById<RecyclerView>(R.id.list_sport_feed)
        // A refresh brings in the story made for the upload.
        s.pull(feed)
        // Waits until the newest story is a gallery story, so the card checked next is that one.
        assertTrue(AppStart.awaitMain { (feed.adapter as SportsFeedAdapter).stories.firstOrNull()?.body?.type == BodyLinkType.gallery })
        s.layout(feed)
        val card = feed.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue("Nell Dawn Run" in AppStart.visibleTexts(card))
        card.findViewById<View>(R.id.lyt_gallery_item).performClick()
        // awaitStarted gives the started intent; the photos travel as a Serializable extra under a
        // key taken from a string resource.
        val photos = AppStart.awaitStarted(GalleryViewActivity::class.java)
            .getSerializableExtra(s.app.getString(R.string.gallery_view_activity_data)) as GalleryViewDetails
        assertEquals(listOf(GalleryItemType.photo), photos.gallery.map { it.type })
        val strip = card.findViewById<View>(R.id.lyt_event_on_gallery_item)
        assertEquals(View.VISIBLE, strip.visibility)
        strip.performClick()
        // The date strip on the card opens the event screen with that outing's id.
        assertEquals(outing.id, AppStart.awaitStarted(EventActivity::class.java).getIntExtra("outingId", 0))

        // A now-card row rebound from an event with two photos to one with one, then none: no stale count, preview or click.
        val date = (list.adapter as LiveEventSelfieAdapter).collection[0].data as EventBasicGalleryList
        // The holder at row 0 is the same view as row, so the checks below read what bind has just
        // set.
        val holder = list.findViewHolderForAdapterPosition(0) as LiveEventSelfieAdapter.LiveEventSelfieViewHolder
        val photo = photos.gallery.single() as GalleryItem
        date.gallery = listOf(photo, photo)
        holder.bind(0)
        // With two photos, the extra count shows the photos beyond the first preview: 2 - 1 gives
        // "+1".
        assertEquals("+1", row.findViewById<TextView>(R.id.txt_extra_media_count).text.toString())
        date.gallery = listOf(photo)
        holder.bind(0)
        // With one photo, nothing is left over, and the count is cleared to an empty string.
        assertEquals("", row.findViewById<TextView>(R.id.txt_extra_media_count).text.toString())
        date.gallery = listOf()
        holder.bind(0)
        // With no photos, the preview must not keep the click listener from the earlier binding.
        assertFalse(row.findViewById<View>(R.id.img_recent_media).hasOnClickListeners())
    }

    @Test
    fun pausingHomeQueuesTheCacheBusterWhichDeletesTheOldMediaFiles() {
        val s = HomeSession("Cato")
        s.open()
        // The device's WorkManager, its executors synchronous and no scheduler: the queued work runs when the test starts it.
        val sync = SynchronousExecutor()
        val config = Configuration.Builder().setExecutor(sync).setTaskExecutor(sync).build()
        val tasks = WorkManagerTaskExecutor(sync)
        val db = WorkDatabase.create(s.app, sync, true)
        val workManager = WorkManagerImpl(s.app, config, tasks, db, emptyList(), Processor(s.app, config, tasks, db, emptyList()))
        // setDelegate makes WorkManager.getInstance return this instance for the app under test.
        WorkManagerImpl.setDelegate(workManager)
        // The finally block removes the delegate even when an assert fails, so later tests do not
        // inherit this instance.
        try {
            // This test does not call device, so it adds the jpg mapping itself.
            shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
            // 3,600,000 ms is one hour (60 × 60 × 1000), so files backdated to it count as old.
            val hourAgo = System.currentTimeMillis() - 3600000
            fun file(dir: File, name: String, old: Boolean) = File(dir, name).apply { writeText("x"); if (old) setLastModified(hourAgo) }
            // The files cover old and new photos, an old video, an old image in the cache and an
            // old non-media file in the cache.
            val oldPhoto = file(File(s.app.filesDir, "Pictures"), "old.jpg", true)
            val newPhoto = file(File(s.app.filesDir, "Pictures"), "new.jpg", false)
            val oldVideo = file(File(s.app.filesDir, "Movies"), "old.mp4", true)
            val oldShared = file(s.app.cacheDir, "shared.jpg", true)
            val oldOther = file(s.app.cacheDir, "notes.txt", true)

            // Pausing Home queues the unique work "cachebuster"; single() fails if zero or several
            // entries exist.
            s.home.pause()
            val work = workManager.getWorkInfosForUniqueWork("cachebuster").get().single()
            assertEquals(WorkInfo.State.ENQUEUED, work.state)
            // Pausing again keeps the queued work (KEEP).
            s.home.resume().pause()
            // The queue still holds the first request's id, so the second pause did not replace
            // it.
            assertEquals(listOf(work.id), workManager.getWorkInfosForUniqueWork("cachebuster").get().map { it.id })
            // Queuing the job deletes nothing; files go only when the work runs.
            assertTrue(oldPhoto.exists())

            // On the synchronous executor, startWork runs the job at once, and idling the looper
            // drains anything it posted.
            workManager.startWork(work.id.toString())
            shadowOf(Looper.getMainLooper()).idle()
            // Old photo, video and cached image files are deleted, while the new photo and the old
            // text file remain.
            assertFalse(oldPhoto.exists() || oldVideo.exists() || oldShared.exists())
            assertTrue(newPhoto.exists() && oldOther.exists())
            // Periodic: queued again for its next run.
            assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfoById(work.id).get().state)
        } finally {
            // Clears the delegate so WorkManager.getInstance stops returning this test's instance.
            WorkManagerImpl.setDelegate(null)
        }
    }
}
