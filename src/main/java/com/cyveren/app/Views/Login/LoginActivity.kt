/*
 * Runs sign-in as a state machine (phone, OTP, Firebase auth, ID token, JS bundle load, session
 * start) and then routes the user to profile creation, home, or a linked screen. onCreate restores
 * or resets the state, shows the login fragments unless Firebase already has a user, and starts
 * initJSApp, after which onResumeState continues from the stored State. Once auth succeeds,
 * getFBIdTokenForUser fetches a token, observeJsLoadStatus waits for the JS-loaded flag, and
 * initAppSessionAndProcessed passes user JSON to the view model. The liveModel observer then calls
 * startRequiredActivity. State, phone number and token live in the companion object and are also
 * written to the saved-instance bundle.
 */
package com.cyveren.app.Views.Login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.Keep
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.FirebaseNetworkException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JavaScriptApi
import com.cyveren.app.Models.AsyncTaskOwner
import com.cyveren.app.Models.AysncTaskListener
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.Models.Login
import com.cyveren.app.NetworkIO.HttpService
import com.cyveren.app.R
import com.cyveren.app.Utils.await
import com.cyveren.app.Utils.getActivityIntentByType
import com.cyveren.app.Utils.getMimeType
import com.cyveren.app.Utils.isAssetsFileExists
import com.cyveren.app.Utils.readDataFromAssetsFile
import com.cyveren.app.Utils.writeDataIntoAssetsFile
import com.cyveren.app.Utils.FireBaseAuthentication
import com.cyveren.app.ViewModels.LoginViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.OnBoardingActivity
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Event.EventOutingsFragment
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Home.HomeOptionsActivity
import com.cyveren.app.Views.Profile.CreateProfileActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import java.io.File
import java.io.FileOutputStream
import java.util.Timer
import kotlin.concurrent.timerTask
import io.sentry.Sentry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.json.JSONObject

@Keep
class LoginActivity : BaseActivity<Login>(), AsyncTaskOwner {

    /**
     * Notified after each progress-bar change, on the UI thread, because onAsyncStarted and
     * onAsyncComplete call it inside a posted block.
     */
    override var asyncListener: AysncTaskListener? = null
    /**
     * Reads vm on first access, so it should not be used before onCreate assigns vm from
     * ViewModelProviders.
     */
    val vmLogin: LoginViewModel by lazy { vm as LoginViewModel }
    /**
     * Preference key whose value is "New" (the default when missing) or "Existing"; onCreate uses
     * it to decide whether onboarding is shown.
     */
    private val isNewUserProp: String = "AppUser"
    /**
     * Set only when shared images open the upload screen; onActivityResult finishes this activity
     * only while it is true.
     */
    var isMediaFromOtherApp = false
    /**
     * File URIs of cache copies of images shared into the app, handed to HomeOptionsActivity as
     * pageMediaUris.
     */
    var mediaUrls: MutableList<Uri> = mutableListOf()
    private lateinit var mFirebaseAnalytics :FirebaseAnalytics

    /**
     * Login steps in order. onResumeState switches on them to resume work, and fromInt maps a
     * number back to its step, returning null for any number not listed.
     */
    enum class State(val value: Int) {
        Initial(0x00),
        Phone_Number_Acquired(0x01),
        OTP_Awaited(0x02),          // sent OTP to user
        OTP_Obtained(0x03),         // user entered OTP
        Login_Credentials_Acquired(0x04),         // user entered login credential
        FB_Auth_Complete(0x05),     // firebase auth complete

        FB_Id_Token_Obtained(0x06),
        JS_Load_Complete(0x07),
        Final(0x08);

        companion object {
            private val map = values().associateBy(State::value)
            fun fromInt(value: Int) = map[value]
        }
    }

    /**
     * Non-null during the 3-second window after a first back press; a second press inside that
     * window exits.
     */
    var backpressDelayTimer: Timer? = null
    // used to maintain login state even if the app resets
    companion object {
        /**
         * Kept in the companion object so the values outlive a recreated activity in the same
         * process; onSaveInstanceState also stores them for a new process.
         */
        var loginState : State = State.Initial
        var loginPhoneNumber : String? = null
        var signInIdToken : String? = null
    }

    var verificationIdFB: String? = null
    var autosmsTimeOut: Boolean = false

