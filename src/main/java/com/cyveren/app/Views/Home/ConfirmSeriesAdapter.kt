/*
 * Lists series awaiting the user's accept or decline answer in a RecyclerView and sends each
 * answer through the hosting HomeActivity. Each row binds shared series details, opens
 * EventActivity on tap, and sends both buttons to removeSeriesItem with an answer flag.
 * removeSeriesItem posts the answer asynchronously and removes the row only after a successful
 * reply. When the last row goes, it emits "clearConfirmSeries" instead of notifying the adapter.
 * The context must be a HomeActivity, because removeSeriesItem casts it.
 */
package com.cyveren.app.Views.Home

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.ConfirmSeriesUserResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.Event.EventActivity

import org.jetbrains.anko.startActivity

/**
 * seriesDataSet is changed in place by removeSeriesItem, and emitter is used only once the list
 * becomes empty.
 */
class ConfirmSeriesAdapter(
        private var seriesDataSet: MutableList<SeriesBasic>,
        val context: Context,
        val baseView: View, val emitter: EventEmitter):
    RecyclerView.Adapter<ConfirmSeriesAdapter.ViewHolder>() {

    class ViewHolder(val view: View, val context: Context) : RecyclerView.ViewHolder(view) {

        /**
         * The listeners capture position as it was at bind time, and removeSeriesItem reads the
         * item at that position when a button is tapped.
         */
        fun bindView(seriesItem: SeriesBasic, confirmSeriesAdapter: ConfirmSeriesAdapter, position: Int){
            EventActivity.bindSeriesDetailsCommonBlk(seriesItem, view, false, false)
            val eventSeriesDetailsLayout = view.findViewById<View>(R.id.confirm_series_list_event)
            eventSeriesDetailsLayout.setOnClickListener {
                // The activity gets both the series id and the whole SeriesBasic object, stored
                // under "sbasic".
                context.startActivity<EventActivity>("id" to seriesItem.id , "sbasic" to seriesItem )
            }

            val declineButton = view.findViewById<Button>(R.id.btn_confirm_series_decline)
            declineButton.setOnClickListener {
                // The second argument is the answer: false for decline here, true for accept
                // below.
                val response = ConfirmSeriesUserResponse(seriesItem.id, false)
                confirmSeriesAdapter.removeSeriesItem(position, response)
            }

            val acceptButton = view.findViewById<Button>(R.id.btn_confirm_series_accept)
            acceptButton.setOnClickListener {
                val response = ConfirmSeriesUserResponse(seriesItem.id, true)
                confirmSeriesAdapter.removeSeriesItem(position, response)
            }
        }
    }

    override fun getItemCount(): Int {
        return seriesDataSet.size
    }


    /**
     * Only replaces the list reference; no change notification is sent from here.
     */
    fun bindData(series: MutableList<SeriesBasic>) {
        this.seriesDataSet = series
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindView(seriesDataSet[position], this, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.confirm_series_list_item, parent, false)
        // The holder uses the adapter's context rather than the parent's, so its click handlers
        // start activities from it.
        return ViewHolder(view, context)
    }

    fun removeSeriesItem(position: Int, response:ConfirmSeriesUserResponse){
        // An out-of-range position returns without sending a request.
        val seriesItem = seriesDataSet.getOrNull(position) ?: return
        (context as HomeActivity).executeAsyncRetryOnSession("respondToExistingSeries",
                response,
                cb = { asyncRes: Either<ErrorResponse, AsyncResponse<String>> ->
                    when (asyncRes) {
                        is Either.Left -> Log.e( "confirmSeriesAccDec", asyncRes.value.toString())
                        is Either.Right -> {
                            // The tapped row is looked up again when the reply arrives, as
                            // earlier rows may have been removed meanwhile.
                            val index = seriesDataSet.indexOf(seriesItem)
                            // A negative index means the item is already gone, so nothing is
                            // removed or notified.
                            if (index >= 0) {
                                seriesDataSet.removeAt(index)
                                // An empty list skips the item notifications and hands the cleanup
                                // to whoever listens for the event.
                                if(seriesDataSet.isNotEmpty()) {
                                    notifyItemRemoved(index)
                                    // rebind the following rows so their stored positions stay current
                                    notifyItemRangeChanged(index, seriesDataSet.size - index)
                                }else{
                                    emitter.emit("clearConfirmSeries", true)
                                }
                            }
                        }
                    }
                }
        ).invoke()

    }




}
