/*
 * Reacts to each new Series by storing it on the event activity and asking the JS view model
 * asynchronously whether live scores exist. It then refreshes outings when requested, initialises
 * the view once, stores the series admins and binds data. The async result is handled later,
 * through handleAsyncResponse, by the callback built here.
 */
package com.cyveren.app.Views.Event

import android.view.View
import android.widget.Button
import androidx.lifecycle.Observer
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData

internal class SeriesObserver<T>(private val eventActivity: EventActivity) : Observer<Series> {
    override fun onChanged(t: Series) {
        eventActivity.model = t!!
        eventActivity.canShowDefaultSpinner = false
        // Turns the default spinner flag back on. Only an Either.Right result updates
        // hasLiveScores and the live matches button, so a Left leaves the button as it was.
        val callback = { result: Either<ErrorResponse, AsyncResponse<Boolean>> ->
            eventActivity.canShowDefaultSpinner = true
            if (result is Either.Right) {
                eventActivity.hasLiveScores = result.value.data
                eventActivity.findViewById<Button>(R.id.btn_live_matches).visibility =
                    (if (eventActivity.hasLiveScores) View.VISIBLE else View.GONE)
            }
        }
        eventActivity.apply {
            if (canShowDefaultSpinner) {
                globalProgressBar.showProgress()
            }
            vm.jsVM.executeAsync<String, Boolean>("hasLiveScores", null, null, false) { result ->
                @Suppress("UNCHECKED_CAST")
                handleAsyncResponse(false, result, callback as (Either<ErrorResponse, Any>) -> Unit)
            }
        }
        if (eventActivity.needSubTabRefresh) {
            // Cleared before outingsRefresh, so one request triggers one refresh.
            eventActivity.needSubTabRefresh = false
            eventActivity.outingsRefresh()
        }
        if (!eventActivity.isInitView) {
            eventActivity.initView()
        }

        // Store the series admins in the shared model data
        ShareModelData.instance.storeListData("seriesAdmins", (eventActivity.model as Series).admin)

        eventActivity.bindData()
    }
}
