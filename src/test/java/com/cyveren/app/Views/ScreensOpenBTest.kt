/*
 * Opens each Home, Profile, Messages and CreateEvent screen under Robolectric and reports every
 * one that throws or is left neither resumed nor finishing. Before any screen opens, the host
 * initializers run and the JS runtime gets a global app whose loadPage and getSession return
 * objects. These objects answer only the calls that the edit and create screens make
 * synchronously. The session view model and an empty sports list are set on AndroidApplication, so
 * screens find a signed-in state. Each screen's extras are added by a lambda applied to its
 * intent, and the failures are joined into one message that is compared with an empty string.
 */
package com.cyveren.app.Views

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.lifecycle.Lifecycle
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Location
import com.cyveren.app.Models.MessageSeenUnseenList
import com.cyveren.app.Models.OrganiserBasic
import com.cyveren.app.Models.ProfileType
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.CreateEvent.CreateEditEventActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Home.HomeOptionsActivity
import com.cyveren.app.Views.Messages.EventChatActivity
import com.cyveren.app.Views.Messages.MessagesActivity
import com.cyveren.app.Views.Messages.MsgSeenPlayersInfoActivity
import com.cyveren.app.Views.Profile.AddSportsActivity
import com.cyveren.app.Views.Profile.CreateProfileActivity
import com.cyveren.app.Views.Profile.EditProfileActivity
import com.cyveren.app.Views.Profile.EditProfileDetailsActivity
import com.cyveren.app.Views.Profile.EditProfileSportsActivity
import com.cyveren.app.Views.Profile.OrganiserProfileActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.Views.Profile.ProfileCoverUploadActivity
import com.cyveren.app.Views.Profile.ProfileOptionsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The screens of Views/Home, Profile, Messages and CreateEvent open from their intents. */
@RunWith(RobolectricTestRunner::class)
class ScreensOpenBTest {
    @Test
    fun eachScreenOpensFromItsIntent() {
        val context = RuntimeEnvironment.getApplication()
        // Runs the app's start-up initializers against the test Application before any screen is
        // built.
        AppStart.startHostInitializers(context)
        // The page never answers; only what the edit and create screens read synchronously in onCreate
        // (the session's getEditView, a page's getPreCreateExtendView) returns a minimal model.
        runBlocking(AndroidApplication.JS) {
            // getEditView returns the JSON text of a player profile with a location and no
            // favourite sports. getPreCreateExtendView returns empty day, time and series lists,
            // which is enough for the create screen's first read.
            AndroidApplication.jsRuntime.executeVoidScript("""var app = {Loader: {
                loadPage: function (name, params, cbId) { return {getPreCreateExtendView: function () {
                    return '{"createInfo": {"days": [], "times": []}, "seriesList": []}'; }}; },
                getSession: function () { return {getEditView: function () { return JSON.stringify({id: 1, name: 'P',
                    type: 'player', dp: {small: 's', big: 'b'}, cover: 'c', favSports: [], description: '', path: 'p',
                    location: {address: 'Town', placeId: 'p1', latitude: 0, longitude: 0}, isFollow: false}); }}; },
                setBaseUrl: function () {}, ajax: {}, timer: {}}};""")
        }
        // The session's page comes from the script's getSession, whose getEditView the profile
        // edit screens call.
        AndroidApplication.sessionVm = JSViewModel<String>().onInitSync()
        AndroidApplication.sportsList = emptyList()

        // This organiser is passed whole as the "obasic" extra, together with the id that the
        // organiser profile reads.
        val organiser = OrganiserBasic(1, "Club", "cover", DisplayPicture("s", "b"), true, 0,
            Location("Town", "p1", 0f, 0f), "about", ProfileType.player, null)
        // The Intent.() -> Unit type lets each entry call putExtra directly on the intent it is
        // applied to.
        val screens = listOf<Pair<Class<out Activity>, Intent.() -> Unit>>(
            HomeActivity::class.java to {},
            HomeOptionsActivity::class.java to { putExtra("pageMediaUris", ArrayList<android.net.Uri>()) },
            ProfileActivity::class.java to { putExtra("id", 1) },
            OrganiserProfileActivity::class.java to { putExtra("id", 1); putExtra("obasic", organiser) },
            CreateProfileActivity::class.java to {},
            EditProfileActivity::class.java to {},
            EditProfileDetailsActivity::class.java to {},
            EditProfileSportsActivity::class.java to {},
            AddSportsActivity::class.java to { putExtra("aboutMeBuilder", AboutMeBuilder()) },
            ProfileCoverUploadActivity::class.java to { putExtra("aboutMeBuilder", AboutMeBuilder()) },
            ProfileOptionsActivity::class.java to { putExtra("Page", "Followers"); putExtra("key", "list"); putExtra("list", ArrayList<Any>()) },
            MessagesActivity::class.java to {},
            EventChatActivity::class.java to { putExtra(context.getString(com.cyveren.app.R.string.chatId), 1) },
            MsgSeenPlayersInfoActivity::class.java to { putExtra("msgSeenPlayersInfo", MessageSeenUnseenList(ArrayList(), ArrayList())) },
            CreateEditEventActivity::class.java to {}
        )
        // mapNotNull keeps only failure messages, because a screen that opens yields null.
        val failures = screens.mapNotNull { (cls, extras) ->
            try {
                val activity = Robolectric.buildActivity(cls, Intent(context, cls).apply(extras)).setup().get()
                // Idling runs work posted during setup, so late crashes count against this screen.
                shadowOf(Looper.getMainLooper()).idle()
                // For a screen that is not an AppCompatActivity, the cast itself throws and is
                // reported as a failure.
                val state = (activity as androidx.appcompat.app.AppCompatActivity).lifecycle.currentState
                // Finishing during start counts as opened, the same rule the other screen tests
                // use.
                if (state == Lifecycle.State.RESUMED || activity.isFinishing) null else "${cls.simpleName}: $state"
            } catch (e: Throwable) {
                // The full trace goes to standard output, while the failure message keeps only the
                // exception's toString.
                e.printStackTrace()
                "${cls.simpleName}: $e"
            }
        }
        assertEquals("", failures.joinToString("\n"))
    }
}
