/*
 * Sets up process-wide state when the app starts: a database, media folders, an emoji font, a
 * connectivity receiver, lifecycle tracking, alarm and reboot receivers, and a V8 JavaScript
 * runtime on its own thread. The companion object holds these as static singletons and callbacks
 * that the rest of the app reads directly. When the app resumes after more than three hours in the
 * background, a page refresh is triggered; it emits "refresh" on appEmitter and reloads
 * notifications, with at most one refresh every three seconds. Uncaught exceptions are reported to
 * Sentry before the process exits, and a crash counter in preferences allows only one automatic
 * restart until it is reset. onCreate must finish before companion members that read appContext,
 * jsRuntime or systemNotifications are used.
 */
package com.cyveren.app

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.TypedValue

import androidx.core.content.edit
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import kotlin.jvm.internal.Ref

import com.eclipsesource.v8.V8
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.cyveren.app.Database.ApplicationDB
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.JavaScriptBridge.JsFirebaseUtil
import com.cyveren.app.JavaScriptBridge.JsUtil
import com.cyveren.app.Models.AlphaDomainData
import com.cyveren.app.Models.DevDomainData
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.Models.IDomainData
import com.cyveren.app.Models.LoginUser
import com.cyveren.app.Models.Notifications
import com.cyveren.app.Models.SportWithImages
import com.cyveren.app.Models.TestDomainDataBhanu
import com.cyveren.app.Models.TestDomainDataLakshmi
import com.cyveren.app.Models.TestDomainDataRaju
import com.cyveren.app.Models.TestDomainDataSatish
import com.cyveren.app.Models.TestDomainDataVinay
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Receivers.AlarmReceiver
import com.cyveren.app.Receivers.NetworkChangeReceiver
import com.cyveren.app.Receivers.RebootReceiver
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SystemNotifications
import com.cyveren.app.ViewModels.JSViewModel
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import io.fabric.sdk.android.ActivityLifecycleManager
import io.sentry.Sentry
import io.sentry.android.AndroidSentryClientFactory

import java.io.File
import java.util.Timer

import kotlin.concurrent.schedule

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking

const val LOG_APP_TAG = "androidj2v8hook"

/**
 * Equals 10,800,000 ms, the same amount isAppIdleBeyondThreshold compares against as a literal.
 */
const val APP_RESTART_THRESHOLD = (3 * 1000 * 60 * 60) // 3 hours

/**
 * Built once when the class loads. Each entry is keyed by its DomainTypes value string. The same
 * map is returned on every read, so a change made by one caller is seen by all callers.
 */
val domainList: HashMap<String, IDomainData> = hashMapOf(DomainTypes.development.value to DevDomainData(), DomainTypes.alpha.value to AlphaDomainData(), DomainTypes.test_satish.value to TestDomainDataSatish(), DomainTypes.test_vinay.value to TestDomainDataVinay(), DomainTypes.test_bhanu.value to TestDomainDataBhanu(), DomainTypes.test_satya.value to TestDomainDataRaju(), DomainTypes.test_lakshmi.value to TestDomainDataLakshmi())

class AndroidApplication : Application()
{

  lateinit var mediaVideoPath: File
  lateinit var mediaImagePath: File

  /**
   * The stored domain key falls back to getDefaultDomainType(). A key with no entry in
   * domainList throws on first access.
   */
  val appDomain: IDomainData by lazy {
    // Reads the preferences file named by server_url_preference, not the companion's
    // sharedPreferences. Because the value is lazy, a domain stored after the first read takes
    // effect only in a new process.
    getSharedPreferences(
      getString(R.string.server_url_preference),
      Context.MODE_PRIVATE
    )
      .let { sharedPrefs ->
        domainList[sharedPrefs.getString(
          getString(R.string.domain_type),
          getDefaultDomainType()
        )]!!
      }
  }

  // A negative timestamp means no background time has been recorded, so the answer is false. For
  // example, with a background time of 1,000 and a current time of 10,801,001, the difference is
  // 10,800,001, so the result is true. A difference of exactly 10,800,000 gives false.
  internal fun isAppIdleBeyondThreshold(recordedTimestamp: Long): Boolean
  {
    android.util.Log.i(
      "androidj2v8hook",
      "recordedTimestamp: ${recordedTimestamp}"
    )
    android.util.Log.i(
      "androidj2v8hook",
      "isAppIdleBeyondThreshold: ${System.currentTimeMillis() - recordedTimestamp}"
    )
    if (recordedTimestamp >= 0)
    {
      // Idle threshold is three hours
      return (System.currentTimeMillis() - recordedTimestamp > 10800000)
    } else
    {
      return false;
    }
  }

