package com.cyveren.app.Views.Reminders

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Chris (chris@a.io) signing in on the login screen, as the tests of reminders, pushes and links start. */
object SignIn {
    private val app get() = RuntimeEnvironment.getApplication()
    val server: DomainServer get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)
    val chris get() = server.players.first { it.email == "chris@a.io" }

    /** Signed out, at the first step; the app's count of started activities and its session outlive a test in this JVM. */
    fun freshStart() {
        LoginActivity.loginState = LoginActivity.State.Initial
        AndroidApplication.appActivite = 0
        AndroidApplication.sessionVm = null
        AndroidApplication.userDetails = null
        AndroidApplication.isHomePageActive = false
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("chris@a.io", "secret12")
        FirebaseAuth.getInstance().signOut()
    }

    fun launcher(): Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, LoginActivity::class.java)

    /** Opens the login screen with the intent; Chris signs in by e-mail there. */
    fun chris(intent: Intent = launcher()): ActivityController<LoginActivity> {
        val login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup()
        assertTrue(AppStart.awaitMain { login.get().vmLogin.isJsLoadSuccessful().value == true })
        val signIn = login.get().findViewById<Button>(R.id.btn_sign_in)
        login.get().findViewById<EditText>(R.id.txt_user_signin).setText("chris@a.io")
        signIn.performClick()
        login.get().findViewById<EditText>(R.id.txt_pswd).setText("secret12")
        signIn.performClick()
        return login
    }

    /** Waits for the app to start an activity of the class; its intent. */
    fun awaitStarted(activity: Class<*>): Intent {
        var started: Intent? = null
        assertTrue(activity.name, AppStart.awaitMain {
            generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.component?.className == activity.name) started = it }
            started != null
        })
        return started!!
    }
}
