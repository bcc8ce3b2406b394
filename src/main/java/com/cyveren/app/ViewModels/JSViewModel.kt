/*
 * Wraps one JavaScript page object in the shared V8 runtime so Kotlin code can call its functions.
 * A blocking call runs on the AndroidApplication.JS dispatcher: it serialises the input with
 * serInModel, pushes it and any extra args into a V8Array, and runs the named function on jsPage.
 * It then reads the result back as a primitive or as a JSON-decoded model. An async call is
 * launched on this model's own scope with an exception handler attached, and a helper call object
 * does the work. onInit, in either form, points jsPage at a real page and fills the lateinit class
 * fields that handleAsyncException logs; onDestroy releases the callbacks and the page and cancels
 * the scope.
 */
package com.cyveren.app.ViewModels

import android.util.Log
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JavaScriptApi
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.HttpService
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Utils.isAssetsFileExists
import com.cyveren.app.Utils.readDataFromAssetsFile
import com.cyveren.app.Utils.writeDataIntoAssetsFile
import io.sentry.Sentry
import com.squareup.moshi.Types
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.reflect.KClass

class JSViewModel<T> {
    /**
     * Parent of every coroutine launched on scope; onDestroy cancels it, which stops pending async
     * calls and error deliveries.
     */
    private val job = Job()
    /**
     * The scope has no dispatcher of its own, so each launch names one: JS for V8 work, Main for
     * error callbacks.
     */
    val scope = CoroutineScope(job)

    /**
     * Integer ids that this model owns in the shared JsCallback.callbackRegistry;
     * unregisterAllCallbacks removes each of them from there.
     */
    val callbackKeyRegistry = ArrayList<Int>()

    // Assigned when onInit is called
    lateinit var modelClazzName: String
    /**
     * Java class of the model type given to onInit; modelClazzName is its simpleName.
     */
    lateinit var modelClazz: Class<*>
    // The undefined handle until a page is loaded: closing it does nothing
    var jsPage: V8Object = V8.getUndefined() as V8Object
    // The model parsed from the JSON the page was initialised with
    var onInitModel: Any? = null

    /**
     * Only keys of the form "repeat#<int>" are handled: "repeat#42" removes 42 from both
     * registries, and Kotlin's remove on this list takes the element, not an index. Any other key
     * is ignored, and text after the prefix that is not a number makes toInt throw
     * NumberFormatException.
     */
    fun unregisterCallback(key: String) {
        if(key.startsWith("repeat#")) {
            val intId = key.substringAfter("repeat#").toInt()
            this.callbackKeyRegistry.remove(intId)
            JsCallback.callbackRegistry.remove(intId)
        }
    }

    /**
     * Drops every owned id from the global registry, then empties the local list, so calling it a
     * second time does nothing.
     */
    fun unregisterAllCallbacks() {
        this.callbackKeyRegistry.forEach { JsCallback.callbackRegistry.remove(it) }
        this.callbackKeyRegistry.clear()
    }

    /**
     * The cleanup runs on the JS dispatcher, like the other V8 calls here, and the caller waits
     * for it. The job is cancelled only after the page handle is closed.
     */
    fun onDestroy() {
        runBlocking(AndroidApplication.JS) {
            this@JSViewModel.unregisterAllCallbacks()
            this@JSViewModel.jsPage.close()
        }
        job.cancel()
    }

    /**
     * Checks whether the runtime has a global "app" object and closes the fetched handle before
     * returning. It runs on the caller's thread, not on the JS dispatcher.
     */
    fun isJsAppValid(): Boolean {
        val iApp = AndroidApplication.jsRuntime.getObject("app")
        val isValid = !iApp.isUndefined
        iApp.close()
        return isValid
    }

