/*
 * Drives the profile screens end to end under Robolectric. Each test signs in or opens a
 * HomeSession, starts real activities with the intents the previous screen launched and clicks
 * through them, then checks the DomainServer's stored records and what the next screen shows. Hops
 * between screens go through awaitStarted, which pops started intents until one of the expected
 * classes appears. Results flow back through receiveResult or callOnActivityResult once the child
 * screen finishes. Static app state such as the login state, session view model, user details and
 * SDK_INT is shared by every test in one JVM, so signIn resets it first and the SDK test sets it
 * again in finally.
 */
package com.cyveren.app.Views.Profile

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.AppStart
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.Models.Location
import com.cyveren.app.Models.OrganiserBasic
import com.cyveren.app.Models.ProfileType
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.ImageCropperActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.cyveren.app.Views.SearchActivity
import com.cyveren.app.Views.SettingsActivity
import com.cyveren.app.Views.Search.FeedBack
import com.cyveren.app.Views.Search.privacy_policy_view
import com.cyveren.app.domainList
import com.cyveren.standin.server.DomainServer
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/** New-user setup, places, the player page, edit profile, settings and the organiser page, from sign-in. */
@RunWith(RobolectricTestRunner::class)
class ProfileFlowTest {
    /**
     * A getter, so the application is looked up from RuntimeEnvironment on every read rather than
     * captured once when the test is built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Also a getter: every read calls DomainServer.start with the test domain's URL from
     * domainList, and the !! throws if domainList has no entry for that domain type.
     */
    private val server get() = DomainServer.start(domainList[DomainTypes.test_satish.value]!!.domainUrl)
    /**
     * Set by signIn and kept so openHome and the first test can pause the login screen before Home
     * starts, then stop and destroy it afterwards; it stays null in tests that never sign in, so
     * every !! on it depends on signIn having run.
     */
    private var login: ActivityController<LoginActivity>? = null

    /**
     * Runs after every test, failed ones included, so AppStart.awaitRequestsSettled is called
     * before the next test begins.
     */
    @After
    fun settle() = AppStart.awaitRequestsSettled()

    /** Signs in by e-mail on the login screen (a Firebase account is made first); the intent it started next. */
    private fun signIn(email: String): Intent {
        // Resets statics an earlier test in the same JVM may have left: the login screen's state
        // back to Initial, appActivite to zero and no session view model.
        LoginActivity.loginState = LoginActivity.State.Initial
        AndroidApplication.appActivite = 0
        AndroidApplication.sessionVm = null
        AppStart.startHostInitializers(app)
        AppStart.selectTestDomain(app)
        // Signing out both before and after the account is created means the login screen starts
        // with no current Firebase user and must sign in through its own form.
        FirebaseAuth.getInstance().signOut()
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12")
        FirebaseAuth.getInstance().signOut()
        login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        val screen = login!!.get()
        // Fails the test unless the login view model reports its script loaded within awaitMain's
        // wait, so the clicks below never reach a screen that is not ready.
        assertTrue(AppStart.awaitMain { screen.vmLogin.isJsLoadSuccessful().value == true })
        // The same button is clicked twice: first with only the e-mail entered, then again after
        // the password field is filled in.
        val signIn = screen.findViewById<Button>(R.id.btn_sign_in)
        screen.findViewById<EditText>(R.id.txt_user_signin).setText(email)
        signIn.performClick()
        screen.findViewById<EditText>(R.id.txt_pswd).setText("secret12")
        signIn.performClick()
        // Watches the application's started intents, not the login activity's; an existing player
        // lands on Home and a new one on CreateProfileActivity, and either one ends the wait.
        return awaitStarted(app, HomeActivity::class.java, CreateProfileActivity::class.java)
    }

    /** The next intent started (from the given activity, or the app) for one of the classes. */
    private fun awaitStarted(from: Any, vararg classes: Class<*>): Intent {
        // found is written from inside the polling lambda, so the matching intent is still there
        // after awaitMain returns.
        var found: Intent? = null
        // Compared by class name because a started intent's component carries the class only by
        // name.
        val names = classes.map { it.name }
        // Up to 30 s: the first sign-in in a JVM can take long on a busy machine.
        assertTrue("none of $names started", (1..3).any { AppStart.awaitMain {
            // nextStartedActivity removes the intent it returns, so each poll consumes one;
            // intents for classes not in names are dropped for good. Anything that is not an
            // Activity, such as the Application passed by signIn, is read through the app's
            // shadow.
            val next = if (from is Activity) shadowOf(from).nextStartedActivity else shadowOf(app).nextStartedActivity
            if (next?.component?.className in names) found = next
            found != null
        } })
        // Cannot be null here, because the assertion above passes only once found has been set.
        return found!!
    }

