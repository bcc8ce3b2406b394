/*
 * Shows the matches of one round of an event outing as cards, with extra cards placed before or
 * after them. bindData picks the round's matches and flags, and must run before the RecyclerView
 * asks for counts or types, because eventOuting and the other lateinit fields are read there.
 * getItemCount and getItemViewType read the round's isEnd flags to decide whether an add-match
 * card sits at position 0, after the matches, or in both places. They also decide whether the
 * trailing slot shows going players instead. onBindViewHolder and refreshMatchList shift match
 * indexes by one when a leading card exists, and refreshMatchList and openRequiredMatch need
 * mRecyclerView, which is set only once the adapter is attached.
 */
package com.cyveren.app.Views.Event

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.OneRound
import com.cyveren.app.Models.SportWithImages
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Views.BaseActivity

/**
 * The context must be a BaseActivity, because the act field casts it and throws ClassCastException
 * for any other Context.
 */
class EventMatchAdapter(
    context: Context,
    private val isAdmin: Boolean = false
) :
    RecyclerView.Adapter<ViewHolder>() {

    var matches: MutableList<Match> = ArrayList()
    lateinit var mRecyclerView: RecyclerView

    val act = context as BaseActivity<*>

    lateinit var eventOuting: IEventOuting
    lateinit var emitter: EventEmitter
    lateinit var eventType: String
    var outingPosition = 0

    var showExtraMatchCard = false
    var roundIndex = 0

    fun bindData(
        eventOuting: EventOuting,
        emitter: EventEmitter,
        eventType: String,
        outingPosition: Int,
        showExtraMatchCard: Boolean = false,
        roundIndex: Int
    ) {
        this.eventOuting = eventOuting
        this.eventType = eventType
        this.outingPosition = outingPosition
        this.emitter = emitter
        // This assumes the round at roundIndex exists and is a OneRound; anything else throws
        // here, as do the same casts in the methods below.
        matches = (eventOuting.rounds[roundIndex] as OneRound).matches
        this.showExtraMatchCard = showExtraMatchCard
        this.roundIndex = roundIndex
        // Both the item count and the view types depend on the new round, so the whole list is
        // rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Example with 3 matches: with neither end flag set there are 5 items, with add cards at 0
        // and 4. With an end flag set and showExtraMatchCard there are 4; otherwise there are 3,
        // or 1 when there are no matches.
        return if (!(eventOuting.rounds[roundIndex] as OneRound).isEnd().isBackwardEnd
            && !(eventOuting.rounds[roundIndex] as OneRound).isEnd().isForwardEnd
        ) {
            matches.size + 2
        } else {
            if (showExtraMatchCard)
                matches.size + 1
            else {
                if (matches.isEmpty()) 1
                else matches.size
            }
        }
    }

//     1 -> make team card
    override fun getItemViewType(position: Int): Int {
        // Type 0 is a match card, 1 is an add-match card and 2 is the going-players card;
        // onCreateViewHolder maps them to layouts.
        return if (!(eventOuting.rounds[roundIndex] as OneRound).isEnd().isBackwardEnd
            && !(eventOuting.rounds[roundIndex] as OneRound).isEnd().isForwardEnd
        ) {
            when (position) {
                0, matches.size + 1 -> 1
                else -> 0
            }
        } else {
            if (!(eventOuting.rounds[roundIndex] as OneRound).isEnd().isBackwardEnd) {
                when (position) {
                    0 -> 1
                    else -> 0
                }
            } else {
                // Backward end reached but not forward end: the only extra card trails the
                // matches, at index matches.size.
                return if (!(eventOuting.rounds[roundIndex] as OneRound).isEnd().isForwardEnd) {
                    when (position) {
                        matches.size -> 1
                        else -> 0
                    }
                } else {
                    // Both ends reached: the trailing slot is the add card for admins and the
                    // going-players card for everyone else. With no matches, getItemCount gives 1
                    // and position 0 equals matches.size, so that lone slot is this card.
                    when (position) {
                        matches.size -> {
                            if (isAdmin) 1 else 2
                        }
                        else -> 0
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        mRecyclerView = recyclerView
        super.onAttachedToRecyclerView(recyclerView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (holder is MatchViewHolder) {

            // When the backward end is not reached, a leading card takes position 0, so adapter
            // position 1 maps to matches[0].
            val item: Match = if (!(eventOuting.rounds[roundIndex] as OneRound).isEnd().isBackwardEnd) {
                matches[position - 1]
            } else {
                matches[position]
            }
            holder.bind(
                item,
                position,
                outingPosition,
                eventOuting,
                emitter,
                eventType,
                act,
                roundIndex
            )
        } else {
            if (holder is AddMatchViewHolder)
                holder.bind(position)
            else if (holder is GoingPlayerViewHolder)
                holder.bind()
        }
    }

    /**
     * Any viewType other than 0 or 1 falls to the going-players layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            1 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.match_card_make_team, parent, false)
                AddMatchViewHolder(itemView)
            }
            0 -> {
                val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.match_card, parent, false)
                MatchViewHolder(itemView)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.event_going_card, parent, false)
                GoingPlayerViewHolder(view)
            }
        }
    }

    override fun onViewRecycled(holder: ViewHolder) {
        // Replacing the listener drops the lambda that captured the previous row's position and
        // outing data, so a reused view starts with a listener that does nothing.
        holder.itemView.setOnClickListener {  }
        super.onViewRecycled(holder)
    }

//    goingLayout View
    inner class GoingPlayerViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            // Players come from the series attendance, not from the current round.
            val roundPlayers = eventOuting.series.attendance.totalPlayers.appPlayers
            if (roundPlayers.isNotEmpty()) {
                ///-> Bind players

                //            NoMatch view gone
                view.findViewById<TextView>(R.id.txt_no_matches_added).visibility = View.GONE
                view.findViewById<TextView>(R.id.lbl_going_players).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.lbl_going_players).text = if(eventType == EventPageAdapter.EventTab.PAST.value) "Players went"  else "Players going"
                view.findViewById<RecyclerView>(R.id.list_going_players).apply {
                    val playerAdapter =
                        PlayersAdapter(PlayersAdapter.ListType.Player.value, false, showMaxGoingPlayers = 10)
                    adapter = playerAdapter
                    // The grid has one column per player, up to 5: 3 players give 3 columns and 8
                    // give 5.
                    val count = if (roundPlayers.size <= 5) roundPlayers.size else 5
                    layoutManager = GridLayoutManager(context, count) as RecyclerView.LayoutManager?
                    val itemDecorator = SpacingItemDecoration(3, SpacingItemDecoration.gridLayout)
                    // The holder can be bound again, so the spacing decoration is added only the
                    // first time; adding it again would stack the spacing.
                    if (itemDecorationCount == 0) addItemDecoration(itemDecorator)
                    playerAdapter.bindData(
                        eventOuting.series.me.isAdmin,
                        eventOuting.series.attendance.totalPlayers.guests,
                        roundPlayers,
                        false,
                        null,
                        null
                    )
                }
            }else {
                view.findViewById<TextView>(R.id.txt_no_matches_added).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.lbl_going_players).visibility = View.GONE

            }

        }

    }

    //    add Match view
    inner class AddMatchViewHolder(val view: View) : ViewHolder(view) {
        fun bind(position: Int) {
            val sportId = eventOuting.series.sport.id
            val sports = AndroidApplication.sportsList
            // first() throws NoSuchElementException when no sport in the application list has this
            // series' sport id.
            val testList: List<SportWithImages> =
                sports.filter { it.id == eventOuting.series.sport.id }
            testList.first().let {
                loadImage(view.findViewById(R.id.img_play_ground), it.images.matchAssets.court)
                loadImage(view.findViewById(R.id.img_card_backGround), it.images.matchAssets.bg)
                view.findViewById<View>(R.id.bg_view_color)
                    .setBackgroundColor(Color.parseColor(it.images.matchAssets.actionBarColor))
                view.findViewById<View>(R.id.txt_add_match).visibility = View.VISIBLE
                // The prompt appears only when both end flags are set; otherwise the card reads
                // "loading...".
                view.findViewById<TextView>(R.id.txt_add_match).text =
                    if ((eventOuting.rounds[roundIndex] as OneRound).isEnd().isForwardEnd && (eventOuting.rounds[roundIndex] as OneRound).isEnd().isBackwardEnd)
                        "Tap here to add match details"
                    else "loading..."
                view.findViewById<View>(R.id.img_divider).visibility = View.GONE
                view.setOnClickListener {
                    // Listeners read the payload by index: outing id, adapter position, tab type,
                    // outing position, the addMatch status and the round index.
                    emitter.emit(
                        "onclick_match_preview_or_add_match",
                        listOf(
                            eventOuting.id,
                            position,
                            eventType,
                            outingPosition,
                            MatchStatus.addMatch.value,
                            roundIndex
                        )
                    )
                }
            }
        }
    }

    fun isAdmin(): Boolean {
        return isAdmin
    }

//    If requiredMatch!=null -> Scroll to match position
    fun openRequiredMatch(position: Int?) {
        // A null position does nothing; otherwise the adapter must already be attached, or reading
        // mRecyclerView throws.
        position?.let { mRecyclerView.scrollToPosition(it) }
    }

    /**
     * Here position is an index into matches, not an adapter position. The end check uses the
     * round argument rather than roundIndex.
     */
    fun refreshMatchList(match: Match, round: Int, position: Int) {
        matches[position] = match
        // Example: index 2 with the backward end not reached becomes adapter position 3, because
        // of the leading card.
        val updatePosition =
            if ((eventOuting.rounds[round] as OneRound).isEnd().isBackwardEnd) position else position + 1

        val matchHolder =
            mRecyclerView.findViewHolderForAdapterPosition(updatePosition) as MatchViewHolder?
        matchHolder?.let {
            CheersHi5Binder(
                eventOuting,
                it,
                match,
                outingPosition,
                updatePosition,
                emitter,
                round
            ).apply { bindCheersAndHigh5Views(act) }
        }

    }


    companion object {
        fun bindMatchNoBlk(matchIndex: Int, matchNoBlk: View) {
            // Match numbers shown to the user are 1-based, so index 0 displays as "1".
            matchNoBlk.findViewById<TextView>(R.id.txt_match_no).text = (matchIndex + 1).toString()
            matchNoBlk.visibility = View.VISIBLE
        }
    }

}
