package com.cyveren.app.Views

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.codemybrainsout.ratingdialog.RatingDialog
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.ActivityExtensionsOnInitLoadPageCallback
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.FireBaseAuthentication
import com.cyveren.app.Utils.GlobalProgressBar
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Utils.errorMessageDialog
import com.cyveren.app.Views.Commons.ErrorDialogFragment
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref

/**
 * Computed once at class load; the remainder lies within -9999 to 9999.
 */
val PLACE_AUTOCOMPLETE_REQUEST_CODE = "AUTOCOMPLETE".hashCode() % 10000

/**
 * Every screen derives from this: it holds the screen's view model (vm) and model, and runs the
 * JS page functions of the model (executeAsync*), delivering their results on the main thread.
 * The executeAsync* functions hand the call to their closure classes (BaseActivityExecuteAsyncAction, BaseActivityExecuteAsyncWithErrorSnackbarTask,
 * ...); being inline, they pass the reified result class on to them.
 */
open class BaseActivity<T : Any> : AppCompatActivity(), CoroutineScope {

    private val job = Job()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    lateinit var vm: AppViewModel<T>

    /**
     * Set from vm.liveModel each time the page's model arrives.
     */
    lateinit var model: T

    /**
     * Takes the model that the view model holds now as this page's model.
     */
    fun bind() {
        model = vm.liveModel.value!!
    }

    val emitter = EventEmitter()

    /**
     * Created on first use, after setContentView, because it attaches to the window's content view.
     */
    val globalProgressBar: GlobalProgressBar by lazy { GlobalProgressBar(this) }

    var canShowDefaultSpinner = true

    /**
     * The page's params JSON, given to app.Loader.loadPage by onInitCallback.
     */
    var inputModel: String? = null

    open val canPassArgs = false

    /**
     * The screen's state, sent to page functions (ExecuteAction) when canPassArgs and no args are given.
     */
    val state = ScreenState()

    inner class ScreenState {
        /**
         * The page's current model (set once the page has loaded).
         */
        fun getState(): T = model
    }

    /**
     * Set by finish(), so that callbacks arriving later start nothing.
     */
    var isActivityExiting = false

    var isOnlineState: Boolean? = null

    /**
     * When set, leaving this screen refreshes the other open pages.
     */
    var needsPageRefresh = false

    /**
     * Set before handing the user to another app (sharing); the next onResume offers the rate-us dialog.
     */
    var showFeedBackAfterIntentOnResume = false

    /**
     * Loads the page into vm (set by lazyProvider); its Int argument is ignored. Also run on a
     * page refresh when the page registered for them.
     */
    lateinit var onInitCallback: (Int?) -> Unit

    private var registeredForPageRefresh = false

    private var errorPage: ErrorDialogFragment? = null

    private var onPermissionsGranted: (() -> Unit)? = null
    private var onPermissionsDenied: (() -> Unit)? = null

    private var placeNeedsLatLng = false