    /**
     * True for types that have a Java primitive form (Int, Long, Boolean and so on) and for
     * String; execute uses it to skip JSON decoding.
     */
    inline fun <reified T> isTypePrimitive(): Boolean =
        (T::class as KClass<*>).javaPrimitiveType != null || T::class == String::class

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> String.getAsPrimitive(): T = when (T::class) {
        Int::class -> toInt()
        Long::class -> toLong()
        Double::class -> toDouble()
        Float::class -> toFloat()
        Boolean::class -> toBoolean()
        else -> this
    } as T

    /**
     * Primitive results come back from JS as plain text; this reads them into clazz.
     */
    fun convertPrimitiveType(clazz: KClass<*>, value: String): Any = when (clazz) {
        // The same mapping as getAsPrimitive, chosen from a KClass at runtime: "42" with
        // Int::class gives 42, while "4.5" with Int::class throws NumberFormatException.
        Int::class -> value.toInt()
        Long::class -> value.toLong()
        Double::class -> value.toDouble()
        Float::class -> value.toFloat()
        Boolean::class -> value.toBoolean()
        else -> value
    }

    /**
     * Out model of an async call: primitive text or JSON of outType (a class, or a List type).
     */
    @Suppress("UNCHECKED_CAST")
    fun <R> deSerOutModel(outModelJson: String, outType: java.lang.reflect.Type): R? =
        if (outType is Class<*> && (outType.kotlin.javaPrimitiveType != null || outType == String::class.java))
            /**
             * Both int and java.lang.Integer take this text path, because Integer's Kotlin class
             * has a primitive form. A parameterized type such as List<Foo> is never a Class, so it
             * always goes to the JsonBuilder adapter.
             */
            convertPrimitiveType(outType.kotlin, outModelJson) as R
        else JsonBuilder.instance.adapter<R>(outType).fromJson(outModelJson)

    /**
     * Primitive inputs (numbers, text, chars, booleans) go to JS as they are, models as JSON.
     */
    fun serInModel(data: Any?): Any? =
        if (data == null || data is Number || data is CharSequence || data is Char || data is Boolean) data
        else JsonBuilder.serForJS(data)

    /**
     * Hands the props JSON to the page's setProps function.
     */
    fun setProps(propsJson: String) {
        // The props are pushed as one string argument, so the JS function receives text, not an
        // object. This call does not switch to the JS dispatcher.
        val params = V8Array(AndroidApplication.jsRuntime).push(propsJson)
        jsPage.executeVoidFunction("setProps", params)
        // The argument array is closed right after the call to release its V8 handle.
        params.close()
    }

    /**
     * Adopts a page object that JS has already created (see onInitSync and executeJsVMObject).
     * This model now owns it: its onDestroy closes the page.
     */
    inline fun <reified T> onInit(page: V8Object) {
        modelClazzName = T::class.java.simpleName
        modelClazz = T::class.java
        jsPage = page
    }

