/*
 * Sends a NoBallInput, as JSON, plus any extra args to the JS page function funName. It returns
 * that function's string result and releases the temporary V8 array once the call is done.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.NoBallInput
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import com.squareup.moshi.JsonAdapter
import kotlin.reflect.KClass

public suspend inline fun JSViewModel<*>.executeNoBallShortTap(data: NoBallInput?, vararg args: Any?, funName: String): Any?{

  val array = V8Array(AndroidApplication.jsRuntime);
  // NoBallInput::class is not one of the simple types listed, so data is always JSON-encoded.
  // data!! makes a null input throw NullPointerException.
  val clazz: KClass<*> = NoBallInput::class
  // Simple values are passed as they are, anything else as its JSON form
  val value = when (clazz) {
    Int::class -> data
    Number::class -> data
    String::class -> data
    CharSequence::class -> data
    Char::class -> data
    else -> {
      val adapter: JsonAdapter<NoBallInput?> = JsonBuilder.instance.adapter(NoBallInput::class.java)
      val json = adapter.toJson(data!!)
      json
    }
  }

  array.push(value)
  for (ele in args) {
    array.push(ele);
  }
  Log.v("execute function :", "function Hitted");
  // The string result is returned only after finally has released the argument array.
  return try { jsPage.executeStringFunction(funName, array) } finally { array.release() }
}
