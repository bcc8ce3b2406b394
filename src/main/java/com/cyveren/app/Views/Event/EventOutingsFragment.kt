/*
 * Shows the outings of one event tab (past, today or upcoming) from a Series model that the host
 * activity's view model publishes. onViewCreated reads the fragment arguments, sets up the sub-tab
 * bar, creates the list adapter, registers handlers on fragmentEmitter, then observes liveModel.
 * Each model emission and each sub-tab switch calls bindEventOutingsData, which picks the list for
 * eventType and hands it to the adapter. Comment and match screens open with
 * startActivityForResult, and onActivityResult applies their results using currentPosition and
 * matchPreviewInfo, which were recorded before launch.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.OneRound
import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Utils.DividerItemDecorator
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.getEmitter
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.SubTabBuilder

import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.support.v4.startActivityForResult

class EventOutingsFragment : androidx.fragment.app.Fragment() {

    /**
     * Created in onViewCreated before the handlers are registered, and passed to the adapter on
     * each setData so that rows can raise events here.
     */
    var fragmentEmitter: EventEmitter? = null
    lateinit var vm: AppViewModel<Series>
    lateinit var eventType: String
    var outingId: Int? = null
    /**
     * Index into outings of the outing whose comments were last opened; onActivityResult updates
     * that row when CommentsActivity returns.
     */
    var currentPosition: Int = 0
    var outingPosition: Int? = null
    lateinit var outings: kotlin.collections.MutableList<EventOuting>
    lateinit var model: Series
    /**
     * onActivityResult reads this to find which match the adapter should update or delete.
     */
    var matchPreviewInfo = MatchPreviewInfo()
    lateinit var parentView: View
    lateinit var eventOutingsAdapter: EventOutingsAdapter
    /**
     * Set when an add or edit result arrives and passed to the next setData only, because
     * bindEventOutingsData clears it straight after.
     */
    var matchScrollWhenAdd = false

    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    companion object {
        val ADD_MATCH = 1
        val EDIT_MATCH = 2
        val COMMENT = 3
        val UPLOAD_MEDIA = 11
    }

    /**
     * Maps a sub-tab label to an EventTab value and rebinds; any other label returns early and
     * leaves eventType and the list unchanged.
     */
    val subTabBuilder = SubTabBuilder { position, text ->
        when (text) {
            "past" -> eventType = EventPageAdapter.EventTab.PAST.value
            "today" -> eventType = EventPageAdapter.EventTab.TODAY.value
            "upcoming" -> eventType = EventPageAdapter.EventTab.UPCOMING.value
            else -> return@SubTabBuilder
        }
        bindEventOutingsData()
    }

    /**
     * Looks up the view, so it must run after onCreateView; onViewCreated calls it before the
     * handlers and the observer are set up.
     */
    private fun createAdapters() {
        eventOutingsAdapter = EventOutingsAdapter(vm, activity!!)
        view!!.findViewById<RecyclerView>(R.id.list_outings).adapter = eventOutingsAdapter
        view!!.findViewById<RecyclerView>(R.id.list_outings).layoutManager = LinearLayoutManager(view!!.findViewById<RecyclerView>(R.id.list_outings).context, LinearLayoutManager.VERTICAL, false)
        view!!.findViewById<RecyclerView>(R.id.list_outings).addItemDecoration(DividerItemDecorator(activity!!, R.drawable.divider_xs))
    }

    private fun emittorFunctions() {

        // Re-raises the refresh on the activity's emitter, adding the tab currently shown.
        fragmentEmitter?.on("outingsRefresh") {  it: Any? ->
            activity!!.getEmitter().emit("outingsRefresh", eventType)
        }

        // The payload is an outing index; the comments page is stored in ShareModelData under the
        // comments_object key string, and CommentsActivity gets that key name as "key".
        fragmentEmitter?.on("comments") { it: Any? ->
            shareCommentsJsPageObject(it as Int)
            startActivityForResult<CommentsActivity>(COMMENT, "key" to getString(R.string.comments_object))
        }

        fragmentEmitter?.on("comments_add_mode") { it: Any? ->
            shareCommentsJsPageObject(it as Int)
            startActivityForResult<CommentsActivity>(COMMENT, "key" to getString(R.string.comments_object), "isAddMode" to true)
        }

        fragmentEmitter?.on("like_action") { it: Array<Any?>? ->
            performAction(it, "cheers")
        }

        fragmentEmitter?.on("high5_action") { it: Array<Any?>? ->
            performAction(it, "high5s")
        }

        fragmentEmitter?.on("onclick_match_preview_or_add_match", EventOutingsMatchPreviewOrAddMatchListener(this))

        // The payload is read as [outing position, event type, outing id]; it is forwarded to the
        // activity first and then stored on the fragment.
        fragmentEmitter?.on("upload_gallery") { it: List<Any?> ->
            val emitter = activity?.getEmitter()
            emitter?.emit("upload_gallery", it)
            this.outingPosition = it[0] as Int
            this.eventType = it[1] as String
            this.outingId = it[2] as Int
        }
    }

    // Arguments are: path, outing id, round id, match id
    private fun performAction(it: Array<Any?>?, identifierString: String) {

        // Does nothing when the array is null; otherwise the values are cast in the order
        // described above.
        val loggedInCredentials = this.activity as BaseActivity<*>

        if (it != null) {

            val path = it[0] as String
            val outingId = it[1] as Int
            val roundId = it[2] as Int
            val matchId = it[3] as Int

            // Turns off the activity's default spinner before the request starts.
            loggedInCredentials.canShowDefaultSpinner = false

            val callback = PerformActionLambda(outingId, roundId, matchId, this, it, loggedInCredentials, identifierString)
            // executeAsyncWithErrorSnackbar returns a task, which runs at once;
            // PerformActionLambda receives the ids and the action name for when the Match comes
            // back.
            val task = loggedInCredentials.executeAsyncWithErrorSnackbar<String, Match>(identifierString, path, cb = callback)
            task()
        }
    }

    private fun shareCommentsJsPageObject(it: Int) {
        currentPosition = it

        val element = outings[it]

        val loggedInCredentials = this.activity as EventActivity

        // runBlocking on the AndroidApplication.JS dispatcher blocks the calling thread until
        // getCommentsPage returns for the outing's path, which must be non-null.
        val model = runBlocking(AndroidApplication.JS) {
            loggedInCredentials.vm.jsVM.executeJsVMObject(element.path!!, null, funName = "getCommentsPage")
        }

        ShareModelData.instance.storeData(getString(R.string.comments_object), model)
    }

    fun bindEventOutingsData() {
        // Any eventType other than today or upcoming, including past, selects model.past.
        outings = when (eventType) {
            EventPageAdapter.EventTab.TODAY.value -> model.today as MutableList<EventOuting>
            EventPageAdapter.EventTab.UPCOMING.value -> model.upcoming as MutableList<EventOuting>
            else -> model.past as MutableList<EventOuting>
        }

        // With an empty list the adapter is not given new data; its old rows stay but the list is
        // hidden behind the placeholder.
        if (outings.isEmpty()) {
            view!!.findViewById<TextView>(R.id.txt_no_data).visibility = View.VISIBLE
            view!!.findViewById<RecyclerView>(R.id.list_outings).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.txt_no_data).text = "No outings!"
        } else {
            view!!.findViewById<TextView>(R.id.txt_no_data).visibility = View.GONE
            view!!.findViewById<RecyclerView>(R.id.list_outings).visibility = View.VISIBLE
            // fragmentEmitter is always set in onViewCreated before the observer can call this.
            eventOutingsAdapter.setData(model, eventType, fragmentEmitter!!,matchScrollWhenAdd)
            matchScrollWhenAdd = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        var comments: Comments? = null
        var match: Match? = null
        var mid = 0
        var isDelete = false


        // Only RESULT_OK results are read; a cancelled screen leaves every value at its default,
        // so no branch below runs.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == COMMENT) {
                // The "key" extra holds the name of the serializable extra that carries the
                // Comments.
                comments = data!!.getSerializableExtra(data.getStringExtra("key")) as Comments?
            } else if (requestCode == ADD_MATCH || requestCode == EDIT_MATCH) {
                matchScrollWhenAdd = true
                match = data?.getSerializableExtra("match") as Match?
                mid = data?.getIntExtra("mid", 0) ?: 0
                isDelete = data?.getBooleanExtra("isDelete", false) ?: false
            }
        }

        // Only the first matching branch runs, in this order: comments, match, mid, delete. For
        // example, a result with a match and isDelete true only updates the match.
        if (comments != null) {
            val commentsAdapter = view!!.findViewById<RecyclerView>(R.id.list_outings).adapter as EventOutingsAdapter
            commentsAdapter.updateComments(currentPosition, comments)
        } else if (match != null) {
            val matchListAdapter = view!!.findViewById<RecyclerView>(R.id.list_outings).adapter as EventOutingsAdapter
            matchListAdapter.updateMatch(matchPreviewInfo, match)
        } else if (mid > 0) {
            val emitter = activity as EventActivity
            emitter.inputModel = emitter.getJsonObject(-1, -1, mid)
            emitter.showExpandedOnPageOpen = false
            AndroidApplication.needPagesRefresh()
        }
        else if (isDelete) {
            val matchListAdapter = view!!.findViewById<RecyclerView>(R.id.list_outings).adapter as EventOutingsAdapter
            matchListAdapter.deleteMatch(matchPreviewInfo)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        parentView = inflater.inflate(R.layout.list_fragment, container, false)
        return parentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both arguments are required; the !! throws if the fragment was created without them.
        val titles = this.arguments!!.getSerializable("titles") as ArrayList<String>
        eventType = this.arguments!!.getSerializable("eventType") as String

        subTabBuilder.listOfTitles = titles
        // With several titles the sub-tab bar is inflated with eventType's tab selected. With one
        // title the stub is hidden and the divider guideline moves up to 6% of the height.
        if (subTabBuilder.listOfTitles.size > 1) {
            subTabBuilder.inflateViewStub(parentView.findViewById(R.id.events_options), parentView, subTabBuilder.listOfTitles.indexOf(eventType))
        } else {
            val guideLine = view.findViewById<Guideline>(R.id.divider)
            val layoutParams = guideLine.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.guidePercent = 0.06f
            this.view!!.findViewById<Guideline>(R.id.divider).layoutParams = layoutParams
            parentView.findViewById<ViewStub>(R.id.events_options).visibility = View.GONE
        }

        fragmentEmitter = EventEmitter()

        // The activity's view model is cast to a Series model, which the observer below relies on.
        val loggedInCredentials = activity!! as BaseActivity<*>
        vm = loggedInCredentials.vm as AppViewModel<Series>

        createAdapters()
        emittorFunctions()
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed; model is first
        // assigned here.
        vm.liveModel.observe(viewLifecycleOwner, Observer<Series> { data ->
            this.model = data
            bindEventOutingsData()
        })
    }

    /**
     * Replaces the match in place in outings, which refers to the list of the current Series, then
     * tells the adapter to redraw the same position; the rounds entry is cast to OneRound.
     */
    fun refreshMatchList(match: Match, outingIndex: Int, roundIndex: Int, matchIndex: Int) {
        val round = outings[outingIndex].rounds[roundIndex] as OneRound
        round.matches[matchIndex] = match

        val matchListAdapter = view!!.findViewById<RecyclerView>(R.id.list_outings).adapter as EventOutingsAdapter
        matchListAdapter.refreshMatchList(match, outingIndex, roundIndex, matchIndex)
    }
}