    /**
     * Runs every task queued on the main looper; used after clicks and results whose effects are
     * posted rather than run inline.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() takes the new activity through create, start and resume, so its views exist by the
     * time it is returned.
     */
    private fun <A : Activity> open(clazz: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(clazz, intent).setup().get()

    /** Types the place in the place search that the screen opened, picks it and hands the result back. */
    private fun pickPlace(from: Activity, place: String) {
        // Pops the request the screen made when its place field was clicked; the assertion fails
        // if that request was for any screen other than SearchActivity.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, started.intent.component?.className)
        val search = open(SearchActivity::class.java, started.intent)
        search.findViewById<EditText>(R.id.edit_search).setText(place)
        // Lets the search act on the typed text before its list is read.
        idle()
        val list = search.findViewById<RecyclerView>(R.id.list_search)
        // Measuring and laying out the list at a fixed 1000 by 1000 makes it bind view holders;
        // without that pass findViewHolderForAdapterPosition returns null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        // The first result's address row is the pick; the assertion below expects the search
        // screen to be finishing after this click.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.txt_address).performClick()
        assertTrue(search.isFinishing)
        // Hands the search's result intent back to the caller as if the request it started had
        // returned RESULT_OK, then idles so the caller can fill its place field.
        shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        idle()
    }

    /**
     * The camera's picture (a file where the app keeps its pictures) comes back to the screen as the
     * camera would return it, then is cropped on the cropper screen. (The camera is not opened: its
     * intent is resolved through Robolectric's package manager, which needs a newer Guava than the
     * one on this class path.)
     */
    private fun takeAndCropPicture(from: Activity, captureRequest: Int) {
        // The picture is stored under filesDir/Pictures, and mkdirs creates that folder the first
        // time it is used.
        val picture = File(app.filesDir, "Pictures/camera.jpg").apply { parentFile!!.mkdirs() }
        // A 40 by 30 ARGB bitmap is written as JPEG at quality 90, which gives the cropper a real
        // image to decode; use closes the stream afterwards.
        FileOutputStream(picture).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Delivered under the caller's own capture request code, with the file's Uri as the
        // intent's data.
        shadowOf(from).callOnActivityResult(captureRequest, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        idle()
        // Pops started-for-result requests until the cropper's appears; when the queue runs out
        // the sequence ends on null and first throws NoSuchElementException, which fails the test.
        val crop = generateSequence { shadowOf(from).nextStartedActivityForResult }
            .first { it.intent.component?.className == ImageCropperActivity::class.java.name }
        val cropper = open(ImageCropperActivity::class.java, crop.intent)
        cropper.findViewById<View>(R.id.lbl_save).performClick()
        idle()
        // The failure message is the cropper's crop_error extra, so a failed crop reports its own
        // reason instead of only a wrong result code.
        assertEquals(shadowOf(cropper).resultIntent?.extras?.get("crop_error").toString(), Activity.RESULT_OK, shadowOf(cropper).resultCode)
        // The cropped result goes back under the cropper's request, and the idle that follows lets
        // the caller act on it.
        shadowOf(from).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropper).resultIntent)
        idle()
    }

