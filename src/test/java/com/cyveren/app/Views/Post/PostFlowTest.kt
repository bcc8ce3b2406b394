/*
 * Drives the app's post screens under Robolectric and checks each step against the DomainServer's
 * records. The flows covered are creating a post with media, the post preview, the gallery view,
 * comments, sharing, reports, and media uploads to a series date. signInToHome() sets up the
 * device side: permissions, a gallery app for ACTION_PICK, the like sound's length and the MIME
 * types. It then signs in a player made only once, since server records outlive the test class.
 * photo() and video() write the files that a pick returns, and pickMedia() or pickPhotoFromSheet()
 * walk the media sheet, the pick result and the preview dialog. The remaining helpers move between
 * screens and dialogs, and each test waits with AppStart.awaitMain.
 */
package com.cyveren.app.Views.Post

import android.Manifest
import android.app.AlertDialog
import android.media.MediaMetadataRetriever
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Event.CommentsActivity
import com.cyveren.app.Views.ReportGalleryItem
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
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
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Views.Commons.MediaDialogFragment
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** Posts from the real screens: create a post with its media, the post preview, the gallery view. */
@RunWith(RobolectricTestRunner::class)
class PostFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so DomainServer.start runs on each use. The tests read its players, posts and
     * gallery as one shared set of records.
     */
    private val server get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /**
     * Signs in by e-mail on the login screen and opens Home from the intent it started. The device's
     * part: the user grants the media permissions, a gallery app answers ACTION_PICK, the media
     * player plays the like sound, and the MIME map knows the picked files' extensions.
     */
    private fun signInToHome(): ActivityController<HomeActivity> {
        // Erin, whose stories no one else's feed holds (the server's records outlive a test class).
        val email = "erin@c.io"
        // The player is added only the first time. The address and placeId set here are what a new
        // post's place is taken from, which the first test asserts.
        if (server.players.none { it.email == email }) server.addPlayer("Erin Park", email, null).apply {
            address = "Lakeside Courts"
            placeId = "lakeside-courts"
        }
        // Granting storage and camera up front keeps the media sheet from asking for permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA)
        val gallery = ComponentName("com.example.gallery", "com.example.gallery.Pick")
        // A gallery activity answering ACTION_PICK for images and videos lets the app's pick
        // intent resolve.
        shadowOf(app.packageManager).addActivityIfNotPresent(gallery)
        shadowOf(app.packageManager).addIntentFilterForActivity(gallery, IntentFilter(Intent.ACTION_PICK).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*"); addDataType("video/*")
        })
        // Gives the like sound's raw resource a 500 ms length so that the shadow media player can
        // play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://${app.packageName}/${R.raw.pling}"),
            ShadowMediaPlayer.MediaInfo(500, 0))
        // The app reads the picked files' types from their extensions, so jpg and mp4 are mapped
        // here.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg")
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4")
        return AppStart.signInToHome(email)
    }

    /** The intent of the activity of that class that the app started last. */
    private fun started(clazz: Class<*>): Intent = AppStart.awaitStarted(clazz)

    /** A JPEG of that size, as a gallery app hands it back. */
    private fun photo(width: Int, height: Int): Uri {
        // nanoTime keeps the names unique when one test picks several photos.
        val file = File(app.cacheDir, "picked-${System.nanoTime()}.jpg")
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(0xff2e7d32.toInt())
        // The bitmap is compressed to JPEG at quality 90, so the file keeps the asked width and
        // height.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return Uri.fromFile(file)
    }

    /** Opens CreatePostActivity from Home's FAB entry, as the app builds its intent. */
    private fun openCreatePost(home: HomeActivity): ActivityController<CreatePostActivity> {
        home.findViewById<View>(R.id.lyt_create_post).performClick()
        // The screen is built from the intent that the tap on Home started.
        return Robolectric.buildActivity(CreatePostActivity::class.java, started(CreatePostActivity::class.java)).setup()
    }

    /** Picks the media from the gallery through the media sheet, and sends them from the preview dialog. */
    private fun pickMedia(screen: CreatePostActivity, vararg media: Uri) {
        screen.findViewById<View>(R.id.btn_upload).performClick()
        // This is the gallery button of the media sheet that the upload button showed.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pick_photo_gallery).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The app starts a chooser for result, and the ACTION_PICK intent sits in its
        // EXTRA_INTENT.
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        val result = Intent().setData(media[0])
        // The first medium is the result's data. With several media, the clip data holds all of
        // them in order; for two, data is the first and the clip items are the first then the
        // second.
        if (media.size > 1) result.clipData = ClipData.newRawUri("media", media[0]).apply { media.drop(1).forEach { addItem(ClipData.Item(it)) } }
        // The result is delivered for the pick's intent, as the gallery app would return it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, result)
        shadowOf(Looper.getMainLooper()).idle()
        // The picked media show in a preview dialog fragment tagged "dialog", and its send button
        // hands them to the screen.
        val preview = screen.supportFragmentManager.findFragmentByTag("dialog") as MediaDialogFragment
        preview.requireView().findViewById<View>(R.id.btn_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Job 1 as the user does it: Home's FAB, text, media picked and sent from the preview, then Post. */
    private fun makePost(home: HomeActivity, text: String, vararg media: Uri): DomainServer.PostRecord {
        val screen = openCreatePost(home).get()
        screen.findViewById<EditText>(R.id.txt_post_body).setText(text)
        pickMedia(screen, *media)
        shadowOf(screen).clickMenuItem(R.id.menu_post)
        assertTrue(AppStart.awaitMain { screen.isFinishing })
        // The newest post with that text is taken, since records from earlier tests may share it.
        return server.posts.last { it.msg == text }
    }

    @Test
    fun aPostWithAPhotoIsUploadedAndComesToTheFeed() {
        val home = signInToHome()
        val erin = server.players.first { it.email == "erin@c.io" }
        val screen = openCreatePost(home.get()).get()
        screen.findViewById<EditText>(R.id.txt_post_body).setText("Sunday nets at the park")
        pickMedia(screen, photo(2400, 1600))
        // Once a photo is chosen, the screen shows it and hides the upload button.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.img_photo).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.btn_upload).visibility)

        shadowOf(screen).clickMenuItem(R.id.menu_post)
        assertTrue(AppStart.awaitMain { screen.isFinishing })
        // The upload's progress dialog told each status; the photo was downscaled before it went.
        val progress = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("1 / 1 Uploaded", progress.findViewById<TextView>(R.id.txt_upload_status).text.toString())
        assertEquals("100", progress.findViewById<TextView>(R.id.txt_uploaded_percentage).text.toString())
        val post = server.posts.last { it.msg == "Sunday nets at the park" }
        // single fails unless the post has exactly one gallery item.
        val item = server.gallery(post.path(), erin).single()
        assertEquals("photo", item.type)
        // The 2400 by 1600 photo arrives as 1920 by 1280, both sides times 0.8, so the 3:2 ratio
        // is kept.
        assertEquals(listOf(1920, 1280), listOf(item.width, item.height))
        assertEquals("lakeside-courts", post.placeId)
        // The post's story is in Erin's feed, and Home tells her of the new story.
        assertTrue(server.stories.contains(post.story))
        // The story's body carries the post's id under data.
        assertEquals(post.id, post.story.story.getAsJsonObject("body").getAsJsonObject("data").get("id").asInt)
        assertTrue(AppStart.awaitMain { home.get().findViewById<View>(R.id.lyt_new_stories_count).visibility == View.VISIBLE })

        // Home, opened again, shows the post's card in the feed; tapping it opens the post's preview.
        val again = Robolectric.buildActivity(HomeActivity::class.java, home.get().intent).setup().get()
        val feed = again.findViewById<RecyclerView>(R.id.list_sport_feed)
        assertTrue(AppStart.awaitMain { feed.findViewHolderForAdapterPosition(0) != null })
        val card = feed.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Sunday nets at the park", card.findViewById<TextView>(R.id.txt_gallery_message).text.toString())
        // The first visible text in the card's header links is the author's name.
        assertEquals("Erin Park", AppStart.visibleTexts(card.findViewById(R.id.list_card_header_links)).first())
        card.findViewById<View>(R.id.lyt_gallery_body).performClick()
        // Tapping the card's body starts the preview with the post's id.
        assertEquals(post.id, started(PostPreviewActivity::class.java).getIntExtra("id", -1))
    }

    @Test
    fun thePostPreviewFromItsLinkShowsThePostAndItsAuthorLikesAndDeletesIt() {
        val home = signInToHome()
        val erin = server.players.first { it.email == "erin@c.io" }
        val post = makePost(home.get(), "Nets again", photo(800, 600))
        // The intent is built from the link path post/<id>, as a link opens it.
        val preview = Robolectric.buildActivity(PostPreviewActivity::class.java, getActivityIntentByType(app, "post/${post.id}")).setup()
        val screen = preview.get()
        assertTrue(AppStart.awaitMain { screen.findViewById<TextView>(R.id.txt_post_body).text.toString() == "Nets again" })
        assertEquals("Erin Park", screen.findViewById<TextView>(R.id.txt_profile_name).text.toString())
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.img_photo).visibility)

        // The like button is looked up inside the social actions layout.
        screen.findViewById<View>(R.id.lyt_social_actions).findViewById<View>(R.id.lyt_like).performClick()
        assertTrue(AppStart.awaitMain { screen.findViewById<TextView>(R.id.txt_likes_count).text.toString() == "1" })
        assertEquals(listOf(erin.id), post.likes)

        screen.findViewById<View>(R.id.txt_profile_name).performClick()
        // The author's name starts her profile for result, carrying her id.
        val profile = shadowOf(screen).nextStartedActivityForResult
        assertEquals(ProfileActivity::class.java.name, profile.intent.component?.className)
        assertEquals(erin.id, profile.intent.getIntExtra("id", -1))

        // Only the author may delete it: the post and its story go.
        assertTrue(screen.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_post_delete).isVisible)
        shadowOf(screen).clickMenuItem(R.id.menu_post_delete)
        assertTrue(AppStart.awaitMain { screen.isFinishing })
        assertNull(server.post(post.id))
        assertFalse(server.stories.contains(post.story))
    }

    /** A short clip as the gallery app hands it back; the device's media retriever knows its length and first frame. */
    private fun video(): Uri {
        val file = File(app.cacheDir, "clip-${System.nanoTime()}.mp4")
        // The file holds 4096 pattern bytes. Its length and first frame come from the registered
        // metadata, not from the bytes.
        file.writeBytes(ByteArray(4096) { it.toByte() })
        val uri = Uri.fromFile(file)
        val frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888)
        // The metadata is registered under both the uri source and the path source, so it is found
        // whichever one the app opens.
        for (source in listOf(DataSource.toDataSource(app, uri), DataSource.toDataSource(file.path))) {
            // A duration of 5000 ms and a 640 by 360 frame at time 1 give the video the size that
            // the gallery test asserts.
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "5000")
            ShadowMediaMetadataRetriever.addFrame(source, 1, frame)
        }
        return uri
    }

    /** Confirms the alert that the gallery view asks before an action. */
    private fun confirm() {
        // Taps OK on the latest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** Clicks the item of that title in the popup menu that shows. */
    private fun clickPopupItem(title: String) {
        // Idling first lets the popup window show.
        shadowOf(Looper.getMainLooper()).idle()
        fun listIn(view: View): ListView? = view as? ListView
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { listIn(group.getChildAt(it)) } }
        val list = listIn(shadowOf(app).latestPopupWindow.contentView)!!
        // The adapter's items are the menu items, matched by title. first throws if none matches.
        val index = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        // Clicks the row at that index, with no view and an id of 0.
        list.performItemClick(null, index, 0)
    }

    @Test
    fun theGalleryViewCountsViewsLikesAndMarksAndDeletesTheVideoInView() {
        val home = signInToHome()
        val erin = server.players.first { it.email == "erin@c.io" }
        // One post holds a photo and a video, in that order.
        val post = makePost(home.get(), "Party at the park", photo(800, 600), video())
        // The gallery lists the items in upload order, so destructuring gives the photo, then the
        // clip.
        val (photo, clip) = server.gallery(post.path(), erin)
        assertEquals(listOf("photo", "video"), listOf(photo.type, clip.type))
        // The clip's size comes from the frame that video() registered.
        assertEquals(listOf(640, 360), listOf(clip.width, clip.height))

        // The link to the post's photo opens the post, which opens the gallery view at it.
        Robolectric.buildActivity(PostPreviewActivity::class.java, getActivityIntentByType(app, "post/${post.id}/gi/${photo.id}")).setup()
        val gallery = Robolectric.buildActivity(GalleryViewActivity::class.java, started(GalleryViewActivity::class.java)).setup().get()
        assertEquals("Erin Park", gallery.findViewById<TextView>(R.id.txt_uploader).text.toString())
        assertEquals("1/2", gallery.findViewById<TextView>(R.id.txt_media_count).text.toString())
        // Showing the photo counts one view.
        assertTrue(AppStart.awaitMain { photo.views == 1 })
        gallery.findViewById<View>(R.id.lyt_comments_section).findViewById<View>(R.id.lyt_like).performClick()
        assertTrue(AppStart.awaitMain { photo.likes == listOf(erin.id) })

        // Swiped on to the video, its author marks it as party video and unmarks it.
        val list = gallery.findViewById<RecyclerView>(R.id.list_gallery)
        // Scrolling by one list width pages to the second item, which the counter confirms as 2/2.
        list.scrollBy(list.width, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2/2", gallery.findViewById<TextView>(R.id.txt_media_count).text.toString())
        // Marking asks for confirmation first. Afterwards the filled star shows and the record is
        // marked.
        gallery.findViewById<View>(R.id.img_star).performClick()
        confirm()
        assertTrue(AppStart.awaitMain { gallery.findViewById<View>(R.id.img_fill_star).visibility == View.VISIBLE })
        assertTrue(clip.partyVideo)
        // The progress overlay shown while marking is hidden again afterwards.
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.progress_spinner_overlay).visibility)
        gallery.findViewById<View>(R.id.img_fill_star).performClick()
        confirm()
        assertTrue(AppStart.awaitMain { gallery.findViewById<View>(R.id.img_star).visibility == View.VISIBLE })
        assertFalse(clip.partyVideo)

        // Delete from the options acts on the item in view, which leaves the screen; the last one closes it.
        gallery.findViewById<View>(R.id.img_options).performClick()
        clickPopupItem("Delete")
        confirm()
        assertTrue(AppStart.awaitMain { server.galleryItem(clip.id) == null })
        assertEquals(listOf(photo), server.gallery(post.path(), erin))
        assertTrue(AppStart.awaitMain { list.adapter!!.itemCount == 1 })
        assertEquals(View.GONE, gallery.findViewById<View>(R.id.txt_media_count).visibility)
        // Deleting the last item finishes the gallery view.
        gallery.findViewById<View>(R.id.img_options).performClick()
        clickPopupItem("Delete")
        confirm()
        assertTrue(AppStart.awaitMain { gallery.isFinishing })
        assertNull(server.galleryItem(photo.id))
    }

    /** Opens the comments screen that the activity started, adds the comment and comes back with its result. */
    private fun comment(from: Activity, text: String) {
        var found: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        assertTrue(AppStart.awaitMain {
            // Drains every activity started for result and keeps the last comments screen, since
            // other intents may have been started before it.
            generateSequence { shadowOf(from).nextStartedActivityForResult }
                .forEach { if (it.intent.component?.className == CommentsActivity::class.java.name) found = it }
            found != null
        })
        val started = found!!
        val comments = Robolectric.buildActivity(CommentsActivity::class.java, started.intent).setup().get()
        val list = comments.findViewById<RecyclerView>(R.id.comments_list_items)
        // The comments shown first, as a user sees them before writing (a reply that came after the new comment would replace it).
        assertTrue(AppStart.awaitMain { list.adapter != null })
        comments.findViewById<EditText>(R.id.txt_add_comment).setText(text)
        comments.findViewById<View>(R.id.img_comment_send).performClick()
        assertTrue(AppStart.awaitMain { list.adapter?.itemCount == 1 })
        // Backing out sets the comments screen's result intent, which is handed to the starting
        // activity for its request.
        comments.onBackPressed()
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(comments).resultIntent)
    }

    @Test
    fun thePostAndItsPhotoAreCommentedAndThePhotoIsSharedDownloaded() {
        val home = signInToHome()
        val post = makePost(home.get(), "Nets with friends", photo(800, 600))
        val photo = server.gallery(post.path(), server.players.first { it.email == "erin@c.io" }).single()
        val screen = Robolectric.buildActivity(PostPreviewActivity::class.java, getActivityIntentByType(app, "post/${post.id}")).setup().get()
        assertTrue(AppStart.awaitMain { screen.findViewById<TextView>(R.id.txt_post_body).text.toString() == "Nets with friends" })
        // The comment icon starts the comments screen for result.
        screen.findViewById<View>(R.id.img_comment_count).performClick()
        comment(screen, "Great nets")
        assertEquals("Great nets", post.comments.single().get("comment").asString)
        // The count text reads "1 Comments" once the result comes back.
        assertEquals("1 Comments", screen.findViewById<TextView>(R.id.txt_comment_count).text.toString())

        // The photo's own comments, from the gallery view that the photo opens.
        screen.findViewById<View>(R.id.img_photo).performClick()
        val gallery = Robolectric.buildActivity(GalleryViewActivity::class.java, started(GalleryViewActivity::class.java)).setup().get()
        // The gallery view's comment button starts comments for the photo itself.
        gallery.findViewById<View>(R.id.lyt_comment).performClick()
        comment(gallery, "Sharp photo")
        assertEquals("Sharp photo", photo.comments.single().get("comment").asString)
        assertEquals("1 Comments", gallery.findViewById<TextView>(R.id.txt_comment_count).text.toString())

        // Share: the share dialog lists the apps that take a photo; the one picked gets the photo, downloaded.
        val messenger = ComponentName("com.whatsapp", "com.whatsapp.ShareActivity")
        // A share target that accepts ACTION_SEND of images, so the share dialog has an app to
        // list.
        shadowOf(app.packageManager).addActivityIfNotPresent(messenger)
        shadowOf(app.packageManager).addIntentFilterForActivity(messenger, IntentFilter(Intent.ACTION_SEND).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataType("image/*")
        })
        gallery.findViewById<View>(R.id.lyt_share).performClick()
        val apps = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.list_popular_apps)
        // Measuring lets the share list bind its rows. The height is AT_MOST, so the list is only
        // as tall as its rows.
        apps.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        apps.layout(0, 0, 1080, 1920)
        // Taps the first app in the list.
        apps.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var shared: Intent? = null
        assertTrue(AppStart.awaitMain {
            // Drains the gallery view's started intents and keeps the one sent to the registered
            // share target.
            generateSequence { shadowOf(gallery).nextStartedActivity }.forEach { if (it.component == messenger) shared = it }
            shared != null
        })
        assertEquals(Intent.ACTION_SEND, shared!!.action)
        // The text ends with the photo's share link.
        assertTrue(shared!!.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/share/gallery/${photo.path()}"))
        val stream = shared!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The stream is a content uri from the app's FileProvider.
        assertEquals("com.cyveren.app.fileprovider", stream.authority)
        // The downloaded file lies under Pictures with the uri's last segment as its name. Its
        // size must equal the upload's bytes, which are keyed by the url's part after /uploads/.
        val file = File(app.filesDir, "Pictures/" + stream.lastPathSegment)
        assertEquals(server.uploads[photo.url.substringAfterLast("/uploads/")]!!.size.toLong(), file.length())
    }

    /** The gallery view that was started reports its item for the reason; the report screen closes. */
    private fun reportInGalleryView(reason: Int) {
        // The gallery view is built from the intent that the preview or event screen started.
        val gallery = Robolectric.buildActivity(GalleryViewActivity::class.java, started(GalleryViewActivity::class.java)).setup().get()
        gallery.findViewById<View>(R.id.img_options).performClick()
        clickPopupItem("Report")
        confirm()
        // Confirming Report starts the report screen.
        val report = Robolectric.buildActivity(ReportGalleryItem::class.java, started(ReportGalleryItem::class.java)).setup().get()
        // The reason is the id of a radio button in the report's radio group.
        report.findViewById<RadioGroup>(R.id.radio_group).check(reason)
        report.findViewById<View>(R.id.btn_submit).performClick()
        assertTrue(AppStart.awaitMain { report.isFinishing })
    }

    @Test
    fun anotherPlayerReportsAPhotoWithItsReasonAndItLeavesHisView() {
        val home = signInToHome()
        val erin = server.players.first { it.email == "erin@c.io" }
        // Two photos, so one is left after the report.
        val post = makePost(home.get(), "Court photos", photo(800, 600), photo(640, 480))
        val (first, second) = server.gallery(post.path(), erin)
        val email = "fay@c.io"
        // The second player is added once and signed in, which makes her the app's player.
        if (server.players.none { it.email == email }) server.addPlayer("Fay Lund", email, null)
        AppStart.signInToHome(email)
        val fay = server.players.first { it.email == email }

        Robolectric.buildActivity(PostPreviewActivity::class.java, getActivityIntentByType(app, "post/${post.id}/gi/${first.id}")).setup()
        reportInGalleryView(R.id.ABUSED)
        val kept = server.reports.last()
        // The report keeps her id, the photo's path and category 1 for this reason.
        assertEquals(listOf(fay.id, first.path(), 1), listOf(kept.playerId, kept.path, kept.category))
        // Only the reporter stops seeing the photo. The author still gets both.
        assertEquals(listOf(second), server.gallery(post.path(), fay))
        assertEquals(listOf(first, second), server.gallery(post.path(), erin))
    }

    /** A meetup of Erin's today, as the create job makes it. */
    private fun erinsMeetup(erin: DomainServer.Player, title: String) = server.createSeries(erin, com.google.gson.JsonParser.parseString(
        """{"type":"meetup","sportId":1,"title":"$title","details":"","isPublic":1,"placeId":"lakeside-courts","address":"Lakeside Courts",
        "scheduleInput":{"startDate":"1-1-2026","startTime":"7:00 am","repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},
        "dates":["${java.time.LocalDate.now()}"]}""").asJsonObject)

    /** From the media sheet that shows: a photo picked from the gallery and sent from the preview. */
    private fun pickPhotoFromSheet(screen: androidx.fragment.app.FragmentActivity) {
        // The media sheet is already showing. A single 1200 by 900 photo goes through the pick and
        // the preview's send.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_pick_photo_gallery).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(screen).nextStartedActivityForResult
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo(1200, 900)))
        shadowOf(Looper.getMainLooper()).idle()
        (screen.supportFragmentManager.findFragmentByTag("dialog") as MediaDialogFragment).requireView().findViewById<View>(R.id.btn_send).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aPhotoReportedFromASeriesGalleryIsKeptAndLeavesTheReportersView() {
        signInToHome()
        val erin = server.players.first { it.email == "erin@c.io" }
        val series = server.createSeries(erin, com.google.gson.JsonParser.parseString("""{"type":"meetup","sportId":1,"title":"Erin's Court Day",
            "details":"","isPublic":1,"placeId":"lakeside-courts","address":"Lakeside Courts","scheduleInput":{"startDate":"1-1-2026",
            "startTime":"7:00 am","repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},"dates":["${java.time.LocalDate.now()}"]}""").asJsonObject)
        val outing = series.outings.single()
        // Erin's photo of that date, through the series media upload's route.
        val sid = "post-test-${erin.id}"
        synchronized(server) { server.sessions[sid] = erin.id }
        val base = domainList[DomainTypes.test_satish.value]!!.domainUrl
        (java.net.URL("${base}api/posts/gallery?sid=$sid").openConnection() as java.net.HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            // The body names the outing as its target and lists one photo item with a url under
            // the server's uploads.
            outputStream.use { it.write("""{"target":"event/${outing.id}","items":[{"type":"photo","url":"${base}uploads/none"}]}""".toByteArray()) }
            // Reading the answer makes the request complete before the gallery is read.
            inputStream.readBytes()
        }
        val photo = server.gallery("event/${outing.id}", erin).single()
        val email = "fay@c.io"
        if (server.players.none { it.email == email }) server.addPlayer("Fay Lund", email, null)
        AppStart.signInToHome(email)
        val fay = server.players.first { it.email == email }

        val event = Robolectric.buildActivity(com.cyveren.app.Views.Event.EventActivity::class.java, getActivityIntentByType(app, "event/${outing.id}")).setup().get()
        // Searches depth-first for a RecyclerView with the recent-gallery adapter that already
        // holds items.
        fun galleryList(view: View): RecyclerView? = (view as? RecyclerView)?.takeIf { it.adapter is com.cyveren.app.Views.Event.RecentGalleryAdapter && it.adapter!!.itemCount > 0 }
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { galleryList(group.getChildAt(it)) } }
        assertTrue(AppStart.awaitMain { galleryList(event.window.decorView) != null })
        val list = galleryList(event.window.decorView)!!
        // Layout makes the list bind its first row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.img_photo).performClick()
        reportInGalleryView(R.id.UNRELATED)
        val kept = server.reports.last()
        // The report keeps category 2 for this reason. The reporter no longer sees the photo,
        // while the author still does.
        assertEquals(listOf(fay.id, photo.path(), 2), listOf(kept.playerId, kept.path, kept.category))
        assertEquals(listOf<Any>(), server.gallery("event/${outing.id}", fay))
        assertEquals(listOf(photo), server.gallery("event/${outing.id}", erin))
    }

    @Test
    fun mediaUploadedFromHomesFabGoToTheOutingPickedAndShowInItsSeries() {
        val home = signInToHome().get()
        val erin = server.players.first { it.email == "erin@c.io" }
        val outing = erinsMeetup(erin, "Erin's Park Run").outings.single()

        // The FAB opens its options, and the upload entry shows the media sheet.
        home.findViewById<View>(R.id.fab).performClick()
        home.findViewById<View>(R.id.lyt_upload).performClick()
        pickPhotoFromSheet(home)

        // The upload screen lists the series he plays in with a date up to today; he picks his.
        val options = Robolectric.buildActivity(com.cyveren.app.Views.Home.HomeOptionsActivity::class.java,
            started(com.cyveren.app.Views.Home.HomeOptionsActivity::class.java)).setup().get()
        val list = options.findViewById<RecyclerView>(R.id.list_items)
        assertTrue(AppStart.awaitMain { (list.adapter?.itemCount ?: 0) > 0 })
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // Layout creates the rows, and the series is picked by its title.
        list.layout(0, 0, 1080, 1920)
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.txt_template_title).text.toString() == "Erin's Park Run" }.performClick()
        // Picking the series uploads the photo to its outing and closes the options screen.
        assertTrue(AppStart.awaitMain { options.isFinishing })
        assertEquals("photo", server.gallery("event/${outing.id}", erin).single().type)
        // The outing's JSON, as the server returns it for her, lists the photo.
        assertEquals(1, server.outingJson(outing, erin, false).getAsJsonArray("gallery").size())
    }

    @Test
    fun mediaUploadedFromTheSeriesPageGoToItsDateAndTheUploadersMediaTab() {
        signInToHome()
        val erin = server.players.first { it.email == "erin@c.io" }
        val series = erinsMeetup(erin, "Erin's Lake Swim")
        val event = Robolectric.buildActivity(com.cyveren.app.Views.Event.EventActivity::class.java,
            getActivityIntentByType(app, "series/${series.id}")).setup().get()
        // The series page must finish setting up before its upload button is used.
        assertTrue(AppStart.awaitMain { event.isInitView })
        event.findViewById<View>(R.id.lyt_upload_media).performClick()
        pickPhotoFromSheet(event)
        val outing = series.outings.single()
        // The photo goes to the series' only outing, dated today.
        assertTrue(AppStart.awaitMain { server.gallery("event/${outing.id}", erin).size == 1 })
        assertEquals(1, server.outingJson(outing, erin, false).getAsJsonArray("gallery").size())
        // His profile's Media tab has the series' group.
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Intent(app, ProfileActivity::class.java).putExtra("id", erin.id)).setup().get()
        assertTrue(AppStart.awaitMain { profile.isInited })
        assertTrue(profile.model!!.gallery.any { it.type == com.cyveren.app.Models.PlayerGalleryType.series
            && (it.data as com.cyveren.app.Models.SeriesBasic).title == "Erin's Lake Swim" && it.list.size == 1 })
    }

    @Test
    fun aPostWithoutMediaIsNotSent() {
        val home = signInToHome()
        val screen = openCreatePost(home.get()).get()
        screen.findViewById<EditText>(R.id.txt_post_body).setText("No photo today")
        // The count taken before posting shows that nothing was sent.
        val posts = server.posts.size

        shadowOf(screen).clickMenuItem(R.id.menu_post)
        // Posting without media only shows this toast, and the screen stays open.
        assertEquals("Please Share Image/Video", ShadowToast.getTextOfLatestToast())
        assertEquals(posts, server.posts.size)
        assertTrue(!screen.isFinishing)
    }
}