    /**
     * Loads the page app.Loader.loadPage(name, paramsJson, cbId); the model arrives in cb through
     * javaCallback.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> onInit(paramsJson: String?, noinline cb: ((Either<ErrorResponse, T>) -> Unit)? = null) {
        // The class fields are set synchronously, before the coroutine starts, so they are ready
        // for any failure in the load.
        modelClazzName = T::class.java.simpleName
        modelClazz = T::class.java
        // Both casts are unchecked and cost nothing at runtime because generics are erased; the
        // same callback object is handed on in two forms.
        val cbAny = cb as ((Either<ErrorResponse, Any>) -> Unit)?
        scope.launch(AndroidApplication.JS + OnInitLaunchExceptionHandler(this, paramsJson, cb as ((Either<*, *>) -> Unit)?)) {
            // The lowercased model class name is passed as the page name; for example, a model
            // class UserProfile gives "userprofile".
            loadPageAnyJob<T>(cb, paramsJson, cbAny, modelClazzName.lowercase())
        }
    }

    /**
     * Loads the page for AppViewModel.initVM: the model goes to its liveModel, an error to its
     * errorLiveData.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : Any> initVMJob(paramsJson: String?, appViewModel: () -> AppViewModel<*>) {
        // appViewModel is invoked once, straight away, and its result is wrapped in an
        // InitVmHandler that serves as the load callback.
        onInit<T>(paramsJson, InitVmHandler(appViewModel() as AppViewModel<T>))
    }

    /**
     * Gets the session page: app.Loader.getSession("string", message), wrapped in a JSViewModel of its
     * own; this page is left untouched.
     */
    fun onInitSync(message: String? = null): JSViewModel<String> {
        // Blocks the caller until JS returns the session page. The first argument is String's
        // simpleName lowercased, and message, which may be null, is the second. Only the temporary
        // handles are closed here; the returned model owns childJsPage.
        return runBlocking(AndroidApplication.JS) {
            val sessionClazzName = String::class.java.simpleName
            val iApp = AndroidApplication.jsRuntime.getObject("app")
            val loader = iApp.getObject("Loader")
            val params = V8Array(AndroidApplication.jsRuntime).push(sessionClazzName.lowercase()).push(message)
            val childJsPage = loader.executeObjectFunction("getSession", params)
            params.close()
            loader.close()
            iApp.close()
            JSViewModel<String>().apply { onInit<String>(childJsPage) }
        }
    }

    /**
     * The function's own T shadows the class's T and only types data. The caller waits until the
     * JS function returns.
     */
    inline fun <reified T, reified R> execute(funName: String, data: T? = null, args: Array<out Any?>? = null): R {
        return runBlocking(AndroidApplication.JS) {
            // Primitive data is passed as is, models as JSON
            val params = V8Array(AndroidApplication.jsRuntime).push(serInModel(data))
            // data always takes the first slot, even when null, so JS sees (data, ...args).
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            // The text is read first. result is closed only if it is a V8 handle, because plain JS
            // values come back as Java objects with nothing to release.
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            // With R = Int and a result of 42, the text "42" goes through toInt. With R a model
            // class, the text is decoded as JSON by JsonBuilder.deSerForJS.
            if (isTypePrimitive<R>()) outModelJson.getAsPrimitive<R>() else JsonBuilder.deSerForJS(outModelJson, R::class.java) as R
        }
    }

    /**
     * This overload is for callers who name only the result type. Its JvmName keeps its JVM
     * signature apart from the two-type version, since both erase to the same parameters.
     */
    @JvmName("executeOut")
    inline fun <reified R> execute(funName: String, data: Any? = null, args: Array<out Any?>? = null): R =
        execute<Any, R>(funName, data, args)

    /**
     * Like execute, but the text must be a JSON array, and each element is decoded as R by
     * JsonBuilder.fromJsonArray; there is no primitive path.
     */
    inline fun <reified T, reified R> executeList(funName: String, data: T? = null, args: Array<out Any?>? = null): List<R> {
        return runBlocking(AndroidApplication.JS) {
            val params = V8Array(AndroidApplication.jsRuntime).push(serInModel(data))
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            JsonBuilder.fromJsonArray<R>(outModelJson)
        }
    }

    /**
     * Renamed for the JVM for the same signature clash as executeOut.
     */
    @JvmName("executeListOut")
    inline fun <reified R> executeList(funName: String, data: Any? = null, args: Array<out Any?>? = null): List<R> =
        executeList<Any, R>(funName, data, args)

    /**
     * The arguments are packed the same way, and any value the JS function returns is discarded.
     */
    inline fun <reified T> executeVoid(funName: String, data: T? = null, args: Array<out Any?>? = null) {
        runBlocking(AndroidApplication.JS) {
            val params = V8Array(AndroidApplication.jsRuntime).push(serInModel(data))
            args?.forEach { params.push(it) }
            jsPage.executeVoidFunction(funName, params)
            params.close()
        }
    }

