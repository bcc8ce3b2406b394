/*
 * Handles a tap on the save button while making a team. The match name is written into the model,
 * then a JavaScript check decides whether the match can go on; its JSON reply is parsed into
 * AddEditMatchResponse. An error shows a toast. Otherwise the pager either moves to another page,
 * or the match is submitted and the activity finishes, returning the new match id.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AddEditMatchResponse
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.IMatch
import com.cyveren.app.Models.Match
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.runBlocking

internal class MakeTeamSaveClickListener(private val fragment: MakeTeamFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val activity = fragment.activity as BaseActivity<IAddEditMatch>
        // The trimmed name goes into the model before the check, so both the check and any submit
        // see the current text.
        fragment.model.view.roundName = fragment.requireView().findViewById<TextView>(R.id.txt_match_name).text.toString().trim()
        val vm = activity.vm.jsVM
        val model = fragment.model
        // The click handler waits here while the check runs on the AndroidApplication.JS
        // dispatcher.
        val response: String = runBlocking(AndroidApplication.JS) { executeWithAddEditMatchArgument(vm, model, null, "canProceedToAddScores") } as String
        Log.v("execute function :", "function result$response")
        val data = JsonBuilder.instance.adapter(AddEditMatchResponse::class.java).fromJson(response)!!
        // A non-null error ends the tap here, though the name has already been stored in the
        // model.
        if (data.error != null) {
            fragment.context?.let {
                val duration = Toast.LENGTH_SHORT
                Toast.makeText(it, data.error, duration).show()
            }
        } else {

            // When showScores is set, nothing is submitted: the activity takes the fragment's
            // model and the pager moves to index 2.
            if (fragment.model.view.showScores) {
                val pager = fragment.activity!!.findViewById<View>(R.id.addmatch_viewpager) as ViewPager
                (fragment.activity as AddEditMatchActivity).model = fragment.model
                pager.currentItem = 2
            } else {
                val saveBtn = fragment.requireView().findViewById<Button>(R.id.btn_save)
                // The button stays disabled until the callback runs, which re-enables it whatever
                // the outcome.
                saveBtn.isEnabled = false
                activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar(
                    funName = "submitMatch",
                    data = fragment.model,
                    args = null,
                    repeatable = false,
                    isErrorFullPage = false
                ) { res: Either<ErrorResponse, AsyncResponse<Match>> -> // callback when operation completes
                    saveBtn.isEnabled = true
                    // Only a Right result closes the screen; a Left leaves it open.
                    if (res is Either.Right) {
                        val intentData = Intent()
                        // If the fragment no longer has an activity, no result is set and nothing
                        // is finished.
                        fragment.activity?.let { iActivity ->
                            intentData.putExtra("mid", (res.value.data as IMatch).matchId)
                            iActivity.setResult(Activity.RESULT_OK, intentData)
                            iActivity.finish()
                        }
                    }
                })
            }
        }
    }
}
