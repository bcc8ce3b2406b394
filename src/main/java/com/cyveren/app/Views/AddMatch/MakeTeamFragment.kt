/*
 * Lets the user build the two sides of a match by dragging players between an available-players
 * strip, two team grids and a delete area, and by naming the teams and the round. Every change
 * goes to the script engine behind jsVM on the AndroidApplication.JS dispatcher, and the caller
 * blocks until it returns a JSON string. That string is parsed into an AddEditMatchResponse or a
 * full IAddEditMatch. Refreshed models are pushed into vm.liveModel, whose observer calls bindData
 * to redraw the whole screen, so the model field and the screen only agree after such a push.
 * Child screens report back through onActivityResult, and adapter clicks arrive through the shared
 * EventEmitter.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AddEditMatchResponse
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.ISideMember
import com.cyveren.app.Models.RoundNames
import com.cyveren.app.Models.GuestProfileView
import com.cyveren.app.Models.SideGuestPlayer
import com.cyveren.app.Models.SideIndex
import com.cyveren.app.Models.TeamNames
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.BaseFragment
import com.cyveren.app.Views.Event.AdminInvitePlayersActivity

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.jetbrains.anko.intentFor

import tourguide.tourguide.TourGuide

/**
 * this Fragment is used to get the players for both of teams participating
 * in match
 * */

class MakeTeamFragment:BaseFragment(){


    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screen apart
     * only by these, so each value must stay distinct.
     */
    val INVITE_PLAYER = 111
    val ADD_GUEST = 22
    val EDIT_GUEST = 23
    val EDIT_ROUND_NAME = 11
    val EDIT_TEAM_NAME = 33
    /**
     * Preference key and file name for the first-use flag; a missing value reads as "freshUse", so
     * the tutorial keeps being offered until showTourGuide writes "notFreshUse".
     */
    val flag1 = "freshUse"
    val myPreferences1 = "myprefes11"
    lateinit var teamAPlayersAdapter:PlayersGroupAdapter
    lateinit var vm:AppViewModel<IAddEditMatch>
    lateinit var model: IAddEditMatch
    /**
     * Full available-player list from the latest bound model; bindAvailablePlayers shows it in
     * slices of ten.
     */
    lateinit var availablePlayers: List<ISideMember>
    /**
     * Side picked in getClickListener, kept so the team-name result in onActivityResult is applied
     * to that same side.
     */
    var sideIndexSelected = 0
    /**
     * Set on every drag start and cleared by the first drag-end handler that republishes the
     * model; all four drop targets get the end event, and this flag keeps it to one publish per
     * drag.
     */
    var needLoadData = false
    lateinit var teamBPlayersAdapter:PlayersGroupAdapter
    lateinit var availableplayersAdapter:PlayersGroupAdapter
    lateinit var rootView:View
    /**
     * Number of ten-player pages, set in bindData and used to hide the next arrow on the last
     * page.
     */
    var totalPages:Int = 0
    /**
     * Zero-based page of the available strip; the arrows change it, every bind resets it to 0, and
     * drops use it to turn an item's tag into an index in the full list.
     */
    var availablePlayersScrollPage:Int = 0
    lateinit var horizontalSmoothScroller: RecyclerView.SmoothScroller
    /**
     * bindData runs on every model emission; this flag stops the drag listeners from being set
     * again each time.
     */
    var isDragListnerAdded = false
    var isNewUser = false
    val emitter = EventEmitter()
    val act by lazy {
        activity as BaseActivity<IAddEditMatch>
    }
    var teamNames: TeamNames? = null

    /**
     * Each adapter gets a source label from DragStartSource, and the drag listener compares the
     * drag's clip label with these same values. All three adapters share the emitter that
     * emittorFunctions listens on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The hosting activity must be a BaseActivity<IAddEditMatch>; its vm holds the live model
        // and the script engine used throughout.
        vm = (activity!! as BaseActivity<IAddEditMatch>).vm
        horizontalSmoothScroller = object : LinearSmoothScroller(context) {
            override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
        }
        availableplayersAdapter = PlayersGroupAdapter(DragStartSource.AVAILABLE_PLAYERS.value, emitter)
        teamAPlayersAdapter = PlayersGroupAdapter(DragStartSource.TEAM_A.value, emitter)
        teamBPlayersAdapter = PlayersGroupAdapter(DragStartSource.TEAM_B.value, emitter)
        val sharedPreferences = context?.getSharedPreferences(myPreferences1, Context.MODE_PRIVATE)
        isNewUser = sharedPreferences?.getString(flag1, "freshUse") == "freshUse"
        rootView = inflater.inflate(R.layout.fragment_make_team, container, false)
        return rootView
    }

    /**
     * this function of fragment lifecycles used for create UI layout
     * after reinflating the fragment's XML  layout
     * */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


