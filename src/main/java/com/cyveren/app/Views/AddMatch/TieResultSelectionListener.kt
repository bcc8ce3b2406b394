/*
 * Handles a choice in the tie-result spinner: it sends the new choice to JavaScript through a
 * blocking call, rebinds the dialog from the returned TieOptions JSON, and shows or hides the
 * "winner by" spinner. Spinner positions run one ahead of the model's zero-based selected index.
 * The nested winner-by spinner gets a TieWinnerBySelectionListener that reads this listener's
 * tieOptions and activity.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.TieOptions
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import kotlinx.coroutines.runBlocking

class TieResultSelectionListener(val activity: LiveScoreScorerViewActivity, val resultOptions: List<String>, val tieOptions: TieOptions) : android.widget.AdapterView.OnItemSelectedListener {


    override fun onItemSelected(p0: android.widget.AdapterView<*>?, p1: android.view.View?, index: Int, p3: Long) {


        // Position 0 carries no result option, so it hides the winner-by spinner. It stops here
        // only when nothing is selected yet.
        if(index == 0){

            var winnerByOption = activity.tieDialogView.findViewById<Spinner>(R.id.tie_winner_by_spinner)
            winnerByOption.visibility = View.GONE
            if(tieOptions.resultOptions.selected == null){
                return
            }
        }

        // This skips the JS call when the same option is picked again. For example, with selected
        // = 2, position 3 is skipped, while position 1 sends 0.
        if(tieOptions.resultOptions.selected == null || index != (tieOptions.resultOptions.selected!!+1)) {

            var jsVM = activity.vm.jsVM
            // runBlocking holds the calling UI thread until the JS dispatcher returns the JSON. A
            // null parse result throws through the !!.
            var data : TieOptions = runBlocking(AndroidApplication.JS) {

                var jsonData = JsFunctionCall(jsVM, index-1, null, "setTieResultOption").invokeJs() as String
                Log.v("execute function :", "function result" + jsonData)

                JsonBuilder.instance.adapter(TieOptions::class.java).fromJson(jsonData)!!

            }

            activity.bindTieResultData(data)
        }


        if(tieOptions.tieWinnerBy != null){

            var winnerByOption = activity.tieDialogView.findViewById<Spinner>(R.id.tie_winner_by_spinner)
            winnerByOption.visibility = View.VISIBLE
            // The placeholder sits at position 0 and shifts every option by one. That is why a
            // stored selected value of 1 becomes position 2 in setSelection.
            var optionsList = arrayListOf<String> ("-- Pick winner by --")
            optionsList.addAll(tieOptions.tieWinnerBy!!.list!!)
            var spinnerAdapter = ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, optionsList )
            winnerByOption.adapter = spinnerAdapter
            if(tieOptions.tieWinnerBy!!.selected != null){
                var currentIndex = tieOptions.tieWinnerBy!!.selected!!+1
                winnerByOption.setSelection(currentIndex)
            }

            // The new listener ignores the position that matches the current selection, so
            // restoring the selection above does not resend it to JS.
            winnerByOption.onItemSelectedListener = TieWinnerBySelectionListener(this)
        }
        else {

            var winnerByOption = activity.tieDialogView.findViewById<Spinner>(R.id.tie_winner_by_spinner)
            winnerByOption.visibility = View.GONE
        }

    }

    override fun onNothingSelected(p0: android.widget.AdapterView<*>?) {
        //nothing
    }
}
