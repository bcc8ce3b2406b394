/*
 * Toggles an outing row's body on click. The row is first scrolled to the top. A visible body is
 * hidden. A hidden body is shown at once, unless its outing needs loading; then it is fetched with
 * getEvent, stored in the adapter and redrawn. Opening also collapses other rows, and the change
 * is animated.
 */
package com.cyveren.app.Views.Event

import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.R

class ToggleBodyClickListener(val root: View, val activity: EventActivity, val adapter: EventOutingsAdapter, val container: View, val position: Int): View.OnClickListener {
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        // always scroll first
        (adapter.mRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)

        // Only VISIBLE and GONE are handled; an INVISIBLE body is left unchanged.
        when (root.findViewById<ConstraintLayout>(R.id.lyt_body).visibility) {
            View.VISIBLE -> {
                root.findViewById<ConstraintLayout>(R.id.lyt_body).visibility = View.GONE
            }
            View.GONE -> {
                if (adapter.eventOutings[position].needsLoad) {
                    val path = adapter.eventOutings[position].path
                    // Acts only on Right. It swaps in the loaded outing and records the clicked
                    // position before the row is rebound.
                    val callback = { response: Either<ErrorResponse, AsyncResponse<EventOuting>> ->
                        if (response is Either.Right) {
                            adapter.eventOutings[position] = response.value.data
                            adapter.userClickPosition = position
                            adapter.notifyItemChanged(position)
                        }
                    }
                    if (activity.canShowDefaultSpinner)
                        activity.globalProgressBar.showProgress()
                    // The cast widens the callback's type so handleAsyncResponse accepts it.
                    activity.vm.jsVM.executeAsync("getEvent", path, null, false) { res: Either<ErrorResponse, AsyncResponse<EventOuting>> ->
                        activity.handleAsyncResponse(false, res, callback as (Either<ErrorResponse, Any>) -> Unit)
                    }
                } else {
                    root.findViewById<ConstraintLayout>(R.id.lyt_body).visibility = View.VISIBLE
                }
                // Runs even while the fetch is still pending.
                adapter.collapseOtherViews(position)
            }
        }

        TransitionManager.beginDelayedTransition(container as ViewGroup)
    }
}
