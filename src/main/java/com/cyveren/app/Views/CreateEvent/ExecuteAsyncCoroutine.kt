/*
 * Calls a named JavaScript function asynchronously and hands its result to a Kotlin callback on
 * the main dispatcher. run builds a V8 argument array from the input model, any extra arguments
 * and a callback id, registers a handler under that id in JsCallback.callbackRegistry, and then
 * invokes the function. Given an error, the handler passes Either.Left to cb; otherwise it maps
 * the returned string to a DisplayPicture, wraps it in AsyncResponse with the detail strings, and
 * passes Either.Right.
 */
package com.cyveren.app.Views.CreateEvent

import android.util.Log
import androidx.collection.set
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.ViewModels.JSViewModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExecuteAsyncCoroutine(private val viewModel: JSViewModel<*>, private val cb: (Any?) -> Unit, private val funName: String, private val inModelJson: Any?, private val cbAny:  ((Any?) -> Unit), private val args: (Array<Any?>?), private val repeatable: Boolean){
    fun run() {

        val qargs = V8Array(AndroidApplication.jsRuntime)

        val callbackFn = getJsCallback@{ err: ErrorResponse?, modelJson: String?, errorsnDetails: Array<String>? ->

            if(err != null)
            {
                // An error skips model mapping entirely, and cb gets Either.Left on the main
                // thread.
                viewModel.scope.launch(Dispatchers.Main) {
                    (cb as ((Any?)->Unit)).invoke(Either.Left(err))
                }
                return@getJsCallback
            }

            try {

                // Primitive target classes are parsed straight from the string and anything else
                // goes through the JSON adapter; a listed type without a when branch, such as
                // Char, ends in the Throwable.
                @Suppress("USELESS_CAST") val mappedObj = (if(DisplayPicture::class == Int::class || listOf(
                        Number::class,
                        String::class,
                        CharSequence::class,
                        Char::class).any{ it == DisplayPicture::class}) {
                 when (val it = DisplayPicture::class) {

                    Int::class -> modelJson!!.toInt()
                    Float::class -> modelJson!!.toFloat()
                    Double::class -> modelJson!!.toDouble()
                    Boolean::class -> modelJson!!.toBoolean()
                    String::class -> modelJson
                    else -> throw Throwable("Class ${it} not registered as primitive type")
                }

            } else {
                // A null modelJson or parse result throws; the catch below logs it and reports it
                // through handleAsyncException.
                JsonBuilder.instance.adapter(DisplayPicture::class.java).fromJson(modelJson!!)!!
            }) as DisplayPicture

                Log.v(viewModel.modelClazzName +" OUT MODEL is :", modelJson.toString())

                val response = AsyncResponse(mappedObj as Any,errorsnDetails)

                // Exceptions thrown by cb inside the launched coroutine arrive here tagged
                // executeAsync-1, kept apart from mapping failures, which the catch below tags
                // executeAsync-2.
                val launchExceptionHandler = CoroutineExceptionHandler { _, exception ->
                    viewModel.handleAsyncException("executeAsync-1", funName, inModelJson.toString(), modelJson, exception, cbAny)
                }
                viewModel.scope.launch(Dispatchers.Main + launchExceptionHandler) {
                    (cb as ((Any?)->Unit)).invoke(Either.Right(response))
                }

            } catch (e: Exception) {
                Log.e("Exception" ,  "ExecuteAsync of fn: " +funName +" err: " +e)
                viewModel.handleAsyncException("executeAsync-2", funName, inModelJson.toString(), modelJson, e, cbAny)
            }

        } as (ErrorResponse?, String?, Array<String>?) -> Unit


        // The id is a random Int, so it can be negative; it keys the registry entry and is sent to
        // the script as the last argument.
        val cID =  JsCallback.random.nextInt()
        JsCallback.callbackRegistry[cID] = callbackFn

        if(inModelJson != null) {
            qargs.push(inModelJson)
            Log.v(viewModel.modelClazzName +" IN MODEL is :", inModelJson.toString())
        }


        args?.forEach { a -> qargs.push(a) }

        // Repeatable calls prefix the id, so id 42 is pushed as "repeat#42" and otherwise as "42".
        qargs.push( (if(repeatable) ("repeat#"+cID) else cID.toString()) )

        viewModel.jsPage.executeVoidFunction(funName, qargs)

    }
}
