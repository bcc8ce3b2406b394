/*
 * Lets the user search for a place and returns the chosen place to the caller as an activity
 * result. The autocomplete helper is wired to the screen's views and to the event emitter, and it
 * raises "result". On that event, the place's text and id are put on the launching intent and the
 * screen closes.
 */
package com.cyveren.app.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.Search.PlaceAutoCompleteHelper

class SearchActivity : AppCompatActivity() {
    /**
     * Shared with the autocomplete helper, which raises the "result" event that onCreate listens
     * for.
     */
    val emitter = EventEmitter()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search2)

        val inputMethodManager: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        findViewById<ImageView>(R.id.img_back_arrow).setOnClickListener {
            finish()
            // Hides the soft keyboard using the search field's window token after the screen is
            // asked to close.
            inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.edit_search).windowToken, 0)
        }
        val intent: Intent = intent
        emitter.on("result", { place: PlaceAutoCompleteHelper.Place? ->
            if (place != null) {
                // The extras go on the intent that started this activity, and that intent is
                // returned as the result, so the caller reads "resultText" and "resultPlaceId".
                intent.putExtra("resultText", place.fulltext)
                intent.putExtra("resultPlaceId", place.placeid)
                setResult(Activity.RESULT_OK, intent)
                finish()
                inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.edit_search).windowToken, 0)
            }
        })

        // Launcher Activity name
        val launcherActivityName: String? = intent.getStringExtra("ActivityName")
        // The launcher name picks the helper's last flag: true for "createProfile" or
        // "EditProfile", false for "CreatEditEvent". Any other or missing name attaches no helper,
        // so no result is ever emitted.
        if (launcherActivityName == "createProfile" || launcherActivityName == "EditProfile")
            PlaceAutoCompleteHelper(emitter).placeAutoCompleteHelper(
                    this, findViewById<EditText>(R.id.edit_search),
                    findViewById<RecyclerView>(R.id.list_search), findViewById<TextView>(R.id.txt_error_message),
                    findViewById<ImageView>(R.id.powered_by_google), true)

        else if (launcherActivityName == "CreatEditEvent") {
            PlaceAutoCompleteHelper(emitter).placeAutoCompleteHelper(
                    this, findViewById<EditText>(R.id.edit_search),
                    findViewById<RecyclerView>(R.id.list_search), findViewById<TextView>(R.id.txt_error_message),
                    findViewById<ImageView>(R.id.powered_by_google), false)
        }
    }
}