    /**
     * Returns the raw text of the result without decoding it.
     */
    inline fun <reified T> getModelJson(funName: String, data: T? = null, args: Array<out Any?>? = null): String {
        return runBlocking(AndroidApplication.JS) {
            val params = V8Array(AndroidApplication.jsRuntime).push(serInModel(data))
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            outModelJson
        }
    }

    /**
     * The returned page is not closed here: the new model takes ownership, and its onDestroy
     * closes it.
     */
    inline fun <reified T, reified R> executeJsVMObject(funName: String, data: T? = null,
                                                        args: Array<out Any?>? = null): JSViewModel<R> {
        return runBlocking(AndroidApplication.JS) {
            val params = V8Array(AndroidApplication.jsRuntime).push(serInModel(data))
            args?.forEach { params.push(it) }
            val page = jsPage.executeObjectFunction(funName, params)
            params.close()
            JSViewModel<R>().apply { onInit<R>(page) }
        }
    }

    /**
     * Renamed for the JVM for the same signature clash as executeOut.
     */
    @JvmName("executeJsVMObjectOut")
    inline fun <reified R> executeJsVMObject(funName: String, data: Any? = null,
                                             args: Array<out Any?>? = null): JSViewModel<R> =
        executeJsVMObject<Any, R>(funName, data, args)

    /**
     * Calls page[funName]([data], ...args, cbId); JS answers through javaCallback(cbId, error, result, ...outArgs).
     * A repeatable call keeps its callback ("repeat#" id) until it is unregistered.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsync(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                   repeatable: Boolean = false,
                                                   noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit) {
        // The input is serialised on the caller's thread before the coroutine is launched.
        val inModelJson: Any? = serInModel(data)
        // This one erased callback is given to the exception handler and passed twice to the call
        // object.
        val cbAny = cb as (Any?) -> Unit
        scope.launch(AndroidApplication.JS + JSViewModelExecuteAsyncCallExceptionHandler(this, funName, inModelJson, cbAny)) {
            // R::class.java keeps only the raw class, so for a generic R such as List<Foo> only
            // List reaches the call.
            JSViewModelExecuteAsyncCall(this@JSViewModel, cbAny, funName, inModelJson, cbAny, args, repeatable, R::class.java).invoke()
        }
    }

    /**
     * executeAsync for callers that hold the result type as a value (BaseActivity's closures, whose
     * type parameters are erased): the result is parsed into outType.
     */
    @Suppress("UNCHECKED_CAST")
    fun executeAsync(funName: String, data: Any?, args: Array<out Any?>?, repeatable: Boolean,
                     outType: java.lang.reflect.Type, cb: (Either<ErrorResponse, AsyncResponse<*>>) -> Unit) {
        // Taking a Type value lets parameterized types such as List<Foo> through intact, which
        // R::class.java cannot do.
        val inModelJson: Any? = serInModel(data)
        val cbAny = cb as (Any?) -> Unit
        scope.launch(AndroidApplication.JS + JSViewModelExecuteAsyncCallExceptionHandler(this, funName, inModelJson, cbAny)) {
            JSViewModelExecuteAsyncCall(this@JSViewModel, cbAny, funName, inModelJson, cbAny, args, repeatable, outType).invoke()
        }
    }

