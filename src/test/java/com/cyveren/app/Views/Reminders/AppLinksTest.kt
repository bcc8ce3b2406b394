/*
 * Checks where links into the app lead: web links with the browsable category resolve to the login
 * screen, which forwards to the screen the link's path names. The first tests feed links in as
 * launch intents and read the next started activity through SignIn.awaitStarted. The last test
 * calls the path-to-intent mapping directly, so the routing rules are checked without running any
 * screen.
 */
package com.cyveren.app.Views.Reminders

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.Views.Messages.EventChatActivity
import com.cyveren.app.Views.Post.PostPreviewActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.domainList
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer
import com.google.firebase.dynamiclinks.internal.DynamicLinkData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** App links and dynamic links into the app, and the screens that each link type opens. */
@RunWith(RobolectricTestRunner::class)
class AppLinksTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() = SignIn.freshStart()

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    @Test
    fun seriesAndProfileLinksOpenTheirScreensAfterSignIn() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://appdomain.example/series/12")).addCategory(Intent.CATEGORY_BROWSABLE)
        // The link is resolved as the system would resolve it, which shows that its handler is
        // Login.
        val handler = app.packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(LoginActivity::class.java.name, handler.name)

        // The link becomes the login's start intent, and the series id 12 from the path arrives as
        // EventActivity's "id" extra.
        SignIn.chris(link.setClassName(app, handler.name))
        assertEquals(12, SignIn.awaitStarted(EventActivity::class.java).getIntExtra("id", -1))

        // Signed in now, a profile link goes straight on to the profile.
        val profile = Intent(Intent.ACTION_VIEW, Uri.parse("https://appdomain.example/profile/1")).addCategory(Intent.CATEGORY_BROWSABLE)
        assertEquals(LoginActivity::class.java.name, app.packageManager.resolveActivity(profile, 0)!!.activityInfo.name)
        // A fresh Login built with the profile link starts ProfileActivity with id 1 without a new
        // sign-in, because the session is already open.
        Robolectric.buildActivity(LoginActivity::class.java, profile.setClass(app, LoginActivity::class.java)).setup()
        assertEquals(1, SignIn.awaitStarted(ProfileActivity::class.java).getIntExtra("id", -1))

        // A series link ending in a slash opens that series too.
        val slashed = Intent(Intent.ACTION_VIEW, Uri.parse("https://appdomain.example/series/13/")).addCategory(Intent.CATEGORY_BROWSABLE)
        Robolectric.buildActivity(LoginActivity::class.java, slashed.setClass(app, LoginActivity::class.java)).setup()
        assertEquals(13, SignIn.awaitStarted(EventActivity::class.java).getIntExtra("id", -1))
    }

    @Test
    fun aDynamicLinkThatPlayServicesResolvedOpensItsPathAfterSignIn() {
        // Play services hands the resolved link over in the intent; resolving one itself needs them.
        val domainUrl = domainList[DomainTypes.test_satish.value]!!.domainUrl
        val intent = SignIn.launcher()
        // DynamicLinkData is stored in the intent under the key the Firebase library reads, with
        // its deep link set to the domain URL followed by post/9.
        SafeParcelableSerializer.serializeToIntentExtra(DynamicLinkData(null, "${domainUrl}post/9", 0, 0L, Bundle(), null),
            intent, "com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")

        SignIn.chris(intent)
        // The path post/9 opens the post preview with id 9.
        assertEquals(9, SignIn.awaitStarted(PostPreviewActivity::class.java).getIntExtra("id", -1))
    }

    @Test
    fun eachLinkTypeOpensItsScreenAndAnyOtherOpensHome() {
        // Every mapped intent must carry FLAG_ACTIVITY_CLEAR_TOP, so opening a linked screen that
        // is already in the stack clears the screens above it.
        fun open(link: String) = getActivityIntentByType(app, link).also { assertTrue(it.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) }
        fun screen(link: String) = open(link).component!!.className

        assertEquals(HomeActivity::class.java.name, screen("home/events"))
        // The segment after the type is passed on: home/events gives Home with "events" as
        // linkExtras.
        assertEquals("events", open("home/events").getStringExtra("linkExtras"))
        open("match/3").let {
            assertEquals(EventActivity::class.java.name, it.component!!.className)
            // A match link passes its number as "mid" and sets needHomePageCall on the event
            // screen's intent.
            assertEquals(3, it.getIntExtra("mid", -1))
            assertTrue(it.getBooleanExtra("needHomePageCall", false))
        }
        open("event/4/invite/ab").let {
            assertEquals(EventActivity::class.java.name, it.component!!.className)
            assertEquals(4, it.getIntExtra("outingId", -1))
            // For event/4/invite/ab, 4 becomes outingId and everything after it, invite/ab, goes
            // into linkExtras.
            assertEquals("invite/ab", it.getStringExtra("linkExtras"))
        }
        // A trailing slash is ignored, so series/5/ still gives id 5.
        assertEquals(5, open("series/5/").getIntExtra("id", -1))
        open("chat/6").let {
            assertEquals(EventChatActivity::class.java.name, it.component!!.className)
            assertEquals(6, it.getIntExtra("chatId", -1))
        }
        open("post/7/gi/2/").let {
            assertEquals(PostPreviewActivity::class.java.name, it.component!!.className)
            assertEquals(7, it.getIntExtra("id", -1))
            // post/7/gi/2/ gives id 7 and linkExtras gi/2, without the final slash.
            assertEquals("gi/2", it.getStringExtra("linkExtras"))
        }
        // An unknown type such as player, and a series id that is not a number, both fall back to
        // Home.
        assertEquals(HomeActivity::class.java.name, screen("player/3"))
        assertEquals(HomeActivity::class.java.name, screen("series/next"))
    }
}
