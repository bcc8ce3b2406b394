/*
 * Exposes HTTP calls to a V8 JavaScript runtime. prepareIORequestJsFunc binds the four JsHttp
 * methods onto the JS object app.Loader.ajax and passes the server URL to Loader.setBaseUrl; it
 * assumes the script has already defined that object. Each JsHttp method runs an HttpService call
 * inside httpRequest, which sends the response or the error message back to ajax callbacks under
 * the caller's token. Upload methods can also report bytes written through httpProgressListener.
 * Every helper takes app, Loader and ajax handles from the shared runtime and closes them when it
 * is done.
 */
package com.cyveren.app.JavaScriptBridge

import android.net.Uri
import android.util.Log
import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.HttpService
import com.cyveren.app.Utils.asyncThrowException
import io.sentry.Sentry
import kotlinx.coroutines.GlobalScope

/**
 * Private constructor on an abstract class: no instance can exist, so only the companion functions
 * and the JsHttp object are used.
 */
abstract class JavaScriptApi private constructor() {

    companion object {
        fun prepareIORequestJsFunc(runtime: V8, serverUrl: String) {
            // Each getObject call returns a V8 handle that must be released; these three are
            // closed at the end, innermost first.
            val appObject: V8Object = runtime.getObject("app")

            val loaderObject = appObject.getObject("Loader")

            val ajaxObject = loaderObject.getObject("ajax")

            // JS calls app.Loader.ajax.httpGet(...) and reaches the Kotlin side as JsHttp.get,
            // matched by the listed parameter types.
            ajaxObject.registerJavaMethod(
                    JsHttp,
                    "get",
                    "httpGet",
                    arrayOf(String::class.java, String::class.java)
            )

            // JS httpPost(token, url, data) maps to JsHttp.post with three strings.
            ajaxObject.registerJavaMethod(
                    JsHttp,
                    "post",
                    "httpPost",
                    arrayOf(String::class.java, String::class.java, String::class.java))

            // The fourth argument is the trackUpload flag, so JS must pass it even though the
            // Kotlin side has a default.
            ajaxObject.registerJavaMethod(
                    JsHttp,
                    "postImage",
                    "httpPostImage",
                    arrayOf(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Boolean::class.java
                    )
            )

            ajaxObject.registerJavaMethod(
                    JsHttp, "putVideo", "httpPutVideo", arrayOf(
                    String::class.java, String::class.java, String::class.java, Boolean::class.java
            )
            )

            // One-element argument array holding serverUrl; it is closed right after setBaseUrl
            // runs, since V8 arrays are native handles.
            V8Array(runtime).run {
                push(serverUrl)

                loaderObject.executeVoidFunction("setBaseUrl", this)

                close()
            }

            ajaxObject.close()

            loaderObject.close()

            appObject.close()
        }

        /**
         * Calls ajax.onProgressResponse(token, bytesWritten) from a progress callback. If that
         * fails, the same array, now [token, bytesWritten, message], is passed to onErrorResponse.
         */
        fun httpProgressListener(token: String, bytesWritten: Long) {

            val jsRuntime: V8 = AndroidApplication.jsRuntime
            val appObject: V8Object = jsRuntime.getObject("app")
            val loaderObject: V8Object = appObject.getObject("Loader")
            val ajaxObject: V8Object = loaderObject.getObject("ajax")

            V8Array(jsRuntime).run {
                push(token)

                try {
                    push(bytesWritten)

                    ajaxObject.executeVoidFunction(
                            "onProgressResponse", this
                    )
                } catch (ex: Exception) {

                    Sentry.capture(ex)

                    // Appended after what is already pushed, so the message lands after the token
                    // and byte count, not in second place.
                    push(ex.message)

                    ex.printStackTrace()

                    ajaxObject.executeVoidFunction(

                            "onErrorResponse", this
                    )
                } finally {
                    close()

                    ajaxObject.close()

                    loaderObject.close()

                    appObject.close()
                }
            }
        }

        // Runs the request and reports its result or error to the JS ajax loader under the given token
        suspend fun httpRequest(
                token: String,
                block: suspend JsHttp.() -> String
        ) {
            // Handles are taken before the suspending block runs and stay open until the finally
            // clause, however long the request takes.
            val jsRuntime: V8 = AndroidApplication.jsRuntime
            val appObject: V8Object = jsRuntime
                    .getObject("app")

            val loaderObject: V8Object = appObject.getObject("Loader")
            val ajaxObject: V8Object = loaderObject.getObject("ajax")

            V8Array(jsRuntime).run {
                push(token)

                try {
                    val resp = JsHttp.block()
                    Log.v("rspns from aws is::::::", resp)
                    // An empty body is sent as "{}", e.g. resp "" gives onSuccessResponse(token,
                    // "{}"), so the JS side always gets a JSON object text; any other body passes
                    // unchanged.
                    push(if ("" == resp) "{}" else resp)

                    ajaxObject.executeVoidFunction("onSuccessResponse", this)
                    close()
                } catch (ex: Exception) {
                    Sentry.capture(ex)

                    // When the block throws, the array is [token, message]; when onSuccessResponse
                    // itself throws, it is [token, resp, message].
                    push(ex.message)

                    ex.printStackTrace()

                    Log.e("no internet catch", ex.message.toString())
                    ajaxObject.executeVoidFunction(
                            "onErrorResponse", this
                    )
                } finally {
                    close()

                    ajaxObject.close()

                    loaderObject.close()

                    appObject.close()
                }
            }
        }
    }

