/*
 * Renders a mixed list of series, events, player-event items and achievements into one shared card
 * layout, choosing the binding path by each element's runtime type in bind. Callers swap the whole
 * list through bindData, which redraws every row. Each row fills the common fields through
 * bindSeriesData, then sets its attendance controls through addToggleButtonData. Tapping the join
 * button sends an attendance request through the hosting BaseActivity and redraws those controls
 * with the series it returns. Plain series rows emit "Event_Selected" with their position through
 * the emitter instead of opening an EventActivity.
 */
package com.cyveren.app.Views.Home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.Achievements
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.DateTime
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventBasic
import com.cyveren.app.Models.GalleryUploadSeriesItem
import com.cyveren.app.Models.IEventBasic
import com.cyveren.app.Models.IPlayerEventsItem
import com.cyveren.app.Models.MatchEvent
import com.cyveren.app.Models.MatchEventBasicGalleryList
import com.cyveren.app.Models.PlayerEventType
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EventActivity
import kotlinx.android.synthetic.main.item_home_events.view.*
import org.jetbrains.anko.startActivity

class EventsAdapter(var collection: List<*>, val emitter: EventEmitter, val page:String?="home",val vm: AppViewModel<*>?=null, val enableSelfieBlk:Boolean=false) : RecyclerView.Adapter<EventsAdapter.EventViewHolder>() {


  /**
   * Replaces the list and redraws all rows, since no change ranges are computed.
   */
  fun bindData(collection: List<*>) {
    this.collection = collection
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int = collection.size

  override fun onBindViewHolder(holder: EventViewHolder, position: Int) = holder.bind(position)
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
    val v =LayoutInflater.from(parent.context).inflate(R.layout.item_home_events, parent, false)
    return EventViewHolder(v)
  }


