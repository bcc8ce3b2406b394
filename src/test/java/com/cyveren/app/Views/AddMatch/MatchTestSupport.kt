/*
 * Helpers shared by the match tests: the domain server, an e-mail sign-in through the login
 * screen, new players, and views inside dialog fragments. Every read of server calls
 * DomainServer.start with the test domain's URL from domainList. signIn resets static login and
 * session state before it builds LoginActivity, so it can run more than once in a process.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.R
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** What the match tests share: Chris's sign-in, players for the teams, the dialogs they fill in. */
object MatchTestSupport {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * There is no cached field: each read of server calls DomainServer.start again with the same
     * test domain URL.
     */
    val server: DomainServer get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)

    /** Chris signs in by e-mail on the login screen, which starts Home. */
    fun signIn() {
        // These are static fields, so earlier sign-ins in the same process leave them set unless
        // they are reset here.
        LoginActivity.loginState = LoginActivity.State.Initial
        AndroidApplication.appActivite = 0
        AndroidApplication.sessionVm = null
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        // The Firebase user is created and then signed out, so the login screen starts signed out
        // and does the sign-in itself.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("chris@a.io", "secret12")
        FirebaseAuth.getInstance().signOut()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        // The form is filled only once the login view model reports its script loaded.
        assertTrue(AppStart.awaitMain { login.get().vmLogin.isJsLoadSuccessful().value == true })
        val signIn = login.get().findViewById<Button>(R.id.btn_sign_in)
        login.get().findViewById<EditText>(R.id.txt_user_signin).setText("chris@a.io")
        // The same button is clicked twice: once after the e-mail, then again after the password.
        signIn.performClick()
        login.get().findViewById<EditText>(R.id.txt_pswd).setText("secret12")
        signIn.performClick()
        assertTrue(AppStart.awaitMain {
            // This drains the started activities until Home. generateSequence stops at null, so
            // with no Home the check fails and awaitMain tries again.
            generateSequence { shadowOf(app).nextStartedActivity }.any { it.component?.className == HomeActivity::class.java.name }
        })
        // The login controller is taken to destroyed so it does not stay alive into later steps.
        login.pause().stop().destroy()
    }

    /** New players named "<prefix> 1".. for a match's teams; their ids. */
    fun players(prefix: String, count: Int) = (1..count).map { server.addPlayer("$prefix $it", "${prefix.lowercase()}$it@m.io", null).id }

    fun texts(activity: Activity) = AppStart.visibleTexts(activity.window.decorView)

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /** The root view of the dialog fragment shown under tag (once it shows). */
    fun dialogView(activity: FragmentActivity, tag: String): View {
        // The nullable cast lets the wait continue while the fragment is not yet added or its
        // dialog is not yet showing.
        assertTrue(AppStart.awaitMain { (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.dialog?.isShowing == true })
        return (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog!!.window!!.decorView
    }

    /** In the select-player dialog (a grid of players), picks the player named name and submits. */
    fun pickPlayer(activity: FragmentActivity, name: String) {
        // The "Select Striker" tag is used for every pick.
        val v = dialogView(activity, "Select Striker")
        val table = v.findViewById<TableLayout>(R.id.playersTable)
        // Rows are flattened into cells in row order, so the first cell that matches is the first
        // in reading order.
        val cells = (0 until table.childCount).map { table.getChildAt(it) as TableRow }.flatMap { row -> (0 until row.childCount).map { row.getChildAt(it) } }
        cells.first { it.findViewById<TextView>(R.id.txt_player_name).text == name }.findViewById<View>(R.id.lyt_player).performClick()
        v.findViewById<Button>(R.id.btn_submit).performClick()
        // One idle lets the submit's dismissal and its follow-up run before the next pick.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
