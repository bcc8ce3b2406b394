/*
 * Handles a choice in the "winner by" spinner. It maps the spinner position back to a zero-based
 * index, passes it to the JS function setTieWinnerBy, and rebinds the dialog with the TieOptions
 * parsed from the reply.
 */
package com.cyveren.app.Views.AddMatch

import android.util.Log
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.TieOptions
import com.cyveren.app.NetworkIO.JsonBuilder
import kotlinx.coroutines.runBlocking

class TieWinnerBySelectionListener(private val outer: TieResultSelectionListener) : android.widget.AdapterView.OnItemSelectedListener {
    override fun onItemSelected(p0: android.widget.AdapterView<*>?, p1: android.view.View?, index: Int, p3: Long) {

        // Choosing the placeholder while nothing is selected, or choosing the current option
        // again, returns without a JS call. The !! relies on tieWinnerBy being non-null, which
        // holds because the outer listener installs this listener only in that case.
        if(index == 0 && outer.tieOptions.tieWinnerBy!!.selected == null){
            return
        }else{
            if(outer.tieOptions.tieWinnerBy!!.selected != null && index == (outer.tieOptions.tieWinnerBy!!.selected!!+1)){
                return
            }
        }

        var jsVM = outer.activity.vm.jsVM
        var data : TieOptions = runBlocking(AndroidApplication.JS) {
            // The placeholder offset is undone here, so spinner position 2 is sent to JS as index
            // 1.
            var selectedIndex = index -1
            var jsonData= JsFunctionCall(jsVM, selectedIndex, null, "setTieWinnerBy").invokeJs() as String
            Log.v("execute function :", "function result" + jsonData)
            JsonBuilder.instance.adapter(TieOptions::class.java).fromJson(jsonData)!!
        }

        outer.activity.bindTieResultData(data)
    }

    override fun onNothingSelected(p0: android.widget.AdapterView<*>?) {
        //nothing
    }
}
