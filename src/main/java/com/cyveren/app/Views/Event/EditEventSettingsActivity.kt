/*
 * Shows an event's settings for editing and saves them. On creation it takes a shared JS-backed
 * view model, asks its JS page for the current view as JSON, parses that into Event.EditEvent and
 * binds it into an EditSettings wrapper around the layout. initVm must run before bindData,
 * because bindData reads vm. The save menu item builds a model from the wrapper's permission value
 * and submits it as "submitEvent"; on success the screen closes and a refresh of pages is
 * requested.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CreateEventBuilder
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.Types
import com.eclipsesource.v8.V8Array
import kotlinx.coroutines.runBlocking

class EditEventSettingsActivity: BaseActivity<Event.EditEvent>() {

    var isEdit = false
    lateinit var eventSettingsObject: EditSettings

    fun bindData(){
        val jsViewModel =vm.jsVM
        // runBlocking holds the calling thread (here the UI thread from onCreate) until the JS
        // call on AndroidApplication.JS returns its string.
        val str = runBlocking(AndroidApplication.JS) {
            val jsParams = V8Array(AndroidApplication.jsRuntime)
            // "getView" takes no input model
            jsParams.push(null as Any?)
            Log.v("execute function :", "function Hitted")
            try {
                jsViewModel.jsPage.executeStringFunction("getView", jsParams)
            } finally {
                // Releasing in finally frees the native V8Array even when the JS call throws.
                jsParams.release()
            }
        }
        Log.v("execute function :", "function result" + str)
        // The non-null assertion throws if the JS result parses to null, for example a JSON null
        // literal.
        val event = JsonBuilder.instance.adapter(Event.EditEvent::class.java).fromJson(str)!!
        eventSettingsObject.bind(event)
    }

    fun initVm(){
        // Throws if nothing is stored under "getEditPage", so the caller must store it before
        // starting this screen.
        val viewModel = ShareModelData.instance.getData("getEditPage")!! as JSViewModel<Int>
        val appModelType = Types.newParameterizedType(AppViewModel::class.java, Event.EditEvent::class.java)
        // The parameterized type only supplies the raw AppViewModel class; ViewModelProviders keys
        // by that class, so the same instance survives configuration changes.
        vm = ViewModelProviders.of(this, AppViewModelFactory(viewModel))
            .get(appModelType.rawType as Class<AppViewModel<Event.EditEvent>>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = layoutInflater.inflate(R.layout.edit_event_settings, null)
        setContentView(contentView)
        findViewById<AppBarLayout>(R.id.edit_event_settings_appbar).visibility = View.VISIBLE
        val toolbar :Toolbar = findViewById(R.id.edit_event_settings_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        isEdit = intent.getBooleanExtra("editPermission",false)
        val permission: ConstraintLayout = findViewById(R.id.blk_public_event)
        eventSettingsObject = EditSettings(permission,true,contentView)
        initVm()
        bindData()
    }
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.edit_save_menu, menu)
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Kept as a field, so each press of save reuses the same builder and whatever it already
     * holds.
     */
    val createEventBuilder = CreateEventBuilder()
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null && item.itemId == R.id.menu_save){
            createEventBuilder.setPublic(eventSettingsObject.permission)
            val model = createEventBuilder.build()
            initateExecuteAsync(executeAsyncWithErrorSnackbar(
                funName = "submitEvent",
                data = model,
                args = null,
                repeatable = false,
                cb = { res: Either<ErrorResponse, AsyncResponse<Int>> ->
                    when (res) {
                        is Either.Left -> { }
                        is Either.Right -> {
                            // finish only schedules closing the activity, so the refresh request
                            // on the next line still runs.
                            this.finish()
                            AndroidApplication.needPagesRefresh()
                        }
                    }
                },
                isErrorFullPage = false
            ))
        }
        // The save item also returns super's result rather than reporting itself as handled.
        return super.onOptionsItemSelected(item)
    }

}
