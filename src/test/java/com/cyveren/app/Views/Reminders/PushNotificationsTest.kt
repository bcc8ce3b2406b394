/*
 * Drives the app's FCM service directly with data messages and reads what it posts through
 * Robolectric's shadow NotificationManager. Each test starts signed out through SignIn.freshStart
 * and ends by waiting for outstanding requests to settle. A message's link decides both the
 * notification's channel and the screen its tap opens. A tap while signed out goes through the
 * login screen first. Notifications are looked up by the link's String.hashCode, which these tests
 * rely on as the notification id.
 */
package com.cyveren.app.Views.Reminders

import android.app.Notification
import android.app.NotificationManager
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.NetworkIO.FCMMessagingService
import com.cyveren.app.Utils.NotificationChannelID
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.Views.Messages.EventChatActivity
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Push notifications: FCM data messages to system notifications, their taps, and the device token. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationsTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The shadow exposes every notification the app posts, so the tests can read titles, channels
     * and content intents without any UI.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val fcm by lazy { Robolectric.setupService(FCMMessagingService::class.java) }

    @Before
    fun freshStart() = SignIn.freshStart()

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /** A data message as the server sends it: its "info" is the notification's JSON. */
    private fun push(link: String, heading: String = "Chris Rowe") = RemoteMessage.Builder("server@fcm.example")
        .addData("info", """{"thumbnail":"","heading":"$heading","details":"about $link","link":"$link","aggLink":"$link"}""")
        .build()

    private fun awaitShown(link: String): Notification {
        // Polls on the main thread until a notification whose id is the link's hashCode appears.
        // The link serves as the assertion's failure message.
        assertTrue(link, AppStart.awaitMain { notifications.getNotification(link.hashCode()) != null })
        return notifications.getNotification(link.hashCode())
    }

    @Test
    fun aPushShowsOutsideHomeOnItsChannelAndItsTapOpensTheLinkedScreen() {
        val login = SignIn.chris()
        login.pause()
        // Home is built from the intent that the sign-in started. setup() takes it through resume,
        // so Home counts as showing for the first push.
        val home = Robolectric.buildActivity(HomeActivity::class.java, SignIn.awaitStarted(HomeActivity::class.java)).setup()
        login.stop().destroy()

        // This push arrives while Home is resumed. The count of 1 below shows that it posts
        // nothing.
        fcm.onMessageReceived(push("series/8", "While Home shows"))
        home.pause()
        fcm.onMessageReceived(push("series/7", "Saturday outing"))

        val shown = awaitShown("series/7")
        // Only the push sent after Home paused is shown.
        assertEquals(1, notifications.allNotifications.size)
        assertEquals("Saturday outing", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(NotificationChannelID.MATCH_UPDATES.id, shown.channelId)
        // Sending the PendingIntent makes Robolectric record the activity it starts rather than
        // launch it.
        shown.contentIntent.send()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(EventActivity::class.java.name, opened.component?.className)
        // The number after "series/" arrives as the "id" extra: 7 for "series/7".
        assertEquals(7, opened.getIntExtra("id", -1))

        // Without Play services the token asked for at sign-in fails here (MISSING_INSTANCEID_SERVICE);
        // FCM hands the app a new device token: it reaches the server for the signed-in player.
        fcm.onNewToken("device-token-1")
        // The token must reach the signed-in player's record on the server the tests start.
        assertTrue(AppStart.awaitMain { "device-token-1" in SignIn.chris.pushTokens })
    }

    @Test
    fun theChannelFollowsTheLinkAndAMessageWithoutInfoShowsNothing() {
        fcm.onMessageReceived(push("chat/3"))
        fcm.onMessageReceived(push("post/4"))
        fcm.onMessageReceived(RemoteMessage.Builder("server@fcm.example").addData("other", "x").build())
        assertEquals(NotificationChannelID.PERSONAL_CHAT.id, awaitShown("chat/3").channelId)
        assertEquals(NotificationChannelID.OTHER_UPDATES.id, awaitShown("post/4").channelId)
        // The message without "info" adds nothing, so only the chat and post pushes count. No
        // sign-in happens in this test.
        assertEquals(2, notifications.allNotifications.size)
    }

    @Test
    fun aTapWhileSignedOutOpensTheLinkedScreenAfterSignIn() {
        fcm.onMessageReceived(push("chat/5"))
        awaitShown("chat/5").contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, tap.component?.className)

        SignIn.chris(tap)
        val chat = SignIn.awaitStarted(EventChatActivity::class.java)
        assertEquals(5, chat.getIntExtra("chatId", -1))
        assertEquals("Chris Rowe", AndroidApplication.userDetails!!.me.name)
    }
}
