/*
 * Shows an event outing as a list of rounds, where each row holds a horizontally paging list of
 * that round's matches driven by an EventMatchAdapter. bindData stores the outing and its context
 * and redraws every row. Each row's bind passes the shared outing to its match adapter, picks a
 * start scroll position and adds a scroll listener. At either edge of a round that listener asks
 * the activity for more matches, swaps the returned round into eventOuting.rounds and rebinds the
 * matches. refreshRoundMatch reaches into an attached row to update a single match.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.LoadDirection
import com.cyveren.app.Models.LoadMoreMatchesInput
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.OneRound
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Home.HorizantalSpaceItemDecorator
import com.cyveren.app.Views.Home.PageSnapHelper

/**
 * isAdmin and emitter are not used by this adapter itself; they are forwarded to every
 * EventMatchAdapter it creates or rebinds.
 */
class OutingRoundsAdapter(private val isAdmin: Boolean = false, val emitter: EventEmitter) : RecyclerView.Adapter<OutingRoundsAdapter.OneRoundViewHolder>() {

    /**
     * Must be set through bindData before the RecyclerView asks for the item count, or the
     * lateinit access throws.
     */
    lateinit var eventOuting: EventOuting
    /**
     * When true, bind scrolls each round toward its end instead of its start.
     */
    var scrollToAddMatch: Boolean = false
    var eventType: String = EventPageAdapter.EventTab.TODAY.value
    var outingPosition: Int = 0
    lateinit var mRecyclerView: RecyclerView

    /**
     * Replaces all display state and then redraws every row, so a change to a single round still
     * rebinds all of them.
     */
    fun bindData(eventOuting: EventOuting, eventType: String, outingPosition: Int, scrollToAddMatch: Boolean = false) {
        this.scrollToAddMatch = scrollToAddMatch
        this.eventOuting  = eventOuting
        this.eventType = eventType
        this.outingPosition = outingPosition

        notifyDataSetChanged()

    }


    /**
     * Gives one row per round, so an outing with no rounds shows an empty list.
     */
    override fun getItemCount(): Int {
        return eventOuting.rounds.size
    }

    /**
     * Kept so that refreshRoundMatch can look up view holders by adapter position.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onBindViewHolder(holder: OneRoundViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneRoundViewHolder {
        return OneRoundViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.round_fragment,
            parent,
            false))
    }

    fun isAdmin(): Boolean {
        return isAdmin
    }

    /**
     * Works only for a row that is currently attached. It casts the found holder and its inner
     * adapter, then hands the match and both positions to EventMatchAdapter.refreshMatchList.
     */
    fun refreshRoundMatch(position: Int, matchPosition: Int, match: Match) {
        var view = mRecyclerView.findViewHolderForAdapterPosition(position)  as OneRoundViewHolder
        var recyclerView = view.itemView.findViewById<RecyclerView>(R.id.list_matches)
        var adapter = (recyclerView.adapter as EventMatchAdapter)
        adapter.refreshMatchList(match, position, matchPosition)
    }



    /**
     * Inner class, so it reads the adapter's eventOuting, emitter and state at bind time rather
     * than copying them.
     */
    inner class OneRoundViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Records that this holder already added a load-more listener, so a recycled holder does
         * not stack a second one.
         */
        var scrollListenerAdded: Boolean = false

        /**
         * The row's context must be a BaseActivity, because loading more matches and the spinner
         * flag go through it.
         */
        val act: BaseActivity<*> = itemView.context as BaseActivity<*>

