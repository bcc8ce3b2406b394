/*
 * Shows one collapsible card per outing in a series for a single tab (today, upcoming or past),
 * and forwards user actions to the hosting screen as named emitter events. setData picks the tab's
 * outing list from the Series model and decides whether this tab is the deep-linked one. Each view
 * holder binds the header, likes and comments, admin controls, the gallery and a nested rounds
 * list. Outings flagged needsLoad are fetched with "getEvent" before they expand, and the result
 * replaces the list entry. Outside updates to media, comments and matches reach into nested lists
 * through mRecyclerView, so the adapter must be attached before they are called.
 */
package com.cyveren.app.Views.Event

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.cyveren.app.R
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.CurrentTab
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.OneComment
import com.cyveren.app.Models.OneRound
import com.cyveren.app.Models.Series
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

import kotlinx.android.synthetic.main.event_day_fragment.view.*

class EventOutingsAdapter(val vm: AppViewModel<Series>, val context: Context) :
    RecyclerView.Adapter<EventOutingsAdapter.OneOutingViewHolder>() {
    // Set only by setData, which must run before any bind or listener reads it.
    lateinit var model: Series
    // After setData this is the model's own tab list (a cast, not a copy), so removals and
    // replacements here also change the model.
    var eventOutings: MutableList<EventOuting> = mutableListOf()
    var eventType = EventPageAdapter.EventTab.TODAY.value
    var isDeepLinkTab = false
    // Position the user last opened, or -1 for none; bind expands the body only at this position
    // or at the deep-linked one.
    var userClickPosition = -1
    lateinit var emitter: EventEmitter
    var isAdmin = false
    // Captured on attach; every method that looks up holders or nested views depends on it being
    // set.
    lateinit var mRecyclerView: RecyclerView
    // Passed through to each OutingRoundsAdapter on bind.
    var scrollToAddedMatch = false

    override fun getItemCount(): Int {
        return eventOutings.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OneOutingViewHolder {
        val inflateView = LayoutInflater.from(parent.context)
            .inflate(R.layout.event_day_fragment, parent, false)
        return OneOutingViewHolder(inflateView)
    }

    override fun onBindViewHolder(holder: OneOutingViewHolder, position: Int) {
        holder.bind(position)
    }

    // Pads only the left edge, 15 pixels when padded, and clears all padding otherwise.
    private fun addPadding(view: View, padded: Boolean) {
        if (padded) {
            val paddingLeft = 15
            view.setPadding(paddingLeft, 0, 0, 0)
        } else {
            view.setPadding(0, 0, 0, 0)
        }
    }

    // Hides the body of every outing other than position, e.g. with three outings and position 1
    // it checks 0 and 2. Holders that are off screen return null and are skipped; bind resets them
    // to collapsed anyway.
    internal fun collapseOtherViews(position: Int) {
        val collapsablePositions = eventOutings.indices.filter { it != position }
        for (collapsablePosition in collapsablePositions) {
            val holder =
                mRecyclerView.findViewHolderForAdapterPosition(collapsablePosition) as OneOutingViewHolder? ?: continue
            val lyt_body = holder.view.findViewById<ConstraintLayout>(R.id.lyt_body)
            if (lyt_body.visibility == View.VISIBLE) {
                lyt_body.visibility = View.GONE
            }
        }
    }

    // Runs once per holder; the gallery adapter starts empty and receives its data later in
    // bindGalleryData.
    private fun createAdapters(view: View) {
        // Snaps the match list to one item at a time
        PagerSnapHelper().attachToRecyclerView(view.findViewById<RecyclerView>(R.id.list_matches))
        view.list_gallery.also {
            it.adapter = RecentGalleryAdapter(emptyList(), vm)
            it.layoutManager = LinearLayoutManager(
                view.context,
                LinearLayoutManager.HORIZONTAL, false
            )
            it.addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.horizontal))
        }
    }

    // Rebinds the card with the new gallery, then asks for a load, which only fetches if the
    // outing still needsLoad.
    fun updateMedia(position: Int, uploadedMedia: List<GalleryItem>, context: Context) {
        eventOutings[position].gallery = uploadedMedia
        notifyItemChanged(position)
        performOutingClick(position, context)
    }

    // The comment list ends up holding only this comment; earlier entries are replaced, not
    // appended to.
    fun addComment(position: Int, comment: OneComment) {
        eventOutings[position].comments.list = listOf(comment)
        notifyItemChanged(position)
    }

    fun updateComments(position: Int, comments: Comments) {
        eventOutings[position].comments = comments
        notifyItemChanged(position)
    }

    // Sends "deleteEvent" for the outing without the loader. On success it shows a toast and finds
    // the outing by indexOf at response time, because positions may have shifted. It then removes
    // the outing, emits "outingsRefresh" and redraws everything. Left results get no handling in
    // this callback.
    internal fun deleteOutingDialog(view: View, outing: EventOuting) {
        val context = view.context as EventActivity
        executeAsyncWithErrorSnackbar(
            context,
            "deleteEvent",
            outing.id,
            onSuccessfulResponse = { result: Either<ErrorResponse, AsyncResponse<String>> ->
                when (result) {
                    is Either.Right -> {
                        val duration = Toast.LENGTH_SHORT
                        Toast.makeText(view.context, "Outing Deleted", duration)
                            .show()
                        val outingIndex = eventOutings.indexOf(outing)
                        eventOutings.removeAt(outingIndex)
                        emitter.emit("outingsRefresh", true)
                        notifyDataSetChanged()
                    }
                    else -> {}
                }
            },
            canShowLoader = false
        )
    }

    // All three indices must be set, or the non-null assertions throw. Both the outing card and
    // the round row must currently be laid out, because they are found through layout managers.
    // Only outingIndex and matchIndex are cleared afterwards; roundIndex is kept.
    fun deleteMatch(matchPreviewInfo: MatchPreviewInfo) {
        val outingIndex = matchPreviewInfo.outingIndex!!
        val matchIndex = matchPreviewInfo.matchIndex!!
        val roundIndex = matchPreviewInfo.roundIndex!!
        (eventOutings[outingIndex].rounds[roundIndex] as OneRound).matches.removeAt(matchIndex)
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        val view = layoutManager.findViewByPosition(outingIndex)!!
        val roundsLayoutManager = view.findViewById<RecyclerView>(R.id.list_rounds).layoutManager as LinearLayoutManager
        val listMatches = roundsLayoutManager.findViewByPosition(roundIndex)!!.findViewById<RecyclerView>(R.id.list_matches)
        listMatches.adapter?.notifyDataSetChanged()
        matchPreviewInfo.outingIndex = null
        matchPreviewInfo.matchIndex = null
    }

    // Replaces the match in the model, then refreshes only its row in the round's match list. The
    // outing holder and round row must be on screen, since the holder cast and the view lookup are
    // not null-safe.
    fun updateMatch(matchPreviewInfo: MatchPreviewInfo, match: Match) {
        val outingIndex = matchPreviewInfo.outingIndex!!
        val matchIndex = matchPreviewInfo.matchIndex!!
        val roundIndex = matchPreviewInfo.roundIndex!!
        val outing = eventOutings[outingIndex]
        (outing.rounds[roundIndex] as OneRound).matches[matchIndex] = match
        val holder = mRecyclerView.findViewHolderForAdapterPosition(outingIndex) as OneOutingViewHolder
        val mNestedRecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.list_rounds)
        val layoutManager = mNestedRecyclerView.layoutManager as LinearLayoutManager
        val view = layoutManager.findViewByPosition(roundIndex)!!
        val listMatches = view.findViewById<RecyclerView>(R.id.list_matches)
        val isEnd = (outing.rounds[roundIndex] as OneRound).isEnd().isBackwardEnd
        val matchesAdapter = listMatches.adapter
        // When the round is not a backward end, the adapter row is one past the match index (match
        // 2 refreshes row 3); otherwise it is the same index.
        if (!isEnd) matchesAdapter?.notifyItemChanged(matchIndex + 1)
        else matchesAdapter?.notifyItemChanged(matchIndex)
        matchPreviewInfo.outingIndex = null
        matchPreviewInfo.matchIndex = null
    }

    // Delegates to the rounds adapter of the visible card; the holder at position must exist, or
    // the non-null cast throws.
    fun refreshMatchList(match: Match, position: Int, roundIndex: Int, matchIndex: Int) {
        val holder = mRecyclerView.findViewHolderForAdapterPosition(position) as OneOutingViewHolder
        val mNestedRecyclerView = holder.itemView.findViewById<RecyclerView>(R.id.list_rounds)
        val matchesAdapter = mNestedRecyclerView.adapter as OutingRoundsAdapter
        matchesAdapter.refreshRoundMatch(roundIndex, matchIndex, match)
    }

    // Does nothing for outings that are already loaded. While the request runs the default spinner
    // is disabled, and any response turns it back on. On success the loaded outing replaces the
    // entry and becomes userClickPosition, so the rebind expands it.
    fun performOutingClick(position: Int, context: Context) {
        if (eventOutings[position].needsLoad) {
            val context = context as EventActivity
            context.canShowDefaultSpinner = false
            executeAsyncWithErrorSnackbar(
                context,
                "getEvent",
                eventOutings[position].path,
                onSuccessfulResponse = { result: Either<ErrorResponse, AsyncResponse<EventOuting>> ->
                    context.canShowDefaultSpinner = true
                    when (result) {
                        is Either.Right -> {
                            eventOutings[position] = result.value.data
                            userClickPosition = position
                            notifyItemChanged(position)
                        }
                        else -> {}
                    }
                },
                canShowLoader = false
            )
        }
    }

    // Chooses the list by eventType: TODAY and UPCOMING match directly, and any other value falls
    // back to past.
    fun setData(
        model: Series, eventType: String, emitter: EventEmitter,
        scrollToAddedMatch: Boolean = false
    ) {
        this.model = model
        eventOutings = when (eventType) {
            EventPageAdapter.EventTab.TODAY.value -> {
                model.today as MutableList<EventOuting>
            }
            EventPageAdapter.EventTab.UPCOMING.value -> {
                model.upcoming as MutableList<EventOuting>
            }
            else -> {
                model.past as MutableList<EventOuting>
            }
        }
        // This tab is the deep-linked one when it matches the series' current tab
        isDeepLinkTab = when (model.tabInfo.currentTab) {
            CurrentTab.today -> EventPageAdapter.EventTab.TODAY.value
            CurrentTab.upcoming -> EventPageAdapter.EventTab.UPCOMING.value
            else -> EventPageAdapter.EventTab.PAST.value
        } == eventType
        this.eventType = eventType
        this.emitter = emitter
        this.isAdmin = model.me.isAdmin
        this.scrollToAddedMatch = scrollToAddedMatch
        notifyDataSetChanged()
    }

    // Both the upload area and the add button emit the same payload: position, tab, outing id and
    // series type.
    private fun adminListeners(view: View, outing: EventOuting, adapterPosition: Int) {
        val uploadGalleryListener = View.OnClickListener {
            emitter.emit(
                "upload_gallery",
                listOf(adapterPosition, eventType, outing.id, model.type)
            )
        }
        view.lyt_upload_media.setOnClickListener(uploadGalleryListener)
        view.btn_add_gallery_item.setOnClickListener(uploadGalleryListener)
        view.img_context_menu.setOnClickListener {
            deleteOutingDialog(view, outing)
        }
        // The second payload item is the first round's current match count, i.e. the index a new
        // match would take; the outing must have at least one round.
        view.btn_add_match.setOnClickListener {
            emitter.emit(
                "onclick_match_preview_or_add_match",
                listOf(
                    outing.id,
                    (outing.rounds[0] as OneRound).matches.size,
                    eventType,
                    adapterPosition,
                    MatchStatus.addMatch.value,
                    0
                )
            )
        }
    }

    // Add-match is shown only to admins of a "meetup" series whose outing is loaded. The context
    // menu shows only when outing.me allows deletion, and me must be non-null.
    private fun bindAdminData(view: View, outing: EventOuting, adapterPosition: Int) {
        adminListeners(view, outing, adapterPosition)
        view.btn_add_match.visibility =
            if (outing.series.me.isAdmin && outing.series.type.value == "meetup" && !outing.needsLoad) View.VISIBLE
            else View.GONE
        view
            .img_context_menu.visibility =
            if (outing.me!!.canDelete) View.VISIBLE
            else View.GONE
    }

    // gallery must be non-null. With items, the upload prompt is collapsed through maxHeight 0 and
    // INVISIBLE and the gallery list is shown. The series tab info is passed only for the
    // deep-linked outing. With no items, the prompt's height limit is lifted again.
    private fun bindGalleryData(view: View, outing: EventOuting, adapterPosition: Int) {
        view.btn_add_gallery_item.visibility =
            if (outing.series.me.canAddGallery) View.VISIBLE
            else View.GONE
        if (outing.gallery!!.isNotEmpty()) {
            view.lyt_upload_media.maxHeight = 0
            view.lyt_upload_media.visibility = View.INVISIBLE
            view.lyt_gallery.visibility = View.VISIBLE
            val currentTabInfo =
                if (isDeepLinkTab && model.tabInfo.eventIndex == adapterPosition) model.tabInfo
                else null
            (view.list_gallery.adapter as RecentGalleryAdapter).bindData(
                view, outing, currentTabInfo
            )
        } else {
            view.lyt_upload_media.maxHeight = Int.MAX_VALUE
            view.lyt_upload_media.visibility = View.VISIBLE
            view.lyt_gallery.visibility = View.GONE
        }
    }

    // Builds a fresh OutingRoundsAdapter on each bind, and only for loaded outings that have
    // rounds. Nested scrolling is off so the rounds move with the outer list. The gallery is bound
    // in every case.
    private fun bindInnerAdaptersData(view: View, outing: EventOuting, adapterPosition: Int) {
        if (!outing.needsLoad && outing.rounds.size != 0) {
            view.list_rounds
                .also {
                    it.isNestedScrollingEnabled = false
                    it.adapter = OutingRoundsAdapter(isAdmin, emitter)
                    it.layoutManager = LinearLayoutManager(
                        it.context,
                        LinearLayoutManager.VERTICAL, false
                    )
                    view.list_rounds.visibility = View.VISIBLE
                    (view.list_rounds.adapter as OutingRoundsAdapter)
                        .bindData(outing, eventType, adapterPosition, this.scrollToAddedMatch)

                }
        }
        bindGalleryData(view, outing, adapterPosition)
    }

    // A header tap collapses an open body. Otherwise it first collapses the other cards, then
    // either loads the outing (bind expands it after the load) or marks it as clicked and shows
    // the body at once.
    private fun addListeners(view: View, position: Int) {
        val context = view.context as EventActivity

        view.lyt_header.setOnClickListener {
            if (view.lyt_body.visibility == View.VISIBLE) {
                view.lyt_body.visibility = View.GONE
            } else {
                collapseOtherViews(position)
                if (eventOutings[position].needsLoad) {
                    performOutingClick(position, context)
                } else {
                    userClickPosition = position
                    view.lyt_body.visibility = View.VISIBLE
                }
            }
        }
        view.lyt_comment.setOnClickListener {
            emitter.emit("comments_add_mode", position)
        }
        view.txt_comments_count.setOnClickListener {
            emitter.emit("comments", position)
        }
    }

    // Creating a holder while the list has exactly one outing triggers its load, so a lone outing
    // opens without a tap; later calls are no-ops once it is loaded.
    inner class OneOutingViewHolder(
        var view: View
    ) : RecyclerView.ViewHolder(view) {
        init {
            createAdapters(view)
            if (eventOutings.size == 1) performOutingClick(0, view.context)

        }

        fun bind(adapterPosition: Int) {
            val outing = eventOutings[adapterPosition]

            addListeners(view, adapterPosition)
            // The likes bar and social actions are hidden when the series has no app players and
            // the first round has no matches; rounds must not be empty here.
            if (outing.series.attendance.totalPlayers.appPlayers.isEmpty() && (outing.rounds[0] as OneRound).matches.isEmpty()) {
                view.findViewById<View>(R.id.lyt_event_likes_comments_bar).visibility = View.GONE
                view.findViewById<View>(R.id.lyt_event_social_actions).visibility = View.GONE
            } else {
                view.findViewById<View>(R.id.lyt_event_likes_comments_bar).visibility = View.VISIBLE
                view.findViewById<View>(R.id.lyt_event_social_actions).visibility = View.VISIBLE
                bindLikes(view.findViewById<View>(R.id.lyt_event_social_actions), outing.likes, outing.path!!,
                    cb = { performOutingClick(adapterPosition, context) })
                bindLikesCommentsCount(view, outing.likes, outing.comments)
            }
            bindAdminData(view, outing, adapterPosition)
            bindInnerAdaptersData(view, outing, adapterPosition)

            val dateTime = outing.dateTime
            // Shown as the day number, a space and the month, e.g. "12 " followed by the month
            // value.
            view.txt_date.text = dateTime.date.toString() + " " + dateTime.month
            view.txt_time.text = dateTime.time.str
            // Recycled holders may carry an expanded body, so it is reset before the expansion
            // check below.
            view.lyt_body.visibility = View.GONE

            if (
                (isDeepLinkTab && adapterPosition == model.tabInfo.eventIndex) ||
                userClickPosition == adapterPosition
            ) {
                // An unloaded outing stays collapsed even at the deep-linked or clicked position;
                // the tab info scroll indices are still applied to its lists.
                if (!outing.needsLoad) {
                    view.lyt_body.visibility = View.VISIBLE
                }
                model.tabInfo.matchIndex?.also {
                    view.list_rounds.scrollToPosition(it)
                }
                model.tabInfo.galleryIndex?.also {
                    view.list_gallery.scrollToPosition(it)
                }
            }
            view.lyt_share.visibility = View.VISIBLE
            val context = this@EventOutingsAdapter.context as BaseActivity<*>
            // Shares the outing path as plain text through the system chooser, with no chooser
            // title.
            view.lyt_share.setOnClickListener {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, outing.path)
                }
                context.startActivity(Intent.createChooser(shareIntent, null))
            }
        }
    }

}