  // Both closures capture the same local variable, so the ON_STOP observer writes it and the
  // resume callback reads it.
  private fun registerLifeycleCallbacks()
  {
    // Time at which the whole app last went to the background, -1 if not yet
    var backgroundTimestamp = -1L
    ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver
    {
      @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
      fun onAppBackgrounded()
      {
        backgroundTimestamp = System.currentTimeMillis()
      }
    })
    ActivityLifecycleManager(this).registerCallbacks(object : ActivityLifecycleManager.Callbacks()
    {
      override fun onActivityResumed(activity: Activity)
      {
        if (isAppIdleBeyondThreshold(backgroundTimestamp)) {
          // Resetting to -1 before the refresh means later resumes do nothing until the process
          // has gone to the background again.
          backgroundTimestamp = -1L
          needPagesRefresh()
        }
      }
    })
    // Time of the last move to the background for the restart after a long idle; the callbacks
    // also keep currentActivity and the online status.
    val dateTimeStamp = Ref.LongRef().also { it.element = -1L }
    // Both objects receive the same LongRef, so a value written through one of them is visible to
    // the other.
    ProcessLifecycleOwner.get().lifecycle.addObserver(BackgroundTimestampObserver(dateTimeStamp))
    ActivityLifecycleManager(this).registerCallbacks(AndroidApplicationLifecycleCallbacks(this, dateTimeStamp))
  }

  private fun registerBootReceiver()
  {
    Log.i("androidj2v8hook", "alarm: registerBootReceiver")
    // DONT_KILL_APP keeps the running process alive while the component state changes. Both
    // receivers are enabled together and disabled together in unregisterBootReceiver.
    packageManager.setComponentEnabledSetting(
      ComponentName(this, RebootReceiver::class.java),
      PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
      PackageManager.DONT_KILL_APP
    )

    packageManager.setComponentEnabledSetting(
      ComponentName(this, AlarmReceiver::class.java),
      PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
      PackageManager.DONT_KILL_APP
    )
  }

  private fun unregisterBootReceiver()
  {
    packageManager.setComponentEnabledSetting(
      ComponentName(this, RebootReceiver::class.java),
      PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
      PackageManager.DONT_KILL_APP
    )

    packageManager.setComponentEnabledSetting(
      ComponentName(this, AlarmReceiver::class.java),
      PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
      PackageManager.DONT_KILL_APP
    )
  }

  override fun onCreate()
  {
    super.onCreate()

    // Installed first so that a failure in any of the following setup steps reaches the crash
    // handler.
    Thread.setDefaultUncaughtExceptionHandler(appExceptionHandler)

    // Set before the database, preferences and JavaScript steps, because companion members such as
    // sharedPreferences and getFirebaseAnalyticsInstance read appContext.
    appContext = this

    db = ApplicationDB.getInstance(this)

    // Multiplies by the display density and drops the fraction. For example, 16 dp at density 2.0
    // gives 32 px, and 10 dp at density 1.5 gives 15 px.
    convertDpToPixel = { dp -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics).toInt() }

    //Set folder path for camera capture images and videos
    mediaVideoPath = File(applicationContext.filesDir, MEDIA_VIDEOS)
    // mkdir returns false when the folder already exists, and that result is ignored.
    mediaVideoPath.mkdir()
    mediaImagePath = File(applicationContext.filesDir, MEDIA_IMAGES)
    mediaImagePath.mkdir()

    val fontRequest = FontRequest(
      "com.google.android.gms.fonts",
      "com.google.android.gms",
      "Noto Color Emoji Compat",
      R.array.com_google_android_gms_fonts_certs)
    val config = FontRequestEmojiCompatConfig(applicationContext, fontRequest)
    // setReplaceAll makes EmojiCompat render every emoji with the downloaded font, not only the
    // emoji the system cannot draw.
    config.setReplaceAll(true)
    config.registerInitCallback(object : EmojiCompat.InitCallback() {
      override fun onFailed(throwable: Throwable?)
      {
        Log.e("androidj2v8hook", "Emoji Compat Error", throwable)
      }
    })
    // The font loads asynchronously; a failure is only logged and does not stop startup.
    EmojiCompat.init(config)

    val iFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
    networkReceiver = NetworkChangeReceiver()
    // This receiver is unregistered in onTerminate, which Android calls only in emulated
    // processes.
    this.registerReceiver(networkReceiver, iFilter)

    registerLifeycleCallbacks()
    registerBootReceiver()

    jsHandlerThread = HandlerThread("JSHandlerThread").apply { start() }
    // V8 requires that a runtime be used only from the thread that created it. Any later access to
    // jsRuntime must therefore go through this JS dispatcher.
    JS = Handler(jsHandlerThread.looper).asCoroutineDispatcher()
    Log.e("androidj2v8hook", "CyveRen App Started")

    // Blocks the main thread until the runtime exists and its Java bridges are registered, so
    // jsRuntime is ready when onCreate returns.
    runBlocking(JS) {
      jsRuntime = V8.createV8Runtime()
      initJSRuntime(jsRuntime)
    }
    systemNotifications = SystemNotifications(this)
    systemNotifications.createChannels()
  }

  // Must run on the JS thread, which onCreate guarantees by calling it inside runBlocking(JS).
  private fun initJSRuntime(runtime: V8)
  {
    Log.i("androidj2v8hook", "initJSRuntime")
    JsCallback.registerJ2V8JavaMethod(runtime)
    JsUtil.registerUtilFunctions(runtime)
    JsUtil.registerForSessionFunction(runtime)
    JsUtil.registerForTimerFunction(runtime)
    JsUtil.registerForAlarmFunctions(runtime)
    JsFirebaseUtil.registerUtilFunctions(runtime)
  }

  override fun onTerminate()
  {
    unregisterReceiver(networkReceiver)
    unregisterBootReceiver()
    mediaVideoPath.delete()
    mediaImagePath.delete()

    runBlocking(JS) {
      // Released on its own thread before that thread quits. The false argument turns off the
      // memory-leak report.
      jsRuntime.release(false)
    }
    // quitSafely lets messages already queued finish before the looper stops.
    jsHandlerThread.quitSafely()
    super.onTerminate()
  }

  companion object
  {
    lateinit var appContext: Context
      private set
    lateinit var networkReceiver: NetworkChangeReceiver

    // Used by appExceptionHandler as both the Intent context and the starter. When it is null, no
    // dialog is shown.
    var currentActivity: Activity? = null
    lateinit var db: ApplicationDB
    lateinit var jsRuntime: V8
      private set
    lateinit var JS: CoroutineDispatcher
      private set

    val UI: CoroutineDispatcher = Dispatchers.Main
    val appEmitter: EventEmitter = EventEmitter()

    var homeIsNotLastActivity: Boolean = true
    var currentChatIdList: MutableList<Int> = mutableListOf()
    var appActivite: Int = 0
    var isHomePageActive = false
    var notifCntCb: ((msgCount: String) -> Unit)? = null
    var mb: ((message: String) -> Unit)? = null
    var messageCb: (() -> Unit)? = null
    var notifReloadCb: (() -> Unit)? = null
    val appExceptionHandler = object : Thread.UncaughtExceptionHandler
    {
      override fun uncaughtException(thread: Thread, ex: Throwable)
      {
        ex.printStackTrace()
        Log.e(
          "AndroidApplication",
          "Uncaught exception is: ${ex.message}"
        )
        // The handler reads appContext, so a crash before onCreate assigns it throws again at this
        // line.
        Sentry.init(AndroidSentryClientFactory(appContext))
        Sentry.capture(ex)
        val intent =
          Intent(
            currentActivity ?: appContext,
            UnexpectedExceptionDialogActivity::class.java
          )
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Only starts the dialog when an activity is known. System.exit then ends the process in
        // every case.
        currentActivity?.startActivity(intent)
        System.exit(0)
      }
    }
    @Volatile
    var needPageRefreshTimer: Timer? = null

    lateinit var convertDpToPixel: (Int) -> Int
      private set
    var sessionVm: JSViewModel<String>? = null
    lateinit var sportsList: List<SportWithImages>
    // Removes a listener that was registered with onPageRefresh using this same callback.
    fun clearPageRefresh(callbackFn: (msg: Int) -> Unit)
    {
      appEmitter.off("refresh", callbackFn)
    }

    fun clearSystemNotifications()
    {
      systemNotifications.clearNotifications()
    }

    // The subject of when is a fixed literal, so the result depends only on how that literal
    // compares with the DomainTypes values, and it is the same on every call.
    fun getDefaultDomainType(): String
    {
      return when ("alpha") {
        DomainTypes.development.value -> DomainTypes.development.value
        DomainTypes.devjs.value -> DomainTypes.test_vinay.value
        else -> DomainTypes.alpha.value
      }
    }

    fun getFirebaseAnalyticsInstance(): FirebaseAnalytics
    {
      return FirebaseAnalytics.getInstance(appContext)
    }

    fun getUserName(): String?
    {
      // Returns null when no user is stored or when the user has no name.
      return userDetails?.me?.name
    }

    // Restarts the app only on the first crash that has not been reset yet
    fun checkAndRestartApp()
    {
      // With a counter of 0 this returns 1 and restarts the app. Later calls return 2, 3 and so on
      // and do nothing until resetCrashCounter sets the counter back to 0.
      if (incrementCrashCounter() == 1) {
        restartApp()
      }
    }

    fun incrementCrashCounter(): Int
    {
      val newCrashValue =
        sharedPreferences.getInt(crashCounterPref, 0) + 1
      // The core-ktx edit block applies the change asynchronously. The returned value comes from
      // memory, not from storage.
      sharedPreferences.edit {
        putInt(
          crashCounterPref,
          newCrashValue
        )
      }
      return newCrashValue
    }

    fun initSentry()
    {
      Sentry.init(
        "https://YOUR_SENTRY_KEY@sentry.io/YOUR_SENTRY_PROJECT_ID",
        AndroidSentryClientFactory(appContext)
      )
      Sentry.init(AndroidSentryClientFactory(appContext))
    }

    // Synchronized on the companion object, so two threads cannot both see a null timer and emit
    // twice. For example, calls at 0 s and 1 s produce one emit, while a call at 3.5 s emits
    // again.
    @Synchronized
    fun needPagesRefresh()
    {
      if (needPageRefreshTimer == null) {
        appEmitter.emit("refresh", 1)
        reloadNotifications()

        needPageRefreshTimer =
          Timer(false).apply {
            schedule(3000L) {
              needPageRefreshTimer = null
              this@apply.cancel()
            }
          }
      }
    }

    fun onPageRefresh(callbackFn: (msg: Int) -> Unit)
    {
      appEmitter.on("refresh", callbackFn)
    }

    fun reloadNotifications()
    {
      notifReloadCb?.invoke()
    }

    fun resetCrashCounter()
    {
      // Writes only when the counter is above zero, so a normal start leaves the file untouched.
      if (sharedPreferences.getInt(
          crashCounterPref,
          0
        ) > 0)
      {
        sharedPreferences.edit {
          putInt(
            crashCounterPref, 0
          )
        }
      }
    }

    fun restartApp()
    {
      Log.i("androidj2v8hook", "Inside restart activity")
      val launchIntent = appContext.packageManager.getLaunchIntentForPackage(
        appContext.packageName
      )
      // CLEAR_TOP finishes any activities above the launcher activity when it is already in the
      // task. A null launch intent skips the flag.
      launchIntent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
      appContext.startActivity(launchIntent)
    }

    fun setHomePageRunningState(isActive: Boolean)
    {
      isHomePageActive = isActive
    }

    fun setupUserSession(session: JSViewModel<String>)
    {
      sessionVm = session

      // Synchronous call into the JavaScript session. The reply must be a JSON array; a JSON null
      // makes the !! below throw.
      val sportsList_JsonRes: String = session.getModelJson<Any>("getAllSportslist")
      Log.v("execute function :", "function result" + sportsList_JsonRes)
      val newMoshi: Moshi = JsonBuilder.instance
      val listType = Types.newParameterizedType(
        List::class.java,
        SportWithImages::class.java
      )
      val newAdapter: JsonAdapter<List<SportWithImages>> = newMoshi.adapter(listType)
      sportsList = newAdapter.fromJson(sportsList_JsonRes)!!
      session.executeAsyncOn<String>("registerForNotificationCnt") { SetupUserSessionNotificationHandler(it) }
      session.executeAsyncOn<String>("registerForActiveChatCntUpdate") { SetupUserSessionMessageHandler(it) }

      /* To get Instance Id for Notifications */
      FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(
        object : OnCompleteListener<InstanceIdResult>
        {
          override fun onComplete(task: Task<InstanceIdResult>)
          {
            if (!task.isSuccessful) {
              Log.w("Push Notification Error", "NEGetInstanceId failed", task.exception)
              return
            }
            // Get new Instance ID token
            val newToken = task.result!!.token
            Log.i("Push Notification", "New Token received")
            // Runs only when the token request succeeds. On failure the token is never passed to
            // the session.
            session.executeVoid("saveNotificationToken", newToken)
          }
        }
      )
    }

    var userDetails: LoginUser? = null
    var notifications: Notifications? = null
    private var crashCounterPref: String = "CRASH_COUNTER"
    const val appPreferences: String = "CyveRenApp"
    // Opened on first use, so appContext must already be assigned by onCreate.
    val sharedPreferences: SharedPreferences by lazy {
      appContext.getSharedPreferences(appPreferences, Context.MODE_PRIVATE)
    }
    lateinit var systemNotifications: SystemNotifications
    private lateinit var jsHandlerThread: HandlerThread

    // Folder names under filesDir that onCreate creates for captured media.
    const val MEDIA_IMAGES = "Pictures"
    const val MEDIA_VIDEOS = "Movies"
    const val shareScreenshotDesiredWidth: Int = 1200
  }
}
