/*
 * Screen where a player enters a name and picks a location, then saves the profile. The location
 * comes back through onActivityResult from the place autocomplete screen and waits in
 * locationInput until save. On save, the name and that location go into one AboutMeBuilder, whose
 * built input is sent as "editProfile". On a Right result, the builder is handed to
 * AddSportsActivity and this screen finishes. Leaving by back press needs a second press within 3
 * seconds, tracked by the shared timer field.
 */
package com.cyveren.app.Views.Profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.widget.Button
import android.widget.Toast
import com.google.android.material.textfield.TextInputEditText
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Location
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.Models.PlayerInfoEditable
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.PLACE_AUTOCOMPLETE_REQUEST_CODE
import java.util.Timer
import java.util.TimerTask

class CreateProfileActivity : BaseActivity<PlayerInfo>() {

    /**
     * Stays null until a place is picked, and save passes it to the builder either way.
     */
    var locationInput: Location? = null
        set(value) {
            field = value
        }
    /**
     * Time of the last accepted tap on the location field, on the elapsedRealtime clock.
     */
    private var mLastClickTime: Long = 0
    /**
     * Non-null only while the back-press confirmation window is open.
     */
    var timer: Timer? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other results change neither the field nor locationInput.
        if(requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            checkAndHandleAutoCompleteResult(data!!) {
                placeId, name, _, latitude, longitude ->
                findViewById<TextInputEditText>(R.id.edit_location).setText(name)
                // The field shows only the name, while locationInput keeps the place id and
                // coordinates for save.
                locationInput = Location(name, placeId, latitude!!, longitude!!)
            }
        }
    }

    override fun onBackPressed() {
        // A second back press within 3 seconds leaves the screen
        if(timer == null) {
            Toast.makeText(this, "Press back again to exit app", Toast.LENGTH_SHORT).show()
            timer = Timer(false).also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        // Runs on the Timer's own thread. It stops the timer and clears the field on
                        // the main thread, so the next back press shows the prompt again.
                        timer?.let {
                            it.cancel()
                            it.purge()
                        }
                        runOnUiThread { timer = null }
                    }
                }, 3000)
            }
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_profile)
        setSupportActionBar(findViewById(R.id.toolbar));
        val builder = AboutMeBuilder()

        findViewById<TextInputEditText>(R.id.edit_location).setOnClickListener {
            // Ignore repeated taps within one second
            if(SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                return@setOnClickListener
            }
            mLastClickTime = SystemClock.elapsedRealtime()
            findViewById<TextInputEditText>(R.id.edit_location).error = null
            startPlacesAutoCompleteActivity(true, true)
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // Turned off until the callback runs, which blocks double submits, and turned back on
            // whatever the result.
            findViewById<Button>(R.id.btn_save).isEnabled = false
            val name = findViewById<TextInputEditText>(R.id.txt_name).text?.trim().toString();
            builder.name = name
            builder.location = locationInput

            // The builder is shared by every tap, so a retry after a failure overwrites the
            // earlier name and location.
            val input = builder.build()
            val callback = { res: Either<ErrorResponse, AsyncResponse<PlayerInfo>> ->
                findViewById<Button>(R.id.btn_save).isEnabled = true
                if(res is Either.Right) {
                    val intent = Intent(this, AddSportsActivity::class.java)
                    // The filled builder goes to the next screen.
                    intent.putExtra("aboutMeBuilder", builder)
                    startActivity(intent)
                    finish()
                }
            }
            // A Left result only re-enables the button, and nothing is shown to the user here.
            executeAsyncOnSession<PlayerInfoEditable, PlayerInfo>("editProfile", input, null, false, callback, false)
        }
    }
}
