/*
 * Turns an emitted pair of strings into an async call on the admin invite players screen. The
 * first string is parsed as the entity id sent as data, and the second names the function to run.
 * A successful Series result replaces the players list.
 */
package com.cyveren.app.Views.Event

import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Series
import com.cyveren.app.R

internal class EmitterArgsHandler(private val activity: AdminInvitePlayersActivity) : (List<String>?)-> Unit {
    override fun invoke(emittedArgs: List<String>?) {
        // Needs a non-null list with at least two items whose first item parses as an Int, e.g.
        // ["42", name] sends 42; otherwise this line or the next throws.
        val clickedEntityId = emittedArgs!![0].toInt()
        val funName = emittedArgs[1]
        val inModel = clickedEntityId
        val repeatable = false
        val errorFullPage = false

        // On success, show the refreshed "going" list
        val onPlayers: (Either<ErrorResponse, AsyncResponse<Series>>) -> Unit = {res:Either<ErrorResponse, AsyncResponse<Series>>->
            if (res is Either.Right) {
                // A Left result skips this block, so the list and the refresh flag stay as they
                // were.
                val users_list = activity.findViewById(R.id.admin_invite_players_list_items) as RecyclerView
                val adapter = users_list.adapter as PlayerAdminAdapter
                adapter.updateList(res.value.data.attendance.going)
                adapter.notifyDataSetChanged()
                // Earlier pages need to reload their data
                activity.needPagesRefresh = true
            }
        }
        activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar<Int, Series>(
            funName = funName,
            data = inModel,
            args = null,
            repeatable = repeatable,
            cb = onPlayers,
            isErrorFullPage = errorFullPage
        ))
    }

}
