package com.cyveren.app.Views.Home

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.android.material.tabs.TabLayout
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Home after sign-in, and the BaseActivity paths through it: the answer, a snackbar, the full error page and its retry. */
@RunWith(RobolectricTestRunner::class)
class HomeFlowTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val server get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)
    private lateinit var login: ActivityController<LoginActivity>

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /** Chris signs in by e-mail on the login screen, which then leaves; the intent it started for Home. */
    private fun signInToHome(): Intent {
        LoginActivity.loginState = LoginActivity.State.Initial
        // The app's count of started activities and its session outlive a test in this JVM (whose activities never stopped).
        AndroidApplication.appActivite = 0
        AndroidApplication.sessionVm = null
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("chris@a.io", "secret12")
        FirebaseAuth.getInstance().signOut()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        assertTrue(AppStart.awaitMain { login.get().vmLogin.isJsLoadSuccessful().value == true })
        val signIn = login.get().findViewById<Button>(R.id.btn_sign_in)
        login.get().findViewById<EditText>(R.id.txt_user_signin).setText("chris@a.io")
        signIn.performClick()
        login.get().findViewById<EditText>(R.id.txt_pswd).setText("secret12")
        signIn.performClick()
        var home: Intent? = null
        assertTrue(AppStart.awaitMain {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.component?.className == HomeActivity::class.java.name) home = it }
            home != null
        })
        return home!!
    }

    /** As on a device: the login screen pauses, Home comes up, then the login screen stops. */
    private fun openHome(intent: Intent): ActivityController<HomeActivity> {
        login.pause()
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
        login.stop().destroy()
        return home
    }

    private fun texts(home: HomeActivity) = AppStart.visibleTexts(home.window.decorView)

    @Test
    fun homeOpensWithTheUsersPageAndTracksHisOnlineStatus() {
        val home = openHome(signInToHome())
        // The feed is empty, so Home turns to the near-by stories of Chris's place.
        assertTrue(AppStart.awaitMain { home.get().isModelInitialized && home.get().nearByMutableData.value != null })
        assertEquals(HomeTabType.NEAR_BY.value, home.get().findViewById<TabLayout>(R.id.home_tabs).selectedTabPosition)
        assertSame(home.get(), AndroidApplication.currentActivity)
        val chris = server.players.first { it.email == "chris@a.io" }

        home.pause().stop()
        settle()
        home.restart().resume()
        assertTrue(AppStart.awaitMain { chris.online })
        home.pause().stop()
        assertTrue(AppStart.awaitMain { !chris.online })
    }

    @Test
    fun aFailedSessionRequestShowsASnackbar() {
        val home = openHome(signInToHome())
        assertTrue(AppStart.awaitMain { home.get().isModelInitialized })
        server.sessions.clear()
        // The notifications tab reloads on resume; the server has ended the session.
        home.pause().resume()
        assertTrue(AppStart.awaitMain { "The session has ended; please sign in again." in texts(home.get()) })
        assertFalse(home.get().isFinishing)
    }

    @Test
    fun aPageThatFailsToLoadShowsTheErrorPageAndRetries() {
        val intent = signInToHome()
        server.sessions.clear()
        val home = openHome(intent)
        val errorPage = home.get().supportFragmentManager
        assertTrue(AppStart.awaitMain { errorPage.findFragmentByTag("error_page")?.view?.isShown == true })
        val page = errorPage.findFragmentByTag("error_page")!!.requireView()
        assertTrue(AppStart.visibleTexts(page).contains("The session has ended; please sign in again."))

        page.findViewById<View>(R.id.btn_continue).performClick()
        AppStart.awaitMain { home.get().isFinishing }
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        assertTrue(home.get().isFinishing)
    }
}