    /**
     * New-user path: sign-in leads to CreateProfileActivity, its save to AddSportsActivity, then
     * to ProfileCoverUploadActivity, then to Home. Each hop is found with awaitStarted on the
     * screen before it.
     */
    @Test
    fun aNewUserSetsUpHisProfileThenHomeShowsIt() {
        // A fresh e-mail has no profile yet, so signIn returns the create-profile intent and it is
        // opened as that screen.
        val create = open(CreateProfileActivity::class.java, signIn("nora@np.io"))
        create.findViewById<EditText>(R.id.txt_name).setText("Nora Park")
        // Clicking the location field starts the place search that pickPlace then completes.
        create.findViewById<EditText>(R.id.edit_location).performClick()
        pickPlace(create, "Lakeside Green")
        assertEquals("Lakeside Green", create.findViewById<EditText>(R.id.edit_location).text.toString())
        create.findViewById<Button>(R.id.btn_save).performClick()

        // Favourite sports, from the sports the session holds.
        val sports = open(AddSportsActivity::class.java, awaitStarted(create, AddSportsActivity::class.java))
        sports.findViewById<View>(R.id.lyt_skill).findViewById<ImageView>(R.id.img_options).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val choices = dialog.findViewById<RecyclerView>(R.id.list_sports_custom)!!
        choices.measure(0, 0)
        choices.layout(0, 0, 1000, 1000)
        // The third choice (position 2) is picked; the server check below expects favSports to be
        // listOf(3) for it.
        choices.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        sports.findViewById<Button>(R.id.btn_save).performClick()

        // The profile picture: taken, cropped, then uploaded with the save.
        val pictures = open(ProfileCoverUploadActivity::class.java, awaitStarted(sports, ProfileCoverUploadActivity::class.java))
        // PROFILE_IMAGE_CAPTURE is the request code the picture screen itself uses, so the
        // delivered result matches the request the screen is waiting on.
        takeAndCropPicture(pictures, pictures.PROFILE_IMAGE_CAPTURE)
        pictures.findViewById<Button>(R.id.btn_save).performClick()
        val homeIntent = awaitStarted(pictures, HomeActivity::class.java)

        // Server records are read only after the whole setup, so each field checks what the saves
        // actually sent.
        val nora = server.players.first { it.email == "nora@np.io" }
        assertEquals("Nora Park", nora.name)
        assertEquals("Lakeside Green", nora.address)
        // The place id comes from the picked search result, not from typed text.
        assertEquals("lakeside-green", nora.placeId)
        assertEquals(listOf(3), nora.favSports)
        assertTrue(nora.dp, nora.dp.contains("/uploads/"))
        // Some stored upload key must end the saved picture path and hold bytes, which ties the
        // picture field to a real upload.
        assertTrue(server.uploads.keys.any { nora.dp.endsWith(it) && server.uploads[it]!!.isNotEmpty() })

        // Home's drawer header shows him.
        login!!.pause()
        val home = Robolectric.buildActivity(HomeActivity::class.java, homeIntent).setup().get()
        login!!.stop().destroy()
        assertTrue(AppStart.awaitMain { home.isModelInitialized })
        val header = home.findViewById<View>(R.id.nav_home)
        assertEquals("Nora Park", header.findViewById<TextView>(R.id.txt_profile_name).text.toString())
        // The user details held statically on AndroidApplication carry the same picture path the
        // server saved.
        assertEquals(nora.dp, AndroidApplication.userDetails!!.me.dp.big)
        assertEquals("Lakeside Green", AndroidApplication.userDetails!!.location.address)
    }

    @Test
    fun anEmptyNameIsRefusedAndTheUserStaysOnCreateProfile() {
        val create = open(CreateProfileActivity::class.java, signIn("omar@np.io"))
        // Only spaces: the test expects this to be refused the same way as an empty name.
        create.findViewById<EditText>(R.id.txt_name).setText("  ")
        create.findViewById<Button>(R.id.btn_save).performClick()
        // The error text is searched for among the visible texts of the screen's whole view tree,
        // waiting until it appears.
        assertTrue(AppStart.awaitMain { "Please enter your name." in AppStart.visibleTexts(create.window.decorView) })
        assertFalse(create.isFinishing)
        // After the refusal the save button must be enabled again.
        assertTrue(create.findViewById<Button>(R.id.btn_save).isEnabled)
        // The server still holds the name the account had at sign-in, so no update was sent.
        assertEquals("omar", server.players.first { it.email == "omar@np.io" }.name)
    }

    /**
     * Signs in and opens Home as a device would (the login screen pauses, Home comes up, the login
     * screen stops); a new user's Home opens as it does after his setup.
     */
    private fun openHome(email: String): HomeActivity {
        // When sign-in starts CreateProfileActivity instead, Home is opened with a plain intent
        // and the setup screens are skipped.
        val intent = signIn(email).takeIf { it.component?.className == HomeActivity::class.java.name } ?: Intent(app, HomeActivity::class.java)
        login!!.pause()
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        login!!.stop().destroy()
        // Fails unless Home's model is initialised within awaitMain's wait; callers read Home's
        // views only after this point.
        assertTrue(AppStart.awaitMain { home.isModelInitialized })
        return home
    }

    private fun openProfile(intent: Intent): ProfileActivity {
        val profile = open(ProfileActivity::class.java, intent)
        // isInited is polled because the page loads asynchronously; the idle afterwards runs
        // whatever that load posted to the main thread.
        assertTrue(AppStart.awaitMain { profile.isInited })
        idle()
        return profile
    }

