/*
 * Opens every listed Login, Commons, Navigation, Post, Search and Views screen in turn under
 * Robolectric. It collects, rather than stops at, each screen that throws or ends up neither
 * resumed nor finishing. The JS runtime gets a global app whose loadPage returns an empty object,
 * so no page answers. Each screen therefore runs only on its intent, the signed-in session and any
 * view model that share stored in ShareModelData under the key the screen reads. A single
 * assertion compares the joined failures with an empty string, so one run reports every broken
 * screen.
 */
package com.cyveren.app.Views

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.BowlerStats
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.ProfileType
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.Commons.BowlerAndBatsmanOverStatsActivity
import com.cyveren.app.Views.Commons.Faq
import com.cyveren.app.Views.Commons.FollowersActivity
import com.cyveren.app.Views.Commons.GalleryViewActivity
import com.cyveren.app.Views.Commons.ImageCropperActivity
import com.cyveren.app.Views.Commons.OnBoardingActivity
import com.cyveren.app.Views.Login.DummyActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.Views.Login.UpdatePasswordActivity
import com.cyveren.app.Views.Navigation.SavedEventsActivity
import com.cyveren.app.Views.Post.CreatePostActivity
import com.cyveren.app.Views.Post.PostPreviewActivity
import com.cyveren.app.Views.Search.FeedBack
import com.cyveren.app.Views.Search.privacy_policy_view
import com.cyveren.app.Views.Search.terms_conditions
import com.eclipsesource.v8.V8Object
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.PrintWriter
import java.io.StringWriter

/** Each screen of Login, Commons, Navigation, Post, Search and Views/ opens from its intent. */
@RunWith(RobolectricTestRunner::class)
class ScreensOpenATest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * Extras are typed as Serializable so every pair resolves to putExtra(String, Serializable).
     * The image cropper's Uri is not Serializable, so it gets its own intent below.
     */
    private fun intent(cls: Class<out Activity>, vararg extras: Pair<String, java.io.Serializable>) =
        Intent(context, cls).apply { extras.forEach { (k, v) -> putExtra(k, v) } }
    /** The caller's view model, stored before it starts the screen; [page]: the functions its page answers. */
    private fun share(key: String, page: String = "{}") {
        val vm = AppViewModel<Any>()
        // The script runs on the JS dispatcher used for the V8 runtime. The parentheses make an
        // object literal such as {} evaluate as an expression instead of an empty block.
        runBlocking(AndroidApplication.JS) { vm.jsVM.jsPage = AndroidApplication.jsRuntime.executeScript("($page)") as V8Object }
        // A new view model is made on each call, so no screen sees state another screen left under
        // the same key.
        ShareModelData.instance.storeData(key, vm)
    }
    private val dp = DisplayPicture("", "")

    @Test
    fun eachScreenOpens() {
        // The global app is defined before any screen loads. loadPage returns an empty object, so
        // pages never call back and screens stay on their initial views.
        runBlocking(AndroidApplication.JS) {
            AndroidApplication.jsRuntime.executeVoidScript("var app = {Loader: {loadPage: function (name, params, cbId) { return {}; }, getSession: function () { return {}; }, setBaseUrl: function () {}, ajax: {}, timer: {}}};")
        }
        val bowler = BowlerStats(6, "1", 4, 1, 4.0, 1, ProfileType.player, "A Bowler", "", true, "player/1", null, null, dp, null)
        // Signed in: the session page (the stand-in's getSession()) and the sports list are set
        AndroidApplication.sessionVm = JSViewModel<String>().also { session ->
            session.modelClazzName = String::class.java.simpleName
            // The session page is whatever the script's getSession returns, here an empty object.
            runBlocking(AndroidApplication.JS) { session.jsPage = AndroidApplication.jsRuntime.executeScript("app.Loader.getSession()") as V8Object }
        }
        // An empty sports list is enough for screens that only read it.
        AndroidApplication.sportsList = listOf()
        val player = ProfilePlayerLink(1, ProfileType.player, "A Player", dp, "", "player/1")
        // Each screen is paired with a setup step that runs just before that screen opens, inside
        // the try. This keeps the stored view model current when the screen's onCreate reads it,
        // and a failing setup counts against that screen.
        val screens: List<Pair<() -> Unit, Intent>> = listOf(
            {} to intent(SearchActivity::class.java, "ActivityName" to "CreatEditEvent"),
            {} to intent(SettingsActivity::class.java),
            { share("gallery") } to intent(ReportGalleryItem::class.java, "path" to "gallery/1"),
            { share("player") } to intent(ReportPlayer::class.java, "path" to "player/1"),
            { share("event") } to intent(ReportSeries::class.java, "path" to "series/1"),
            {} to intent(LoginActivity::class.java),
            {} to intent(DummyActivity::class.java),
            {} to intent(UpdatePasswordActivity::class.java),
            {} to intent(OnBoardingActivity::class.java),
            { share("vm") } to intent(GalleryViewActivity::class.java, "position" to 0,
                context.getString(R.string.gallery_view_activity_data) to GalleryViewDetails("A series", arrayListOf(GalleryItem(1, GalleryItemType.photo, "", "", player, "",
                    Comments(0, arrayListOf()), "gallery/1", "", null, null, likes = null, viewCnt = 0)))),
            {} to Intent(context, ImageCropperActivity::class.java).putExtra("mediaUri", Uri.parse("file:///tmp/photo.jpg")),
            { share("vm_for_bowler_overs", "{getBowlerBowledOvers: function (info) { return '[4, 2]'; }}") } to intent(BowlerAndBatsmanOverStatsActivity::class.java,
                "isBowlerOrBatsMan" to "Bowler", "inningsType" to "first", "bowler" to bowler),
            {} to intent(Faq::class.java),
            {} to intent(FollowersActivity::class.java,
                "playersList" to arrayListOf(player)),
            {} to intent(SavedEventsActivity::class.java),
            {} to intent(CreatePostActivity::class.java),
            {} to intent(PostPreviewActivity::class.java, "id" to 1),
            {} to intent(com.cyveren.app.Views.Search.SearchActivity::class.java, "activity" to "HomeActivity"),
            {} to intent(FeedBack::class.java),
            {} to intent(privacy_policy_view::class.java),
            {} to intent(terms_conditions::class.java)
        )
        // Failures are gathered instead of asserted one at a time, so a crash in one screen does
        // not hide the others.
        val failed = mutableListOf<String>()
        for ((prepare, intent) in screens) {
            val name = intent.component!!.shortClassName
            try {
                prepare()
                // The class is loaded from the intent's component, and setup() drives the activity
                // through create, start, post-create, resume and visible.
                val activity = Robolectric.buildActivity(intent.component!!.className.let { Class.forName(it) as Class<Activity> }, intent).setup().get()
                // Idling runs tasks posted during setup, so crashes in them are caught and charged
                // to this screen.
                shadowOf(Looper.getMainLooper()).idle()
                val state = (activity as LifecycleOwner).lifecycle.currentState
                // A screen that finishes itself during start counts as opened.
                if (state != Lifecycle.State.RESUMED && !activity.isFinishing) failed.add("$name: $state")
            } catch (e: Throwable) {
                // Only the first 12 lines of each stack trace are kept, so the joined message
                // stays short.
                failed.add("$name: " + StringWriter().also { e.printStackTrace(PrintWriter(it)) }.toString().lines().take(12).joinToString("\n"))
            }
        }
        assertEquals("", failed.joinToString("\n\n"))
    }
}
