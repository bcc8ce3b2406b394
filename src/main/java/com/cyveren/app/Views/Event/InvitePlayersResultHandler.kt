/*
 * Handles the result of a player search for the invite screen. It always hides the progress card
 * and re-enables the default spinner. On success it loads the returned players into the adapter
 * and toggles the no-data text and the invite-to-app panel. Error results leave the list and both
 * views as they were.
 */
package com.cyveren.app.Views.Event

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import android.view.View
import android.widget.TextView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SeriesInvitePlayerInfo
import com.cyveren.app.R

class InvitePlayersResultHandler(
    private val activity: AdminInvitePlayersActivity,
    private val newText: String
) : (Either<ErrorResponse, AsyncResponse<List<SeriesInvitePlayerInfo>>>) -> Unit {
    override fun invoke(res: Either<ErrorResponse, AsyncResponse<List<SeriesInvitePlayerInfo>>>) {
        // Runs before the result is checked, so both the error and the success path restore the
        // spinner flag and hide the progress card.
        activity.canShowDefaultSpinner = true
        val progressBar = activity.findViewById<CardView>(R.id.progress_bar)
        progressBar.visibility = View.GONE
        when (res) {
            is Either.Left -> {}
            is Either.Right -> {
                var invitePlayersAdapter = activity.invitePlayersAdapter
                invitePlayersAdapter.updateList(res.value.data)
                invitePlayersAdapter.notifyDataSetChanged()

                if (res.value.data.size == 0) {
                    val txtNoDataFound = activity.findViewById<TextView>(R.id.txt_no_data_found)
                    txtNoDataFound.visibility = View.VISIBLE
                    activity.findViewById<ConstraintLayout>(R.id.invite_player_to_app)
                        .visibility = View.VISIBLE
                } else {
                    val txtNoDataFound = activity.findViewById<TextView>(R.id.txt_no_data_found)
                    txtNoDataFound.visibility = View.GONE

                    // With matches, the invite-to-app panel shows only when newText is empty; for
                    // example, a non-empty query that returns players hides it.
                    if(newText.isNotEmpty()) {
                        activity.findViewById<ConstraintLayout>(R.id.invite_player_to_app)
                            .visibility = View.GONE
                    }else{
                        activity.findViewById<ConstraintLayout>(R.id.invite_player_to_app)
                            .visibility = View.VISIBLE
                    }
                }
            }
        }
    }
}
