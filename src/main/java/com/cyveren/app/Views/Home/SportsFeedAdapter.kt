/*
 * Turns a list of feed stories into RecyclerView rows, choosing a layout and holder from each
 * story body's type and adding a trailing progress row while more stories may still arrive. Paging
 * runs in a loop: getItemViewType fires oldStoryCB near the end of the list, the caller records
 * the new range with storyRangeUpdated, then calls bindData, which announces either that range or
 * a full change. Comment and match updates change story bodies in place and then refresh the
 * matching row; the match paths need the RecyclerView captured in onAttachedToRecyclerView. The
 * abstract holder shares header binding (picture, title fragments, time, click routing) across
 * every story row type.
 */
package com.cyveren.app.Views.Home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.BodyLinkType
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.EventBasic
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.GalleryItemEventBasic
import com.cyveren.app.Models.IBodyLink
import com.cyveren.app.Models.IEventBasic
import com.cyveren.app.Models.IProfileLink
import com.cyveren.app.Models.ISeriesBasic
import com.cyveren.app.Models.MatchEvent
import com.cyveren.app.Models.OrganiserBasic
import com.cyveren.app.Models.Post
import com.cyveren.app.Models.PostGalleryItem
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.SeriesOpenedStory
import com.cyveren.app.Models.Story
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Event.EventMatchAdapter
import com.cyveren.app.Views.Profile.ProfileActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.startActivity

/**
 * Adapter for the sports feed; the stories list is replaced wholesale by bindData, and oldStoryCB
 * is the request hook for loading older stories.
 */
