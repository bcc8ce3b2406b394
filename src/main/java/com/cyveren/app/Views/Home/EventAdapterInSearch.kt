/*
 * Shows search results for events in a RecyclerView, picking one of two row layouts per item:
 * series of type "tournament" get the tab-style layout and the others get the compact layout.
 * getItemViewType decides the type, onCreateViewHolder inflates the matching layout and
 * onBindViewHolder sends the holder to bind or bindTournament. Both bind paths fill in the series
 * details, open EventActivity on a row tap (or emit a chat event when page is "MessageActivity")
 * and draw the join/attendance controls through addToggleButtonData. A join tap runs an async
 * attendance call whose result replaces the item's series and redraws those controls.
 */
package com.cyveren.app.Views.Home

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.IEventBasic
import com.cyveren.app.Models.SearchEventBasic
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EventActivity
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Locale

/**
 * collection is a List<*>, but every method reads each element as SearchEventBasic, so any other
 * element type throws ClassCastException. page only changes what a row tap does, and emitter
 * receives the chat events for the "MessageActivity" case.
 */
class EventAdapterInSearch(
    var collection: List<*>,
    val page: String? = "home",
    val vm: AppViewModel<*>? = null,
    val emitter: EventEmitter = EventEmitter()
) : RecyclerView.Adapter<EventAdapterInSearch.EventViewHolder>() {

    inner class EventViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Redraws the join/attendance area of a row from the series. Meetups use txt_going and
         * btn_join, and every other type uses card_attendance_state and btn_join_request. Both
         * controls of the branch are hidden first, so a recycled row never keeps the visibility
         * from a previous item. At most one is then shown: the button when a join request can be
         * sent, otherwise the attendance label when an action exists, and nothing when the action
         * is null.
         */
        private fun addToggleButtonData(view: View, item: SeriesBasic): Unit = with(view) {

            val canSendJoinRequest =
                item.me.myAttendance?.canSendJoinRequest
            val state = item.me.myAttendance?.action
            if (item.type.value == "meetup") {

                val txtJoinReq = findViewById<TextView>(R.id.txt_going)
                txtJoinReq.visibility = View.GONE

                val btnJoin = findViewById<Button>(R.id.btn_join)
                btnJoin.visibility = View.GONE

                // The check is against true because canSendJoinRequest is nullable, so null (no
                // attendance data) is handled like false.
                if (canSendJoinRequest == true) {  // true
                    findViewById<Button>(R.id.btn_join).visibility = View.VISIBLE
                    return

                } else if (state == null) {  // null
                    return

                } else {  // value

                    findViewById<TextView>(R.id.txt_going).also { view1 ->
                        view1.text = state.value.uppercase(Locale.getDefault())
                        view1.visibility = View.VISIBLE
                    }

                }

            } else {

                val cardAttendance = findViewById<TextView>(R.id.card_attendance_state)
                cardAttendance.visibility = View.GONE

                val btnJoinReq = findViewById<Button>(R.id.btn_join_request)
                btnJoinReq.visibility = View.GONE

                if (canSendJoinRequest == true) {  // true
                    findViewById<Button>(R.id.btn_join_request).visibility = View.VISIBLE
                    return

                } else if (state == null) {  // null
                    return

                } else {  // value

                    findViewById<TextView>(R.id.card_attendance_state).also { view1 ->
                        view1.text = state.value
                        view1.visibility = View.VISIBLE
                    }

                }
            }

        }

        /**
         * The button is disabled until the callback runs, so repeated taps cannot start the call
         * twice. view.context is cast to BaseActivity<*>, so the adapter must be hosted in such an
         * activity or the tap throws ClassCastException. The call is made with the item's path and
         * one argument, "1".
         */
        private fun handlingAttendenceActions(view: View, item: IEventBasic) {
            view.isEnabled = false
            val activity = view.context as BaseActivity<*>
            activity.initateExecuteAsync(activity.executeAsyncWithErrorPage(
                funName = "handleAttendanceActions",
                data = item.path,
                args = arrayOf("1"),
                repeatable = false,
                isErrorFullPage = true,
                cb = { res: Either<ErrorResponse, AsyncResponse<SeriesBasic>> ->
                    view.isEnabled = true
                    if (res is Either.Right) {
                        // The new series is stored on the item itself, so a later rebind of this
                        // position shows the updated state. The redraw uses the holder's row view
                        // rather than the tapped button, because addToggleButtonData looks up its
                        // views inside the row.
                        item.series = res.value.data as SeriesBasic
                        addToggleButtonData(this@EventViewHolder.view, item.series)
                    }
                }))
        }

        /**
         * Fills the compact layout used for every series that is not a tournament.
         */
        fun bind(position: Int) = with(view) {
            val item = collection[position] as SearchEventBasic

            addToggleButtonData(view, item.series)

            val imgPic = findViewById<CircleImageView>(R.id.img_event_pic1)
            loadImage(imgPic, item.series.dp.big)

            val txtSportName = findViewById<TextView>(R.id.txt_sport)
            txtSportName.text = item.series.sport.name

            val txtLocationName = findViewById<TextView>(R.id.txt_event_location)
            txtLocationName.text = "@" + item.series.location.address

            val txtEventDate = findViewById<TextView>(R.id.txt_event_date1)
            txtEventDate.text = "${item.dateTime.date} ${item.dateTime.month}"

            val txtEventTime = findViewById<TextView>(R.id.txt_event_time1)
            txtEventTime.text =
                item.dateTime.time.hrs.toString() + ":" + item.dateTime.time.mins + " " + item.dateTime.time.ampm.uppercase(Locale.getDefault())

            val txtPlayerCount = findViewById<TextView>(R.id.txt_players_count1)
            txtPlayerCount.text =
                item.series.attendance.totalPlayers.totalPlayersCount.toString()

            this.setOnClickListener {
                if (page != "MessageActivity") {
                    val i = Intent(context, EventActivity::class.java)
                    i.putExtra("id", item.series.id)
                    i.putExtra("link", item)
                    context.startActivity(i)
                } else {
                    // The event name is the string resource with the digit 0 appended, and the
                    // item's path is sent as the data.
                    emitter.emit(context.getString(R.string.start_chat_from_search) + 0, item.path)
                }
            }

            val btnJoin = findViewById<Button>(R.id.btn_join)
            val canSendJoinRequest = item.series.me.myAttendance?.canSendJoinRequest
            // A listener is attached only when a join request is allowed. Otherwise
            // addToggleButtonData has already hidden btn_join.
            if (canSendJoinRequest == true) {

                btnJoin.setOnClickListener {
                    btnJoin.findViewById<Button>(R.id.btn_join).also {
                        handlingAttendenceActions(
                            it, item
                        )
                    }
                }
            }

        }

        /**
         * Fills the tab-style layout used for tournaments. It adds a cover image and a title, and
         * it puts the sport and location into one text.
         */
        fun bindTournament(position: Int) = with(view) {
            val item = collection[position] as SearchEventBasic

            addToggleButtonData(view, item.series)

            val img_event_cover_pic = findViewById<ImageView>(R.id.img_event_cover_pic)
            // clipToOutline makes the cover image follow the outline of its view's background.
            img_event_cover_pic.clipToOutline = true
            loadImage(img_event_cover_pic, item.series.cover)

            val imgPic = findViewById<CircleImageView>(R.id.img_event_pic)
            loadImage(imgPic, item.series.dp.big)

            val txtTitle = findViewById<TextView>(R.id.txt_event_title)
            txtTitle.text = item.series.title

            val txtTypeAndLocationName = findViewById<TextView>(R.id.txt_event_type)
            txtTypeAndLocationName.text =
                item.series.sport.name + " @ " + item.series.location.address

            val hrs = item.dateTime.time.hrs
            val mins = item.dateTime.time.mins

            val txtTime = findViewById<TextView>(R.id.txt_event_time)
            txtTime.text = "$hrs:$mins ${item.dateTime.time.ampm.uppercase(Locale.getDefault())}"

            val txtDate = findViewById<TextView>(R.id.txt_event_date)
            txtDate.text = "${item.dateTime.date} ${item.dateTime.month}"

            val txtPlayersCount = findViewById<TextView>(R.id.txt_players_count)
            txtPlayersCount.text =
                item.series.attendance.totalPlayers.totalPlayersCount.toString()

            this.setOnClickListener {
                if (page != "MessageActivity") {
                    val i = Intent(context, EventActivity::class.java)
                    i.putExtra("id", item.series.id)
                    i.putExtra("link", item)
                    context.startActivity(i)
                } else {
                    emitter.emit(context.getString(R.string.start_chat_from_search) + 0, item.path)
                }
            }

            val btnJoin = findViewById<Button>(R.id.btn_join_request)
            val canSendJoinRequest = item.series.me.myAttendance?.canSendJoinRequest
            if (canSendJoinRequest == true) {

                btnJoin.setOnClickListener {
                    btnJoin.findViewById<Button>(R.id.btn_join_request).also {
                        handlingAttendenceActions(
                            it, item
                        )
                    }
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = collection[position] as SearchEventBasic
        // The view type comes only from the series type string. Only the exact value "tournament"
        // selects the tournament layout, and any other value selects the compact one.
        return if (item.series.type.value == "tournament") viewtype.IS_MINI_TOURNAMENT.value
        else viewtype.IS_NOT_MINI_TOURNAMENT.value
    }

    override fun onBindViewHolder(holder: EventViewHolder, i: Int) {
        // holder.itemViewType is the value getItemViewType returned when the holder was created,
        // so the bind method always matches the inflated layout.
        val viewType = holder.itemViewType
        if (viewType == viewtype.IS_NOT_MINI_TOURNAMENT.value) {
            holder.bind(i)
        } else {
            holder.bindTournament(i)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder =
        if (viewType == viewtype.IS_MINI_TOURNAMENT.value) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.search_events_tab, parent, false)
            EventViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.search_event, parent, false)
            EventViewHolder(view)
        }

    override fun getItemCount(): Int {
        // Reads the current collection, which is a var. After reassigning it, the adapter has to
        // be notified for the list to update.
        return collection.size
    }

}
