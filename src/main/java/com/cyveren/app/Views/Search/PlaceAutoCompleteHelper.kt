/*
 * Connects an EditText to Places autocomplete. Each text change sends a prediction request. Each
 * successful response is copied into a shared list of Place entries, and a fresh
 * PlaceAutoCompleteAdapter is built from that list and set on the RecyclerView. The same response
 * also sets whether the logo image and the error text are visible. Tapping a row emits the chosen
 * Place under "result". Each call to placeAutoCompleteHelper adds another text listener to the
 * field it is given.
 */
package com.cyveren.app.Views.Search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.cyveren.app.Utils.EventEmitter

open class PlaceAutoCompleteHelper(val emitter: EventEmitter) : AppCompatActivity() {
    /**
     * Pairs the text shown in a row with the placeid of that prediction.
     */
    class Place (var fulltext:String, var placeid:String ) {
    }

    fun placeAutoCompleteHelper(context: Context, input: EditText, listView: RecyclerView, errorMsg: TextView, googleImage: ImageView, allowOnlyRegions: Boolean=false) {
        // Initialization runs only when Places has not been initialized yet, so later calls reuse
        // the existing setup.
        if(!Places.isInitialized()) {
            Places.initialize(context.applicationContext, "YOUR_PLACES_API_KEY")
        }

        val placesClient = Places.createClient(context)
        // One session token is created per call and shared by every request typed into this field.
        val token = AutocompleteSessionToken.newInstance()
        // Both the success callback and the click lambda use this list, so a tapped position
        // indexes whatever the latest response put here.
        val items = ArrayList<Place>()

         input.addTextChangedListener(object:TextWatcher{
                override fun afterTextChanged(s: Editable) {}
                override fun beforeTextChanged(s: CharSequence, start: Int, count:Int, after: Int) {}

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    var request: FindAutocompletePredictionsRequest?
                    if(allowOnlyRegions) {
                        request = FindAutocompletePredictionsRequest.builder()
                            .setTypeFilter(TypeFilter.REGIONS)
                            .setSessionToken(token)
                            .setQuery(input.text.toString())
                            .build()
                    } else {
                        request = FindAutocompletePredictionsRequest.builder()
                            .setSessionToken(token)
                            .setQuery(input.text.toString())
                            .build()
                    }
                    // Only a success listener is attached, so nothing in this code changes the
                    // list, logo or error text when a request fails.
                    placesClient.findAutocompletePredictions(request)
                        .addOnSuccessListener { response ->

                            listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                            // The list is cleared before refilling, so rows from the previous
                            // query never mix with new ones.
                            items.clear()
                            for (prediction in response.autocompletePredictions) {
                                // Passing null for the style span gives the full prediction text
                                // with no styling.
                                var fulltext = prediction.getFullText(null).toString() //Show Search Location
                                var placeid = prediction.placeId
                                items.add(Place(fulltext,placeid))

                            }
                            // The logo shows only when at least one prediction came back.
                            if(!items.isEmpty()) googleImage.visibility = View.VISIBLE else googleImage.visibility = View.GONE

                            // The error appears only when there are no predictions and the field
                            // still has text; for example, an emptied field with zero results
                            // hides the error.
                            when {
                                allowOnlyRegions && items.isEmpty() && input.text.isNotEmpty() -> {
                                    errorMsg.visibility = View.VISIBLE
                                    errorMsg.text = "Choose Valid Region"
                                }
                                !allowOnlyRegions && items.isEmpty() && input.text.isNotEmpty() -> {
                                    errorMsg.visibility = View.VISIBLE
                                    errorMsg.text = "Choose Valid City or Area"
                                }
                                else -> errorMsg.visibility = View.GONE
                            }

                            // Selecting a row emits the chosen place as "result"
                            val adapter = PlaceAutoCompleteAdapter(context, items) { position: Int ->
                                emitter.emit("result", items[position])

                            }
                            // A new adapter is set on every response, and its clicks look up
                            // positions in items.
                            listView.adapter = adapter
                        }
                }
            })
    }
}