  inner class EventViewHolder (val view: View) :RecyclerView.ViewHolder(view){

    private fun bindSeriesData(basic: SeriesBasic, time: DateTime) {
      val view =this.view
      loadImage(view.img_event_cover_pic, basic.cover)
      loadImage(view.img_event_pic, basic.dp.big)
      view.txt_event_title.text = basic.title
      // Builds a "sport @ address" subtitle from the series' sport name and location address.
      var eventTypeAddressText="${basic.sport.name}"+" @ ${basic.location.address}"

      view.txt_event_type.text=eventTypeAddressText

      var mins = time.time.mins

      // For example, hrs 7, mins 30 and ampm "pm" give "7:30 PM".
      view.txt_event_time.text="${time.time.hrs}:$mins ${time.time.ampm.uppercase()}"
      view.txt_event_date.text="${time.date} ${time.month}"
      view.txt_players_count.text = basic.attendance.totalPlayers.totalPlayersCount.toString()
    }

    /**
     * If a join request is allowed, the join button replaces the attendance card. Otherwise the
     * card shows the current action's text. When neither applies, both views keep whatever
     * visibility a previously bound row left on them.
     */
    internal fun addToggleButtonData(view:View,basic: SeriesBasic){
      val action = basic.me.myAttendance?.action
      if (basic.me.myAttendance?.canSendJoinRequest == true) {
        view.card_attendance.visibility = View.GONE
        view.btn_join_request.visibility = View.VISIBLE
      }else if(action!=null) {
        view.card_attendance_state.text = action.value
        view.card_attendance.visibility = View.VISIBLE
        view.btn_join_request.visibility = View.GONE
      }
    }


    // Sends the join request through the JS bridge and refreshes the attendance controls with the returned series
    internal fun handlingAttendenceActions(view: View, basic: IEventBasic){
      // Disabling the view blocks repeat taps until the response arrives. The callback re-enables
      // it whether the call fails or succeeds.
      view.isEnabled = false
      val activity=(view.context as BaseActivity<*>)
      activity.initateExecuteAsync(activity.executeAsyncWithErrorPage("handleAttendanceActions", basic.path, arrayOf("1"), false, { res: Either<ErrorResponse, AsyncResponse<SeriesBasic>> ->
        view.isEnabled = true
        if(res is Either.Right) {
          // Only a successful result replaces the event's series. The controls are then redrawn on
          // the holder's root view, not on the tapped button.
          basic.series = res.value.data
          addToggleButtonData(this.view,basic.series)
        }
      }, true))
    }

    fun bind(position: Int) {
      // on the media upload page the list holds upload items wrapping the series
      val item  =if(page=="startMediaUpload"){
        var uploadItem=collection[position] as GalleryUploadSeriesItem
        uploadItem.seriesBasic
      }else{
        collection[position]
      }
      when(item){
        is IPlayerEventsItem -> {
          // Event-type items carry the event directly. Any other type is read as a gallery list
          // wrapping its event.
          val basic=if(item.type==PlayerEventType.event){
            item.data as IEventBasic
          }else{
            (item.data as MatchEventBasicGalleryList).event
          }
          with(this.view){
            bindSeriesData(basic.series,basic.dateTime)
            addToggleButtonData(this,basic.series)
            setOnClickListener {
              context.startActivity<EventActivity>("event_type" to "txt_event_note_data", "outingId" to basic.id)
            }
            txt_players_count.text=basic.series.attendance.totalPlayers.totalPlayersCount.toString()
            // The match strip needs at least two sides: index 0 fills the left team and index 1
            // the right. It is hidden for plain EventBasic data. For other data its visibility is
            // left unchanged.
            if(item.data is MatchEvent){
              lyt_match_details.visibility=View.VISIBLE
              txt_team_name_left.text=(item.data as MatchEvent).sides !![0] .name.uppercase()
              txt_team_name_right.text=(item.data as MatchEvent).sides !![1] .name.uppercase()
            }
            if(item.data is EventBasic){
              lyt_match_details.visibility=View.GONE
            }
            // This overrides the join button's visibility: when no request is allowed, its
            // listener is cleared and it is hidden, so a recycled row cannot fire a stale request.
            btn_join_request.apply {
              if(basic.series.me.myAttendance?.canSendJoinRequest==true) {
                setOnClickListener {
                  handlingAttendenceActions(btn_join_request, basic)
                }
              } else {
                setOnClickListener(null)
                visibility = View.GONE
              }
            }
          }
        }
        is EventBasic->{
          with(this.view) {
            bindSeriesData(item.series,item.dateTime)
            addToggleButtonData(this,item.series)
            setOnClickListener {
              context.startActivity<EventActivity>("id" to item.series.id)
            }
          }
        }
        is SeriesBasic->{
          with(this.view) {
            bindSeriesData(item, item.schedule.startDateTime)
            addToggleButtonData(this,item)
            setOnClickListener {
              // The emitted position is the one captured at bind time.
              emitter.emit("Event_Selected", position)
            }
          }
        }
        is Achievements ->{
          bindSeriesData(item.series,item.series.schedule.startDateTime)
          with(this.view) {
            val s = item.series
            // Achievement rows hide the join and bookmark controls and show the win count instead.
            btn_join_request.visibility = View.INVISIBLE
            img_bookmark_icon.visibility = View.INVISIBLE
            lbl_games_won.visibility = View.VISIBLE
            txt_games_won.text = item.winCnt.toString()
            lbl_Mom.visibility = View.VISIBLE
            // The man-of-the-match block is reset first, because rows are recycled. A momCnt of 0
            // leaves it hidden, while a momCnt of 3 shows it with "3".
            mom_blk.visibility=View.GONE
            if(item.momCnt>0) {
              mom_blk.visibility=View.VISIBLE
              btn_manofmatch.text = item.momCnt.toString()
            }
            lyt_players_count.visibility=View.GONE
            setOnClickListener {
              // The series object is passed along with its id under "sbasic".
              view.context.startActivity<EventActivity>("id" to item.series.id,"sbasic" to item.series)
            }
          }
        }

      }
    }

  }

}
