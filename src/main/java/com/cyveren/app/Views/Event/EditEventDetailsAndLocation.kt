/*
 * Edits an event's title, details and location, then submits the changes through a JavaScript page
 * running in a V8 runtime. onCreate must call initVm before bindData, because bindData reads
 * vm.jsVM: it synchronously asks the page for its view JSON, parses it into Event.EditEvent and
 * fills the three text fields. Tapping the location field opens place autocomplete, and the chosen
 * place's id and address go into createEventBuilder. Save adds the title and details to the
 * builder and calls the JS function submitEvent asynchronously, passing a random key that routes
 * the JS result back through JsCallback.callbackRegistry; on success the screen closes and pages
 * are flagged for refresh.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.JavaScriptBridge.JsCallback
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CreateEventBuilder
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.Either.Left
import com.cyveren.app.Models.Either.Right
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.PLACE_AUTOCOMPLETE_REQUEST_CODE
import com.squareup.moshi.Types
import kotlinx.android.synthetic.main.edit_event_title_details.*
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class EditEventDetailsAndLocation : BaseActivity<Event.EditEvent>() {

    /**
     * Holds only what this screen changes: the place id and address are set when a place is
     * picked, and the title and details only when Save is pressed.
     */
    var createEventBuilder = CreateEventBuilder()

    /**
     * Time of the last accepted tap on the location field, from elapsedRealtime, which keeps
     * counting regardless of wall-clock changes.
     */
    private var mLastClickTime: Long = 0

    private fun setLocationListener(v: View) {
        v.setOnClickListener {
            // Drops taps less than 1000 ms after the last accepted one: with a last tap at 5000
            // and a new one at 5600, the gap of 600 is ignored, while a tap at 6100 opens the
            // picker and becomes the new mark.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()

            startPlacesAutoCompleteActivity()
        }
    }

    fun addListeners() {
        setLocationListener(findViewById(R.id.txt_edit_event_location))
    }

    /**
     * Stores the model on the base activity and fills the fields; model.location must be non-null
     * or the !! throws.
     */
    fun bind(model: Event.EditEvent) {
        this.model = model
        txt_edit_event_title.setText(model.title.toString())
        txt_edit_event_details.setText(model.details.toString())
        txt_edit_event_location.setText(model.location!!.address.toString())
    }

    fun bindData() {
        var jsVM = this.vm.jsVM
        // Blocks the calling thread until the JS dispatcher returns, so the fields are filled
        // before onCreate continues; the cast throws if the JS result is not a String.
        val result = runBlocking(AndroidApplication.JS) {
            val array = V8Array(AndroidApplication.jsRuntime)
            // The view function takes no input model, so null is passed as is
            val model: Int? = null
            array.push(model)
            Log.v("execute function :", "function Hitted")
            try {
                jsVM.jsPage.executeStringFunction("getView", array)
            } finally {
                // Releasing in finally frees the native V8 array even when the JS call throws.
                array.release()
            }
        } as String
        Log.v("execute function :", "function result" + result)
        // The !! throws if the returned JSON parses to null.
        val gotModel = JsonBuilder.instance.adapter<Event.EditEvent>(Event.EditEvent::class.java).fromJson(result)!!
        bind(gotModel as Event.EditEvent)
    }

    fun initVm() {
        // Builds the view model from the JSViewModel shared under "getEditPage"; the !! throws if
        // nothing was stored there.
        val viewModelFactory = AppViewModelFactory(ShareModelData.instance.getData("getEditPage")!! as JSViewModel<*>)
        // getRawType drops the type argument, so the result is just the AppViewModel class, and
        // the generic type is restored only by the unchecked cast below.
        val vmClazz = Types.newParameterizedType(
            AppViewModel::class.java,
            Event.EditEvent::class.java
        ).getRawType() as Class<AppViewModel<*>>
        this.vm = ViewModelProviders.of(this, viewModelFactory).get(vmClazz)  as AppViewModel<Event.EditEvent>
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The location field is re-enabled for every autocomplete return, including cancels,
        // before the result code is checked.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            txt_edit_event_location.setEnabled(true)
        }
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                this.checkAndHandleAutoCompleteResult(data!!) { placeId, name, fullAddress, region, subRegion ->
                    var address = fullAddress
                    // Prefixes the place name only when it is not already the first comma part:
                    // name "Central Park" with "New York, NY" gives "Central Park, New York, NY",
                    // while "Central Park, New York" is kept unchanged.
                    if (name != fullAddress.split(",")[0]) {
                        address = name + ", " + fullAddress
                    }
                    txt_edit_event_location.setText(address)
                    // Clears any validation error once a real place has been chosen.
                    if (txt_edit_event_location.getError() != null) {
                        txt_edit_event_location.setError(null)
                    }
                    this.createEventBuilder.setPlaceId(placeId)
                    this.createEventBuilder.setAddress(address)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_event_title_details)

        setSupportActionBar(findViewById(R.id.edit_event_title_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        this.initVm()
        this.bindData()
        this.addListeners()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.edit_save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_save -> {
                this.createEventBuilder.setTitle(txt_edit_event_title.text.toString())
                this.createEventBuilder.setDetails(txt_edit_event_details.text.toString())
                val model = this.createEventBuilder.build()
                // A Left result leaves the screen open, and a Right result closes it and flags
                // pages for refresh.
                val callback = { res: Either<ErrorResponse, AsyncResponse<Int>?> ->
                    if (res is Left) {
                        // Nothing To Do Here
                    } else if (res is Right) {
                        finish()
                        AndroidApplication.needPagesRefresh()
                    }
                }
                // Passes every result through handleAsyncResponse with false; the casts to
                // Any-typed function signatures are unchecked and only let the same callback be
                // handed to handleAsyncResponse and handleAsyncException.
                val cb = { res: Either<ErrorResponse, AsyncResponse<Int>?> ->
                    this.handleAsyncResponse(false, res, callback as (Either<ErrorResponse, Any>) -> Unit)
                }
                val cbAny = cb as (Either<ErrorResponse, Any>) -> Unit

                if (canShowDefaultSpinner)
                    globalProgressBar.showProgress()

                var jsVM = this.vm.jsVM
                var funName = "submitEvent"
                val inModelJson: String = JsonBuilder.instance.adapter<Event.CreateEvent>(Event.CreateEvent::class.java).toJson(model!!)
                // With params null and repeatable false, the JS call receives exactly two
                // arguments: the model JSON and the plain key.
                val params: Array<Any>? = null
                val repeatable = false
                // Runs the V8 call on the JS dispatcher; any exception thrown while building or
                // calling is reported through handleAsyncException under the label
                // "executeAsync-2", which is also given the callback.
                jsVM.scope.launch(AndroidApplication.JS + CoroutineExceptionHandler { coroutineContext, throwable ->
                    jsVM.handleAsyncException("executeAsync-2", funName, inModelJson, null, throwable, cbAny)
                }) {
                    val array = V8Array(AndroidApplication.jsRuntime)
                    val key = JsCallback.random.nextInt()
                    // The bridge calls this later with either an error or output JSON, and both
                    // paths move to the Main dispatcher before touching UI through cb.
                    val f: (ErrorResponse?, String?, Array<String>?) -> Unit = { err: ErrorResponse?, outModelJson: String?, outModelDesc: Array<String>? ->
                        if (err != null)
                            jsVM.scope.launch(Dispatchers.Main, start = CoroutineStart.DEFAULT) {
                                cb(Left(err))
                            }
                        else {
                            try {
                                // The output must be a number; null or non-numeric text throws
                                // here and is only logged, so cb is never called in that case.
                                var outModel = outModelJson!!.toInt()
                                Log.v(jsVM.modelClazzName + " OUT MODEL is :", outModelJson)
                                val asyncResponse = AsyncResponse(outModel, outModelDesc)
                                jsVM.scope.launch(Dispatchers.Main + CoroutineExceptionHandler { coroutineContext, throwable ->
                                    jsVM.handleAsyncException("executeAsync-1", funName, inModelJson, outModelJson, throwable, cbAny)
                                }, start = CoroutineStart.DEFAULT) {
                                    cb(Right(asyncResponse))
                                }
                            } catch (e: Exception) {
                                Log.e("Exception", "ExecuteAsync of fn: " + funName + " err: " + e.toString())
                            }
                        }
                    }
                    // Registered before the JS function runs so that a callback made during the
                    // call can still find it.
                    JsCallback.callbackRegistry.put(key, f)
                    array.push(inModelJson)
                    Log.v(jsVM.modelClazzName + " IN MODEL is :", inModelJson.toString())
                    params?.forEach { array.push(it) }
                    if (repeatable) {
                        // A repeatable call would send "repeat#" followed by the key, such as
                        // "repeat#42"; here the key alone, such as "42", is sent.
                        array.push("repeat#" + key.toString())
                    } else array.push(key.toString())
                    try {
                        jsVM.jsPage.executeVoidFunction(funName, array)
                    } finally {
                        array.release()
                    }
                }
            }
        }
        // Every item, Save included, still goes on to the superclass handler.
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The toolbar's up arrow behaves like the back button.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