    /**
     * Also reads EditText fields, since EditText extends TextView.
     */
    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Starts from Home's drawer header, goes to the following list and the followed player's page,
     * then unfollows, follows and reports her, checking the server after each step.
     */
    @Test
    fun aPlayerUnfollowsFollowsAndReportsAnotherFromHisFollowingList() {
        val home = openHome("chris@a.io")
        home.findViewById<View>(R.id.nav_home).findViewById<TextView>(R.id.txt_profile_name).performClick()
        val mine = openProfile(awaitStarted(home, ProfileActivity::class.java))
        assertEquals("Chris Rowe", text(mine, R.id.txt_profile_name))
        assertEquals("Riverside Park", text(mine, R.id.edit_location))
        assertEquals("1", text(mine, R.id.txt_following_nums))
        assertEquals("---", text(mine, R.id.txt_followers_nums))

        mine.findViewById<View>(R.id.layout_following).performClick()
        val following = open(ProfileOptionsActivity::class.java, awaitStarted(mine, ProfileOptionsActivity::class.java))
        val list = following.findViewById<RecyclerView>(R.id.list_profile_options)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        // Row 0 is the single followed player.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val dana = openProfile(awaitStarted(following, ProfileActivity::class.java))
        val chris = server.players.first { it.email == "chris@a.io" }
        // Ids are looked up on the server so the following list and the report path can be checked
        // against them.
        val danaId = server.players.first { it.email == "dana@b.io" }.id
        assertEquals("Dana Hill", text(dana, R.id.txt_profile_name))
        assertEquals("1", text(dana, R.id.txt_followers_nums))
        // While she is followed, the edit/follow button is hidden on her page.
        assertEquals(View.GONE, dana.findViewById<View>(R.id.btn_edit_profile).visibility)
        // Her skills tab: her favourite sport.
        dana.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(ProfilePageAdapter.ProfilePageTab.Skills.tab)!!.select()
        idle()
        assertTrue("Tennis" in AppStart.visibleTexts(dana.window.decorView))

        shadowOf(dana).clickMenuItem(R.id.unfollow)
        // chris is the server's live record, so polling its following list sees the unfollow once
        // the request lands; by then the button is shown again and reads FOLLOW.
        assertTrue(AppStart.awaitMain { danaId !in chris.following && dana.findViewById<View>(R.id.btn_edit_profile).isShown })
        assertEquals("FOLLOW", text(dana, R.id.btn_edit_profile))
        dana.findViewById<TextView>(R.id.btn_edit_profile).performClick()
        // Clicking FOLLOW adds her back, and the button is hidden again.
        assertTrue(AppStart.awaitMain { danaId in chris.following && !dana.findViewById<View>(R.id.btn_edit_profile).isShown })

        shadowOf(dana).clickMenuItem(R.id.report)
        val report = open(com.cyveren.app.Views.ReportPlayer::class.java, awaitStarted(dana, com.cyveren.app.Views.ReportPlayer::class.java))
        // The server check below expects the ABUSED choice to be stored as category 1, with the
        // report's path naming her profile.
        report.findViewById<android.widget.RadioButton>(R.id.ABUSED).performClick()
        report.findViewById<Button>(R.id.btn_submit).performClick()
        assertTrue(AppStart.awaitMain { report.isFinishing })
        val filed = server.reports.last()
        // The reporter recorded is the signed-in player, not the one reported.
        assertEquals(chris.id, filed.playerId)
        assertEquals("profile/$danaId", filed.path)
        assertEquals(1, filed.category)
    }

    /**
     * The edit screen is opened from Settings and its photo sheet is checked and then dismissed
     * unused. The saved name, bio and place are checked on the server, then on a freshly opened
     * ProfileActivity.
     */
    @Test
    fun editingTheProfileFromSettingsShowsOnTheProfilePage() {
        // Only signs in: Settings is opened directly, without Home.
        signIn("ruth@np.io")
        val settings = open(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java))
        settings.findViewById<TextView>(R.id.txt_edit_profile).performClick()
        val edit = open(EditProfileActivity::class.java, awaitStarted(settings, EditProfileActivity::class.java))
        // Before editing, the name field holds the name the server had for the account.
        assertEquals("ruth", text(edit, R.id.txt_name))
        // The picture button's photo sheet names its camera and gallery rows.
        edit.findViewById<View>(R.id.ic_camera_profile).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Take a photo", "Choose from gallery"), AppStart.visibleTexts(sheet.window!!.decorView))
        // Dismissed so the clicks that follow reach the edit screen and not the sheet.
        sheet.dismiss()
        edit.findViewById<EditText>(R.id.txt_name).setText("Ruth Lane")
        edit.findViewById<EditText>(R.id.txt_bio).setText("Weekend doubles")
        edit.findViewById<EditText>(R.id.edit_location).performClick()
        pickPlace(edit, "Harbour Point")
        edit.findViewById<Button>(R.id.btn_save).performClick()
        assertTrue(AppStart.awaitMain { edit.isFinishing })

