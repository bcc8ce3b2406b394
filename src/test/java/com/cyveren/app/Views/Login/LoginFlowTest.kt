package com.cyveren.app.Views.Login

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.R
import com.cyveren.app.Views.Home.HomeActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {

    @Test
    fun anExistingUserSignsInByEmailAndLandsOnHome() {
        val app = RuntimeEnvironment.getApplication()
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        // The server's records hold Chris Rowe (chris@a.io); his Firebase account:
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("chris@a.io", "secret12")
        FirebaseAuth.getInstance().signOut()

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity::class.java)
        val login = Robolectric.buildActivity(LoginActivity::class.java, launcher).setup().get()
        assertTrue(AppStart.awaitMain { login.vmLogin.isJsLoadSuccessful().value == true })

        val email = login.findViewById<EditText>(R.id.txt_user_signin)
        val signIn = login.findViewById<Button>(R.id.btn_sign_in)
        email.setText("chris@a.io")
        signIn.performClick()
        login.findViewById<EditText>(R.id.txt_pswd).setText("secret12")
        signIn.performClick()

        val started = mutableListOf<String?>()
        assertTrue(AppStart.awaitMain {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { started.add(it.component?.className) }
            HomeActivity::class.java.name in started
        })
        assertTrue(login.isFinishing)
        assertEquals("Chris Rowe", AndroidApplication.userDetails!!.me.name)
        assertEquals(listOf("Cricket", "Football", "Tennis", "Badminton"), AndroidApplication.sportsList.map { it.name })
    }
}
