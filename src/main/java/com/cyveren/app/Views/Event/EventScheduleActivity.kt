/*
 * Shows an editor for an event's schedule and submits the edited schedule through a
 * JavaScript-backed view model. `initVm` takes a `JSViewModel` stored under "getEditPage" in
 * `ShareModelData` and wraps it in an `AppViewModel`. `onCreate` must run `initVm` before
 * `bindEditEventData`, because the binding calls `vm.jsVM`. The "getView" result goes to the
 * `EventSchedule` view. Saving copies the schedule input into a `CreateEventBuilder`, builds the
 * event and runs "submitEvent"; only a `Right` result sets `RESULT_OK` and finishes.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.cyveren.app.R
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CreateEventBuilder
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.Types

class EventScheduleActivity : BaseActivity<Event.EditEvent>() {

    /**
     * Stores the data as the inherited `model` and passes only `scheduleInput` to `eventSchedule`,
     * so `eventSchedule` must already be assigned, as it is by `onCreate` before this runs.
     */
    private fun bindData(data : Event.EditEvent) {
        model = data
        eventSchedule.bindData(data.scheduleInput)
    }

    // Runs the JS "getView" function synchronously and binds the parsed result
    private fun bindEditEventData() {
        val data = vm.jsVM.execute<String, Event.EditEvent>("getView", null)
        bindData(data)
    }

    lateinit var eventSchedule : EventSchedule
    var createEventBuilder = CreateEventBuilder()

    private fun initVm(){
        // The `!!` throws if nothing is stored under "getEditPage", and the cast to the generic
        // type is unchecked.
        val model = ShareModelData.instance.getData("getEditPage")!! as JSViewModel<Event.EditEvent>
        // Taking `rawType` of the parameterized type gives the plain `AppViewModel` class, since
        // the type argument is erased at runtime.
        val viewModelType = Types.newParameterizedType(AppViewModel::class.java, Event.EditEvent::class.java)
                .rawType as Class<AppViewModel<Event.EditEvent>>
        vm = ViewModelProviders.of(this, AppViewModelFactory(model)).get(viewModelType)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.event_schedule, null)
        setContentView(view)
        val abl =  findViewById<AppBarLayout>(R.id.edit_schedule_actionbar)
        abl.visibility = View.VISIBLE
        setSupportActionBar(findViewById<Toolbar>(R.id.edit_schedule_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        initVm()
        eventSchedule = EventSchedule(findViewById<ConstraintLayout>(R.id.blk_edit_schedule), true, view)
        bindEditEventData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_save_menu, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            R.id.menu_save -> {
                // The same builder is kept across presses, so each save overwrites `scheduleInput`
                // with the current input before building.
                createEventBuilder.scheduleInput = eventSchedule.scheduleInputModel

                val event = createEventBuilder.build()
                // A `Left` result does nothing in this callback, so the activity stays open; only
                // `Right` returns `RESULT_OK`.
                val cb = {res : Either<ErrorResponse, AsyncResponse<Int>> -> when(res){
                    is Either.Left -> {}
                    is Either.Right -> {
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                } }
                initateExecuteAsync(executeAsyncWithErrorSnackbar<Event.CreateEvent, Int>(
                        funName = "submitEvent",
                        data = event,
                        args = null,
                        repeatable = false,
                        cb = cb,
                        isErrorFullPage = false))
            }
            else -> {}
        }
        // The super result is returned for every item, including `menu_save`.
        return super.onOptionsItemSelected(item)
    }
}