    /**
     * Forces a token refresh with getIdToken(true) and suspends on the main dispatcher until it
     * finishes; any failure goes to FbIdTokenExceptionHandler. On success it stores the token,
     * advances to FB_Id_Token_Obtained and waits for the JS bundle.
     */
    fun getFBIdTokenForUser() {
        Log.i("androidj2v8hook", "getFBIdTokenForUser")
        launch(Dispatchers.Main + FbIdTokenExceptionHandler(this)) {
            onAsyncStarted()
            // A Firebase user must be signed in at this point; both callers reach here only after
            // auth is complete.
            val signInToken = FireBaseAuthentication.currentUser!!.getIdToken(true).await()

            signInIdToken = signInToken.token
            Log.i("androidj2v8hook", "getIdToken isSuccessful")
            Log.i("androidj2v8hook", "getIdToken obtained")

            loginState = State.FB_Id_Token_Obtained
            Log.i("androidj2v8hook", "State.FB_Id_Token_Obtained")

            observeJsLoadStatus()
        }
    }

    fun handleFirebaseException(exception: Exception) {
        Log.w("androidj2v8hook", "signInWithCredential:failure", exception)

        // Network errors, bad credentials and everything else map to three error categories; the
        // raw exception message is passed through as text.
        val friendlyError: ErrorResponse = when (exception) {
            is FirebaseNetworkException -> ErrorResponse(ErrorResponseType.network, exception.message.toString())
            is FirebaseAuthInvalidCredentialsException -> ErrorResponse(ErrorResponseType.userInput, exception.message.toString())
            else -> ErrorResponse(ErrorResponseType.unexpected, exception.message.toString())
        }
        showOnErrorDialog(friendlyError)
    }

    /**
     * Built once with this activity; phone verification events from Firebase are handled through
     * it.
     */
    val phoneVerificationCallback: PhoneAuthProvider.OnVerificationStateChangedCallbacks = LoginActivityPhoneVerificationStateCallbacks(this)

    /**
     * Fills the OTP field with a placeholder, disables it and removes both click handlers, so
     * nothing can be resubmitted while verification runs; showRetryLoginOptions undoes this.
     */
    fun hideRetryLoginOptions() {
        val statusTxt = findViewById<TextView>(R.id.txt_verify_status_msg)
        statusTxt.text = this.resources.getString(R.string.sitBack_relax)
        findViewById<TextInputEditText>(R.id.txt_code).setText("******")
        findViewById<EditText>(R.id.txt_code).isEnabled = false
        findViewById<LinearLayout>(R.id.lyt_retry_options).visibility = View.GONE
        findViewById<Button>(R.id.btn_verify).setOnClickListener(null)
        findViewById<TextView>(R.id.resend_sms).setOnClickListener(null)
    }

    /**
     * Does nothing when no Firebase user exists. Otherwise it sends the token, user id, email,
     * phone and display name as JSON to initVM; the result arrives through the liveModel observer
     * registered in onCreate.
     */
    private fun initAppSessionAndProcessed() {
        Log.i("androidj2v8hook", "initAppSessionAndProcessed")
        val currentUser = FireBaseAuthentication.currentUser
        if (currentUser != null) {
            val json = JSONObject()
            json.put("id_token", signInIdToken)
            json.put("fbid", FireBaseAuthentication.currentUserId)
            json.put("email", currentUser.email)
            json.put("mobile", currentUser.phoneNumber)
            json.put("fname", currentUser.displayName)
            // The last-name field is always sent as an empty string.
            json.put("lname", "")
            val jsonStr = json.toString()
            onAsyncStarted()
            vm.initVM<Login, String>(jsonStr)
        }
    }

    /**
     * The hasObservers guard keeps one observer even when this runs from both onResumeState and
     * getFBIdTokenForUser.
     */
    private fun observeJsLoadStatus() {
        Log.i("androidj2v8hook", "observeJsLoadStatus")
        onAsyncStarted()
        if (!vmLogin.isJsLoadSuccessful().hasObservers()) {
            // LiveData delivers its latest value to a new active observer. So if the bundle loaded
            // before the token arrived, this fires at once; otherwise it waits for onCreate to set
            // the flag.
            vmLogin.isJsLoadSuccessful().observe(this, Observer<Boolean> {
                Log.i("androidj2v8hook", "isJsLoadSuccessful $it")
                // The state check makes the session start only once, and only after a token
                // exists; once the state becomes JS_Load_Complete, later emissions are ignored.
                if (it!! && loginState == State.FB_Id_Token_Obtained) {
                    onAsyncComplete()
                    loginState = State.JS_Load_Complete
                    Log.i("androidj2v8hook", "State.JS_Load_Complete")
                    initAppSessionAndProcessed()
                }
            })
        }
    }

