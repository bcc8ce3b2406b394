/*
 * Shows a paged feed of stories in a RecyclerView hosted by HomeActivity, OrganiserProfileActivity
 * or ProfileActivity, and takes its view model from that host. onViewCreated reads the
 * fragmentType argument, sets up the adapter and emitter handlers, then observes either the view
 * model's live model or the home activity's nearByMutableData, storing each result in feedData and
 * passing it to SportsFeedAdapter. Adapter events arrive through a per-fragment EventEmitter and
 * open match previews or comments for a result, or run cheer and high-five actions.
 * onActivityResult writes returned comments or matches back into the adapter. Swipe refresh and
 * scrolling are wired in onResume and unwired in onPause, and loadOldStories appends the next page
 * when the adapter asks.
 */
package com.cyveren.app.Views.Home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.ActFeed
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.BodyLinkEvent
import com.cyveren.app.Models.BodyLinkType
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.GalleryItemEventBasic
import com.cyveren.app.Models.Home
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.NearBy
import com.cyveren.app.Models.Player
import com.cyveren.app.Models.Post
import com.cyveren.app.Models.PostGalleryItem
import com.cyveren.app.Models.SeriesOpenedStory
import com.cyveren.app.Models.Story
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.TopBottomSpaceDecorator
import com.cyveren.app.Utils.checkNeedTourGuideForMatch
import com.cyveren.app.Utils.getEmitter
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.AddMatch.MatchCardPreviewActivity
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.CommentsActivity
import com.cyveren.app.Views.Event.MatchViewHolder
import com.cyveren.app.Views.Profile.OrganiserProfileActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import kotlinx.android.synthetic.main.fragment_sports_feed.view.*
import org.jetbrains.anko.intentFor

/**
 * The host activity decides the behaviour: home hosts get refresh, near-by mode and empty-feed
 * layouts, while profile hosts show a read-only feed.
 */
class SportsFeedFragment:Fragment(){

    /**
     * Set in onViewCreated to the inflated layout, so it must not be read before the view exists.
     */
    lateinit var rootView:View
    /**
     * The host activity's emitter, used to send "showFab" and "clear_stories_count" upward.
     */
    lateinit var homeEmitter:  EventEmitter
    /**
     * Created again on each onViewCreated and passed to the adapter, so the adapter's events reach
     * only the handlers registered in emittorFunctions.
     */
    lateinit var fragmentEmitter:  EventEmitter
    /**
     * Starts as an empty list with isEnd 0 and is replaced by every observed model. Index-based
     * handlers read stories from it, so it has to match what the adapter shows.
     */
    var feedData: ActFeed = ActFeed(ArrayList(),0)
    lateinit var appVm: AppViewModel<*>
    /**
     * True while a page request is in flight, so loadOldStories won't start a second one.
     */
    var isLoading: Boolean = false
    /**
     * Request codes for startActivityForResult, which onActivityResult uses to tell comment
     * results (5) from match-edit results (11).
     */
    val COMMENT=5
    val EDITMATCH=11
    /**
     * The default is overwritten in onViewCreated by the argument, which becomes null when it is
     * absent.
     */
    var fragmentType:String? = "feed"
    /**
     * Set when comments are opened and read with !! when the comment result returns.
     */
    var commentedStoryPosition: Int? = null

    // To keep track of matchPreview -index and story index in case of addOrUpdateMatch
    var matchPreviewInfo = MatchPreviewInfo()

    /**
     * Reads vm from the host. The last branch casts to ProfileActivity, so a host that is none of
     * the three listed types throws.
     */
    private fun initAppVm() {
        appVm = when(activity){
            is HomeActivity ->{
                val activity = activity as HomeActivity
                activity.vm
            }
            is OrganiserProfileActivity -> {
                (activity as OrganiserProfileActivity).vm
            }
            else ->{
                val activity1 = (activity as ProfileActivity)
                activity1.vm
            }
        }
    }