        val ruth = server.players.first { it.email == "ruth@np.io" }
        assertEquals("Ruth Lane", ruth.name)
        assertEquals("Weekend doubles", ruth.description)
        assertEquals("Harbour Point", ruth.address)
        // The page is opened with the player's id extra, so it shows what the server now holds.
        val profile = openProfile(Intent(app, ProfileActivity::class.java).putExtra("id", ruth.id))
        assertEquals("Ruth Lane", text(profile, R.id.txt_profile_name))
        assertEquals("Weekend doubles", text(profile, R.id.txt_profile_description))
        assertEquals("Harbour Point", text(profile, R.id.edit_location))
    }

    /**
     * A HomeSession opens as a signed-in player. The own profile's edit button brings up a dialog
     * whose rows 1, 2 and 3 open the picture, details and sports editors, and each editor's save
     * is checked.
     */
    @Test
    fun theProfilesEditMenuChangesDetailsSportsAndPictures() {
        val s = com.cyveren.app.Views.Home.HomeSession("Vera")
        s.open()
        val vera = s.me
        val profile = openProfile(Intent(app, ProfileActivity::class.java).putExtra("id", vera.id))
        /** The own profile's edit button, then the dialog's item; the screen it starts. */
        fun <A : Activity> edit(item: Int, type: Class<A>): A {
            profile.findViewById<View>(R.id.btn_edit_profile).performClick()
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, item, 0)
            return open(type, awaitStarted(profile, type))
        }

        val details = edit(2, EditProfileDetailsActivity::class.java)
        assertEquals("Vera", text(details, R.id.txt_edit_name))
        // Before a new place is picked, the location field shows the stored place id rather than
        // the address.
        assertEquals("harbour-green", text(details, R.id.txt_edit_location))
        details.findViewById<EditText>(R.id.txt_edit_name).setText("Vera Quill")
        details.findViewById<EditText>(R.id.txt_edit_bio).setText("Left-handed, plays at dusk")
        details.findViewById<EditText>(R.id.txt_edit_location).performClick()
        pickPlace(details, "North Quay")
        // Details are saved from the toolbar menu, not a button; the screen is expected to finish
        // once the save completes.
        shadowOf(details).clickMenuItem(R.id.menu_save)
        assertTrue(AppStart.awaitMain { details.isFinishing })

        val sports = edit(3, EditProfileSportsActivity::class.java)
        // There is no favourite sport yet, so the empty-state text is shown.
        assertTrue(sports.findViewById<View>(R.id.txt_no_sport_added).isShown)
        sports.findViewById<View>(R.id.lyt_skill).findViewById<ImageView>(R.id.img_options).performClick()
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        val choices = dialog.findViewById<RecyclerView>(R.id.list_sports_custom)!!
        choices.measure(0, 0)
        choices.layout(0, 0, 1000, 1000)
        // Position 3 is picked; favSports is later expected to be listOf(4), and the skills tab to
        // show Badminton.
        choices.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        shadowOf(sports).clickMenuItem(R.id.menu_save)
        assertTrue(AppStart.awaitMain { sports.isFinishing })

        val picture = edit(1, com.cyveren.app.Views.Event.EditCoverAndProfilePicActivity::class.java)
        assertEquals("Current Profile Pic", text(picture, R.id.txt_message_about_pic))
        // The picture editor is expected to finish on its own once the cropped result arrives;
        // there is no save click.
        takeAndCropPicture(picture, picture.COVER_AND_PROFILE_PIC_CAPTURE)
        assertTrue(AppStart.awaitMain { picture.isFinishing })

        // vera is the record taken from the HomeSession, and these checks pass only if the edits
        // reached that same record.
        assertEquals("Vera Quill", vera.name)
        assertEquals("Left-handed, plays at dusk", vera.description)
        assertEquals("North Quay", vera.address)
        assertEquals(listOf(4), vera.favSports)
        assertTrue(vera.dp, server.uploads.keys.any { vera.dp.endsWith(it) && server.uploads[it]!!.isNotEmpty() })
        val shown = openProfile(Intent(app, ProfileActivity::class.java).putExtra("id", vera.id))
        assertEquals("Vera Quill", text(shown, R.id.txt_profile_name))
        assertEquals("Left-handed, plays at dusk", text(shown, R.id.txt_profile_description))
        assertEquals("North Quay", text(shown, R.id.edit_location))
        // The newly opened page's model carries the uploaded picture path as its big picture.
        assertEquals(vera.dp, shown.model.aboutMe.dp.big)
        shown.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout).getTabAt(ProfilePageAdapter.ProfilePageTab.Skills.tab)!!.select()
        idle()
        assertTrue("Badminton" in AppStart.visibleTexts(shown.window.decorView))
    }

    /**
     * A player with no stored place still gets the details editor, with an empty location field.
     */
    @Test
    fun editDetailsOpensForAPlayerWithoutAPlace() {
        signIn("dana@b.io")
        val dana = server.players.first { it.email == "dana@b.io" }
        val profile = openProfile(Intent(app, ProfileActivity::class.java).putExtra("id", dana.id))
        profile.findViewById<View>(R.id.btn_edit_profile).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).listView.performItemClick(null, 2, 0)
        val details = open(EditProfileDetailsActivity::class.java, awaitStarted(profile, EditProfileDetailsActivity::class.java))
        assertEquals("Dana Hill", text(details, R.id.txt_edit_name))
        assertEquals("", text(details, R.id.txt_edit_location))
    }

    /**
     * Feedback is sent from Home's drawer and the privacy page is checked from Settings. Then
     * sign-out is confirmed and checked on the server, in Firebase and in the app's static state.
     */
    @Test
    fun signOutEndsTheSessionAndFeedbackIsKept() {
        val home = openHome("samd@np.io")
        val sam = server.players.first { it.email == "samd@np.io" }
        home.findViewById<View>(R.id.nav_feedback).performClick()
        val feedback = open(FeedBack::class.java, awaitStarted(home, FeedBack::class.java))
        feedback.findViewById<EditText>(R.id.txt_feed_back).setText("More evening courts, please")
        feedback.findViewById<EditText>(R.id.txt_email).setText("samd@np.io")
        feedback.findViewById<Button>(R.id.btn_save).performClick()
        // The thank-you dialog is awaited before its text is read, because it appears only after
        // the send.
        assertTrue(AppStart.awaitMain { ShadowDialog.getLatestDialog()?.isShowing == true })
        assertTrue("Thank You for your FeedBack and Suggestions" in AppStart.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView))
        val kept = server.feedback.last()
        assertEquals(sam.id, kept.playerId)
        assertEquals("More evening courts, please", kept.text)
        assertEquals("samd@np.io", kept.email)

        home.findViewById<View>(R.id.nav_settings).performClick()
        val settings = open(SettingsActivity::class.java, awaitStarted(home, SettingsActivity::class.java))
        settings.findViewById<TextView>(R.id.txt_privacy_piolicy).performClick()
        val privacy = open(privacy_policy_view::class.java, awaitStarted(settings, privacy_policy_view::class.java))
        val web = privacy.findViewById<WebView>(R.id.privacy_policy_webview)
        // Only the URL the WebView was asked to load is checked; nothing is fetched.
        assertEquals("http://appsite.example/privacy_policy.html", shadowOf(web).lastLoadedUrl)
        // The page has loaded when one of its pictures fails: the progress bar stays hidden.
        shadowOf(web).webViewClient.onPageFinished(web, shadowOf(web).lastLoadedUrl)
        // A dynamic proxy for WebResourceRequest whose every call returns false, so it reports
        // that it is not for the main frame; only its Boolean methods can be called on it without
        // a cast failure.
        val picture = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(android.webkit.WebResourceRequest::class.java)) { _, _, _ -> false }
        shadowOf(web).webViewClient.onReceivedError(web, picture as android.webkit.WebResourceRequest, null)
        // The progress bar must stay gone after onPageFinished, even though an error followed.
        assertEquals(View.GONE, privacy.findViewById<View>(R.id.privacy_policy_progress_bar).visibility)

        // The sessions the server holds for this player are counted before signing out; exactly
        // one of them must be gone afterwards.
        val sessions = server.sessions.values.count { it == sam.id }
        settings.findViewById<TextView>(R.id.txt_sign_out).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val relogin = awaitStarted(settings, LoginActivity::class.java)
        assertEquals("re-login", relogin.getStringExtra("action"))
        // The re-login intent clears the task, so no earlier screen remains under the login
        // screen.
        assertTrue(relogin.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
        assertTrue(settings.isFinishing)
        assertEquals(sessions - 1, server.sessions.values.count { it == sam.id })
        assertEquals(null, FirebaseAuth.getInstance().currentUser)
        // The statically held user details are cleared along with the Firebase user.
        assertEquals(null, AndroidApplication.userDetails)
    }

    @Test
    fun belowAndroidOTheSoundSwitchSetsThePreferenceThatNotificationsRead() {
        // SDK_INT is a static final field; ReflectionHelpers overwrites it so that Settings runs
        // as on a device below O.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            val settings = open(SettingsActivity::class.java, Intent(app, SettingsActivity::class.java))
            val sound = settings.findViewById<Switch>(R.id.switch_notification_sound)
            // Below O the sound switch is shown, and it starts checked.
            assertTrue(sound.isShown && sound.isChecked)
            sound.performClick()
            // The preference file and key names come from string resources; getBoolean defaults to
            // true here, so reading false shows the click wrote the value.
            val prefs = app.getSharedPreferences(app.getString(R.string.notification_sound_pref), 0)
            assertFalse(prefs.getBoolean(app.getString(R.string.need_sound), true))
        } finally {
            // Set again in finally, so a failed assertion does not leave later tests running with
            // the lowered value.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    /**
     * One series with an outing yesterday and one tomorrow, plus one story, should give the Events
     * tab one past and one upcoming entry with no today card, and the Media tab one post row.
     */
    @Test
    fun aPlayersEventsAndMediaTabsShowTheSeriesHeJoinedAndWhatHeUploaded() {
        val s = com.cyveren.app.Views.Home.HomeSession("Lena")
        val milo = s.player("Milo")
        val today = java.time.LocalDate.now()
        // The dates are yesterday and tomorrow relative to the day of the run, so the split into
        // past and upcoming holds on any day.
        val form = com.google.gson.JsonParser.parseString("""{"type":"meetup","sportId":1,"title":"Milo Nets","details":"","isPublic":1,
            "placeId":"mill-park","address":"Mill Park","scheduleInput":{"startDate":"1-1-2026","startTime":"6:00 pm",
            "repetition":{"type":"daily","occurances":2,"data":{"days":[]}}},"dates":["${today.minusDays(1)}","${today.plusDays(1)}"]}""").asJsonObject
        s.server.createSeries(milo, form)
        s.postStory(milo, "Milo at the nets")
        val home = s.open()
        val profile = openProfile(Intent(home, ProfileActivity::class.java).putExtra("id", milo.id))
        assertEquals("Milo", text(profile, R.id.txt_profile_name))
        val tabs = profile.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tab_layout)

        tabs.getTabAt(ProfilePageAdapter.ProfilePageTab.MyEvents.tab)!!.select()
        idle()
        // The fragment is found by type among the page's fragments once the tab is selected and
        // the looper is idle.
        val events = profile.supportFragmentManager.fragments.first { it is com.cyveren.app.Views.Home.MyEventsFragment }.requireView()
        for (card in listOf(R.id.card_upcoming_events, R.id.card_past_events)) {
            val list = events.findViewById<View>(card).findViewById<RecyclerView>(R.id.list_events)
            // Each card's list holds exactly one entry: with one date on each side of today, that
            // makes one upcoming and one past.
            assertEquals(1, list.adapter!!.itemCount)
            s.layout(list)
            assertTrue("Milo Nets" in AppStart.visibleTexts(list))
        }
        // No date falls on today, so the today card is hidden.
        assertEquals(View.GONE, events.findViewById<View>(R.id.card_today_events).visibility)

        tabs.getTabAt(ProfilePageAdapter.ProfilePageTab.Media.tab)!!.select()
        idle()
        val media = profile.supportFragmentManager.fragments.first { it is MediaFragment }.requireView().findViewById<RecyclerView>(R.id.list_media)
        s.layout(media)
        assertEquals(1, media.adapter!!.itemCount)
        val row = media.findViewHolderForAdapterPosition(0)!!.itemView
        // The story shows in Media under the name Post Media, as a single-media row.
        assertEquals("Post Media", row.findViewById<TextView>(R.id.txt_event_name).text.toString())
        assertEquals(View.VISIBLE, row.findViewById<View>(R.id.lyt_single_media).visibility)
    }

    /**
     * Achievements should count the series where a finished match was won by his side. The count,
     * the row and the row's click are checked, and a player with no wins shows ---.
     */
    @Test
    fun aPlayersAchievementsAreTheSeriesWhereHeWonOrWasManOfTheMatch() {
        val s = com.cyveren.app.Views.Home.HomeSession("Ivo")
        val ivo = s.me
        val pia = s.player("Pia")
        val form = com.google.gson.JsonParser.parseString("""{"type":"meetup","sportId":3,"title":"Ivo Doubles","details":"","isPublic":1,
            "placeId":"mill-park","address":"Mill Park","scheduleInput":{"startDate":"1-1-2026","startTime":"6:00 pm",
            "repetition":{"type":"daily","occurances":1,"data":{"days":[]}}},"dates":["${java.time.LocalDate.now().minusDays(1)}"]}""").asJsonObject
        val series = s.server.createSeries(ivo, form)
        // Results as the scoring job keeps them: he wins one (man of the match), loses one; one is not played yet.
        fun match(winner: Int, mom: Int?) = s.server.addMatch(series.id, series.outings[0].id, "set", "Ivo", listOf(ivo.id), "Pia", listOf(pia.id))
            .apply { if (winner >= 0) { scores = com.google.gson.JsonObject(); winnerSideIndex = winner; momPlayerId = mom } }
        // Side 0 wins with him as man of the match; the next match has side 1 winning with the
        // other player as man of the match.
        match(0, ivo.id)
        match(1, pia.id)
        match(-1, null)
        s.open()
        val profile = openProfile(Intent(app, ProfileActivity::class.java).putExtra("id", ivo.id))
        // The series counts once: one won match makes it an achievement, even with a lost match
        // and an unplayed match beside it.
        assertEquals("1", text(profile, R.id.txt_achvmnts_nums))
        profile.findViewById<View>(R.id.layout_achvmnts).performClick()
        val achievements = open(ProfileOptionsActivity::class.java, awaitStarted(profile, ProfileOptionsActivity::class.java))
        val list = achievements.findViewById<RecyclerView>(R.id.list_profile_options)
        s.layout(list)
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // From the three matches come one game won and one man-of-the-match award; the loss and
        // the unplayed match add nothing.
        assertEquals("1", row.findViewById<TextView>(R.id.txt_games_won).text.toString())
        assertEquals("1", row.findViewById<TextView>(R.id.btn_manofmatch).text.toString())
        assertTrue("Ivo Doubles" in AppStart.visibleTexts(row))
        row.performClick()
        // The row opens EventActivity with the series id as its id extra.
        assertEquals(series.id, awaitStarted(achievements, com.cyveren.app.Views.Event.EventActivity::class.java).getIntExtra("id", 0))
        // Nothing won yet: no achievements.
        val mine = openProfile(Intent(app, ProfileActivity::class.java).putExtra("id", s.player("Quin").id))
        assertEquals("---", text(mine, R.id.txt_achvmnts_nums))
    }

    @Test
    fun anOrganiserLinkOpensHisPage() {
        signIn("chris@a.io")
        // A story's organiser link (StoryTitleFragmentsAdapter) carries his basic record and opens his page.
        val link = OrganiserBasic(1, "Riverside Sports Club", "", DisplayPicture("", ""), true, 0, Location("Riverside Park", "riverside-park", 0f, 0f), "", ProfileType.organiser, "organiser/1")
        val page = open(OrganiserProfileActivity::class.java, Intent(app, OrganiserProfileActivity::class.java)
            .putExtra("id", link.id).putExtra("obasic", link).putExtra("isFromHome", true))
        assertEquals("Riverside Sports Club", text(page, R.id.txt_org_name))
        // The name is shown straight from the passed record, but the description appears only
        // after the server replies, hence the wait.
        assertTrue(AppStart.awaitMain { text(page, R.id.txt_org_description) == "Courts and nets by the river, open to all from 7 am." })
        assertEquals("Riverside Park", text(page, R.id.txt_org_location))
        // His cover and picture, from the server.
        assertTrue(AppStart.awaitMain { listOf(R.id.img_org_cover_pic, R.id.img_org_profile_pic).all { page.findViewById<ImageView>(it).drawable != null } })
    }
}