            // Adapters and listeners are set up before the observer is registered, so the first
            // bindData finds all three lists ready.
            addAdapters()
            addListners()
            emittorFunctions()

            // Each emission replaces model and redraws the whole screen from it; the fragment is
            // the lifecycle owner.
            vm.liveModel.observe(this, Observer {
                model = it!!
                bindData(view)
            })

    }

    private fun addAdapters() {
        // The available list gets its 5-column layout manager later, in bindData; the team lists
        // use 3-column grids set here.
        view!!.findViewById<RecyclerView>(R.id.list_available_players).adapter = availableplayersAdapter
        view!!.findViewById<RecyclerView>(R.id.team_card_A).apply {
            layoutManager = GridLayoutManager(context,3)
            adapter = teamAPlayersAdapter
        }
        view!!.findViewById<RecyclerView>(R.id.team_card_B).apply{
            layoutManager = GridLayoutManager(context,3)
            adapter = teamBPlayersAdapter
        }
    }

    private fun addListners() {

        view!!.findViewById<TextView>(R.id.txt_team_a).setOnClickListener {
            // Tapping a team name opens the name editor for that side, unless the model disables
            // side editing.
            getClickListener(SideIndex.SIDEA.value)
        }
        view!!.findViewById<TextView>(R.id.txt_team_b).setOnClickListener {
            getClickListener(SideIndex.SIDEB.value)
        }
        view!!.findViewById<AppCompatImageView>(R.id.img_previous_arrow).setOnClickListener {
            // The arrows change the page without a bounds check; validateScrollArrowsVisiblity
            // hides each arrow at its end, and that is what keeps the page between 0 and
            // totalPages - 1.
            availablePlayersScrollPage--
            onScrollArrowsClicked()
        }
        view!!.findViewById<AppCompatImageView>(R.id.img_next_arrow).setOnClickListener {
            availablePlayersScrollPage++
            onScrollArrowsClicked()
        }
        // Tapping the round name asks the script for the round-name choices and opens the same
        // name editor with "isRound" set; the result comes back under EDIT_ROUND_NAME.
        view!!.findViewById<TextView>(R.id.txt_match_name).setOnClickListener{
            val name = view!!.findViewById<TextView>(R.id.txt_match_name).text.toString()
            val jsVM = (activity as BaseActivity<*>).vm.jsVM
            // runBlocking holds the calling (main) thread until the script function returns its
            // JSON string.
            val result = runBlocking(AndroidApplication.JS) {
                executeAddListenersGetRoundNames(jsVM, null, null, "getRoundNames") as String
            }
            Log.v("execute function :","function result" + result)

            val teamNames = JsonBuilder.instance.adapter(RoundNames::class.java).fromJson(result)!!
            startActivityForResult(
                activity!!.intentFor<EditTeamNameActivity>(
                    getString(R.string.team_name) to name,
                    getString(R.string.teams_Names) to teamNames,
                    "isRound" to true
                ),EDIT_ROUND_NAME)
        }
        // Any error emission re-enables the save button; the save click itself is handled by
        // MakeTeamSaveClickListener with this fragment.
        vm.errorLiveData.observe(this, Observer {
            view!!.findViewById<Button>(R.id.btn_save).isEnabled = true
        })
        view!!.findViewById<Button>(R.id.btn_save).setOnClickListener(MakeTeamSaveClickListener(this))
    }

    /**
     * Binds at most ten players from start; isLess marks the last, shorter slice and is passed to
     * the adapter. With 23 players and start 20, 3 remain, so isLess is true and end is 23; with
     * 20 players and start 10, exactly 10 remain, so end is 20 and isLess is false.
     */
    private fun bindAvailablePlayers(start:Int) {

        val isLess = availablePlayers.size - start < 10

        val end: Int = when {
            isLess -> availablePlayers.size
            else -> start + 10
        }

        val availPlayersBind = availablePlayers.subList(start,end)
        availableplayersAdapter.bindData(availPlayersBind, isLess)
    }

    /**
     * opens the team name editor for the selected side
     */
    private fun getClickListener(sideIndex:Int) {
        // Does nothing when the model disables side editing; otherwise side A reads sides[0] and
        // any other index reads sides[1].
        if(!model.view.disableSidesEdit) {
            sideIndexSelected = sideIndex
            val name = when (sideIndex == SideIndex.SIDEA.value) {
                true -> model.view.sides[0].name
                else -> model.view.sides[1].name
            }

            val jsVM = (activity as BaseActivity<*>).vm.jsVM

            // The script's getTeamNamesInfo result for this side is kept in teamNames, so a later
            // "new_team" result can reject a name that is already listed.
            val result = runBlocking(AndroidApplication.JS) {
                makeTeamFragmentGetClickListenerExecuteTeamNamesInfo(jsVM, sideIndex, null, "getTeamNamesInfo") as String
            }
            Log.v("execute function :", "function result" + result)

            teamNames = JsonBuilder.instance.adapter(TeamNames::class.java).fromJson(result)!!

            startActivityForResult(
                    activity!!.intentFor<EditTeamNameActivity>(
                            getString(R.string.team_name) to name,
                            getString(R.string.teams_Names) to teamNames
                    ),EDIT_TEAM_NAME)

        }
    }

    /**
     * retriving the model from live data and binding UI
     * */
    fun bindData(view: View) {
        // Redraws the screen from model on every live-data emission: names, labels, images, the
        // two team grids and the first page of available players.
        model.let {
            val isDisableSidesEdit = it.view.disableSidesEdit
            // The delete button is hidden on every bind; a drag that starts from a team shows it
            // again.
            view.findViewById<FloatingActionButton>(R.id.fab).visibility = View.GONE
            // The page count reads model.view.availPlayerList, the same list that is assigned to
            // availablePlayers on the next line.
            totalPages = getPageCount()
            availablePlayers = it.view.availPlayerList as MutableList<ISideMember>
            if (it.view.allowMatchName) {
                view!!.findViewById<ConstraintLayout>(R.id.match_name_blk).visibility = View.VISIBLE
            }
            val roundName = it.view.roundName
            if (roundName != null)
                view.findViewById<TextView>(R.id.txt_match_name).text = roundName
            // An empty side name clears the text and shows a hint in its place, for each side.
            if(it.view.sides[0].name.isNotEmpty()) {
                view.findViewById<TextView>(R.id.txt_team_a).text = model.view.sides[0].name
            }else{
                view.findViewById<TextView>(R.id.txt_team_a).apply{
                    text = ""
                    hint = "Team name"
                }
            }
            if(it.view.sides[1].name.isNotEmpty()){
                view.findViewById<TextView>(R.id.txt_team_b).text = model.view.sides[1].name
            }else{
                view.findViewById<TextView>(R.id.txt_team_b).apply {
                    text = ""
                    hint = "Team name"
                }
            }


            // When the model shows scores, the save button is relabelled "next".
            if (it.view.showScores) {
                view.findViewById<Button>(R.id.btn_save).text = "next"
            }

            view.findViewById<TextView>(R.id.txt_available_players).text = "Available SelectablePlayer (${
            availablePlayers
                .size})"

            // The activity must be an AddEditMatchActivity here; with no matchAssets, the court,
            // background and bar colour are left as they are.
            val assets = (activity as AddEditMatchActivity).matchAssets
            assets?.let { assts ->
                loadImage(view.findViewById(R.id.img_play_ground),assts.court)
                loadImage(view.findViewById(R.id.img_card_backGround),assts.bg)
                view.findViewById<ImageView>(R.id.img_bottom)
                    .setBackgroundColor(Color.parseColor(assts.actionBarColor))
            }

            // The drag listeners are attached at the first bind that allows side editing and are
            // never removed, so later binds that disable editing keep them.
            if(!isDisableSidesEdit && !isDragListnerAdded) {
                isDragListnerAdded = true
                view.findViewById<RecyclerView>(R.id.team_card_A).setOnDragListener(getDragListner(view))
                view.findViewById<RecyclerView>(R.id.team_card_B).setOnDragListener(getDragListner(view))
                view.findViewById<RecyclerView>(R.id.list_available_players).setOnDragListener(
                    getDragListner(view))
                view.findViewById<FrameLayout>(R.id.lyt_delete_item).setOnDragListener(getDragListner(view))
            }

            // A new 5-column layout manager is set on the available list on every bind.
            view.findViewById<RecyclerView>(R.id.list_available_players).layoutManager =
                    GridLayoutManager(activity, 5)

            // Every bind returns the strip to its first page; the page is reset before the arrows
            // are checked and the first slice is bound.
            availablePlayersScrollPage = 0
            validateScrollArrowsVisiblity()
            bindAvailablePlayers(0)
            teamAPlayersAdapter.bindData(model.view.sides[0].members)
            teamBPlayersAdapter.bindData(model.view.sides[1].members)

            // The tutorial runs at most once per install, because showTourGuide clears isNewUser
            // and stores the flag.
            if(isNewUser)
                showTourGuide(view)
        }
    }

    /**
     * Example: 23 players give (23 + 9) / 10 = 3 pages; an empty list gives 0, raised to 1, so
     * both arrows end up hidden.
     */
    private fun getPageCount(): Int {
        // pages of 10 players, at least one page
        return maxOf(1, (model.view.availPlayerList.size + 9) / 10)
    }

    /**
     * get the drag listner work when player drag from one side to other side
     * */
    private fun getDragListner(anchorView:View): View.OnDragListener {
        // localState carries the dragged item view; an event without one is refused with false.
        // The value of the when is not used, so the lambda returns true for every other event, and
        // the view keeps getting this drag's events.
        return View.OnDragListener { v, event ->

            val eventXml = event?.localState  ?: return@OnDragListener false

            val view = eventXml as View
            val action = event.action
            when (action) {

                // The dragged item is hidden while it is dragged. The delete button appears only
                // when the drag starts outside the available list.
                DragEvent.ACTION_DRAG_STARTED -> {
                    needLoadData = true
                    view.visibility = View.GONE
                    if (event.clipDescription.label.toString() !=
                            DragStartSource.AVAILABLE_PLAYERS.value) {
                        requireView().findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
                    }
                }

                DragEvent.ACTION_DROP -> {
                    val posToDrag = view.tag as Int
                    // The tag is the dragged item's index within the bound slice, so it is offset
                    // by the current page of ten. On page 2 with tag 3 this gives 23. A drag
                    // that starts from a team side uses the tag as it is.
                    val position = availablePlayersScrollPage*10 + posToDrag

                    // The clip description label names where the drag began; any label other than
                    // the three adapter sources counts as DELETE.
                    val clipDataItem = event.clipData.description

                    //getting tag of view on which we started dragging

                    val startDrgndrpIndx = when (clipDataItem.label.toString()) {
                        DragStartSource.AVAILABLE_PLAYERS.value ->
                            DragIndexes.AVAILABLE_PLAYERS.value
                        DragStartSource.TEAM_A.value ->
                            DragIndexes.TEAM_A.value
                        DragStartSource.TEAM_B.value ->
                            DragIndexes.TEAM_B.value
                        else ->
                            DragIndexes.DELETE.value
                    }

                    //getting tag of view on which we drop
                    val endDrgndrpIndx = when (v.id) {
                        R.id.team_card_A ->
                            DragIndexes.TEAM_A.value
                        R.id.team_card_B ->
                            DragIndexes.TEAM_B.value
                        R.id.list_available_players ->
                            DragIndexes.AVAILABLE_PLAYERS.value
                        else ->
                            DragIndexes.DELETE.value
                    }

                    // A drop back onto its own list does nothing. For example, a team A member
                    // dropped on team A is left as it is.
                    if (startDrgndrpIndx != endDrgndrpIndx) {
                        when {
                            startDrgndrpIndx == DragIndexes.AVAILABLE_PLAYERS.value
                                    && (endDrgndrpIndx == DragIndexes.TEAM_A.value
                                    || endDrgndrpIndx == DragIndexes.TEAM_B.value) -> {
                                // An available player dropped on a team is moved there by its
                                // page-adjusted index and the destination side index.
                                callJsFunctions("moveMemFromAvailToSide", position, endDrgndrpIndx)
                            }
                            // Any drag from a team, except onto the delete area, goes through here.
                            // Dropping it on the other team moves the member. Dropping it on the
                            // available list removes the member from its side.
                            (startDrgndrpIndx == DragIndexes.TEAM_A.value
                                    || startDrgndrpIndx == DragIndexes.TEAM_B.value)
                                    && endDrgndrpIndx != DragIndexes.DELETE.value -> {
                                if(endDrgndrpIndx == DragIndexes.TEAM_A.value ||
                                        endDrgndrpIndx == DragIndexes.TEAM_B.value){
                                    // For a move between teams, the script gets the member's tag
                                    // and the index of the side it came from, not of the side it
                                    // lands on.
                                    callJsFunctions("moveMemFromSideToSide", posToDrag, startDrgndrpIndx)
                                }
                                else{
                                    callJsFunctions("removeMemFromSide", posToDrag, startDrgndrpIndx)
                                }

                            }
                            // A team member dropped on the delete area is removed and a snackbar
                            // confirms it. An available player dropped there matches no branch and
                            // nothing changes.
                            endDrgndrpIndx == DragIndexes.DELETE.value
                                    && startDrgndrpIndx != DragIndexes.AVAILABLE_PLAYERS.value -> {
                                callJsFunctions("removeMemFromSide", posToDrag, startDrgndrpIndx)
                                val snackBar = Snackbar.make(anchorView,
                                    "deleted", Snackbar.LENGTH_LONG)
                                snackBar.setAction("Action", null)
                                snackBar.show()
                            }
                        }
                    }
                    true
                }

                // Publishes the model that callJsFunctions updated, so the observer rebuilds every
                // list, and makes the hidden item visible again. needLoadData limits this to the
                // first of the four listeners to see the end.
                DragEvent.ACTION_DRAG_ENDED -> {

                        if (needLoadData) {
                            vm.liveModel.value = (model)
                            needLoadData = false
                        }
                        view.visibility = View.VISIBLE

                }

                else -> true
            }

            true
        }
    }

    /**
     * Runs the named move function in the script with one index and the side index, blocking until
     * it returns. An error string is shown as a toast; returned data replaces the fragment's model
     * but is not published. The caller pushes it to liveModel later, at drag end or after a batch
     * in addPlayersFromDialog.
     */
    private fun callJsFunctions(fnName: String, position: Int, startDrpIndx: Int) {


        val jsVM = (activity as BaseActivity<*>).vm.jsVM

        val result:String = runBlocking(AndroidApplication.JS) {
            makeTeamFragmentCallJsFunctionsExecuteMemberMove(jsVM, position, arrayOf(startDrpIndx), fnName) as String
        }
        Log.v("execute function :","function result" + result)

        val model = JsonBuilder.instance.adapter(AddEditMatchResponse::class.java).fromJson(result)!!

        model.also {
            it.error?.let { error ->
                context?.let { ctx ->
                    Toast.makeText(ctx, error,Toast.LENGTH_SHORT).show()
                }
            }
            it.data?.let {
                this.model = it
            }
        }
    }
    /**
     * Moves each chosen available player to the team named by teamName; any name other than team
     * A's label goes to team B. Each move takes one player out of the available list, so later
     * indexes shift down by the number already moved. With ascending positions [2, 5, 7], the
     * calls use 2, 4 and 5.
     */
    fun addPlayersFromDialog(
        selectedPlayersPositions:List<Int>,
        teamName:String
    ){
        val isTeamA = teamName == DragStartSource.TEAM_A.value
        for((i,position) in selectedPlayersPositions.withIndex()) {
            callJsFunctions("moveMemFromAvailToSide", position - i, if (isTeamA)
                DragIndexes.TEAM_A.value
            else
                DragIndexes.TEAM_B.value)
        }
        // The whole batch is published once, after all moves.
        vm.liveModel.value = (model)
    }

    /**
     * used to get and get all emmittor function to this place as we are adding listner
     * to click listner of adapter and receive click listner of dialogs
     * */
    private fun emittorFunctions() {
        // "AddPlayerAction" carries the team label and opens the player picker. "AddGuestAction"
        // carries a guest player to edit, or null to open the invite screen.
        emitter.on<Any?>("AddPlayerAction"){
            val teamName = it as String
            selectPlayerDialog(teamName)
        }
        emitter.on<Any?>("AddGuestAction"){
            val player = it as SideGuestPlayer?
            if (player != null)
                openAddGuestActivity(player)
            else
                openInvitePlayerActivity()
        }
    }


    /**
     * opens the edit guest activity for an existing guest, or the add guest activity
     * mdl - the guest to edit, or null to add a new one
     */
    private fun openAddGuestActivity(mdl:SideGuestPlayer?) {
        // An existing guest opens the editor with its id, name, path and picture. With no guest,
        // vm is stored in ShareModelData under "AddEditMatchVm" before the add-guest screen
        // starts.
        if(mdl != null) {
            startActivityForResult(activity!!.intentFor<EditGuestActivity>(
                getString(R.string.Guest_details) to GuestProfileView(mdl.id, mdl.name, mdl.path, mdl.dp, null)
            ), EDIT_GUEST)
        }else{
            val shareData = ShareModelData.instance
            shareData.storeData("AddEditMatchVm",vm)
            startActivityForResult(activity!!.intentFor<AddGuestActivity>(),ADD_GUEST)
        }
    }



    /**
     * opens the invite player activity
     */
    private fun openInvitePlayerActivity() {
        // seriesVm must be non-null. It is shared under "seriesVm", and the invite screen gets the
        // page name and the series id as extras.
        val shareData = ShareModelData.instance
        val fromAddProps = (activity as AddEditMatchActivity).seriesVm!!
        shareData.storeData("seriesVm",fromAddProps)
        startActivityForResult(activity!!.intentFor<AdminInvitePlayersActivity>("Page" to "invite_player",
            "id" to (activity as AddEditMatchActivity).seriesId),INVITE_PLAYER)
    }


    /**
     * Only RESULT_OK results are handled; the request code picks the branch, and a cancelled
     * screen leaves everything as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == EDIT_TEAM_NAME) {
                // The "key" extra tells an existing team picked from the list apart from a newly
                // typed name; both are applied to sideIndexSelected.
                when (data?.getStringExtra("key")) {
                    "select_team" -> {
                        data.getStringExtra("team_name")?.let {


                            val jsVM = (activity as BaseActivity<*>).vm.jsVM

                            val result = runBlocking(AndroidApplication.JS) {
                                makeTeamFragmentOnActivityResultExecuteTeamName(jsVM, sideIndexSelected,
                                    arrayOf<String>(it),
                                    "selectTeam") as String
                            }
                            Log.v("execute function :","function result" + result)

                            val model = JsonBuilder.instance.adapter(AddEditMatchResponse::class.java).fromJson(result)!!

                            model.also {
                                it.error?.let { error ->
                                    context?.let { ctx ->
                                        Toast.makeText(ctx, error,Toast.LENGTH_SHORT).show()
                                    }
                                }
                                it.data?.let {
                                    vm.liveModel.value = it
                                }
                            }
                        }
                    }
                    "new_team" -> {
                        val newTeamName = data.getStringExtra("team_name")
                        // A new name is submitted only when it is non-null, non-empty and not
                        // already in the list from getTeamNamesInfo; otherwise the result is
                        // ignored without any message.
                        if (teamNames?.teamNames?.contains(newTeamName) != true && newTeamName != null &&
                            newTeamName.isNotEmpty()) {

                            val jsVM = (activity as BaseActivity<*>).vm.jsVM

                            val result = runBlocking(AndroidApplication.JS) {
                                makeTeamFragmentOnActivityResultExecuteTeamName(jsVM, sideIndexSelected,
                                    arrayOf<String>(newTeamName),
                                    "submitNewTeamNames") as String
                            }
                            Log.v("execute function :","function result" + result)

                            val model = JsonBuilder.instance.adapter(AddEditMatchResponse::class.java).fromJson(result)!!

                            model.also {
                                it.error?.let { error ->
                                    context?.let { ctx ->
                                        Toast.makeText(ctx, error,Toast.LENGTH_SHORT).show()
                                    }
                                }
                                it.data?.let {
                                    vm.liveModel.value = it
                                }
                            }

                        }
                    }
                }
            }else if(requestCode == INVITE_PLAYER){

                // After inviting, the whole view is reloaded from the script with getView, stored,
                // published, and the activity is told the page needs refreshing.
                val jsVM = (activity as BaseActivity<*>).vm.jsVM

                val result = runBlocking(AndroidApplication.JS) {
                    makeTeamFragmentOnActivityResultExecuteGetView(jsVM, null, null, "getView") as String
                }
                Log.v("execute function :","function result" + result)

                val model = JsonBuilder.instance.adapter(IAddEditMatch::class.java).fromJson(result)!!

                model.also {
                    this@MakeTeamFragment.model = it
                    Log.e("avail plyers",this@MakeTeamFragment.model.view.availPlayerList.toString())
                    vm.liveModel.value = this@MakeTeamFragment.model
                    (activity as BaseActivity<*>).setNeedsPageRefreshTrue()
                }
            }else if(requestCode == ADD_GUEST || requestCode == EDIT_GUEST){
                // A guest result is applied only when the guest_added extra is present; the view
                // is then reloaded with getView and published.
                if(data?.getSerializableExtra(getString(R.string.guest_added)) != null) {
                    vm.liveModel.also { liveModel ->
                        val jsVM = (activity as BaseActivity<*>).vm.jsVM

                        val result = runBlocking(AndroidApplication.JS) {
                            makeTeamFragmentOnActivityResultExecuteGetView(jsVM, null, null, "getView") as String
                        }
                        Log.v("execute function :","function result" + result)

                        val model = JsonBuilder.instance.adapter(IAddEditMatch::class.java).fromJson(result)!!
                        liveModel.value = model
                    }
                    (activity as BaseActivity<*>).setNeedsPageRefreshTrue()
                }
            }else if(requestCode == EDIT_ROUND_NAME){
                // The chosen round name is only shown on screen here; no script call is made for
                // it in this branch.
                view!!.findViewById<TextView>(R.id.txt_match_name).text = data!!.getStringExtra("team_name")
            }
        }
    }

    /**
     * Page to start index: page 2 starts at player 20.
     */
    private fun onScrollArrowsClicked(){
        bindAvailablePlayers(availablePlayersScrollPage*10)
        validateScrollArrowsVisiblity()
    }

    /**
     * controls the arrows at the ends of list of available players
     * */
    private fun validateScrollArrowsVisiblity() {
        view!!.findViewById<AppCompatImageView>(R.id.img_previous_arrow).visibility = View.VISIBLE
        view!!.findViewById<AppCompatImageView>(R.id.img_next_arrow).visibility = View.VISIBLE
        if(availablePlayersScrollPage == 0)
            view!!.findViewById<AppCompatImageView>(R.id.img_previous_arrow).visibility = View.GONE
        if(availablePlayersScrollPage == totalPages - 1)
            view!!.findViewById<AppCompatImageView>(R.id.img_next_arrow).visibility = View.GONE
    }

    /**
     * opens the dialog for adding player to team or ofline
     */
    private fun selectPlayerDialog(teamSide: String){

        val fragment = SelectPlayerDialog()
        fragment.setTargetFragment(this,0)
        val bundle = Bundle()
        bundle.putSerializable("model",model)
        bundle.putSerializable("teamName",teamSide)
        fragment.arguments = bundle
        fragment.show(fragmentManager!!, "Wide Options")
    }


    /**
     * shows the coach mark to give tutorial UI
     * */
    private fun showTourGuide(view: View) {
        // The tutorial is launched as a separate coroutine on the main dispatcher, while the flag
        // and preference are written right away. So the tutorial is not offered again even if it
        // cannot be shown this time.
        launch(Dispatchers.Main) {
            showDragPlayerTutorial(view)
        }
        isNewUser = false
        val sharedPreferences = context!!.getSharedPreferences(myPreferences1, Context.MODE_PRIVATE)
        sharedPreferences.edit().putString(flag1,"notFreshUse").apply()

    }


    private fun showDragPlayerTutorial(view: View) {
        // The tutorial is anchored on the profile image of the first available player; if that
        // view holder is not laid out yet, it returns without showing anything.
        val infoLayoutImg: CircleImageView = (view.findViewById<RecyclerView>(R.id.list_available_players)
            .findViewHolderForAdapterPosition(0) as? PlayersGroupAdapter.PlayersGroupViewHolder)?.view
            ?.findViewById<CircleImageView>(R.id.img_profile) ?: return
        TourGuide.create(activity as AddEditMatchActivity, MakeTeamDragTutorialLambda(this, view, infoLayoutImg))

    }

    /**
     * used to show tutorial to add team name
     * */
    internal fun showAddTeamNameTutorial(view: View) {
        // Points a tooltip at the dummy_for_tutorial view to prompt adding a team name.
        val tourGuide = TourGuide.create(activity as AddEditMatchActivity) {
            pointer { }
            toolTip {
                description { "Hey, tap to here to add team name and link team details" }
            }
            overlay { }
        }
        tourGuide.playOn(view.findViewById<TextView>(R.id.dummy_for_tutorial))
    }

}
