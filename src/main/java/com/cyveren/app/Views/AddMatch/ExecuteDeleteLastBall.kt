/*
 * Calls funName on the model's JS page with data as the first argument and args after it, then
 * returns the function's string result. The argument array is built in the shared JS runtime and
 * released once the call ends.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.squareup.moshi.JsonAdapter
import kotlin.reflect.KClass

public suspend inline fun JSViewModel<*>.executeDeleteLastBall(data: String?, vararg args: Any?, funName: String): Any?{

  val array = V8Array(AndroidApplication.jsRuntime);
  // clazz is the constant String::class, so the when always takes the String branch. data goes to
  // JS unchanged, null included, and the JSON branch is not reached.
  val clazz: KClass<*> = String::class
  // Simple values are passed as they are, anything else as its JSON form
  val value = when (clazz) {
    Int::class -> data
    Number::class -> data
    String::class -> data
    CharSequence::class -> data
    Char::class -> data
    else -> {
      val adapter: JsonAdapter<String?> = JsonBuilder.instance.adapter(String::class.java)
      val json = adapter.toJson(data!!)
      json
    }
  }

  array.push(value)
  for (ele in args) {
    array.push(ele);
  }
  Log.v("execute function :", "function Hitted");
  // release runs whether executeStringFunction returns or throws, so the native array is freed on
  // both paths.
  return try { jsPage.executeStringFunction(funName, array) } finally { array.release() }
}