    /**
     * The adapter starts with an empty list and receives real stories through bindData. Its
     * oldStoryCB is how scrolling to the end triggers pagination.
     */
    private fun addAdapters() {
        rootView.list_sport_feed.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            val storyList=listOf<Story>()
            adapter =
                SportsFeedAdapter(
                    storyList,
                    fragmentEmitter,
                    appVm,
                    activity!!, oldStoryCB = {
                        loadOldStories()
                    })
            this.addItemDecoration(TopBottomSpaceDecorator(25))
        }
    }

    /**
     * Pull-to-refresh only works under HomeActivity; other hosts have it stopped and disabled.
     * Called from onResume, so it runs again each time the fragment resumes.
     */
    private fun addListners() {
        if(activity is HomeActivity){
            requireView().swipeRefreshLayout.setOnRefreshListener {
                // Near-by mode rebuilds its feed through the host. The normal feed shows an
                // overlay, clears the story counter, reruns onInit and resets nearByMutableData to
                // null, which the near-by observer ignores.
                if(fragmentType == "near_by"){
                    loadNearByStories()
                }
                else if (activity is HomeActivity) {
                    requireView().img_refresh_overlay.visibility = View.VISIBLE
                    homeEmitter.emit("clear_stories_count","")
                    appVm.onInit<Home>()
                    (activity as HomeActivity).nearByMutableData.value = null
                } else {
                    requireView().swipeRefreshLayout.isRefreshing = false
                    requireView().swipeRefreshLayout.isEnabled = false
                }
            }
        }else{
            requireView().swipeRefreshLayout.isRefreshing = false
            requireView().swipeRefreshLayout.isEnabled = false
        }
        // Captured by the listener and reset to true on every onResume.
        var isFabHide: Boolean = true
        sportsFeedScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Emits only when the scroll direction changes. Starting at true, scrolling down
                // (dy 5) flips it to false and emits false, and later scrolling up (dy -3) flips
                // it back and emits true. Repeated scrolling in the same direction emits nothing.
                if ((dy > 0 && isFabHide) || (dy < 0 && !isFabHide)) {
                    isFabHide = !isFabHide
                    homeEmitter.emit("showFab", isFabHide)
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Once scrolling stops, and only when checkNeedTourGuideForMatch allows it, the
                // top visible story is checked for a match that should show a tour guide.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && checkNeedTourGuideForMatch(context!!)) {
                    val topPosition =
                        (rootView.list_sport_feed.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

                    // Guards against adapter positions that have no entry in feedData.list.
                    if (topPosition != RecyclerView.NO_POSITION && topPosition < feedData.list.size) {
                        val story = feedData.list[topPosition]
                        if (story.body.type == BodyLinkType.event) {
                            val eventOuting = story.body.data as EventOuting
                            // A null round index means the first round.
                            val specificRoundIndex = eventOuting.specificRoundIndex ?: 0
                            if (eventOuting.rounds[specificRoundIndex].matches.size > 0) {
                                val holder = rootView.list_sport_feed.findViewHolderForAdapterPosition(topPosition)
                                val storyViewHolder = holder?.itemView
                                if(storyViewHolder != null){
                                    val rvMatches = storyViewHolder.findViewById<RecyclerView>(R.id.list_matches)
                                    val layoutManager = rvMatches.layoutManager as PercentLinearLayoutManager
                                    val lastMatchPosition = layoutManager.findLastVisibleItemPosition()
                                    // The match index is one lower than the adapter position
                                    // unless the round's isEnd().isBackwardEnd is true. For
                                    // example, position 4 gives match 3, and position 0 gives -1,
                                    // which equals NO_POSITION and is skipped below.
                                    val lastMatchIndex = if (!eventOuting.rounds[specificRoundIndex].isEnd().isBackwardEnd)
                                        lastMatchPosition - 1 else lastMatchPosition
                                    if (lastMatchIndex != RecyclerView.NO_POSITION){
                                        // The view holder is looked up by adapter position, while
                                        // the match is looked up by lastMatchIndex.
                                        val matchHolder =
                                            rvMatches.findViewHolderForAdapterPosition(lastMatchPosition) as MatchViewHolder
                                        matchHolder.checkAndShowTourGuide(
                                            activity!!,
                                            eventOuting.rounds[specificRoundIndex].matches[lastMatchIndex]
                                        )
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }
        // The listener is kept in a field so removeListeners can remove this same instance.
        rootView.list_sport_feed.addOnScrollListener(sportsFeedScrollListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_sports_feed, container, false)

    /**
     * Besides returning the host's actFeed, it reassigns appVm. Any host other than HomeActivity
     * is cast to ProfileActivity.
     */
    private fun gettingFeedData(): ActFeed {
        val model: ActFeed
        if(activity is HomeActivity){
            val activity = activity as HomeActivity
            appVm = activity.vm
            model = activity.model.actFeed
        }else{
            val activity = activity as ProfileActivity
            appVm = activity.vm
            model = activity.model.actFeed
        }
        return model
    }

    /**
     * The order matters: the emitters and appVm must exist before addAdapters, because the adapter
     * receives both, and the handlers must be registered before any adapter event fires.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fragmentType=arguments?.getString("fragmentType")
        rootView = view
        homeEmitter= activity!!.getEmitter()
        fragmentEmitter= EventEmitter()
        initAppVm()
        addAdapters()
        emittorFunctions()
        if(activity is HomeActivity){
            Log.d("Home","Activity")
            // Only "feed" observes the Home model. Any other value, including a null argument,
            // observes the host's near-by data.
            if(fragmentType=="feed"){
                (appVm as AppViewModel<Home>).liveModel.observe(viewLifecycleOwner, Observer<Home> {
                    Log.e("SportsFeedFragment","model observe")
                    feedData = it!!.actFeed
                    bindData(it.actFeed)
                })
            }else{
                (activity as HomeActivity).nearByMutableData.observe(viewLifecycleOwner,
                    Observer<ActFeed?> {
                        // Null is skipped because a feed refresh resets this data to null.
                        if(it!=null){
                        feedData = it
                        bindData(it)}
                    })
            }
            // A failed request stops the refresh spinner and hides the overlay, which a successful
            // bindData would otherwise do.
            appVm.errorLiveData.observe(viewLifecycleOwner, Observer {
                requireView().swipeRefreshLayout.isRefreshing = false
                requireView().img_refresh_overlay.visibility = View.GONE
            })
        }else{
            (appVm as AppViewModel<Player>).liveModel.observe(viewLifecycleOwner, Observer<Player> {
                feedData = it!!.actFeed
                if(it.isAdmin)
                    bindData(it.actFeed)
                else{
                    if(!it.actFeed.list.isEmpty()) {
                        rootView.lyt_empty_visitor_profile.visibility=View.GONE
                    }else{
                       rootView.lyt_empty_visitor_profile.visibility=View.VISIBLE
                    }
                    (rootView.list_sport_feed.adapter as SportsFeedAdapter)
                        .bindData(it.actFeed.list,it.actFeed.isEnd)
                }
            })
        }
    }

    /**
     * Stops any refresh, asks the host to bind, then shows the empty layout that matches the host
     * type and hands the list and isEnd to the adapter.
     */
    private fun bindData(actFeed: ActFeed) {
        requireView().swipeRefreshLayout.isRefreshing = false
        requireView().img_refresh_overlay.visibility = View.GONE
        (activity as BaseActivity<*>).bind()
        if (activity is HomeActivity) {
            if (actFeed.list.isEmpty()) {
                rootView.lyt_empty_news_feed.visibility = View.VISIBLE
            } else {
                rootView.lyt_empty_news_feed.visibility = View.GONE
            }

            (rootView.list_sport_feed.adapter as SportsFeedAdapter).bindData(actFeed.list,actFeed.isEnd)
        }

        if (activity is ProfileActivity) {
            if (actFeed.list.isEmpty()) {
                rootView.lyt_empty_player_profile.visibility = View.VISIBLE
            } else {
                rootView.lyt_empty_player_profile.visibility = View.GONE
            }

            (rootView.list_sport_feed.adapter as SportsFeedAdapter).bindData(actFeed.list,actFeed.isEnd)
        }
    }

    private fun emittorFunctions(){

        // Reads values at positions 1, 3 and 5 of the params. addResult comes from position 6 only
        // when there are at least seven entries, and is 0 otherwise.
        fragmentEmitter.on("onclick_match_preview_or_add_match") { params: List<Any?>? ->
            val matchIndex = params!![1] as Int
            val storyIndex = params[3] as Int
            val roundIndex = params[5] as Int
            val addResult = if(params.size >= 7) params[6] as Int else 0
            // Saved so an EDITMATCH result can update the same match in the same story.
            matchPreviewInfo.matchIndex=matchIndex
            matchPreviewInfo.storyIndex=storyIndex
            val body = feedData.list[storyIndex].body
            val event = ( body as BodyLinkEvent).data
            // The view model is stored in ShareModelData under "vm" before the preview activity
            // starts.
            ShareModelData.instance.storeData("vm",appVm)
            val currentEventOuting = feedData.list[storyIndex].body.data as EventOuting
            // Null when the event has no me entry.
            val isAdmin = currentEventOuting.me?.canDelete
            // Failures while building the intent, such as an out-of-range round or match index,
            // are logged instead of thrown. The casts above this block are not covered.
            try{
                startActivityForResult(
                    requireContext().intentFor<MatchCardPreviewActivity>(
                        "page" to "ProfileActivity",
                        "isAdmin" to isAdmin,
                        "matchIndex" to matchIndex,
                        getString(R.string.match) to event.rounds[roundIndex].matches[matchIndex],
                        getString(R.string.event_outing) to event,
                        "addResult" to addResult
                    ),EDITMATCH
                )
            }catch (e: Exception){
                Log.e("start-match-card", "$e")
            }
        }
        // Both comment events pass the story's adapter position. The second one opens comments in
        // add mode.
        fragmentEmitter.on(getString(R.string.openComments)) { position: Int? ->
            startCommentsActivity(position!!)
        }
        fragmentEmitter.on("openCommentsInAddMode") { position: Int? ->
            startCommentsActivity(position!!, isAddMode = true)
        }
        // Likes and high fives share one path and differ only in the action name sent to the host.
        fragmentEmitter.on("like_action") { params: Array<Any?>? ->
            performAction(params,"cheers")
        }
        fragmentEmitter.on("high5_action") { params: Array<Any?>? ->
            performAction(params,"high5s")
        }
    }
    /**
     * Only element 0, the item path, is sent. The default spinner is turned off for the call and
     * turned back on in the completion handler, whether the call succeeds or fails. A null array
     * does nothing.
     */
    private fun performAction(array: Array<Any?>?,action:String) {
        val activity = activity as BaseActivity<*>
        array?.let {
            val path = array[0] as String
            val originalStory = array[1] as Int
            val storyIndex = array[2] as Int
            val entityIndex = array[3] as Int

            activity.canShowDefaultSpinner = false

            val completionHandler: (Either<ErrorResponse, AsyncResponse<Any>>) -> Unit = {
                activity.canShowDefaultSpinner = true
            }

            // The builder returns an action, and invoke runs it immediately.
            activity.executeAsyncWithErrorPage(action, path, cb = completionHandler).invoke()
        }
    }
    /**
     * The position is recorded before the path check, so it is updated even when no activity
     * opens. The comments page comes from the JS view model and is stored in ShareModelData, and
     * only its key is put in the intent.
     */
    private fun startCommentsActivity(position: Int, isAddMode: Boolean = false) {
        val path = getItemPathByPosition(position)
        commentedStoryPosition = position
        path?.let {
            val vm = appVm.jsVM
            val commentedData = vm.executeJsVMObject<String, String>("getCommentsPage", path)
            ShareModelData.instance.storeData(getString(R.string.comments_object), commentedData)
            startActivityForResult(
                requireContext().intentFor<CommentsActivity>(
                    "key" to getString(R.string.comments_object),
                    "isAddMode" to isAddMode
                ),
                COMMENT
            )
        }

    }

    /**
     * Finds the path each body type uses for comments. Gallery types use the item at
     * specificIndex, and any unlisted type is cast to EventOuting.
     */
    private fun getItemPathByPosition(position: Int): String? {
        val list = feedData.list
        return when (list[position].body.type) {
            BodyLinkType.event -> (list[position].body.data as EventOuting).path
            BodyLinkType.galleryItemEventBasic -> {
                val basic = list[position].body.data as GalleryItemEventBasic
                basic.itemList[basic.specificIndex].path
            }
            BodyLinkType.seriesStory -> (list[position].body.data as SeriesOpenedStory).path
            BodyLinkType.post -> (list[position].body.data as Post).path
            BodyLinkType.postGalleryItem ->{
                val basic = ( list[position].body.data as PostGalleryItem)
                basic.itemList[basic.specificIndex].path
            }
            else ->( list[position].body.data as EventOuting).path
        }
    }

    /**
     * Assigned in addListners during onResume, which always comes before onPause, so
     * removeListeners finds it set.
     */
    lateinit var sportsFeedScrollListener: RecyclerView.OnScrollListener
    override fun onPause() {
        super.onPause()
        removeListeners()
    }
    override fun onResume() {
        super.onResume()
        addListners()
    }
    private fun removeListeners() {
        requireView().swipeRefreshLayout.setOnRefreshListener(null)
        rootView.list_sport_feed.removeOnScrollListener(sportsFeedScrollListener)
    }
    /**
     * Cancelled or failed results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        if (requestCode == COMMENT) {
            // The extra's name is itself read from the "key" extra. A missing extra leaves
            // comments null and nothing changes.
            val comments = data?.getSerializableExtra(data.getStringExtra("key")) as Comments?
            comments?.let {
                (requireView().list_sport_feed?.adapter as SportsFeedAdapter).updateComments(comments,commentedStoryPosition!!)
            }
        } else if (requestCode == EDITMATCH) {
            // A returned match updates the slot saved in matchPreviewInfo. Without a match, a
            // positive mid or a delete flag asks the application to refresh its pages.
            val match = data?.getSerializableExtra("match") as Match?
            val mid = data?.getIntExtra("mid",0) ?: 0
            val isDelete = data?.getBooleanExtra("isDelete", false) ?: false
            if (match !=null)
                (requireView().list_sport_feed?.adapter as SportsFeedAdapter).updateMatch(matchPreviewInfo,match)
            else if(mid>0 || isDelete)
                AndroidApplication.needPagesRefresh()
        }
    }

    /**
     * Public entry that passes a refreshed match straight to the adapter.
     */
    fun refreshMatchList(match: Match, matchIndex: Int, storyIndex: Int,entityIndex: Int) {
        (requireView().list_sport_feed.adapter as SportsFeedAdapter).
            refreshMatchList(match,matchIndex,storyIndex,entityIndex)
    }

    /**
     * The near-by feed is reloaded by the host, whose result is expected to arrive through
     * nearByMutableData.
     */
    private fun loadNearByStories() {
        (activity as HomeActivity).let {
                it.bindNearByFragment()
        }
    }

    //Handling Pagination

    private fun loadOldStories() {
        // This blocks overlapping page loads. isEnd 0 means more pages remain, and isLoading is
        // cleared when a request succeeds or fails.
        if (!isLoading && feedData.isEnd == 0) {
            isLoading = true
            //start Loading
            val activity = activity as BaseActivity<*>
            // The default spinner is hidden during paging and restored in each completion handler.
            activity.canShowDefaultSpinner = false
            val action: () -> Unit

            if (fragmentType == "feed") {
                // The feed page is appended to the host model's actFeed list and isEnd, whichever
                // host it is, and the model is then posted again.
                val completionHandler: (Either<ErrorResponse, AsyncResponse<ActFeed>>) -> Unit = {
                    activity.canShowDefaultSpinner = true
                    if (it !is Either.Right) isLoading = false
                        if (it is Either.Right) {
                            val list = it.value.data.list
                            val model: Any?
                            if (this@SportsFeedFragment.activity is HomeActivity) {
                                val homeModel = (this@SportsFeedFragment.activity as HomeActivity).model
                                (homeModel.actFeed.list as MutableList<Story>).addAll(list)
                                homeModel.actFeed.isEnd = it.value.data.isEnd
                                model = homeModel
                            } else {
                                val profileModel = (this@SportsFeedFragment.activity as ProfileActivity).model
                                (profileModel.actFeed.list as MutableList<Story>).addAll(list)
                                profileModel.actFeed.isEnd = it.value.data.isEnd
                                model = profileModel
                            }

                            //finish loading
                            val layoutManager =
                                requireView().list_sport_feed.layoutManager as LinearLayoutManager
                            // The adapter holds this list, so its count already includes the new page.
                            (requireView().list_sport_feed.adapter as SportsFeedAdapter)
                                .storyRangeUpdated(layoutManager.itemCount - 1 - list.size, list.size)
                            (appVm.liveModel as MutableLiveData<Any?>).value = model
                            isLoading = false
                        }
                }

                action = activity.executeAsyncWithErrorSnackbar<Any, ActFeed>(
                    "getOldStories",
                    cb = completionHandler
                )
            } else if (fragmentType == "near_by") {

                // Near-by pages are added straight to feedData, and feedData is then posted to
                // nearByMutableData so the near-by observer binds it again.
                val completionHandler2: (Either<ErrorResponse, AsyncResponse<NearBy>>) -> Unit = {
                    activity.canShowDefaultSpinner = true
                    if (it !is Either.Right) isLoading = false
                    if (it is Either.Right) {
                        (feedData.list as MutableList<Story>).addAll(it.value.data.actFeed.list)
                        feedData.isEnd = it.value.data.actFeed.isEnd

                        //finish loading
                        val layoutManager =
                            requireView().list_sport_feed.layoutManager as LinearLayoutManager
                        // The adapter holds this list, so its count already includes the new page.
                        val startIndex = layoutManager.itemCount - 1 - it.value.data.actFeed.list.size
                        Log.i("androidj2v8hook","storyRangeUpdated: ${startIndex} ${it.value.data.actFeed.list.size}")
                        (requireView().list_sport_feed.adapter as SportsFeedAdapter)
                            .storyRangeUpdated(startIndex,it.value.data.actFeed.list.size)
                        ((this@SportsFeedFragment.activity as HomeActivity).nearByMutableData).value = feedData
                        isLoading = false
                        // Logs the whole near-by feed as JSON after each page.
                        Log.i("androidj2v8hook","feedData: ${JsonBuilder.instance.adapter(ActFeed::class.java).toJson(feedData)}")
                    }
                }

                action = activity.executeAsyncWithErrorSnackbar<Any, NearBy>(
                    "loadOldNearByStories",
                    cb = completionHandler2
                )
            } else {
                // A null or unknown fragmentType loads nothing.
                return
            }
            // Starts the chosen request through the host's async runner.
            activity.initateExecuteAsync(action)
        }
    }
}
