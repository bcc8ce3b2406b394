package com.cyveren.app.ViewModels

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.eclipsesource.v8.V8Value
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JavaScriptApi
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.HttpService
import com.cyveren.app.Utils.isAssetsFileExists
import com.cyveren.app.Utils.readDataFromAssetsFile
import com.cyveren.app.Utils.writeDataIntoAssetsFile
import io.sentry.Sentry
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class JSViewModel<T> {
    private val job = Job()
    val scope = CoroutineScope(job)

    val callbackKeyRegistry = ArrayList<Int>()

    // Assigned when onInit is called
    lateinit var modelClazzName: String
    lateinit var jsPage: V8Object

    fun unregisterCallback(key: String) {
        if(key.startsWith("repeat#")) {
            val intId = key.substringAfter("repeat#").toInt()
            this.callbackKeyRegistry.remove(intId)
        }
    }

    fun unregisterAllCallbacks() {
        this.callbackKeyRegistry.clear()
    }

    fun onDestroy() {
        runBlocking(AndroidApplication.js) {
            this@JSViewModel.unregisterAllCallbacks()
            if(::jsPage.isInitialized) {
                this@JSViewModel.jsPage.close()
            }
        }
        job.cancel()
    }

    fun isJsAppValid(): Boolean {
        val iApp = AndroidApplication.jsRuntime.getObject("app")
        val isValid = !iApp.isUndefined
        iApp.close()
        return isValid
    }

    inline fun <reified T> isTypePrimitive(): Boolean =
        T::class.javaPrimitiveType != null || T::class == String::class

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> String.getAsPrimitive(): T = when (T::class) {
        Int::class -> toInt()
        Long::class -> toLong()
        Double::class -> toDouble()
        Float::class -> toFloat()
        Boolean::class -> toBoolean()
        else -> this
    } as T

    inline fun <reified T> onInit(page: V8Object) {
        modelClazzName = T::class.java.simpleName
        jsPage = page
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> onInit(paramsJson: String?, noinline cb: ((Either<ErrorResponse, T>) -> Unit)? = null) {
        val modelName = T::class.java.simpleName
        val cbAny = cb as ((Either<ErrorResponse, Any>) -> Unit)?
        scope.launch(AndroidApplication.js + LoadPageExceptionHandler(this, paramsJson, cbAny)) {
            val iApp = AndroidApplication.jsRuntime.getObject("app")
            val params = V8Array(AndroidApplication.jsRuntime).push(modelName).push(paramsJson)
            val page = iApp.executeObjectFunction("loadPage", params)
            params.close()
            iApp.close()
            onInit<T>(page)
            cb?.let { callback ->
                // The page is handed back to the caller as its model
                val json = AndroidApplication.jsRuntime.getObject("JSON")
                val jsonParams = V8Array(AndroidApplication.jsRuntime).push(page)
                val modelJson = json.executeStringFunction("stringify", jsonParams)
                jsonParams.close()
                json.close()
                val model = Gson().fromJson(modelJson, T::class.java)
                withContext(Dispatchers.Main) { callback(Either.Right(model)) }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T> onInitSync(paramsJson: String? = null): JSViewModel<T> {
        runBlocking(AndroidApplication.js) {
            val iApp = AndroidApplication.jsRuntime.getObject("app")
            val params = V8Array(AndroidApplication.jsRuntime).push(T::class.java.simpleName).push(paramsJson)
            val page = iApp.executeObjectFunction("loadPage", params)
            params.close()
            iApp.close()
            onInit<T>(page)
        }
        return this as JSViewModel<T>
    }

    inline fun <reified T, reified R> execute(funName: String, data: T? = null, args: Array<Any>? = null): R {
        return runBlocking(AndroidApplication.js) {
            // Primitive data is passed as is, models as JSON
            val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            if (isTypePrimitive<R>()) outModelJson.getAsPrimitive<R>() else Gson().fromJson(outModelJson, R::class.java)
        }
    }

    inline fun <reified T, reified R> executeList(funName: String, data: T? = null, args: Array<Any>? = null): List<R> {
        return runBlocking(AndroidApplication.js) {
            val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            Gson().fromJson<List<R>>(outModelJson, object : TypeToken<List<R>>() {}.type)
        }
    }

    inline fun <reified T> executeVoid(funName: String, data: T? = null, args: Array<Any>? = null) {
        runBlocking(AndroidApplication.js) {
            val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            jsPage.executeVoidFunction(funName, params)
            params.close()
        }
    }

    inline fun <reified T> getModelJson(funName: String, data: T? = null, args: Array<Any>? = null): String {
        return runBlocking(AndroidApplication.js) {
            val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            outModelJson
        }
    }

    inline fun <reified T, reified R> executeJsVMObject(funName: String, data: T? = null,
                                                        args: Array<Any>? = null): JSViewModel<R> {
        return runBlocking(AndroidApplication.js) {
            val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            val page = jsPage.executeObjectFunction(funName, params)
            params.close()
            JSViewModel<R>().apply { onInit<R>(page) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsync(funName: String, data: T? = null, args: Array<Any>? = null,
                                                   runInUIThread: Boolean = true,
                                                   noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit) {
        val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
        val cbAny = cb as (Either<ErrorResponse, Any>) -> Unit
        val handler = CoroutineExceptionHandler { _, exception ->
            handleAsyncException("executeAsync", funName, "$inModelJson", null, exception, cbAny)
        }
        scope.launch(AndroidApplication.js + handler) {
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            val ret: R = if (isTypePrimitive<R>()) outModelJson.getAsPrimitive<R>()
                         else Gson().fromJson(outModelJson, R::class.java)
            if (runInUIThread) {
                withContext(Dispatchers.Main) { cb(Either.Right(AsyncResponse(ret))) }
            } else {
                cb(Either.Right(AsyncResponse(ret)))
            }
        }
    }

    inline fun <reified T, reified R> executeAsyncOn(funName: String, data: T? = null, args: Array<Any>? = null,
                                                     noinline cb: (Either<ErrorResponse, AsyncResponse<R>>) -> Unit) {
        executeAsync<T, R>(funName, data, args, false, cb)
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncList(funName: String, data: T? = null, args: Array<Any>? = null,
                                                       noinline cb: (Either<ErrorResponse, AsyncResponse<List<R>>>) -> Unit) {
        val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
        val cbAny = cb as (Either<ErrorResponse, Any>) -> Unit
        val handler = CoroutineExceptionHandler { _, exception ->
            handleAsyncException("executeAsyncList", funName, "$inModelJson", null, exception, cbAny)
        }
        scope.launch(AndroidApplication.js + handler) {
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            val result = jsPage.executeFunction(funName, params)
            params.close()
            val outModelJson = result.toString()
            if (result is V8Value) result.close()
            val ret = Gson().fromJson<List<R>>(outModelJson, object : TypeToken<List<R>>() {}.type)
            withContext(Dispatchers.Main) { cb(Either.Right(AsyncResponse(ret))) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    inline fun <reified T, reified R> executeAsyncObject(funName: String, data: T? = null, args: Array<Any>? = null,
                                                         noinline cb: (Either<ErrorResponse, AsyncResponse<JSViewModel<R>>>) -> Unit) {
        val inModelJson: Any? = if (isTypePrimitive<T>()) data else Gson().toJson(data)
        val cbAny = cb as (Either<ErrorResponse, Any>) -> Unit
        scope.launch(AndroidApplication.js + ExecuteAsyncObjectExceptionHandler(this, funName, inModelJson, cbAny)) {
            val params = V8Array(AndroidApplication.jsRuntime).push(inModelJson)
            args?.forEach { params.push(it) }
            val page = jsPage.executeObjectFunction(funName, params)
            params.close()
            val model = JSViewModel<R>().apply { onInit<R>(page) }
            withContext(Dispatchers.Main) { cb(Either.Right(AsyncResponse(model))) }
        }
    }

    fun handleAsyncException(kFun: String, jsFunName: String, inModelJson: String?, outModelJson: String?,
                             ex: Throwable, cb: ((Either<ErrorResponse, Any>) -> Unit)?) {
        Log.e("androidj2v8hook", "Inside handleAsyncException for model: $modelClazzName for fn $jsFunName")
        ex.printStackTrace()
        Sentry.getContext().addExtra("kFun", kFun)
        Sentry.getContext().addExtra("jsFunName", jsFunName)
        Sentry.getContext().addExtra("inModelJson", inModelJson)
        Sentry.getContext().addExtra("outModelJson", outModelJson)
        Sentry.capture(Log.getStackTraceString(ex))
        cb?.let {
            scope.launch(Dispatchers.Main) { it(Either.Left(ErrorResponse())) }
        }
        AndroidApplication.checkAndRestartApp()
    }

    suspend fun reInitJSApp() {
        val appDomain = (AndroidApplication.appContext as AndroidApplication).appDomain
        val domainUrl = appDomain.domainUrl
        lateinit var jsScript: String
        // The bundle is cached in the assets file after the first download
        if (isAssetsFileExists(AndroidApplication.appContext)) {
            jsScript = readDataFromAssetsFile(AndroidApplication.appContext)
        } else {
            jsScript = HttpService.get(appDomain.bundleUrl)
            writeDataIntoAssetsFile(AndroidApplication.appContext, jsScript)
        }
        AndroidApplication.jsRuntime.executeVoidScript(jsScript)
        JavaScriptApi.prepareIORequestJsFunc(AndroidApplication.jsRuntime, domainUrl)
    }
}