    /**
     * The JS page name: the lower-cased simple name of the model class.
     */
    val jsViewModelName: String
        get() = vm.jsVM.modelClazzName.lowercase()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The full-page error's button asks for the screen to be loaded again.
        emitter.on("continue") { _: Boolean? -> retryFromErrorPage() }
    }

    override fun onResume() {
        super.onResume()
        if (showFeedBackAfterIntentOnResume) {
            showFeedBackAfterIntentOnResume = false
            checkAndShowRateUsDialogue()
        }
    }

    override fun finish() {
        isActivityExiting = true
        if (needsPageRefresh) AndroidApplication.needPagesRefresh()
        super.finish()
    }

    override fun onDestroy() {
        if (registeredForPageRefresh) AndroidApplication.clearPageRefresh(onInitCallback)
        job.cancel()
        super.onDestroy()
    }

    /**
     * Called with the new network state whenever it changes while this screen is in front. A
     * network error page retries by itself (on the main thread) once the network is back.
     */
    open fun onNetworkStateVerified(isConnected: Boolean) {
        emitter.emit("onNetworkState", isConnected)
        if (isConnected && errorPage?.isNetworkError == true) launch { retryFromErrorPage() }
    }

    /**
     * Every executeAsync* result passes through here on the main thread: the spinner goes, an
     * error is shown (a full error page or a snackbar, as isErrorFullPage says), then cb gets the
     * result, Left or Right.
     */
    @Suppress("UNCHECKED_CAST")
    fun handleAsyncResponse(isErrorFullPage: Boolean, res: Either<*, *>, cb: ((Either<ErrorResponse, Any>) -> Unit)?) {
        hideProgressBar()
        if (res is Either.Left) {
            val error = res.value as ErrorResponse
            if (isErrorFullPage) showErrorPage(error) else showErrorSnackbar(error)
        }
        cb?.invoke(res as Either<ErrorResponse, Any>)
    }

    /**
     * Starts a deferred call returned by executeAsyncWithErrorSnackbar/ErrorPage/RetryOnSession.
     */
    fun initateExecuteAsync(action: () -> Unit) {
        action()
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsync(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                   repeatable: Boolean = false,
                                                   noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                   isErrorFullPage: Boolean = false) {
        BaseActivityExecuteAsyncAction(this, funName, data, args, repeatable, cb as ((Any?) -> Unit)?, isErrorFullPage, R::class.java)()
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeJSAsync(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                     repeatable: Boolean = false,
                                                     noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                     isErrorFullPage: Boolean = false) {
        BaseActivityExecuteJSAsyncAction(this, funName, data, args, repeatable, cb as ((Any?) -> Unit)?, isErrorFullPage, R::class.java)()
    }

    /**
     * Subscriptions (registerFor..., getLiveUpdates): repeatable unless told otherwise, so every
     * update JS sends reaches cb.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified R> executeAsyncOn(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                          repeatable: Boolean = true,
                                          noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                          isErrorFullPage: Boolean = false) {
        BaseActivityExecuteAsyncOnAction(this, funName, data, args, repeatable, cb as ((Any?) -> Unit)?, isErrorFullPage, R::class.java)()
    }

    @JvmName("executeAsyncOnCbLast")
    inline fun <reified R> executeAsyncOn(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                          repeatable: Boolean = true, isErrorFullPage: Boolean = false,
                                          noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit) {
        executeAsyncOn<R>(funName, data, args, repeatable, cb, isErrorFullPage)
    }

    // The executeAsyncWith*/RetryOnSession families come in two argument orders (cb before
    // isErrorFullPage, or last for a trailing lambda); the <R>-only forms (data of any type) are
    // member extensions, so that calls naming <T, R> or no type arguments pick the member ones.
    // They return the call as a closure that runs it when invoked.

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncWithErrorSnackbar(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                                   repeatable: Boolean = false,
                                                                   noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                                   isErrorFullPage: Boolean = false): () -> Unit =
        BaseActivityExecuteAsyncWithErrorSnackbarTask(this, funName, data, args, repeatable, cb as ((Either<ErrorResponse, Any>) -> Unit)?, isErrorFullPage, R::class.java)

    inline fun <reified T, reified R> executeAsyncWithErrorSnackbar(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                                   repeatable: Boolean = false, isErrorFullPage: Boolean = false,
                                                                   noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit): () -> Unit =
        executeAsyncWithErrorSnackbar<T, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    inline fun <reified R> BaseActivity<*>.executeAsyncWithErrorSnackbar(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                                                        repeatable: Boolean = false,
                                                                        noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                                        isErrorFullPage: Boolean = false): () -> Unit =
        executeAsyncWithErrorSnackbar<Any, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    inline fun <reified R> BaseActivity<*>.executeAsyncWithErrorSnackbar(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                                                        repeatable: Boolean = false, isErrorFullPage: Boolean = false,
                                                                        noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit): () -> Unit =
        executeAsyncWithErrorSnackbar<Any, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    /**
     * Runs funName on the given page view model (a sub-page) rather than on vm.jsVM.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncWithErrorSnackbar(pageVM: JSViewModel<*>, funName: String, data: T? = null,
                                                                   args: Array<out Any?>? = null, repeatable: Boolean = false,
                                                                   noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                                   isErrorFullPage: Boolean = false): () -> Unit =
        BaseActivityPageVmExecuteAsyncTask(this, pageVM, funName, data, args, repeatable, cb as ((Either<ErrorResponse, Any>) -> Unit)?, isErrorFullPage, R::class.java)

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncWithErrorPage(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                               repeatable: Boolean = false,
                                                               noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                               isErrorFullPage: Boolean = true): () -> Unit =
        BaseActivityExecuteAsyncWithErrorPageTask(this, funName, data, args, repeatable, cb as ((Any?) -> Unit)?, isErrorFullPage, R::class.java)

    inline fun <reified T, reified R> executeAsyncWithErrorPage(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                               repeatable: Boolean = false, isErrorFullPage: Boolean = true,
                                                               noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit): () -> Unit =
        executeAsyncWithErrorPage<T, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    inline fun <reified R> BaseActivity<*>.executeAsyncWithErrorPage(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                                                    repeatable: Boolean = false,
                                                                    noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                                    isErrorFullPage: Boolean = true): () -> Unit =
        executeAsyncWithErrorPage<Any, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    inline fun <reified R> BaseActivity<*>.executeAsyncWithErrorPage(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                                                    repeatable: Boolean = false, isErrorFullPage: Boolean = true,
                                                                    noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit): () -> Unit =
        executeAsyncWithErrorPage<Any, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    /**
     * Runs funName on the session page (AndroidApplication.sessionVm).
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncRetryOnSession(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                                repeatable: Boolean = false,
                                                                noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                                isErrorFullPage: Boolean = false): () -> Unit =
        BaseActivityExecuteAsyncRetryOnSessionAction(this, AndroidApplication.sessionVm!!, funName, data, args, repeatable, cb as ((Any?) -> Unit)?, isErrorFullPage, R::class.java)

    inline fun <reified T, reified R> executeAsyncRetryOnSession(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                                repeatable: Boolean = false, isErrorFullPage: Boolean = false,
                                                                noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit): () -> Unit =
        executeAsyncRetryOnSession<T, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    inline fun <reified R> BaseActivity<*>.executeAsyncRetryOnSession(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                                                     repeatable: Boolean = false,
                                                                     noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                                     isErrorFullPage: Boolean = false): () -> Unit =
        executeAsyncRetryOnSession<Any, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    inline fun <reified R> BaseActivity<*>.executeAsyncRetryOnSession(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                                                     repeatable: Boolean = false, isErrorFullPage: Boolean = false,
                                                                     noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit): () -> Unit =
        executeAsyncRetryOnSession<Any, R>(funName, data, args, repeatable, cb, isErrorFullPage)

    /**
     * Runs funName on the session page at once.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncOnSession(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                           repeatable: Boolean = false,
                                                           noinline cb: ((Either<ErrorResponse, AsyncResponse<R>>) -> Unit)? = null,
                                                           isErrorFullPage: Boolean = false) {
        BaseActivityExecuteAsyncOnSessionAction(this, AndroidApplication.sessionVm!!, funName, data, args, repeatable, cb as ((Either<ErrorResponse, Any?>) -> Unit)?, isErrorFullPage, R::class.java)()
    }

    /**
     * Gives the screen its view model for the page M, loading the page (params injectionId) when the
     * view model is new. With useJsonCache the page also reloads on every page refresh.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified M : Any, reified R> lazyProvider(injectionId: R?, useJsonCache: Boolean): AppViewModel<M> {
        val appVM = ViewModelProvider(this).get(AppViewModel::class.java) as AppViewModel<M>
        appVM.jsVM.modelClazzName = M::class.java.simpleName
        appVM.jsVM.modelClazz = M::class.java
        inputModel = injectionId?.let { if (it is String) it else JsonBuilder.serForJS(it) }
        return providePage(appVM, useJsonCache)
    }

    /**
     * The view model of a page that is already loaded (a sub-page handed over by another screen).
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified M : Any> lazyProvider(jsVM: JSViewModel<*>): AppViewModel<M> =
        ViewModelProvider(this, AppViewModelFactory(jsVM as JSViewModel<M>)).get(AppViewModel::class.java) as AppViewModel<M>

    inline fun <reified M : Any> getViewModel(injectionId: Any?, useJsonCache: Boolean = false): AppViewModel<M> =
        lazyProvider(injectionId, useJsonCache)

    @PublishedApi
    @Suppress("UNCHECKED_CAST")
    internal fun <M : Any> providePage(appVM: AppViewModel<M>, useJsonCache: Boolean): AppViewModel<M> {
        // The screen's view model: set here already, because the page load reads it.
        (this as BaseActivity<Any>).vm = appVM as AppViewModel<Any>
        appVM.liveModel.observe(this) {
            (this as BaseActivity<Any>).model = it
            hideProgressBar()
        }
        appVM.errorLiveData.observe(this) {
            hideProgressBar()
            showErrorIfAny()
        }
        onInitCallback = ActivityExtensionsOnInitLoadPageCallback(this, appVM)
        if (useJsonCache && !registeredForPageRefresh) {
            AndroidApplication.onPageRefresh(onInitCallback)
            registeredForPageRefresh = true
        }
        // A view model kept across a configuration change already has its page.
        if (appVM.liveModel.value == null) onInitCallback(null)
        return appVM
    }

    /**
     * Shows the error of the page load, if there is one, as a full error page.
     */
    fun showErrorIfAny() {
        vm.errorLiveData.value?.let { showErrorPage(it) }
    }

    fun showOnErrorDialog(error: ErrorResponse) {
        errorMessageDialog(this, error)
    }

    fun hideProgressBar() {
        globalProgressBar.hideProgress()
    }

    fun setNeedsPageRefreshTrue() {
        needsPageRefresh = true
    }

    private fun showErrorSnackbar(error: ErrorResponse) {
        // A forced update needs the dialog that leads to the store.
        if (error.type == ErrorResponseType.forceUpdate) {
            errorMessageDialog(this, error)
            return
        }
        Snackbar.make(findViewById(android.R.id.content), error.info, Snackbar.LENGTH_LONG).show()
    }

    /**
     * The full-page error covers the screen; leaving it leaves the screen.
     */
    private fun showErrorPage(error: ErrorResponse) {
        if (errorPage != null || isActivityExiting) return
        errorPage = ErrorDialogFragment().apply {
            arguments = Bundle().apply {
                putSerializable("error", error)
                putBoolean("isRetryable", true)
            }
        }
        errorPage!!.show(supportFragmentManager, "error_page")
    }

    /**
     * Loads the screen again: a fresh copy of it starts, and closing the error page closes this one.
     */
    private fun retryFromErrorPage() {
        val page = errorPage ?: return
        errorPage = null
        startActivity(Intent(intent))
        overridePendingTransition(0, 0)
        page.dismiss()
    }

    /**
     * Offers the rating dialog once: five stars go to the store, fewer to a feedback form.
     */
    fun checkAndShowRateUsDialogue() {
        val prefs = getSharedPreferences(getString(R.string.rate_us_pref), Context.MODE_PRIVATE)
        if (prefs.getBoolean(getString(R.string.rate_us_shown), false)) return
        prefs.edit().putBoolean(getString(R.string.rate_us_shown), true).apply()
        val currentRating = Ref.FloatRef()
        RatingDialog.Builder(this)
            .threshold(5f)
            .onRatingChanged(RatingSelectionListener(currentRating))
            .onThresholdCleared(RatingThresholdListener(this))
            .onRatingBarFormSumbit(RatingFormListener(this, currentRating))
            .build()
            .show()
    }

    fun getSharePermission(cb: (Boolean) -> Unit) {
        withPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), SharePermissionCallback(cb))
    }

    fun getMediaAccessPermission(cb: (Boolean) -> Unit) {
        withPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            MediaAccessPermissionCallback(cb))
    }

    fun getCameraAccessPermission(cb: (Boolean) -> Unit) {
        withPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
            CameraAccessPermissionCallback(cb))
    }

    /**
     * cb gets the device's current location once the location settings allow it; (false, null) when the
     * permission is refused or the settings check fails.
     */
    fun getLocationAccessPermission(cb: (Boolean, Location?) -> Unit) {
        withPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION), onDenied = { cb(false, null) }, onGranted = {
            val request = LocationRequest.create().setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
            LocationServices.getSettingsClient(this)
                .checkLocationSettings(LocationSettingsRequest.Builder().addLocationRequest(request).build())
                .addOnSuccessListener(LastKnownLocationListener<LocationSettingsResponse>(this, request, cb))
                .addOnFailureListener { cb(false, null) }
        })
    }

    /**
     * onGranted runs once every permission is granted; a refusal is told in a snackbar.
     */
    private fun withPermissions(permissions: Array<String>, onGranted: () -> Unit, onDenied: (() -> Unit)? = null) {
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            onGranted()
        } else {
            onPermissionsGranted = onGranted
            onPermissionsDenied = onDenied
            ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode != PERMISSIONS_REQUEST_CODE) return
        val onGranted = onPermissionsGranted
        onPermissionsGranted = null
        val onDenied = onPermissionsDenied
        onPermissionsDenied = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onGranted?.invoke()
        } else {
            Snackbar.make(findViewById(android.R.id.content), R.string.permission_denied, Snackbar.LENGTH_LONG)
                .setAction(R.string.ok, PermissionDeniedClickListener)
                .show()
            onDenied?.invoke()
        }
    }

    /**
     * Opens the place search (Views/SearchActivity); its answer comes to onActivityResult under
     * PLACE_AUTOCOMPLETE_REQUEST_CODE. onlyRegions limits it to regions (a player's home area);
     * withLatLng has the result's coordinates looked up.
     */
    fun startPlacesAutoCompleteActivity(onlyRegions: Boolean = false, withLatLng: Boolean = false) {
        placeNeedsLatLng = withLatLng
        val intent = Intent(this, SearchActivity::class.java)
        intent.putExtra("ActivityName", if (onlyRegions) "EditProfile" else "CreatEditEvent")
        startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE)
    }

    /**
     * Reads the picked place from the place search's result: cb gets its id, its name (the first
     * part of its text), its full text and, when asked for, its coordinates (the place fetched by its
     * id).
     */
    fun checkAndHandleAutoCompleteResult(data: Intent, cb: (placeId: String, name: String, address: String, lat: Float?, lng: Float?) -> Unit) {
        val placeId = data.getStringExtra("resultPlaceId") ?: return
        val address = data.getStringExtra("resultText") ?: ""
        val name = address.split(",")[0].trim()
        if (!placeNeedsLatLng) return cb(placeId, name, address, null, null)
        Places.createClient(this).fetchPlace(FetchPlaceRequest.newInstance(placeId, listOf(Place.Field.LAT_LNG)))
            .addOnSuccessListener { cb(placeId, name, address, it.place.latLng?.latitude?.toFloat(), it.place.latLng?.longitude?.toFloat()) }
            .addOnFailureListener { Log.e("androidj2v8hook", "No coordinates for $address: $it") }
    }

    /**
     * Ends the session on the server (session page's logout), then signs the user out of this
     * device; cb gets null, or the error's message.
     */
    fun logoutUserSession(cb: (String?) -> Unit) {
        globalProgressBar.showProgress()
        executeAsyncOnSession<Any, String>("logout", cb = { res ->
            if (res is Either.Left) cb(res.value.info)
            else try {
                FireBaseAuthentication.signOut()
                AndroidApplication.userDetails = null
                AndroidApplication.clearSystemNotifications()
                cb(null)
            } catch (e: Exception) {
                cb(e.message ?: e.toString())
            }
        })
    }

    companion object {
        private const val PERMISSIONS_REQUEST_CODE = 7001
    }
}