    /**
     * Resumes from the stored step. Phone and OTP steps re-post values to re-trigger their
     * observers, OTP_Awaited shows entry again, and later steps rerun the step that follows.
     * Initial, Login_Credentials_Acquired and Final do nothing.
     */
    fun onResumeState() {
        Log.i("androidj2v8hook", "onResumeState: ${loginState.name}")
        when (loginState) {
            State.Phone_Number_Acquired -> vmLogin.phone.value = loginPhoneNumber
            State.OTP_Awaited -> showRetryLoginOptions()
            // Assigning the current value to itself re-emits it so the OTP observers run again.
            State.OTP_Obtained -> vmLogin.otp.value = vmLogin.otp.value
            State.FB_Auth_Complete -> getFBIdTokenForUser()
            State.FB_Id_Token_Obtained -> observeJsLoadStatus()
            State.JS_Load_Complete -> {
                Log.i("androidj2v8hook", "onResumeState: initAppSessionAndProcessed")
                initAppSessionAndProcessed()
            }
            else -> {
            }
        }
    }

    /**
     * Unlocks OTP entry. Verify posts the trimmed code to the otp LiveData; resend re-posts the
     * current phone number so the phone observer sends a new SMS. Both actions show progress and
     * lock the UI again.
     */
    fun showRetryLoginOptions() {
        val statusTxt = findViewById<TextView>(R.id.txt_verify_status_msg)
        statusTxt.text = this.resources.getString(R.string.enter_otp)
        findViewById<TextInputEditText>(R.id.txt_code).setText("")
        findViewById<EditText>(R.id.txt_code).isEnabled = true
        findViewById<LinearLayout>(R.id.lyt_retry_options).visibility = View.VISIBLE
        findViewById<Button>(R.id.btn_verify).setOnClickListener {
            onAsyncStarted()
            val otp = findViewById<TextInputEditText>(R.id.txt_code).text?.trim().toString()


            this.vmLogin.otp.value = otp
            hideRetryLoginOptions()
        }
        findViewById<TextView>(R.id.resend_sms).setOnClickListener {
            onAsyncStarted()

            this.vmLogin.phone.value = this.vmLogin.phone.value
            hideRetryLoginOptions()
        }
    }

    /**
     * On success it advances to FB_Auth_Complete and fetches the ID token; on failure the task's
     * exception goes to handleFirebaseException.
     */
    fun signInWithPhoneAuthentication(credential: PhoneAuthCredential) {
        FireBaseAuthentication.signInWithPhoneAuthCredential(credential) {
            if (it.isSuccessful) {
                Log.d("androidj2v8hook", "signInWithCredential:success")

                loginState = State.FB_Auth_Complete
                getFBIdTokenForUser()

            } else {
                handleFirebaseException(it.exception!!)
            }
        }
    }

    private fun startCreateProfileActivity() {
        val intent = Intent(this, CreateProfileActivity::class.java)
        // The activity is finished right after, so back does not return to login.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    private fun startHomeActivity() {
        val intent = Intent(this, HomeActivity::class.java)
        // CLEAR_TASK with NEW_TASK leaves home as the only activity in a fresh task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        finish()
    }

