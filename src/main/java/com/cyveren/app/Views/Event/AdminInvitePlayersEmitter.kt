/*
 * Runs the activity's "invite" request for the given integer and, on success, flags the activity
 * for a page refresh and replaces the adapter's list with the returned invite results.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.InviteResults

class AdminInvitePlayersEmitter(private val activity: AdminInvitePlayersActivity) : (Int?) -> Unit {

    override fun invoke(integer: Int?) {
        val handler: (Either<ErrorResponse, AsyncResponse<InviteResults>>) -> Unit = { res ->
            when (res) {
                is Either.Left -> {}
                is Either.Right -> {
                    var invitePlayersAdapter = activity.invitePlayersAdapter
                    // Set before the list update so the activity knows its pages must reload; a
                    // Left result changes nothing here.
                    activity.needPagesRefresh = true
                    invitePlayersAdapter.updateList(res.value.data.list)

                }
            }
        }

        activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar("invite", integer, null, false, handler, false))

    }
}
