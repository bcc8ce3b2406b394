/*
 * Runs an emitted function call for the admin invite players activity: it reads an index and a
 * function name, may show the global spinner, runs the function asynchronously through the view
 * model, and on success refreshes the player list, stores the series admins and marks pages for
 * refresh.
 */
package com.cyveren.app.Views.Event

import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData

class EmitterFunctionsListener(
    private val activity: AdminInvitePlayersActivity
) : Function1<List<String>?, Unit> {
    override fun invoke(funAndModelNames: List<String>?) {
        // Needs at least two entries, the first parseable as an Int; a null list throws here.
        val inModelIndex = funAndModelNames!![0].toInt()
        val functionName = funAndModelNames[1]
        // Only a right result changes the UI; errors are left to the activity's handler.
        val asyncCallback: (Either<ErrorResponse, AsyncResponse<SeriesBasic>>) -> Unit = { it ->
            if (it is Either.Right) {
                val recyclerView = activity.findViewById<RecyclerView>(R.id.admin_invite_players_list_items)
                val playerAdapter = recyclerView.adapter as PlayerAdminAdapter
                playerAdapter.updateList(it.value.data.attendance.going)
                ShareModelData.instance.storeListData("seriesAdmins",it.value.data.admin)
                activity.needPagesRefresh = true
            }
        }
        if (activity.canShowDefaultSpinner) {
            activity.globalProgressBar.showProgress()
        }
        // The activity's handler gets the result first, with this callback cast to the untyped
        // form.
        activity.vm.jsVM.executeAsync<Int, SeriesBasic>(
            functionName,
            inModelIndex,
            null,
            false
        ) { res ->
            activity.handleAsyncResponse(
                false,
                res,
                asyncCallback as (Either<ErrorResponse, Any>) -> Unit
            )
        }
    }
}
