/*
 * Drives the whole application under Robolectric rather than one screen. Each test builds
 * activities by hand from the intents the app starts, captured through SignIn.awaitStarted, so it
 * can walk Login, Home and the crash dialog in the order a device would. Two tests reach into the
 * app's internals to create conditions a unit test can't otherwise make: one installs a security
 * manager that refuses the process exit, and one uses reflection on the lifecycle callbacks.
 */
package com.cyveren.app.Views.Reminders

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.Button
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.UnexpectedExceptionDialogActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.domainList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkInfo
import java.security.Permission
import java.time.Duration
import kotlin.jvm.internal.Ref

/** The app around its screens: the crash dialog and restart, the refresh after a long time away, network changes. */
@RunWith(RobolectricTestRunner::class)
class AppHostTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() = SignIn.freshStart()

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /** Chris signs in; Home comes up as on a device and the login screen leaves. */
    private fun signedInHome(): ActivityController<HomeActivity> {
        val login = SignIn.chris()
        val intent = SignIn.awaitStarted(HomeActivity::class.java)
        login.pause()
        // Home is built from the intent the app actually started, so it carries the same extras a
        // real launch would.
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        login.stop().destroy()
        return home
    }

    @Test
    fun anUncaughtExceptionShowsTheCrashDialogWhoseRestartStartsTheAppAgain() {
        Robolectric.buildActivity(LoginActivity::class.java, SignIn.launcher()).setup()
        // The crash handler ends the process after starting the dialog; here the JVM refuses the exit.
        val exits = mutableListOf<Int>()
        // Every other permission check is let through, and only exit is recorded and refused, so
        // the test JVM stays alive after the crash handler runs.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) {
                exits.add(status)
                throw SecurityException("exit $status")
            }
        })
        try {
            // An exception left unhandled on its own thread reaches the app's default handler, and
            // join waits until that handler has finished before the checks below.
            Thread { throw IllegalStateException("boom") }.apply { start(); join() }
        } finally {
            System.setSecurityManager(null)
        }
        // Exactly one exit attempt was made, with status 0.
        assertEquals(listOf(0), exits)
        val crash = SignIn.awaitStarted(UnexpectedExceptionDialogActivity::class.java)

        val dialog = Robolectric.buildActivity(UnexpectedExceptionDialogActivity::class.java, crash).setup().get()
        dialog.findViewById<Button>(R.id.btn_restart).performClick()
        val restart = SignIn.awaitStarted(LoginActivity::class.java)
        // The restart is a launcher intent for Login, the same as a launch from the app icon.
        assertTrue(restart.hasCategory("android.intent.category.LAUNCHER"))

        // A second dialog is built from the same intent because the first one was used for
        // restart; its close button finishes the dialog.
        val again = Robolectric.buildActivity(UnexpectedExceptionDialogActivity::class.java, crash).setup().get()
        again.findViewById<Button>(R.id.btn_close).performClick()
        assertTrue(again.isFinishing)
    }

    /** The app's time of its last move to the background is set that long back, as if it had been away so long. */
    private fun awayFor(time: Duration) {
        // Queued main-thread work runs first, so the pause and stop above have been handled before
        // the stamp is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val callbacks = Application::class.java.getDeclaredField("mActivityLifecycleCallbacks").apply { isAccessible = true }.get(app) as List<*>
        // Each entry in the private list is a wrapper whose captured field val$callbacks holds the
        // registered callback. The one whose captured $backgroundTimestamp is a Kotlin LongRef
        // belongs to the app, and single() fails unless exactly one matches.
        val stamp = callbacks.mapNotNull { wrapper -> wrapper!!.javaClass.declaredFields.firstOrNull { it.name == "val\$callbacks" }?.apply { isAccessible = true }?.get(wrapper) }
            .mapNotNull { cb -> cb.javaClass.declaredFields.firstOrNull { it.name == "\$backgroundTimestamp" }?.apply { isAccessible = true }?.get(cb) as Ref.LongRef? }
            .single()
        // With 170 minutes, the stamp is set to now minus 170 minutes, so the app sees that long a
        // stay in the background.
        stamp.element = System.currentTimeMillis() - time.toMillis()
    }

    @Test
    fun backAfterMoreThanThreeHoursAwayTheOpenPagesRefresh() {
        val home = signedInHome()
        assertTrue(AppStart.awaitMain { home.get().isModelInitialized })
        val refreshes = mutableListOf<Int>()
        AndroidApplication.onPageRefresh { refreshes.add(it) }

        home.pause().stop()
        awayFor(Duration.ofMinutes(170))
        home.restart().resume()
        assertEquals(emptyList<Int>(), refreshes)

        home.pause().stop()
        awayFor(Duration.ofMinutes(181))
        // At 170 minutes, which is under three hours, no refresh fired; at 181 minutes, which is
        // over, exactly one fires, with argument 1.
        home.restart().resume()
        assertEquals(listOf(1), refreshes)
    }

    /**
     * The shadow's active network is set to Wi-Fi, connected or disconnected, and then the
     * connectivity broadcast is sent so receivers in the app read the new state.
     */
    private fun network(connected: Boolean) {
        val state = if (connected) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true, connected))
        @Suppress("DEPRECATION")
        app.sendBroadcast(android.content.Intent(ConnectivityManager.CONNECTIVITY_ACTION))
    }

    @Test
    fun aNetworkErrorPageRetriesByItselfWhenTheNetworkComesBack() {
        val login = SignIn.chris()
        val intent = SignIn.awaitStarted(HomeActivity::class.java)
        // The server can't be reached from here: Home's page fails with a network error.
        AndroidApplication.sessionVm!!.executeVoid("setBaseUrl", "http://app.example:1/")
        login.pause()
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        login.stop().destroy()
        val pages = home.get().supportFragmentManager
        assertTrue(AppStart.awaitMain { pages.findFragmentByTag("error_page")?.view?.isShown == true })
        assertEquals(View.VISIBLE, pages.findFragmentByTag("error_page")!!.requireView().findViewById<View>(R.id.txt_auto_retry).visibility)

        network(connected = false)
        assertTrue(AppStart.awaitMain { home.get().isOnlineState == false })
        assertFalse(home.get().isFinishing)

        // The base URL is restored before the network returns, so the retry can succeed.
        AndroidApplication.sessionVm!!.executeVoid("setBaseUrl", domainList[DomainTypes.test_satish.value]!!.domainUrl)
        network(connected = true)
        // On reconnect the app starts a fresh Home and the old one finishes, which is how the
        // retry shows.
        SignIn.awaitStarted(HomeActivity::class.java)
        assertTrue(AppStart.awaitMain { home.get().isFinishing })
    }
}
