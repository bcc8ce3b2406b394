/*
 * Shows one event-outing story in a feed row: a flexbox strip of header links, a horizontal paged
 * list of matches from one round of the event, and like, comment and share actions. The
 * constructor installs the adapters and layout managers once, and each bind fills them for a new
 * story and scrolls to the chosen match. A scroll listener asks the activity's executeJSAsync for
 * more matches when either end of the list is reached, writes the returned round back into the
 * story's rounds and binds the adapter again. Match positions move by one whenever the round still
 * has older matches to load, and the scroll checks, the first scroll and the share picker all
 * apply that offset.
 */
package com.cyveren.app.Views.Home

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.LoadDirection
import com.cyveren.app.Models.LoadMoreMatchesInput
import com.cyveren.app.Models.OneRound
import com.cyveren.app.Models.Story
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.Utils.bindLikesCount
import com.cyveren.app.Utils.customShareDialog
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Event.EventMatchAdapter
import com.cyveren.app.Views.Event.EventPageAdapter
import com.cyveren.app.Views.Event.MatchShareViewHolder

/**
 * The context must be a BaseActivity, or creating the holder fails on the cast to act.
 */
class EventTypeViewHolder(
    override val view: View,
    val viewType: Int,
    val context: Context,
    var stories: List<Story>,
    val emitter: EventEmitter?
)
    : SportsFeedAdapter.SportsFeedViewHolder(view)
{
    /**
     * This is true once a bind has added its scroll listener, so the next bind of this recycled
     * row knows that listener must be removed.
     */
    var scrollListenerAdded = false
    val act: BaseActivity<*> = context as BaseActivity<*>

    /**
     * This runs once per holder, so later binds only feed data into adapters that are already in
     * place.
     */
    init {
        addEventTypeVHAdapters(view)
    }

    private fun addEventTypeVHAdapters(view: View) {
        addStoryTitleFragmentsAdapter(view)
        val rvMatches: RecyclerView = view.findViewById(R.id.list_matches)
        rvMatches.adapter =
            EventMatchAdapter(
                view.context
            )
        rvMatches.layoutManager = PercentLinearLayoutManager(
            rvMatches.context,
            RecyclerView.HORIZONTAL,
            0.93f
        )
        rvMatches.addItemDecoration(HorizantalSpaceItemDecorator(3))
        rvMatches.isNestedScrollingEnabled = false
        // Snap behaviour is set up here for the first bind and set up again after a rebind clears
        // the scroll listeners.
        val pageSnapHelper = PageSnapHelper()
        pageSnapHelper.setUpPageSnapHelperListener(rvMatches)
    }

    private fun addStoryTitleFragmentsAdapter(view: View) {
        val rvHeaderFragments: RecyclerView = view.findViewById(R.id.list_card_header_links)
        // A row-direction flexbox lets header fragments of different widths share lines.
        rvHeaderFragments.layoutManager = FlexboxLayoutManager(rvHeaderFragments.context, FlexDirection.ROW)
        rvHeaderFragments.adapter = StoryTitleFragmentsAdapter()
        rvHeaderFragments.isNestedScrollingEnabled = false
    }

    /**
     * When matchIndex is -1, the default, the list scrolls to the event's own specificMatchIndex;
     * any other value is used as the position directly.
     */
    private fun eventTypeVHInnerAdaptersData(view: View, story:Story, position: Int, matchIndex: Int = -1) {
        val eventData = story.body.data as EventOuting
        EventActivity.bindEventData(eventData, view)

        // A null specificRoundIndex means round 0 is shown.
        var index = 0
        eventData.specificRoundIndex?.let {
            index = eventData.specificRoundIndex!!
        }

        val rvMatches: RecyclerView = view.findViewById(R.id.list_matches)
        val showExtraCard: Boolean = eventData.rounds.size==0

        val adapter = rvMatches.adapter as EventMatchAdapter
        // The last flag but one is true when the event has no rounds or the round can still load
        // in either direction.
        adapter.bindData(
            eventData,
            emitter!!,
            EventPageAdapter.EventTab.TODAY.value,
            position,
            showExtraCard || (!eventData.rounds[index].isEnd().isForwardEnd || !eventData.rounds[index].isEnd().isBackwardEnd),
            index
        )

        // clearOnScrollListeners drops every listener on the list, including the one an earlier
        // bind added for another story, so the snap helper is set up again afterwards.
        if (scrollListenerAdded) {
            val rvMatches: RecyclerView = view.findViewById(R.id.list_matches)
            rvMatches.clearOnScrollListeners()
            val pageSnapHelper = PageSnapHelper()
            pageSnapHelper.setUpPageSnapHelperListener(rvMatches)
            scrollListenerAdded = false
        }

        scrollListenerAdded = true

        rvMatches.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // matchSize is read before any load, so the backward callback can compare it with
                // the new size.
                val matchSize = eventData.rounds[index].matches.size
                val rvMatches: RecyclerView = view.findViewById(R.id.list_matches)
                val lm = rvMatches.layoutManager as PercentLinearLayoutManager
                val fv = lm.findFirstVisibleItemPosition()
                // The flag is false only while this handler runs and is set back to true at its
                // end.
                act.canShowDefaultSpinner = false

                // With older matches still to load, position 0 is an extra leading item. With 5
                // matches, the end is fv 6 in that case and fv 5 otherwise, which is the item just
                // after the last match.
                val isEndOfList = if (!eventData.rounds[index].isEnd().isBackwardEnd) fv == matchSize+1 else fv == matchSize
                // dx == 0 covers calls with no horizontal movement, which never start a load; a
                // negative dx loads older matches only when position 0 is first visible.
                when {
                    (dx == 0) -> Unit
                    (dx > 0 && !eventData.rounds[index].isEnd().isForwardEnd && isEndOfList) -> {
                        val input = LoadMoreMatchesInput(
                            eventData.rounds[index].path,
                            LoadDirection.FORWARD.value
                        )

                        // Only a successful response changes anything; errors leave the round and
                        // the list as they were.
                        val callback = fun (
                            either: Either<ErrorResponse, AsyncResponse<OneRound>>
                        ) {
                            // The round is replaced in place, which needs rounds to be a mutable
                            // list at runtime, and the adapter is bound again so the new matches
                            // show.
                            if (either is Either.Right) {
                                (eventData.rounds as MutableList<OneRound>)[index] = either.value.data

                                val adapter = rvMatches.adapter as EventMatchAdapter
                                adapter.bindData(
                                    eventData,
                                    emitter,
                                    EventPageAdapter.EventTab.TODAY.value,
                                    position,
                                    showExtraCard || (!eventData.rounds[index].isEnd()
                                        .isForwardEnd || !eventData.rounds[index].isEnd()
                                        .isBackwardEnd),
                                    index
                                )

                            }
                        }
                        // A load request is sent each time a scroll event meets the end condition.
                        act.executeJSAsync<LoadMoreMatchesInput, OneRound>(
                            funName = "getMoreMatches",
                            data = input,
                            args = null,
                            repeatable = false,
                            cb = callback,
                            isErrorFullPage = false
                        )
                    }
                    (dx < 0 && !eventData.rounds[index].isEnd().isBackwardEnd && fv == 0) -> {
                        val input = LoadMoreMatchesInput(
                            eventData.rounds[index].path,
                            LoadDirection.BACKWARD.value
                        )

                        val callback = fun (
                                either: Either<ErrorResponse, AsyncResponse<OneRound>>
                        ) {
                            if (either is Either.Right) {
                                (eventData.rounds as MutableList<OneRound>)[index] = either.value.data

                                val adapter = rvMatches.adapter as EventMatchAdapter
                                adapter.bindData(
                                    eventData,
                                    emitter,
                                    EventPageAdapter.EventTab.TODAY.value,
                                    position,
                                    showExtraCard || (!eventData.rounds[index].isEnd()
                                        .isForwardEnd || !eventData.rounds[index].isEnd()
                                        .isBackwardEnd),
                                    index
                                )

                                // keep the previously first visible match in place after older matches are prepended
                                var scrollIndex: Int = (eventData.rounds[index].matches.size - matchSize)
                                // Once no older matches remain, the leading item is gone and every
                                // position moves back by one. For example, 5 matches that become 8
                                // give 3, or 2 if the backward end is now reached.
                                if (eventData.rounds[index].isEnd().isBackwardEnd) {
                                    scrollIndex -= 1
                                }

                                val lm =rvMatches.layoutManager as PercentLinearLayoutManager
                                lm.scrollToPosition(scrollIndex)
                            }
                        }
                        act.executeJSAsync<LoadMoreMatchesInput, OneRound>(
                            funName = "getMoreMatches",
                            data = input,
                            args = null,
                            repeatable = false,
                            cb = callback,
                            isErrorFullPage = false
                        )
                    }
                }
                act.canShowDefaultSpinner = true
            }
        })

        var scrollIndex : Int = 0
        when(matchIndex) {
            -1 -> {
                // With a leading item, the stored match index moves up by one. specificMatchIndex
                // 2 becomes position 3, and a null index gives position 0.
                scrollIndex = when(!eventData.rounds[index].isEnd().isBackwardEnd) {
                    true -> (eventData.specificMatchIndex?.plus(1) ?: 0)
                    false -> (eventData.specificMatchIndex ?: 0)
                }
            }
            else -> scrollIndex = matchIndex
        }
        rvMatches.scrollToPosition(scrollIndex)

        this@EventTypeViewHolder.showComments(view, position, eventData.comments)
        bindLikesCommentsCount(view, eventData.likes, eventData.comments)
        // The callback stores the new likes on the story model so later binds show it, then
        // refreshes the count; the event's path must be non-null.
        bindLikes(
            view.findViewById<View>(R.id.lyt_social_actions),
            eventData.likes, eventData.path!!
        ) {
            eventData.likes = it
            bindLikesCount(view, it)
        }


    }


    /**
     * If comments is null, both rows stay without click handlers.
     */
    private fun showComments(view: View, position: Int, comments: Comments?) {
        // A recycled row keeps no listener of the story it showed before.
        view.findViewById<View>(R.id.lyt_content_comments).setOnClickListener(null)
        view.findViewById<View>(R.id.lyt_reviews).setOnClickListener(null)
        comments?.let {
            view.findViewById<View>(R.id.lyt_content_comments).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    emitter?.emit("openCommentsInAddMode", position)
                }
            })

            view.findViewById<View>(R.id.lyt_reviews).setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    emitter?.emit(context.getString(R.string.openComments),position)
                }
            })

        }
    }

    /**
     * The story must be non-null. The header is bound first, then the matches and social actions,
     * and then the share button.
     */
    override fun bind(position: Int, story: Story?) {
        bindHeader(story!!)
        eventTypeVHInnerAdaptersData(view, story, position)

        // Stories that cannot be shared hide the button, so a recycled row never shows an earlier
        // story's share action.
        if (story.canShare) {
            view.findViewById<LinearLayout>(R.id.lyt_share).visibility = View.VISIBLE
            val activity = context as BaseActivity<*>
            view.findViewById<LinearLayout>(R.id.lyt_share)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(p0: View?) {
                        activity.getSharePermission{
                            // The share helper works on this same row view.
                            val viewHolder = MatchShareViewHolder(view, emitter)
                            val shareIntent = Intent(android.content.Intent.ACTION_SEND)
                            shareIntent.type = "image/jpeg"
                            customShareDialog(activity, shareIntent) {
                                val rvMatches: RecyclerView = view.findViewById(R.id.list_matches)
                                val lm = rvMatches.layoutManager as PercentLinearLayoutManager
                                val fv = lm.findFirstVisibleItemPosition()
                                // pos is -1 when the story is not in the stories list.
                                val pos = stories.indexOf(story)
                                val eventData = story.body.data as EventOuting

                                val rounds = eventData.rounds
                                var index = 0
                                eventData.specificRoundIndex?.let {
                                    index = eventData.specificRoundIndex!!
                                }
                                // The first visible position becomes a match index by removing the
                                // leading-item offset, then is limited to the round's range. fv 0
                                // with a leading item gives -1, which becomes 0, and fv 6 with 5
                                // matches becomes 4.
                                val matchIndex = (if (!rounds[index].isEnd().isBackwardEnd) fv - 1 else fv)
                                    .coerceAtMost(rounds[index].matches.lastIndex).coerceAtLeast(0)

                                val matchUri = rounds[index].matches[matchIndex].path!!
                                viewHolder.shareMatchWithSelectedApp(shareIntent, it, eventData, pos, matchUri)
                            }
                        }


                    }
                })
        } else {
            view.findViewById<LinearLayout>(R.id.lyt_share).visibility =  View.GONE
        }
    }

}
