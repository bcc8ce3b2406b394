package com.cyveren.app

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.emoji2.text.EmojiCompat
import androidx.startup.InitializationProvider
import com.google.firebase.provider.FirebaseInitProvider
import com.cyveren.app.Models.DomainTypes
import com.cyveren.app.NetworkIO.HttpService
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Login.LoginActivity
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertTrue
import com.cyveren.standin.server.DomainServer
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app under Robolectric, its host here: `mvn test -Dtest=AppStart`. Not a test (the name
 * keeps it out of the suite): the host's part is done (androidx.startup's provider), the domain
 * server stand-in is started and the test domain selected in the preference, then the launcher
 * activity from the manifest is started; it prints what started and the screen that shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        startHostInitializers(app)
        println("Application: ${app.javaClass.name} (onCreate done)")
        val functions = runBlocking(AndroidApplication.JS) {
            AndroidApplication.jsRuntime.executeScript(
                "['javaCallback', 'jConsole', 'jSession', 'jTimer', 'jReminder', 'jFirebase'].map(function (name) {" +
                    " var o = this[name]; return typeof o === 'function' ? name + '()' :" +
                    " name + ' {' + Object.keys(o).join(', ') + '}'; }, this).join('; ')")
        }
        println("JS runtime (V8 stand-in over Rhino) with Java functions: $functions")
        println("Room database ${AndroidApplication.db.openHelper.databaseName}: open=${AndroidApplication.db.openHelper.writableDatabase.isOpen}")
        val channels = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notificationChannels
        println("Notification channels: ${channels.joinToString { it.id }}")

        val domain = selectTestDomain(app)
        println("Domain ${DomainTypes.test_satish.value}: ${domain.domainUrl}, bundle ${domain.bundleUrl} (domain server stand-in on the loopback)")

        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val component = app.packageManager.resolveActivity(launcher, 0)!!.activityInfo
        launcher.setClassName(component.packageName, component.name)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(component.name) as Class<Activity>, launcher).setup().get()
        val loaded = awaitMain { (activity as LoginActivity).vmLogin.isJsLoadSuccessful().value == true }
        println("Launcher activity: ${activity.javaClass.name}; JS bundle loaded: $loaded")
        shadowOf(app).nextStartedActivity?.let { println("It started: ${it.component?.className}") }
        println("Visible texts: ${visibleTexts(activity.window.decorView).joinToString(" | ")}")
        screenshot(activity, File("target/AppStart-login.png"))
    }

    companion object {
        /**
         * The host's part (Robolectric creates no manifest ContentProvider): androidx.startup and
         * FirebaseInitProvider (FirebaseApp from the google-services values). On a
         * device the provider runs before Application.onCreate, so EmojiCompatInitializer's instance is
         * set first and the app's own EmojiCompat.init returns it; here onCreate came first, so its
         * instance is reset to keep the device's order (else the initializer's load() throws on it).
         */
        fun startHostInitializers(app: Context) {
            EmojiCompat.reset(null as EmojiCompat?)
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "${app.packageName}.firebaseinitprovider")
        }

        /** Starts the domain server of the test domain and selects that domain in the app's preference. */
        fun selectTestDomain(app: Context) = domainList[DomainTypes.test_satish.value]!!.also { domain ->
            DomainServer.start(domain.domainUrl)
            app.getSharedPreferences(app.getString(R.string.server_url_preference), Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.domain_type), DomainTypes.test_satish.value).commit()
        }

        /** Runs the main looper until the condition holds (or 20 s pass, for a loaded machine); tells whether it held. */
        fun awaitMain(condition: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + 20000
            while (!condition()) {
                if (System.currentTimeMillis() > end) return false
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return true
        }

        /**
         * Runs the main looper until the app's requests are done (none for half a second): requests still
         * running at a test's end would reach the JS runtime after the application's onTerminate released it.
         */
        fun awaitRequestsSettled() {
            var quietSince = System.currentTimeMillis()
            awaitMain {
                if (HttpService.httpClient.dispatcher.runningCallsCount() > 0) quietSince = System.currentTimeMillis()
                runBlocking(AndroidApplication.JS) { }
                System.currentTimeMillis() - quietSince > 500
            }
        }

        /** The intent of the last activity of that type that the app started (the queue read up to it). */
        fun awaitStarted(type: Class<*>): Intent {
            val app = RuntimeEnvironment.getApplication()
            var found: Intent? = null
            assertTrue("${type.simpleName} started", awaitMain {
                generateSequence { shadowOf(app).nextStartedActivity }.forEach { if (it.component?.className == type.name) found = it }
                found != null
            })
            return found!!
        }

        /** Signs in by e-mail on the login screen (its account made first) and opens Home from the intent it started. */
        fun signInToHome(email: String): ActivityController<HomeActivity> {
            val app = RuntimeEnvironment.getApplication()
            LoginActivity.loginState = LoginActivity.State.Initial
            AndroidApplication.appActivite = 0
            AndroidApplication.sessionVm = null
            startHostInitializers(app)
            selectTestDomain(app)
            FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret12")
            FirebaseAuth.getInstance().signOut()
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
            assertTrue(awaitMain { login.get().vmLogin.isJsLoadSuccessful().value == true })
            val signIn = login.get().findViewById<Button>(R.id.btn_sign_in)
            login.get().findViewById<EditText>(R.id.txt_user_signin).setText(email)
            signIn.performClick()
            login.get().findViewById<EditText>(R.id.txt_pswd).setText("secret12")
            signIn.performClick()
            val intent = awaitStarted(HomeActivity::class.java)
            login.pause()
            val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup()
            login.stop().destroy()
            assertTrue(awaitMain { home.get().isModelInitialized })
            return home
        }

        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
            else -> emptyList()
        }

        fun screenshot(activity: Activity, file: File) {
            try {
                val root = activity.window.decorView
                val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                root.draw(Canvas(bitmap))
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screenshot: ${file.path} (${bitmap.width}x${bitmap.height})")
            } catch (e: Throwable) {
                println("No screenshot: $e")
            }
        }
    }
}
