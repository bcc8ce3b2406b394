/*
 * Lets the user edit their profile name, bio and location. onCreate runs the JavaScript function
 * getEditView on the session page and waits for its result. It parses the returned JSON into the
 * model, fills the fields and then attaches the location listener. A place picked through
 * autocomplete is kept in inputLocation. Saving copies the fields into aboutMeBuilder, rejects a
 * blank name or location, and sends the built edit through editProfile.
 */
package com.cyveren.app.Views.Profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Location
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.Models.PlayerInfoEditable
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.PLACE_AUTOCOMPLETE_REQUEST_CODE
import kotlinx.android.synthetic.main.edit_profile_details.*
import kotlinx.coroutines.runBlocking

class EditProfileDetailsActivity : BaseActivity<PlayerInfo>() {

    /**
     * Set only by an autocomplete result. Null means no new place was picked, so saving falls back
     * to the model's location.
     */
    var inputLocation: Location? = null
    val aboutMeBuilder = AboutMeBuilder()

    fun addListeners() {
        // The location is picked through the places autocomplete screen, not typed in
        txt_edit_location.inputType = InputType.TYPE_NULL
        txt_edit_location.setOnClickListener {
            txt_edit_location.error = null
            startPlacesAutoCompleteActivity(true, true)
        }
    }


    fun loadEditDetails() {
        val model = model
        txt_edit_name.setText(model.name)
        txt_edit_bio.setText(model.description)
        // A model without a location leaves the field empty.
        txt_edit_location.setText(model.location?.address)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK && requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // A successful pick replaces both the shown text and inputLocation. The latitude and
            // longitude are asserted non-null, so a result without them throws here.
            this.checkAndHandleAutoCompleteResult(intent!!) { placeId, name, _, lat, lng ->
                txt_edit_location.setText(name)
                inputLocation = Location(name, placeId, lat!!, lng!!)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.edit_profile_details)
        setSupportActionBar(edit_profile_details_toolbar)
        if (supportActionBar != null)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val sessionVm = AndroidApplication.sessionVm!!
        // runBlocking holds the UI thread until the script on AndroidApplication.JS returns. The
        // single-null argument array is released in finally, even when the call throws.
        var s  = runBlocking(AndroidApplication.JS) {
            var args = V8Array(AndroidApplication.jsRuntime)
            args.push(null as Any?)
            Log.v("execute function :", "function Hitted")
            try { sessionVm.jsPage.executeStringFunction("getEditView", args) } finally { args.release() }
        }
        Log.v("execute function :", "function result"+s)
        // A null parse result throws. The model must be assigned before loadEditDetails reads it.
        model= JsonBuilder.instance.adapter(PlayerInfo::class.java).fromJson(s)!!
        loadEditDetails()
        addListeners()

    }


    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.edit_save_menu, menu)
        return true
    }

    public override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                R.id.menu_save -> {
                    // Without this, saving with no new pick would send a null location and drop
                    // the stored one.
                    if (inputLocation == null && model.location != null)
                        inputLocation = model.location
                    aboutMeBuilder.name = txt_edit_name.text.toString()
                    aboutMeBuilder.description = txt_edit_bio.text.toString()
                    aboutMeBuilder.location = inputLocation

                    if(aboutMeBuilder.name!!.trim().isEmpty()){
                        txt_edit_name.error = "please enter name"
                    }else if(txt_edit_location.text!!.trim().isEmpty()){
                        txt_edit_location.error = "please enter location"
                    }else{
                        val editable = aboutMeBuilder.build()
                        // A Left result is ignored and the activity stays open. Only a Right
                        // result flags pages for refresh and finishes the screen.
                        val cb = {res:Either<ErrorResponse,AsyncResponse<PlayerInfo>> ->
                            if (res !is Either.Left) {
                                when (res) {
                                    is Either.Right -> {
                                        AndroidApplication.needPagesRefresh()
                                        finish()
                                    }
                                    is Either.Left -> {}
                                }
                            }
                        }
                        initateExecuteAsync(executeAsyncRetryOnSession<PlayerInfoEditable, PlayerInfo>("editProfile", editable, null, false, cb, false))

                    }

                }
            }

        }
        // The super result is returned for every item, save included.
        return super.onOptionsItemSelected(item)
    }

    public override fun onSupportNavigateUp(): Boolean {
        // Back navigation goes through onBackPressed before the superclass handles navigate-up.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