    /**
     * executeAsync for subscriptions (registerFor..., getLiveUpdates): repeatable unless told otherwise.
     */
    inline fun <reified R> executeAsyncOn(funName: String, data: Any? = null, args: Array<out Any?>? = null,
                                          repeatable: Boolean = true,
                                          noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit) {
        // data is typed Any, so the call uses T = Any.
        executeAsync<Any, R>(funName, data, args, repeatable, cb)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncList(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                       repeatable: Boolean = false,
                                                       noinline cb: (Either<ErrorResponse, AsyncResponse<List<R>>>) -> Unit) {
        val inModelJson: Any? = serInModel(data)
        val cbAny = cb as (Any?) -> Unit
        // The exception handler gets the same erased callback as the call object.
        scope.launch(AndroidApplication.JS + JSViewModelExecuteAsyncListCallExceptionHandler(this, funName, inModelJson, cbAny)) {
            // The full List<R> type is built with Moshi's Types and passed on, not the raw List
            // class.
            JSViewModelExecuteAsyncListCall(this@JSViewModel, cbAny, funName, inModelJson, cbAny, args, repeatable,
                Types.newParameterizedType(List::class.java, R::class.java)).invoke()
        }
    }

    /**
     * The page object that JS hands to javaCallback becomes a JSViewModel<R> of its own.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncObject(funName: String, data: T? = null, args: Array<out Any?>? = null,
                                                         noinline cb: (Either<ErrorResponse, AsyncResponse<JSViewModel<R>>>) -> Unit) {
        val inModelJson: Any? = serInModel(data)
        val cbAny = cb as (Any?) -> Unit
        scope.launch(AndroidApplication.JS + JSViewModelExecuteAsyncObjectCallExceptionHandler(this, funName, inModelJson, cbAny)) {
            // The callback is passed in two casts, one typed for AsyncResponse and one erased;
            // R::class.java names the model type of the child page.
            ExecuteAsyncObjectBlock(this@JSViewModel, inModelJson, cb as (Either<ErrorResponse, AsyncResponse<*>>) -> Unit,
                funName, cbAny, args, R::class.java).run()
        }
    }

    /**
     * Failure sink for async calls. It logs, attaches the function names and the input and output
     * text to the Sentry context, captures the stack trace, and delivers an error to cb on the
     * main thread. It then asks the app to check for a restart.
     */
    fun handleAsyncException(kFun: String, jsFunName: String, inModelJson: String?, outModelJson: String?,
                             ex: Throwable, cb: ((Nothing) -> Any?)? = null) {
        Log.e("androidj2v8hook", "Inside handleAsyncException for model: $modelClazzName for fn $jsFunName")
        ex.printStackTrace()
        Sentry.getContext().addExtra("kFun", kFun)
        Sentry.getContext().addExtra("jsFunName", jsFunName)
        Sentry.getContext().addExtra("inModelJson", inModelJson)
        Sentry.getContext().addExtra("outModelJson", outModelJson)
        // Given a String, Sentry.capture sends it as the event message, which here is the full
        // stack trace text.
        Sentry.capture(Log.getStackTraceString(ex))
        // Any one-argument callback is accepted; it receives the unexpected-error Left on the main thread.
        @Suppress("UNCHECKED_CAST")
        val cbInlined = cb as ((Either<*, *>) -> Unit)?
        scope.launch(Dispatchers.Main) { HandleAsyncExceptionLambda(this@JSViewModel, cbInlined).run() }
        // Called straight after the launch, without waiting for the callback to be delivered.
        AndroidApplication.checkAndRestartApp()
    }

    /**
     * Loads the JS bundle into the shared runtime, then prepares the IO request function with the
     * domain URL. It runs on the caller's dispatcher and does not switch to AndroidApplication.JS.
     */
    suspend fun reInitJSApp() {
        val appDomain = (AndroidApplication.appContext as AndroidApplication).appDomain
        val domainUrl = appDomain.domainUrl
        lateinit var jsScript: String
        // The bundle is cached in the assets file after the first download
        if (isAssetsFileExists(AndroidApplication.appContext)) {
            jsScript = readDataFromAssetsFile(AndroidApplication.appContext)
        } else {
            // Runs only when no cached file exists. A download failure propagates before anything
            // is written or executed, and the download is cached so later calls read the file
            // instead.
            jsScript = HttpService.get(appDomain.bundleUrl)
            writeDataIntoAssetsFile(AndroidApplication.appContext, jsScript)
        }
        AndroidApplication.jsRuntime.executeVoidScript(jsScript)
        JavaScriptApi.prepareIORequestJsFunc(AndroidApplication.jsRuntime, domainUrl)
    }
}
