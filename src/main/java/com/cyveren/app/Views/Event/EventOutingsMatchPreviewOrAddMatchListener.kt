/*
 * Handles a match-card click that arrives as a positional list. It first records the outing id,
 * tab and position on the fragment, then picks the outing from the fragment's today, upcoming or
 * past list. For an add, it asks the JS page for the add/edit-match page object through a one-shot
 * callback registered in JsCallback, stores the result in ShareModelData and starts
 * AddEditMatchActivity with request code ADD_MATCH. Otherwise it reads the match from the round,
 * records its indices in matchPreviewInfo and starts MatchCardPreviewActivity with request code
 * EDIT_MATCH.
 */
package com.cyveren.app.Views.Event

import android.util.Log
import com.eclipsesource.v8.V8Array
import com.eclipsesource.v8.V8Object
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AddEditMatchInput
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.MatchAssets
import com.cyveren.app.Models.OneRound
import com.cyveren.app.Models.Series
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.ViewModels.JSViewModelExecuteAsyncObjectCallExceptionHandler
import com.cyveren.app.Views.AddMatch.AddEditMatchActivity
import com.cyveren.app.Views.AddMatch.MatchCardPreviewActivity
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.ExecuteAsyncObjectCallback
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.intentFor

// Opens the add-match page or the match preview for the selected match.
internal class EventOutingsMatchPreviewOrAddMatchListener(val fragment: EventOutingsFragment) : Function1<List<Any?>?, Unit> {
  override fun invoke(data: List<Any?>?) {
    // data must hold, in order, the outing id (Int), match index (Int), tab value (String), outing
    // position (Int), status value and round index (Int); a null list or a wrong type throws here.
    fragment.outingId = data!![0] as Int
    val index = data.get(1) as Int
    fragment.eventType = data.get(2) as String
    fragment.outingPosition = data.get(3) as Int
    // Any value other than the addMatch value, null included, counts as an edit; status then holds
    // the enum constant's name, not its value, which is what the later comparison expects.
    val status: String = if (data.get(4) == MatchStatus.addMatch.value) {
      MatchStatus.addMatch
    } else {
      MatchStatus.editMatch
    }.name
    val roundIndex = data.get(5) as Int
    // A tab value matching neither TODAY nor UPCOMING falls through to the past list.
    val outings : List<EventOuting> = if (fragment.eventType == EventPageAdapter.EventTab.TODAY.value)
      fragment.model.today else if (fragment.eventType == EventPageAdapter.EventTab.UPCOMING.value)
      fragment.model.upcoming else fragment.model.past

    val outing = outings.get(fragment.outingPosition!!)
    val seriesId = fragment.outingId
    if (status == MatchStatus.addMatch.name) {
      val act: BaseActivity<*> = fragment.activity as EventActivity
      if (act.canShowDefaultSpinner) {
        act.globalProgressBar.showProgress()
      }
      var input: Any? = AddEditMatchInput(seriesId!!, roundIndex, index)
      val vm = act.vm
      val jsVM = vm.jsVM
      val funcName = "getAddEditMatchPageObj"
      // inType is fixed to AddEditMatchInput and never reassigned, so jsSafeData below always
      // takes the JSON branch.
      var inType: KClass<*> = AddEditMatchInput::class
      var emitRes = object : Function1<Either<ErrorResponse, AsyncResponse<JSViewModel<Series>>>, Unit> {

        override fun invoke(res: Either<ErrorResponse, AsyncResponse<JSViewModel<Series>>>) {
          if (res is Either.Right) {

            val data = res.value.data
            Log.e("page object is+++ " , res.value.data.toString());
            // The view model and page object reach AddEditMatchActivity through ShareModelData;
            // the intent carries only the key name under which the page object is stored.
            ShareModelData.instance.storeData("seriesVm", fragment.vm)
            ShareModelData.instance.storeData("addEditMatchObj", data)
            // first() throws if no sport in sportsList has the series' sport id.
            var sports = AndroidApplication.sportsList.filter {
              it.id == outing.series.sport.id
            }
            val matchAssets: MatchAssets = sports.first().images.matchAssets;
            fragment.startActivityForResult(fragment.activity!!.intentFor<AddEditMatchActivity>(
              "key" to "addEditMatchObj", "status" to status, fragment.getString(R.string.MatchAsserts) to matchAssets,"seriesId" to outing.series.id),
              EventOutingsFragment.ADD_MATCH);
          }
        }
      }
      // The typed emitter is wrapped in ExecuteAsyncObjectCallback and cast back, so the error and
      // success paths below can both call cb.
      val cb = ExecuteAsyncObjectCallback(act, emitRes as (Either<ErrorResponse, Any>) -> Unit) as (Either<ErrorResponse, AsyncResponse<JSViewModel<Series>>>) -> Unit

      fun jsSafeData(obj: Any?): Any? {
        return if (inType == Int::class
          || inType == Number::class
          || inType == String::class
          || inType == CharSequence::class
          || inType == Char::class) {
          obj
        } else {
          // Model objects are handed to the JS page as JSON
          JsonBuilder.instance.adapter<AddEditMatchInput>(AddEditMatchInput::class.java).toJson(obj as AddEditMatchInput)
        }
      }

      input = jsSafeData(input);
      val vmExceptionHandler = JSViewModelExecuteAsyncObjectCallExceptionHandler(jsVM, funcName, input, cb as (Any?) -> Unit)
      // Runs on the JS dispatcher; an exception thrown inside this block is reported through
      // vmExceptionHandler.
      jsVM.scope.launch(AndroidApplication.JS + vmExceptionHandler) {
        val argArray = V8Array(AndroidApplication.jsRuntime)
        if (input != null) {
          argArray.push(input)
          Log.v("IN MODEL is :", input.toString())
        }

        // The random id keys this reply in callbackRegistry; the JS function receives it, as a
        // string, as its last argument and answers through it.
        val callbackId = JsCallback.random.nextInt()
        JsCallback.callbackRegistry.put(callbackId, { err: ErrorResponse?, obj: V8Object?, either: Array<String>? ->
          if (err != null) {
            jsVM.scope.launch(Dispatchers.Main) {
              handlePageAsyncError(Either.Left(err), cb)
            }
            return@put Unit
          }

          // On success the returned V8Object becomes the page of a JSViewModel tagged with the
          // Series class name; obj is dereferenced with !!.
          var data = JSViewModel<Series>()
          data.modelClazzName = Series::class.java.simpleName
          data.jsPage = obj!!

          val res = AsyncResponse(data, null);
          // Exceptions thrown while delivering on the main thread are reported as executeAsync-1
          // failures and passed to cb.
          val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
              jsVM.handleAsyncException("executeAsyncObject-1", funcName, input.toString(), null, exception, cb)
            }
          }

          jsVM.scope.launch(Dispatchers.Main + exceptionHandler) {
            cb.invoke(Either.Right(res))
          }
        })

        for (arg in emptyArray<Any>()) {
          Log.v("IN MODEL arguments :", arg.toString())
          argArray.push(arg)
        }

        // The arguments reach the JS function as the JSON input first and then the callback id.
        argArray.push(callbackId.toString())
        try {
          // The argument array is released whether or not the call throws.
          jsVM.jsPage.executeVoidFunction(funcName, argArray)
        } finally {
          argArray.release()
        }
      }

    }
    else {
      // The round at roundIndex must be a OneRound or the cast throws; index selects the match
      // inside it.
      var match : Match = (outing.rounds.get(roundIndex) as OneRound).matches.get(index)
      ShareModelData.instance.storeData("vm", fragment.vm);
      // The match, round and outing indices are kept on the fragment alongside the preview
      // request.
      fragment.matchPreviewInfo.matchIndex = index;
      fragment.matchPreviewInfo.roundIndex = roundIndex;
      fragment.matchPreviewInfo.outingIndex = fragment.outingPosition
      fragment.startActivityForResult(fragment.activity!!.intentFor<MatchCardPreviewActivity>(
        "page" to "EventActivity",
        "isAdmin" to fragment.model.me.isAdmin,"matchIndex" to index, fragment.getString(R.string.match) to match,
        fragment.getString(R.string.event_outing) to outing , "roundIndex" to roundIndex),
        EventOutingsFragment.EDIT_MATCH)
    }
  }

}
