/*
 * Checks the single sign-in field of LoginActivity, which takes either a phone number or an
 * e-mail. A nine-character e-mail must pass the first click and sign in through to Home. Empty,
 * nine-digit, eleven-digit and malformed input must each show its own error in the field's
 * TextInputLayout and leave the flow at its first step. Each test resets the shared sign-in state,
 * builds the login screen from a launcher intent, and waits for its JavaScript load before typing.
 */
package com.cyveren.app.Views.Login

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Home.HomeActivity
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.auth.FirebaseAuth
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

/** The login field's rules: the two length rules hold phone input alone. */
@RunWith(RobolectricTestRunner::class)
class LoginFieldRulesTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun freshStart() {
        // loginState lives in LoginActivity's companion and outlives a test, so it and the
        // Firebase session are reset before each one.
        LoginActivity.loginState = LoginActivity.State.Initial
        FirebaseAuth.getInstance().signOut()
    }

    @After
    fun settle() = AppStart.awaitRequestsSettled()

    private fun openLogin(): LoginActivity {
        // The initializers and the test domain come before buildActivity. The screen is returned
        // only once its view model reports that the JavaScript load succeeded.
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity::class.java)
        val login = Robolectric.buildActivity(LoginActivity::class.java, launcher).setup().get()
        assertTrue(AppStart.awaitMain { login.vmLogin.isJsLoadSuccessful().value == true })
        return login
    }

    @Test
    fun anEmailOfAnyLengthSignsIn() {
        // The e-mail has 9 characters, one under the 10 a phone number needs, so a length rule
        // applied to e-mails would stop it at the first click.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("dana@b.io", "secret12")
        FirebaseAuth.getInstance().signOut()
        val login = openLogin()
        val signIn = login.findViewById<Button>(R.id.btn_sign_in)

        login.findViewById<EditText>(R.id.txt_user_signin).setText("dana@b.io")
        signIn.performClick()
        // After the first click, with only the e-mail typed, the field carries no error and the
        // password field is expected next.
        assertEquals(null, login.findViewById<TextInputLayout>(R.id.lyt_email_phone).error)
        login.findViewById<EditText>(R.id.txt_pswd).setText("secret12")
        signIn.performClick()

        val started = mutableListOf<String?>()
        assertTrue(AppStart.awaitMain {
            // nextStartedActivity removes each intent it returns and gives null once the queue is
            // empty, which ends the sequence. Names are gathered across polls, so an intent
            // drained in an early poll still counts.
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it.component?.className) }
            HomeActivity::class.java.name in started
        })
        assertEquals("Dana Hill", AndroidApplication.userDetails!!.me.name)
    }

    @Test
    fun phoneInputIsHeldToTenDigitsAndTheOtherRulesStay() {
        val login = openLogin()
        val field = login.findViewById<EditText>(R.id.txt_user_signin)
        val layout = login.findViewById<TextInputLayout>(R.id.lyt_email_phone)
        val signIn = login.findViewById<Button>(R.id.btn_sign_in)
        // Sets the text, clicks the button and returns the layout's error, so every check runs on
        // the same screen without reopening it.
        fun errorFor(text: String): CharSequence? {
            field.setText(text)
            signIn.performClick()
            return layout.error
        }

        assertEquals("Phone number cannot be empty", errorFor(""))
        // 9 digits here and 11 below: either side of ten gets the same message.
        assertEquals("Phone number should be 10 digits", errorFor("555010000"))
        assertEquals("Phone number should be 10 digits", errorFor("55501000021"))
        // The input is not ten digits and is expected to fail as an e-mail too, so it gets the
        // general message.
        assertEquals("Not a valid Email/Phone", errorFor("dana@b"))
        // None of the inputs moved the flow on: the password field stays hidden and the state is
        // still Initial.
        assertFalse(login.findViewById<EditText>(R.id.txt_pswd).isShown)
        assertEquals(LoginActivity.State.Initial, LoginActivity.loginState)
    }
}