    /**
     * Routes by priority: new user goes to profile creation, then a notification-action path, then
     * shared images, then a series or profile app link with a numeric last segment, then a
     * Firebase Dynamic Link or home. For example, a series link ending in "/42" opens
     * EventActivity with id 42.
     */
    private fun startRequiredActivity(response: Login? = null, appLinkData: String? = null) {

        if (response?.isNewUser == true) {
            startCreateProfileActivity()
        } else {
//            this is for non firebase dynamic link to detect series and profile URI
            val appDomain = (application as AndroidApplication).appDomain

            // Turns an app path into an intent through getActivityIntentByType and starts it.
            val startIntentActivity = fun(path:String) {
                val activityIntent = getActivityIntentByType(this, path)
                startActivity(activityIntent)
            }

            // Presence is tested with the serializable extra, but the value is read as a string.
            if (intent.getSerializableExtra(getString(R.string.notifications_actions)) != null) {
                val path = intent.getStringExtra(getString(R.string.notifications_actions))
                startIntentActivity(path!!)
            } else if (intent?.type?.startsWith("image/") == true) {
                // Lets onActivityResult finish this activity once the upload screen returns OK.
                isMediaFromOtherApp = true
                startActivityForResult<HomeOptionsActivity>(EventOutingsFragment.UPLOAD_MEDIA,
                    "page" to "Home",
                    "pageMediaUris" to mediaUrls)
            } else if (appLinkData != null && (appLinkData.contains("https://appdomain.example/series") || appLinkData.contains("https://appdomain.example/profile"))
                // A link whose last path segment is no number goes on as any other link (Home).
                && Uri.parse(appLinkData).lastPathSegment?.toIntOrNull() != null) {
                // The condition above has already checked that this segment parses as an integer.
                val id = Uri.parse(appLinkData).lastPathSegment.orEmpty()
                val intent = if (appLinkData.contains("https://appdomain.example/series")) Intent(this, EventActivity::class.java) else Intent(this, ProfileActivity::class.java)

                intent.putExtra("id", id.toInt())
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
            } else {
                // Resolution is asynchronous; one of the two listeners below routes the user when
                // it completes.
                val dynamicLinkTask = FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
                dynamicLinkTask.addOnSuccessListener(OnSuccessListener<PendingDynamicLinkData> {

                    // Get deep link from result (may be null if no link is found)
                    var deepLink: Uri? = null
                    if (it != null) {
                        deepLink = it.link
                    }

                    // Handle the deep link
                    if (deepLink == null) startHomeActivity()
                    else {
                        // Keeps only the part after domainUrl. If domainUrl is absent,
                        // substringAfter returns the whole link unchanged.
                        val path = deepLink.toString().substringAfter(appDomain.domainUrl)
                        startIntentActivity(path)
                    }

                })
                    .addOnFailureListener(OnFailureListener {
                        // onFailure
                        startHomeActivity()
                    })

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other result keeps the login screen open.
        if (requestCode == EventOutingsFragment.UPLOAD_MEDIA && resultCode == Activity.RESULT_OK && isMediaFromOtherApp) {
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAsyncComplete() {
        // Posting to the progress bar lets these be called from background threads, such as the
        // timer or coroutine handlers.
        findViewById<ProgressBar>(R.id.mProgressBar).post {
            findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
            asyncListener?.onAsyncComplete()
        }
    }

    override fun onAsyncStarted() {
        findViewById<ProgressBar>(R.id.mProgressBar).post {
            findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.VISIBLE
            asyncListener?.onAsyncStarted()
        }
    }

    /**
     * The first press shows a toast and starts a 3-second timer. The timer thread cancels itself
     * and clears the field on the UI thread, so only a second press inside that window reaches
     * super.onBackPressed.
     */
    override fun onBackPressed() {
        if (backpressDelayTimer == null){
            Toast.makeText(this,"Press back again to exit app",Toast.LENGTH_SHORT).show()
            val timer = Timer(false)
            backpressDelayTimer = timer
            timer.schedule(timerTask {
                timer.cancel()
                runOnUiThread { backpressDelayTimer = null }
            }, 3000)
        }
        else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.i("androidj2v8hook", "inside Login onCreate")

        // Captured now and handed later to startRequiredActivity from the liveModel observer.
        val appLinkData: String? = intent.dataString

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // only show onboarding for first time
        val prefs: SharedPreferences = getSharedPreferences("CyveRenApp", Context.MODE_PRIVATE)
        // A missing key counts as "New", so the first launch writes "Existing" and puts onboarding
        // on top of this screen.
        val prefValue = prefs.getString(isNewUserProp, "New")
        if (prefValue == "New") {
            val editor = prefs.edit()
            editor.putString(isNewUserProp, "Existing")
            editor.apply()
            startActivity<OnBoardingActivity>()
        }

        // The layout must be set before any findViewById below or in the helpers.
        setContentView(R.layout.activity_login)

        // Only image shares that carry clip data are handled. Once permission is granted, each
        // item is copied into the cache and its file URI is added to mediaUrls.
        if (this.intent.clipData != null && this.intent?.type?.startsWith("image/") == true) {
            getMediaAccessPermission { granted ->
                if (granted) {
                    val clipData = intent.clipData!!
                    for (i in 0 until clipData.itemCount) {
                        val uri = clipData.getItemAt(i).uri


                        if (uri != null) {
                            // The cache file name prefix is the last segment of the URI path.
                            val fileName = uri.path!!.split("/").last()
                            val file = storeImageFile(uri, fileName)
                            mediaUrls.add(Uri.fromFile(file))
                        }

                    }
                }
            }
        }

        // A "re-login" extra clears the companion state. Otherwise a saved bundle overwrites the
        // companion values with what onSaveInstanceState stored.
        if (this.intent.getStringExtra("action") == "re-login") {
            resetLoginState()
        } else if (savedInstanceState != null) {
            loginState = savedInstanceState.getSerializable("state") as State
            loginPhoneNumber = savedInstanceState.getString("login_phone_number")
            signInIdToken = savedInstanceState.getString("fb_auth_id_token")
        }

        // vm is assigned here, before any use of vmLogin in the observers and coroutines below.
        vm = ViewModelProviders.of(this).get(LoginViewModel::class.java)

        // Fires when initVM produces a model. It sets up the session from the JS model, stores the
        // user when present, hides progress and routes onward.
        vm.liveModel.observe(this, Observer {
            Log.i("androidj2v8hook", "inside vm.liveModel.observe")

            val model = vm.jsVM.onInitSync()
            AndroidApplication.setupUserSession(model)
            onAsyncComplete()

            it?.user?.let { user ->
                AndroidApplication.userDetails = user
            }
            startRequiredActivity(it, appLinkData)
        })

        // An error only hides progress; the login state is left as it was.
        vm.errorLiveData.observe(this, Observer {
            Log.i("androidj2v8hook", "inside vm.errorLiveData.observe $localClassName")

            onAsyncComplete()
        })

        // An existing Firebase user skips the login UI and replaces any restored state with
        // FB_Auth_Complete, so onResumeState goes straight to fetching a token.
        if (FireBaseAuthentication.checkLogin()) {
            loginState = State.FB_Auth_Complete
            Log.i("androidj2v8hook", "State.FB_Auth_Complete")
        } else {
            val loginFragment = LoginFragment()
            val signUpFragment = SignUpFragment()
            val forgotPasswordFragment = ForgotPasswordFragment()
            val confirmationFragment = ConfirmationFragment()
            val verficationFragment = VerificationFragment()

            val anim = AnimationUtils.loadAnimation(this@LoginActivity, R.anim.slide_up)

            // The frame stays invisible until the slide-up animation ends; the listener then shows
            // it along with the login fragment.
            this.findViewById<FrameLayout>(R.id.login_frame).visibility = View.INVISIBLE

// Set a listener to get notified when the animation ends
            anim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    // Actions to be taken when animation ends
                    findViewById<FrameLayout>(R.id.login_frame).visibility = View.VISIBLE
                    this@LoginActivity.supportFragmentManager.beginTransaction().show(loginFragment).commit()
                }

                override fun onAnimationRepeat(animation: Animation?) {}
            })

// Start the animation
            findViewById<FrameLayout>(R.id.login_frame).startAnimation(anim)

            // All five fragments are added in one transaction, and their visibility is set in the
            // next.
            supportFragmentManager.beginTransaction().apply {
                add(R.id.login_frame, loginFragment, LoginFragment::class.java.simpleName)
                add(R.id.login_frame, signUpFragment, SignUpFragment::class.java.simpleName)
                add(R.id.login_frame, forgotPasswordFragment, ForgotPasswordFragment::class.java.simpleName)
                add(R.id.login_frame, verficationFragment, VerificationFragment::class.java.simpleName)
                add(R.id.login_frame, confirmationFragment, ConfirmationFragment::class.java.simpleName)
            }.commit()

            supportFragmentManager.beginTransaction().apply {
                // Any restored state other than Initial shows the verification fragment instead of
                // the login form.
                when (loginState) {
                    State.Initial -> {
                        show(loginFragment)
                        hide(verficationFragment)
                    }
                    else -> {
                        hide(loginFragment)
                        show(verficationFragment)
                    }
                }
                hide(signUpFragment)
                hide(forgotPasswordFragment)
                hide(confirmationFragment)
            }.commit()

            // The email and phone observers are registered only when no user is signed in.
            this.registerEmailSignInObserver()
            this.registerPhoneSignInObserver()
        }

        // On success the bundle load sets the flag that observeJsLoadStatus waits on;
        // onResumeState runs whether or not the load succeeded.
        launch(Dispatchers.Main) {
            if (initJSApp()) {
                Log.i("androidj2v8hook", "initJSApp uiThread")
                vmLogin.isJsLoadSuccessful().value = true
            }
            onResumeState()
        }
    }

    private fun registerEmailSignInObserver() {
        vmLogin.emailSignIn.observe(this, LoginActivityRegisterEmailSignInObserver(this))
    }

    private fun registerPhoneSignInObserver() {
        vmLogin.phone.observe(this, LoginActivityRegisterPhoneSignInObserver(this))
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        Log.d("animation", "animationend")
    }

    /**
     * Once connectivity is confirmed, the spinner is hidden, but only if the JS bundle has already
     * loaded.
     */
    override fun onNetworkStateVerified(isConnected: Boolean) {
        super.onNetworkStateVerified(isConnected)

        Log.i("androidj2v8hook","login > onNetworkStateVerified: $isConnected")

        if (isConnected){
            Log.i("androidj2v8hook","onNetworkStateVerified > isJsLoadSuccessful: ${vmLogin.isJsLoadSuccessful().value}")
            launch(Dispatchers.Main) {
                if (vmLogin.isJsLoadSuccessful().value == true) onAsyncComplete()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // onCreate reads these same keys back when the activity is recreated.
        outState.putSerializable("state", loginState)
        outState.putString("login_phone_number", loginPhoneNumber)
        outState.putString("fb_auth_id_token", signInIdToken)
    }

    override fun onStart() {
        super.onStart()

        // Runs the splash motion to its end state on every start.
        findViewById<MotionLayout>(R.id.splash_motion).transitionToEnd()
    }

    /**
     * Clears all companion state; onCreate calls this for a "re-login" intent.
     */
    fun resetLoginState() {
        loginState = State.Initial
        loginPhoneNumber = null
        signInIdToken = null
    }

    /**
     * Copies the content into a cacheDir temp file whose extension is the MIME subtype, for
     * example ".jpeg" for "image/jpeg". File.createTempFile adds random characters after the
     * prefix and requires a prefix of at least three characters.
     */
    fun storeImageFile(uri: Uri, filename: String): File {
        // Initialize streams
        val imageStream = this.contentResolver.openInputStream(uri)
        Log.d("file-op", filename)
        Log.d("file-op", uri.path!!)
        val file: File = File.createTempFile(filename, ".${getMimeType(this, uri).split("/")[1]}", cacheDir)
        Log.d("file-op", file.path)

        val stream = FileOutputStream(file)

        // use closes both streams. If openInputStream returned null, the file is left empty.
        stream.use { output -> imageStream?.use { it.copyTo(output) } }
        return file
    }

    /**
     * Downloads the bundle and caches it. On failure it reports to Sentry and falls back to the
     * cached copy, or returns false when none exists. It then runs the script in the shared
     * runtime and registers the IO bridge with the base URL.
     */
    suspend fun initJSApp(): Boolean {
        Log.i("androidj2v8hook","Start of initJSApp")
        val appDomain = (application as AndroidApplication).appDomain
        val baseUrl = appDomain.domainUrl

        val jsScript = try {
            val str = HttpService.get(appDomain.bundleUrl) as String
            writeDataIntoAssetsFile(this@LoginActivity, str)
            str
        } catch (e: Exception) {
            Log.i("androidj2v8hook","inside imno.bundle js exception block")
            Sentry.capture(e)
            if (isAssetsFileExists(this@LoginActivity)) readDataFromAssetsFile(this@LoginActivity)
            else return false

        }

        // Runs whichever script was obtained, downloaded or cached, before the bridge function is
        // prepared.
        AndroidApplication.jsRuntime.executeVoidScript(jsScript)

        JavaScriptApi.prepareIORequestJsFunc(AndroidApplication.jsRuntime, baseUrl)
        Log.i("androidj2v8hook","End of initJSApp")
        return true
    }
}
