/*
 * Handles the JS reply for a delete-match call registered by DeleteMatchJsExecutor. A non-null
 * error reaches the executor's callback as Either.Left on the main dispatcher. Otherwise the raw
 * cbFlag becomes the output model, is wrapped with args in an AsyncResponse and delivered as
 * Either.Right on the main dispatcher. Conversion failures are logged and passed to the view
 * model's handleAsyncException.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DeleteMatchErrorHandler(private val executor: DeleteMatchJsExecutor) :
		(ErrorResponse?, String?, Array<String>?) -> Unit {

	override fun invoke(err: ErrorResponse?, cbFlag: String?, args: Array<String>?) {
		// A non-null error wins, and cbFlag and args are ignored in that case.
		if(err != null){
			executor.vm.scope.launch(Dispatchers.Main) {
				executor.cb(Either.Left(err))
			}
		}
		else{
			try {
				val d = String::class
				var outModelType =
					if(d == Int::class ||
						d == java.lang.Number::class ||
						d == java.lang.String::class ||
						d == java.lang.CharSequence::class ||
						d == Char::class) {
						// A null cbFlag throws here, and the catch below reports it through
						// handleAsyncException instead of calling cb.
						val flag = cbFlag!!
						(when(String::class) {
							Int::class -> flag.toInt()
							Float::class -> flag.toFloat()
							Double::class -> flag.toDouble()
							Boolean::class -> flag.toBoolean()
							// For a String model, the flag text is used unchanged.
							String::class -> flag
							else -> throw Throwable("Class " + String::class + " not registered as primitive type")
						}) as String
					} else {
						JsonBuilder.instance.adapter<String>(d.java).fromJson(cbFlag!!)!!
					}
				Log.v(executor.vm.modelClazzName + " OUT MODEL is :", cbFlag.toString())
				val resp = AsyncResponse(outModelType, args)
				// Exceptions thrown by cb go to DeletMatchOutModelHandler along with the
				// raw cbFlag.
				executor.vm.scope.launch(Dispatchers.Main +
						DeletMatchOutModelHandler(CoroutineExceptionHandler.Key, executor.vm, executor.funName, executor.inModelJson, cbFlag, executor.cbAny as (Any) -> Unit)) {
					executor.cb(Either.Right(resp))
				}
			}
			catch(ex: Exception) {
				// Failures here are logged and reported to cbAny.
				Log.e("Exception", "ExecuteAsync of fn: " + executor.funName + " err: " + ex.toString())
				executor.vm.handleAsyncException("executeAsync-1", executor.funName, executor.inModelJson.toString(), cbFlag, ex, executor.cbAny)
			}
		}
	}
}