        /**
         * The match list, its layout manager, its spacing and its snap helper are created once per
         * holder and reused on every rebind.
         */
        init {
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.list_matches)
            recyclerView.isNestedScrollingEnabled = false
            recyclerView.adapter = EventMatchAdapter(itemView.context, isAdmin())
            recyclerView.layoutManager = PercentLinearLayoutManager(recyclerView.context,
                RecyclerView.HORIZONTAL, 0.93f)
            recyclerView.addItemDecoration(HorizantalSpaceItemDecorator(3))
            PageSnapHelper().setUpPageSnapHelperListener(recyclerView)
        }

        fun bind(position: Int) {

            var roundOuting = eventOuting.rounds[position] as OneRound
            // True only for a non-admin viewing a round with no matches.
            var roundOutingOnlyAdmin = (roundOuting.matches.size == 0 && !isAdmin())
            // The flag sent to the match adapter is true for admins, for a round that still has
            // older or newer matches to load, or for a non-admin round with no matches.
            val recyclerView = itemView.findViewById<RecyclerView>(R.id.list_matches)
            (recyclerView.adapter as EventMatchAdapter).bindData(eventOuting, emitter,
                eventType,
                outingPosition,
                isAdmin() || !roundOuting.isEnd().isBackwardEnd || !roundOuting.isEnd().isForwardEnd || roundOutingOnlyAdmin, position)


            val scrollManager = (recyclerView.layoutManager as PercentLinearLayoutManager)

            // With five matches and the backward end not reached, adding a match scrolls to index
            // 5. With the backward end reached it scrolls to index 4. Without scrollToAddMatch it
            // scrolls to index 1, or stays where it is once the backward end is reached. The
            // one-slot shift matches the edge checks in the scroll listener.
            if (!roundOuting.isEnd().isBackwardEnd && scrollToAddMatch) {
                scrollManager
                    .scrollToPosition(roundOuting.matches.size)
            } else if (!scrollToAddMatch) {
                if (!roundOuting.isEnd().isBackwardEnd)
                    scrollManager
                        .scrollToPosition(1)
            } else
                scrollManager
                    .scrollToPosition(roundOuting.matches.size-1)


            // clearOnScrollListeners also removes the snap helper's listener, so the helper is set
            // up again before the new load listener is added.
            if (scrollListenerAdded) {
                recyclerView.clearOnScrollListeners()
                PageSnapHelper().setUpPageSnapHelperListener(recyclerView)
                scrollListenerAdded = false
            }


            scrollListenerAdded = true
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)


                    // Read before any request, so after a backward load it still holds the old
                    // match count used to restore the scroll position.
                    val matchSize = (eventOuting.rounds[position] as OneRound).matches.size

                    val recyclerView = itemView.findViewById<RecyclerView>(R.id.list_matches)
                    val linearLayoutManager = recyclerView.layoutManager as PercentLinearLayoutManager
                    val firstVisiblePos = linearLayoutManager
                        .findFirstVisibleItemPosition()

                    // The spinner flag is off only while getMoreMatches is being called and is set
                    // back on right after the call returns.
                    act.canShowDefaultSpinner = false
                    // Forward loading fires on a rightward scroll when the first visible index is
                    // the last slot. With four matches that is index 4 once the backward end is
                    // reached and index 5 otherwise.
                    if (dx > 0 && !(eventOuting.rounds[position] as OneRound).isEnd().isForwardEnd
                        && firstVisiblePos == (if ((eventOuting.rounds[position] as OneRound).isEnd().isBackwardEnd) matchSize else matchSize + 1) ) {

                        // On a Right result the round at this position is replaced in the shared
                        // list and the matches are rebound. Unlike bind, this rebind leaves out
                        // the empty-round term for non-admins. A Left result leaves the round
                        // unchanged.
                        val roundId = (eventOuting.rounds[position] as OneRound).path
                        act.getMoreMatches(
                            LoadMoreMatchesInput(
                                roundId,
                                LoadDirection.FORWARD.value
                            )
                        ) { outingResponse: Either<ErrorResponse, AsyncResponse<OneRound>> ->
                            if (outingResponse is Either.Right) {
                                (eventOuting.rounds as MutableList<OneRound>)[position] = outingResponse.value.data
                                ((recyclerView.adapter) as EventMatchAdapter)
                                    .bindData(
                                        eventOuting,
                                        emitter,
                                        eventType,
                                        outingPosition,
                                        isAdmin() || !(eventOuting.rounds[position] as OneRound).isEnd().isBackwardEnd || !(eventOuting.rounds[position] as OneRound).isEnd().isForwardEnd,
                                        position
                                    )
                            }
                        }
                    }
                    else if (dx < 0 && !(eventOuting.rounds[position] as OneRound).isEnd().isBackwardEnd
                        && (firstVisiblePos == 0)) {

                        // Backward loading fires on a leftward scroll when index 0 is first
                        // visible. If five matches grow to fifteen, the list scrolls to index 10,
                        // or to 9 when the backward end has now been reached.
                        val roundId = (eventOuting.rounds[position] as OneRound).path
                        act.getMoreMatches(
                            LoadMoreMatchesInput(
                                roundId,
                                LoadDirection.BACKWARD.value
                            )
                        ) { outingResponse: Either<ErrorResponse, AsyncResponse<OneRound>> ->
                            if (outingResponse is Either.Right) {
                                (eventOuting.rounds as MutableList<OneRound>)[position] = outingResponse.value.data
                                ((recyclerView.adapter) as EventMatchAdapter)
                                    .bindData(
                                        eventOuting,
                                        emitter,
                                        eventType,
                                        outingPosition,
                                        isAdmin() || !(eventOuting.rounds[position] as OneRound).isEnd().isBackwardEnd || !(eventOuting.rounds[position] as OneRound).isEnd().isForwardEnd,
                                        position
                                    )

                                // keep the previously first visible match in view after older matches were prepended
                                val pos = (eventOuting.rounds[position] as OneRound) .matches
                                    .size - matchSize -

                                        (if ((eventOuting.rounds[position] as OneRound).isEnd().isBackwardEnd) 1 else 0)
                                (recyclerView.layoutManager as PercentLinearLayoutManager).scrollToPosition(pos)
                            }
                        }
                    }
                    // Set back after both branches, including scrolls that start no request.
                    act.canShowDefaultSpinner = true
                }
            })
        }
    }
}