    /**
     * Methods JS calls by name; each returns Unit, so results reach JS only through the ajax
     * callbacks that httpRequest invokes, matched by token.
     */
    object JsHttp {

        fun get(
                token: String,
                url: String
        ) {
            // Work is handed to GlobalScope.asyncThrowException with the AndroidApplication.JS
            // context, the same context progress reports use.
            GlobalScope.asyncThrowException(
                    AndroidApplication.JS
            ) {
                httpRequest(token) {
                    HttpService.get(url)
                }
            }
        }

        fun post(
                token: String,
                url: String, data: String
        ) {
            GlobalScope.asyncThrowException(
                    AndroidApplication.JS
            ) {
                httpRequest(token) {
                    HttpService.post(url, data)
                }
            }
        }

        fun postImage(
                token: String,
                url: String,
                path: String,
                trackUpload: Boolean = false
        ) {
            GlobalScope.asyncThrowException(
                    AndroidApplication.JS
            ) {
                // The path is parsed outside httpRequest, so a failure here is not reported
                // through onErrorResponse.
                Uri.parse(path).let { fileUri ->

                    httpRequest(token) {

                        // Without tracking, a plain upload. With tracking, each progress report
                        // gives bytesWritten, ignores the second value and starts a separate task
                        // in the same scope that calls httpProgressListener.
                        if (!trackUpload)
                            HttpService.post(url, fileUri)
                        else HttpService.post(
                                url,
                                fileUri
                        ) { bytesWritten, _ ->
                            this@asyncThrowException.asyncThrowException(
                                    AndroidApplication.JS
                            ) {
                                httpProgressListener(
                                        token,
                                        bytesWritten
                                )
                            }
                        }
                    }
                }
            }
        }

        /**
         * Same flow as postImage, but uploads with HttpService.put.
         */
        fun putVideo(
                token: String,
                url: String,
                path: String,
                trackUpload: Boolean = false
        ) {
            GlobalScope.asyncThrowException(
                    AndroidApplication.JS
            ) {
                httpRequest(token) {

                    // Unlike postImage, the Uri is parsed inside the httpRequest block, so an
                    // exception from parsing goes to onErrorResponse.
                    Uri.parse(path)
                            .let { uri ->
                                if (!trackUpload)
                                    HttpService.put(
                                            url,
                                            uri
                                    )
                                else HttpService.put(
                                        url,
                                        uri
                                ) { bytesWritten, _ ->
                                    this@asyncThrowException.asyncThrowException(
                                            AndroidApplication.JS
                                    ) {
                                        httpProgressListener(
                                                token,
                                                bytesWritten
                                        )
                                    }
                                }
                            }
                }
            }
        }
    }
}
