/*
 * Deletes the comment at a given list position by calling the JavaScript function "deleteComment"
 * on the page's JS VM, then applies the result on the main thread. A random callback id is stored
 * in JsCallback's registry, and the position plus that id are passed as JS arguments on the
 * AndroidApplication.JS dispatcher. The registered callback wraps the outcome in Either and routes
 * it through activity.handleAsyncResponse to the local result handler. On success, that handler
 * removes the comment, lowers the count, refreshes the adapter and marks the pages for refresh.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ErrorResponseType
import com.cyveren.app.Models.OneComment
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.reflect.KClass

/**
 * Used as a click handler taking a nullable position; a null position returns at once without any
 * JS call.
 */
internal class DeleteCommentListener(private val activity : CommentsActivity) : (Int?) -> Unit {
  override fun invoke(position : Int?) {
    val i = position ?: return
    // The comment is captured before the async call so that the handler can later find that exact
    // object by identity.
    val deletedComment = activity.commentList?.getOrNull(i)

    val resultHandler: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = { res ->
      when {
        // An error result leaves the list and the count unchanged here.
        res is Either.Left -> {
        }
        res is Either.Right -> {
          val localCommentList = activity.commentList!!
          // Removes the comment captured at click time, wherever it sits in the list when the
          // response arrives.
          val index = localCommentList.indexOfFirst { it === deletedComment }
          if (index >= 0) localCommentList.removeAt(index)
          activity.comments?.apply { cnt-- }
          if (activity.comments != null) {
            val listOfItems = activity.findViewById<RecyclerView>(R.id.comments_list_items)
            val adapter = listOfItems.adapter as CommentsAdapter
            adapter.updateData(activity.commentList as List<OneComment>)
            activity.needPagesRefresh = true
          }
        }
      }
    }

    if (activity.canShowDefaultSpinner) {
      activity.globalProgressBar.showProgress()
    }
    val jsVm = activity.vm.jsVM
    val functionName = "deleteComment"
    val deliverResponse: (Either<ErrorResponse, AsyncResponse<String>>) -> Unit = { r ->
      activity.handleAsyncResponse(false, r, resultHandler as (Either<ErrorResponse, Any>) -> Unit)
    }

    // Any exception thrown in the launched coroutine is delivered as a Left with
    // ErrorResponseType.unexpected.
    val context = CoroutineExceptionHandler { _, exception ->
      deliverResponse(Either.Left(ErrorResponse(ErrorResponseType.unexpected, exception.toString())))
    }
    val jsDispatcherContext = AndroidApplication.JS

    val repeatable = false

    // The V8Array creation, the push calls and executeVoidFunction all run on the JS dispatcher.
    jsVm.scope.launch(jsDispatcherContext + context) {
      val jsArgs = V8Array(AndroidApplication.jsRuntime)
      val callback: (ErrorResponse?, String?, Array<String>?) -> Unit = { err, str, strings ->
        when {
          err != null -> {
            // Delivery switches to Dispatchers.Main because the handler touches views and the
            // adapter.
            jsVm.scope.launch(Dispatchers.Main) { deliverResponse(Either.Left(err)) }
          }
          else -> {
            try {
              // A null string throws here; the catch below only logs it, so no response is
              // delivered.
              val outModel: String = str!!
              Log.v("${jsVm.modelClazzName} OUT MODEL is :", str.toString())
              val response = AsyncResponse(outModel, strings)
              jsVm.scope.launch(Dispatchers.Main + CoroutineExceptionHandler({ _, exception ->
                deliverResponse(Either.Left(ErrorResponse(ErrorResponseType.unexpected, exception.toString())))
              })) {
                deliverResponse(Either.Right(response))
              }
            } catch (e: Exception) {
              android.util.Log.e("Exception", "ExecuteAsync of fn: $functionName err: ${e.toString()}")
            }
          }
        }
      }
      val callbackId = JsCallback.random.nextInt()
      JsCallback.callbackRegistry.put(callbackId, callback)

      val json = i
      val type: KClass<*> = Int::class
      // The type is Int, so this test is false and the raw position is pushed; for position 3, the
      // arguments are 3 and then the callback id as a string.
      val serializedModels = if (type != Int::class && type != Number::class && type != String::class && type != CharSequence::class && type != Char::class) {
        // only non-primitive models are sent to JS as JSON
        val typeAdapter = JsonBuilder.instance.adapter<Any>(type.java)
        typeAdapter.toJson(json)
      } else json
      if (serializedModels != null) {
        jsArgs.push(serializedModels)
        android.util.Log.v("${jsVm.modelClazzName} IN MODEL is :", serializedModels.toString())
      }

      // Since repeatable is false, the id is pushed with no "repeat#" prefix.
      if (repeatable) jsArgs.push("repeat#$callbackId") else jsArgs.push(callbackId.toString())
      try {
        jsVm.jsPage.executeVoidFunction(functionName, jsArgs)
      } finally {
        jsArgs.release()
      }
    }
  }
}
