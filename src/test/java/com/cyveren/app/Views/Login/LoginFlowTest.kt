/*
 * Walks the login screen's paths end to end: e-mail sign-in to Home, a wrong password, sign-up
 * leading to CreateProfileActivity, the reset mail, first-run onboarding, phone sign-in with a
 * texted code, and a password change that sends the user back to sign-in. Each test starts from a
 * reset loginState with no Firebase user. It builds LoginActivity from a launcher intent after the
 * host initializers and test domain are set. Outcomes are read from the activities started on the
 * application's shadow, AndroidApplication.userDetails and LoginActivity.loginState.
 */
package com.cyveren.app.Views.Login

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.OnBoardingActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Home.HomeSession
import com.cyveren.app.Views.Profile.CreateProfileActivity
import com.cyveren.app.Views.SettingsActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    private val app get() = RuntimeEnvironment.getApplication()

    // The sign-in state (LoginActivity's companion) and the Firebase stand-in's accounts outlive a
    // test in this JVM; each test starts signed out, at the first step.
    @Before
    fun freshStart() {
        LoginActivity.loginState = LoginActivity.State.Initial
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /**
     * The initializers and the test domain are set before the launcher-intent activity is built.
     * It is returned only once its view model reports the JavaScript load succeeded.
     */
    private fun openLogin(): LoginActivity {
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity::class.java)
        val login = Robolectric.buildActivity(LoginActivity::class.java, launcher).setup().get()
        assertTrue(AppStart.awaitMain { login.vmLogin.isJsLoadSuccessful().value == true })
        return login
    }

    /** Types the e-mail, Continue (shows the password), types the password, Sign in. */
    private fun signInByEmail(login: LoginActivity, email: String, password: String) {
        // One button serves twice: its first click accepts the e-mail and shows the password
        // field, and its second signs in, so the password is typed between the two clicks.
        val signIn = login.findViewById<Button>(R.id.btn_sign_in)
        login.findViewById<EditText>(R.id.txt_user_signin).setText(email)
        signIn.performClick()
        login.findViewById<EditText>(R.id.txt_pswd).setText(password)
        signIn.performClick()
    }

    /**
     * Each nextStartedActivity call removes the intent it returns, and null ends the sequence.
     * Names are therefore kept across polls, or an intent drained in an early poll would be lost.
     * The wait succeeds once the named class has been started.
     */
    private fun awaitStarted(name: String): Boolean {
        val started = mutableListOf<String?>()
        return AppStart.awaitMain {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it.component?.className) }
            name in started
        }
    }

    @Test
    fun anExistingUserSignsInByEmailAndLandsOnHome() {
        // The server's records hold Chris Rowe (chris@a.io); his Firebase account:
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("chris@a.io", "secret12")
        // Signing out after creating the account makes the sign-in go through the form.
        FirebaseAuth.getInstance().signOut()
        val login = openLogin()

        signInByEmail(login, "chris@a.io", "secret12")

        assertTrue(awaitStarted(HomeActivity::class.java.name))
        // On success the login screen finishes itself, and the user's details and the sports list,
        // in this exact order, are loaded.
        assertTrue(login.isFinishing)
        assertEquals("Chris Rowe", AndroidApplication.userDetails!!.me.name)
        assertEquals(listOf("Cricket", "Football", "Tennis", "Badminton"), AndroidApplication.sportsList.map { it.name })
    }

    @Test
    fun aWrongPasswordShowsTheErrorOnTheLoginScreen() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dave@dd.io", "secret12")
        FirebaseAuth.getInstance().signOut()
        val login = openLogin()
        // Drains whatever the screen's start left queued, so the assertNull below sees only what
        // the failed sign-in started.
        generateSequence { shadowOf(app).nextStartedActivity }.forEach { }

        signInByEmail(login, "dave@dd.io", "wrong123")

        // The app shows the sign-in error, and the user stays on the login form, signed out.
        assertTrue(AppStart.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        val error = ShadowDialog.getLatestDialog()
        assertTrue("The password is invalid or the user does not have a password." in AppStart.visibleTexts(error.window!!.decorView))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // The state stays at Login_Credentials_Acquired: the credentials step was reached but
        // sign-in did not move past it, and no activity was started.
        assertEquals(LoginActivity.State.Login_Credentials_Acquired, LoginActivity.loginState)
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(login.isFinishing)
        assertTrue(login.findViewById<Button>(R.id.btn_sign_in).isShown)
        assertTrue(login.findViewById<EditText>(R.id.txt_pswd).isShown)
    }

    @Test
    fun aNewUserLandsOnCreateProfile() {
        val login = openLogin()
        // Sign up on the app's sign-up form (the Firebase stand-in keeps the account).
        login.findViewById<TextView>(R.id.txt_sign_up).performClick()
        // Idles the main looper so the sign-up form shows before its fields are found and filled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        login.findViewById<EditText>(R.id.txt_new_email).setText("nina@ab.io")
        login.findViewById<EditText>(R.id.txt_new_password).setText("secret34")
        login.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        login.findViewById<Button>(R.id.btn_sign_up).performClick()
        // A successful sign-up is expected to bring back the sign-in button. The session it leaves
        // is then signed out, so the new account signs in through the form like an existing one.
        assertTrue(AppStart.awaitMain { login.findViewById<Button>(R.id.btn_sign_in).isShown })
        FirebaseAuth.getInstance().signOut()

        signInByEmail(login, "nina@ab.io", "secret34")

        assertTrue(awaitStarted(CreateProfileActivity::class.java.name))
        assertTrue(login.isFinishing)
        // For a new account the test expects CreateProfileActivity, with the name taken as the
        // e-mail's part before "@".
        assertEquals("nina", AndroidApplication.userDetails!!.me.name)
    }

    @Test
    fun forgotPasswordSendsTheResetMailAndConfirms() {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("olga@c.io", "secret56")
        FirebaseAuth.getInstance().signOut()
        val login = openLogin()
        login.findViewById<TextView>(R.id.txt_forgot_password).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Idling has shown the reset form, whose own field and button are used below.
        assertTrue(login.findViewById<EditText>(R.id.txt_user).isShown)

        login.findViewById<EditText>(R.id.txt_user).setText("olga@c.io")
        login.findViewById<Button>(R.id.btn_login).performClick()

        assertTrue(AppStart.awaitMain { login.findViewById<Button>(R.id.btn_continue).isShown })
        assertTrue("We have sent you an e-mail to reset your password." in AppStart.visibleTexts(login.window.decorView))
        // The sent mail is checked through the log lines of that tag, whose message starts with
        // the address.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStandIn").any { it.msg.startsWith("Password reset mail to olga@c.io") })
        login.findViewById<Button>(R.id.btn_continue).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Continue leaves the confirmation, and after the looper idles the sign-in form is back.
        assertTrue(login.findViewById<Button>(R.id.btn_sign_in).isShown)
    }

    @Test
    fun firstRunShowsOnboardingThenTheLoginScreen() {
        val login = openLogin()
        // On a first run, opening the login screen queues OnBoardingActivity, and the test builds
        // it from that intent.
        val onboarding = shadowOf(app).nextStartedActivity
        assertEquals(OnBoardingActivity::class.java.name, onboarding.component?.className)

        val intro = Robolectric.buildActivity(OnBoardingActivity::class.java, onboarding).setup().get()
        val texts = AppStart.visibleTexts(intro.window.decorView)
        // Passing texts as the message prints every visible text if "1 / 3" is missing.
        assertTrue(texts.toString(), "1 / 3" in texts)
        val skip = ArrayList<View>().also { intro.window.decorView.findViewsWithText(it, "Skip", View.FIND_VIEWS_WITH_TEXT) }
        // single() also checks that exactly one view shows "Skip".
        skip.single().performClick()
        assertTrue(intro.isFinishing)

        assertTrue(login.findViewById<Button>(R.id.btn_sign_in).isShown)
        // The next start goes straight to the login screen.
        Robolectric.buildActivity(LoginActivity::class.java).setup()
        // A second login screen, built after Skip, queues no activity, so the first run's
        // completion outlasts the finished onboarding activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun anExistingUserSignsInByPhoneWithTheTextedCode() {
        val login = openLogin()
        // The layout's country code is "+91"; Dana's number is a US one, so the user types "+1".
        login.findViewById<EditText>(R.id.txt_country_code).setText("+1")
        // Ten digits; with "+1" the full number is +15550100002, the number the log line below is
        // matched on.
        login.findViewById<EditText>(R.id.txt_user_signin).setText("5550100002")
        login.findViewById<Button>(R.id.btn_sign_in).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // The code is not read from the SMS by itself: after 10 s the app asks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // Idling 11 simulated seconds passes the 10 s wait by one second, after which the verify
        // button shows and the code field is enabled.
        assertTrue(login.findViewById<Button>(R.id.btn_verify).isShown)
        assertTrue(login.findViewById<EditText>(R.id.txt_code).isEnabled)
        // The code is the last space-separated word of the latest SMS line logged for that number.
        val sms = ShadowLog.getLogsForTag("FirebaseAuthStandIn").last { it.msg.startsWith("SMS to +15550100002:") }
        login.findViewById<EditText>(R.id.txt_code).setText(sms.msg.substringAfterLast(' '))
        login.findViewById<Button>(R.id.btn_verify).performClick()

        assertTrue(awaitStarted(HomeActivity::class.java.name))
        assertTrue(login.isFinishing)
        assertEquals("Dana Hill", AndroidApplication.userDetails!!.me.name)
    }

    @Test
    fun anUpdatedPasswordSendsTheUserBackToSignInWithTheNewOne() {
        // Signed in on the login screen first, whose sign-in state stays behind it.
        HomeSession("Umar").open()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settings.findViewById<TextView>(R.id.txt_change_password).performClick()
        val form = shadowOf(settings).nextStartedActivity
        assertEquals(UpdatePasswordActivity::class.java.name, form?.component?.className)
        val update = Robolectric.buildActivity(UpdatePasswordActivity::class.java, form).setup().get()
        // The old password typed must be the one the session's account signed in with.
        update.findViewById<EditText>(R.id.txt_old_pswd).setText("secret12")
        update.findViewById<EditText>(R.id.txt_new_pswd).setText("newpass90")
        update.findViewById<EditText>(R.id.txt_conf_pswd).setText("newpass90")
        update.findViewById<Button>(R.id.btn_update_password).performClick()
        // Idling lets the update finish and the app start the login screen.
        shadowOf(Looper.getMainLooper()).idle()

        val relogin = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, relogin.component?.className)
        // The e-mail travels in the "updatePassword" extra, and the user is signed out before
        // signing in again.
        assertEquals("umar@hh.io", relogin.getStringExtra("updatePassword"))
        assertNull(FirebaseAuth.getInstance().currentUser)
        // Built from that intent, the login screen must show only the sign-in field, already
        // filled with the e-mail.
        val login = Robolectric.buildActivity(LoginActivity::class.java, relogin).setup().get()
        // Only the sign-in form shows, not the number's verification.
        assertTrue(login.findViewById<EditText>(R.id.txt_user_signin).isShown)
        // The sitBack_relax text is absent, so the number-verification view is not shown.
        assertFalse(login.getString(R.string.sitBack_relax) in AppStart.visibleTexts(login.window.decorView))
        assertEquals("umar@hh.io", login.findViewById<EditText>(R.id.txt_user_signin).text.toString())
        // The old password no longer signs in, and the new one does.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword("umar@hh.io", "secret12").isSuccessful)
        assertTrue(FirebaseAuth.getInstance().signInWithEmailAndPassword("umar@hh.io", "newpass90").isSuccessful)
    }
}