class SportsFeedAdapter(
        var stories: List<Story>,
        val emitter: EventEmitter?,
        val vm: AppViewModel<*>,
        val context: Context,
        val oldStoryCB: () -> Unit
) : RecyclerView.Adapter<SportsFeedAdapter.SportsFeedViewHolder>() {
    /**
     * Unchecked cast, so a Context that is not a BaseActivity throws as soon as the adapter is
     * built.
     */
    val act = context as BaseActivity<*>

    val STORY_THRESHOLD = 2
    val COMMENT = 5
    var comments: Comments? = null
    /**
     * Stays false until the first bindData, so no footer row is counted before data arrives.
     */
    var isBinded = false
    /**
     * 0 means more stories may follow and a footer row is shown; 1 means the feed has ended and
     * the footer is dropped.
     */
    var isEnd = 0
    /**
     * Pending inserted range recorded by storyRangeUpdated; bindData consumes it once and resets
     * both fields to null.
     */
    var oldStoryStartIndex : Int? = null
    var oldStoriesSize : Int? = null
    /**
     * Set in onAttachedToRecyclerView; refreshMatchList and updateMatch throw if they are called
     * before the adapter is attached.
     */
    lateinit var mRecyclerView: RecyclerView

    /**
     * The integer values are what getItemViewType returns and what onCreateViewHolder receives as
     * its view type.
     */
    enum class StoryViewType(val value: Int) {
        SHARED_EVENT_OUTING(0),
        SHARED_SERIES(1),
        GALLERY_TYPE(2),
        GALLERY_ITEM_TYPE(3),
        PROGRESS_BAR_TYPE(4),
        POST_TYPE(5),
        POST_GALLERY_ITEM(6);
    }

    /**
     * Any body type not listed here, event types included, falls through to the event outing row
     * (0).
     */
    private fun getViewTypeFromBodyType(type: BodyLinkType): Int {
        return when (type) {
            BodyLinkType.seriesStory -> StoryViewType.SHARED_SERIES.value
            BodyLinkType.galleryItemEventBasic -> StoryViewType.GALLERY_ITEM_TYPE.value
            BodyLinkType.gallery -> StoryViewType.GALLERY_TYPE.value
            BodyLinkType.post -> StoryViewType.POST_TYPE.value
            BodyLinkType.postGalleryItem -> StoryViewType.POST_GALLERY_ITEM.value
            else -> StoryViewType.SHARED_EVENT_OUTING.value
        }
    }


    /**
     * Example: 10 stories were bound with a footer at index 10, then 5 older ones were added, so
     * size is 15, oldStoriesSize is 5 and footerIndex is 15 - 5 = 10.
     */
    fun bindData(storyList: List<Story>, isEnd: Int) {
        // A page of older stories is added to the bound list in place before this call, so the
        // footer that followed the previous stories sits at the list size less the pending range.
        val footerIndex = if (isBinded && this.isEnd == 0) this.stories.size - (oldStoriesSize ?: 0) else -1
        this.stories = storyList
        this.isEnd = isEnd
        isBinded = true
        // When the end is reached, the footer row that followed the previous stories is removed.
        if (isEnd == 1 && footerIndex >= 0) {
            notifyItemRemoved(footerIndex)
        }

        // Both pending fields are set together by storyRangeUpdated, so when the start index is
        // present the size is also non-null for the !! here.
        if(oldStoryStartIndex != null){
            notifyItemRangeInserted(oldStoryStartIndex!!, oldStoriesSize!!)
            oldStoryStartIndex = null
            oldStoriesSize = null
        }else{
            notifyDataSetChanged()
        }

    }

    /**
     * Must be called before bindData for the range to be used; otherwise bindData falls back to
     * notifyDataSetChanged.
     */
    fun storyRangeUpdated(startIndex: Int, size: Int) {
        oldStoryStartIndex = startIndex
        oldStoriesSize = size
    }

    /**
     * Example: 8 stories while isEnd is 0 gives 9 rows, the last being the progress footer; after
     * the end, 8 rows.
     */
    override fun getItemCount(): Int {
        return if (isBinded && isEnd == 0) {
            stories.size + 1
        } else {
            stories.size
        }

    }

    /**
     * Example: with 20 stories the callback fires at position 17; with fewer than 3 stories every
     * story position fires it, and the footer position always does.
     */
    override fun getItemViewType(i: Int): Int {
        return when {
            i < stories.size -> {

                // Ask for older stories once the list is close to its end
                if(i == stories.size-3 || (stories.size-3) < 0) oldStoryCB()

                val contentType = stories[i].body.type
                getViewTypeFromBodyType(contentType)
            }

            else -> {
                oldStoryCB()
                StoryViewType.PROGRESS_BAR_TYPE.value
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Story rows receive their own story and position; a position past the stories is bound with
     * null only once the end flag is set.
     */
    override fun onBindViewHolder(viewHolder: SportsFeedViewHolder, i: Int) {
        if (i < stories.size) {
            val n = stories[i]
            viewHolder.bind(i, n)
        } else if (isEnd == 1) {
            viewHolder.bind(i, null)
        }
    }

    /**
     * Here i is the view type, not a position; gallery types 2 and 3 share one holder, post types
     * 5 and 6 share another, and the holder receives the type so it can tell them apart.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): SportsFeedViewHolder {
        val vh: SportsFeedViewHolder
        when {
            i == StoryViewType.SHARED_SERIES.value ->
                vh = SeriesTypeViewHolder(
                        LayoutInflater.from(viewGroup.context)
                                .inflate(R.layout.shared_event_card, viewGroup, false), this.context, this.emitter)
            i == StoryViewType.SHARED_EVENT_OUTING.value -> vh = EventTypeViewHolder(
                    LayoutInflater.from(viewGroup.context)
                            .inflate(R.layout.lyt_event_type_story, viewGroup, false), i, this.context, this.stories, this.emitter)
            i == StoryViewType.GALLERY_TYPE.value || i == StoryViewType.GALLERY_ITEM_TYPE.value ->

                vh = GalleryTypeViewHolder(
                        LayoutInflater.from(viewGroup.context)
                                .inflate(R.layout.lyt_gallery_story, viewGroup, false), i, this.vm, this.context, this.emitter)
            i == StoryViewType.POST_TYPE.value ||i == StoryViewType.POST_GALLERY_ITEM.value ->
                vh = PostTypeViewHolder(
                        LayoutInflater.from(viewGroup.context)
                                .inflate(R.layout.item_share_type_story, viewGroup, false), i, this.vm, this.context, this.emitter)
            else ->
                vh = ProgressBarViewHolder(
                        LayoutInflater.from(viewGroup.context)
                                .inflate(R.layout.progress_bar_layout, viewGroup, false))
        }
        return vh
    }

    override fun onViewRecycled(holder: SportsFeedViewHolder) {
        super.onViewRecycled(holder)
    }

    /**
     * The row at storyPosition must be laid out and be an event row; otherwise the lookup returns
     * null or another holder and the cast throws.
     */
    fun refreshMatchList(match: com.cyveren.app.Models.Match, storyPosition: Int, roundPosition: Int, matchPosition: Int) {
        val vh = mRecyclerView.findViewHolderForAdapterPosition(storyPosition) as EventTypeViewHolder
        val rv = vh.view.findViewById<RecyclerView>(R.id.list_matches)
        val adp = rv.adapter as EventMatchAdapter
        adp.refreshMatchList(match, roundPosition, matchPosition)
    }

    /**
     * Writes the new comments into the story body, choosing the target by body type, then rebinds
     * only that row.
     */
    fun updateComments(comments: Comments, storyIndex: Int) {
        val type = stories[storyIndex].body.type
        when (type) {
            com.cyveren.app.Models.BodyLinkType.seriesStory -> (stories[storyIndex].body.data as SeriesOpenedStory).comments = comments
            // For gallery items the comments belong to the single item picked by specificIndex,
            // not to the whole gallery.
            com.cyveren.app.Models.BodyLinkType.galleryItemEventBasic -> {
                val bdy = stories[storyIndex].body.data as GalleryItemEventBasic
                bdy.itemList[bdy.specificIndex].comments = comments
            }
            com.cyveren.app.Models.BodyLinkType.post -> (stories[storyIndex].body.data as Post).comments = comments
            com.cyveren.app.Models.BodyLinkType.postGalleryItem -> (stories[storyIndex].body.data as PostGalleryItem).itemList[(stories[storyIndex].body.data as PostGalleryItem).specificIndex].comments = comments
            else -> (stories[storyIndex].body.data as EventOuting).comments = comments
        }
        notifyItemChanged(storyIndex)
    }

    /**
     * Stores the new match in the story's data and then redraws just the affected row inside that
     * story's nested match list.
     */
    fun updateMatch(matchPreviewInfo: MatchPreviewInfo, match: com.cyveren.app.Models.Match) {
        val matchStoryIndex = matchPreviewInfo.storyIndex!!
        val matchRoundIx = matchPreviewInfo.matchIndex!!
        val story = (stories[matchStoryIndex].body.data as EventOuting)
        (story.rounds[story.specificRoundIndex?:0].matches as MutableList<com.cyveren.app.Models.Match>)[matchPreviewInfo.matchIndex!!] = match
        val layoutManager = mRecyclerView.layoutManager as LinearLayoutManager
        // The story row must be visible, or findViewByPosition returns null and the !! throws.
        val vh = layoutManager.findViewByPosition(matchStoryIndex)
        val rv = vh!!.findViewById<RecyclerView>(R.id.list_matches)
        val rounds = story.rounds[ story.specificRoundIndex?:0 ]
        // The nested row index is shifted by one unless the round reports isBackwardEnd; for
        // example matchIndex 2 refreshes nested row 3.
        if ((rounds.isEnd().isBackwardEnd )) {
            rv.adapter?.notifyItemChanged(matchRoundIx)
        } else {
            rv.adapter?.notifyItemChanged(matchRoundIx + 1)
        }

        // Clearing both indices means a later call with the same info fails on the !! instead of
        // touching a stale row.
        matchPreviewInfo.storyIndex = null
        matchPreviewInfo.matchIndex = null
    }

    /**
     * Base holder for all rows; bindHeader fills the shared header views and subclasses render the
     * story body through bind.
     */
    abstract class SportsFeedViewHolder(open val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Overwritten only for recognised thumbnail types; for any other type it keeps the value
         * from an earlier bind of this reused holder, or 1.
         */
        var activityId = 1
        lateinit var img_profile_pic: CircleImageView
        lateinit var list_card_header_links: RecyclerView
        lateinit var story_time: TextView
        var viewLookupsDone = false

        /**
         * Returns the large picture for the thumbnail and, as a side effect, sets activityId;
         * event links use the series picture but the event id.
         */
        private fun getDpAndId(link: IBodyLink): String {
            when (link.type) {
                com.cyveren.app.Models.BodyLinkType.player -> {
                    val player: ProfilePlayerLink = link.data as ProfilePlayerLink
                    activityId = player.id
                    return player.dp.big
                }
                com.cyveren.app.Models.BodyLinkType.eventBasic -> {
                    val eventBasic = link.data as EventBasic
                    activityId = eventBasic.id
                    return eventBasic.series.dp.big
                }
                com.cyveren.app.Models.BodyLinkType.matchEventBasic -> {
                    val event = (link.data as MatchEvent).event
                    activityId = event.id
                    return event.series.dp.big
                }
                com.cyveren.app.Models.BodyLinkType.seriesStory -> {
                    val series = link.data as SeriesOpenedStory
                    activityId = series.id
                    return series.dp.big
                }
                com.cyveren.app.Models.BodyLinkType.organiserBasic -> {
                    val org = link.data as OrganiserBasic
                    activityId = org.id
                    return org.dp.big
                }
                else -> {
                    // No id is set on this path, so a click falls back to the last activityId.
                    return "1"
                }
            }
        }

        /**
         * Runs once per holder because holders are reused; the layout must contain all three ids.
         */
        private fun initViewLookups() {
            if (viewLookupsDone) {
                return
            }
            viewLookupsDone = true
            img_profile_pic = view.findViewById(R.id.img_profile_pic)
            list_card_header_links = view.findViewById(R.id.list_card_header_links)
            story_time = view.findViewById(R.id.story_time)
        }


        /**
         * getDpAndId must run before the click listener fires so activityId matches this story;
         * the listener reads the field at click time.
         */
        fun bindHeader(story: Story) {
            initViewLookups()
            val headerList = ArrayList(story.title.fragments)
            val link = story.thumbnail
            val profilePic = getDpAndId(link)
            img_profile_pic.loadImage(profilePic)
            img_profile_pic.setOnClickListener {
                // Player pictures open a profile only when the link is clickable; event links pass
                // the id as outingId, every other type passes it as id.
                if (link.type == BodyLinkType.player) {
                    val profileLink = link.data as IProfileLink
                    if (profileLink.isClickable) {
                        img_profile_pic.context.startActivity<ProfileActivity>("id" to activityId, "link" to profileLink)
                    }
                }
                else if (link.type == BodyLinkType.eventBasic) {
                    img_profile_pic.context.startActivity<EventActivity>("outingId" to activityId, "sbasic" to getSeriesBasicFromStoryBody(story))
                } else {
                    img_profile_pic.context.startActivity<EventActivity>("id" to activityId, "sbasic" to getSeriesBasicFromStoryBody(story))
                }
            }
            // The header list must already hold a StoryTitleFragmentsAdapter or this cast throws.
            val adp = list_card_header_links.adapter as StoryTitleFragmentsAdapter
            adp.dataBind(headerList)
            // Kotlin's uppercase() ignores the device locale, so the time text is uppercased the
            // same way everywhere.
            story_time.text = (story.time.str).uppercase()
        }

        /**
         * Event, eventBasic and gallery bodies supply their series; a series story is its own
         * series; any other type yields null as sbasic.
         */
        fun getSeriesBasicFromStoryBody(story: Story): ISeriesBasic? {
            return when (story.body.type) {
                BodyLinkType.event, BodyLinkType.eventBasic, BodyLinkType.gallery -> {
                    val evt = (story.body.data) as IEventBasic
                    evt.series
                }
                BodyLinkType.seriesStory -> {
                    story.body.data as SeriesOpenedStory
                }
                else -> {
                    null
                }
            }
        }

        /**
         * n is null only when a row past the stories is bound.
         */
        abstract fun bind(position: Int, n: Story?)
    }

    /**
     * Footer row showing the progress bar; it has nothing to bind.
     */
    inner class ProgressBarViewHolder(override val view: View) : SportsFeedViewHolder(view) {
        override fun bind(position: Int, n: Story?) {}
    }

    inner class FeedEmptyTypeViewHolder(view: View) : SportsFeedViewHolder(view) {
        override fun bind(position: Int, n: Story?) {}
    }

}
