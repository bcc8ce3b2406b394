package com.cyveren.app.JavaScriptBridge

import com.eclipsesource.v8.V8
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Utils.asyncThrowException
import com.cyveren.app.Utils.await
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.GlobalScope

/**
 * The Firebase functions the bundle reaches as jFirebase. The private constructor means only the
 * companion function and the nested object are used.
 */
abstract class JsFirebaseUtil private constructor() {

    companion object {
        fun registerUtilFunctions(runtime: V8) {
            val jFirebase = V8Object(runtime)
            runtime.add("jFirebase", jFirebase)
            jFirebase.registerJavaMethod(JsFirebase, "getIdToken", "getIdToken", arrayOf<Class<*>>(String::class.java))
            // Only this Java handle is released. The object stays reachable from JS as jFirebase.
            jFirebase.close()
        }
    }

    object JsFirebase {
        /**
         * A fresh ID token of the signed-in user, for the server's login. It is answered like an
         * ajax request: app.Loader.ajax.onSuccessResponse(token, idToken), or
         * onErrorResponse(token, message) when nobody is signed in or the refresh fails.
         */
        fun getIdToken(token: String) {
            GlobalScope.asyncThrowException(
                    AndroidApplication.JS
            ) {
                JavaScriptApi.httpRequest(token) {
                    val user = FirebaseAuth.getInstance().currentUser
                            ?: throw IllegalStateException("No signed-in Firebase user")
                    user.getIdToken(true).await().token!!
                }
            }
        }
    }
}
