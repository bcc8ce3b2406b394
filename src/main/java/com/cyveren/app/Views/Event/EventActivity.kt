/*
 * Shows one series page. It builds a request from the launch extras, loads the Series model
 * through a view model, and binds the model into a layout with an info tab and a matches tab below
 * a collapsing app bar. When a basic series comes in the intent, it is bound at once; otherwise a
 * shimmer placeholder stays up until initView swaps in the real layout. Events between screens,
 * such as gallery uploads, score cards and outing refreshes, pass through the emitter. The view
 * model and edit data reach other activities through ShareModelData keys. Companion functions bind
 * series details, schedules and share cards onto any view that holds the matching ids.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ResolveInfo
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AppBarState
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.ConfirmSeriesUserResponse
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.EventType
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.ISeriesBasic
import com.cyveren.app.Models.MyAttendanceState
import com.cyveren.app.Models.Series
import com.cyveren.app.Models.SeriesContextType
import com.cyveren.app.Models.SeriesFollow
import com.cyveren.app.Models.SeriesRepetitionType
import com.cyveren.app.Models.SeriesRepetitionWeekly
import com.cyveren.app.Models.SeriesRepetitionWeeklyData
import com.cyveren.app.Models.SeriesSchedule
import com.cyveren.app.Models.SeriesType
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.Models.UploadInfoForPastOutings
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.OpenAnimation
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.VideoQuality
import com.cyveren.app.Utils.bindCommentsCount
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.Utils.bindLikesCount
import com.cyveren.app.Utils.bindViewCount
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.Utils.setUpOverlayToolbar
import com.cyveren.app.Utils.showGallerySelectDialog
import com.cyveren.app.Utils.viewFullPhoto
import com.cyveren.app.Views.AddMatch.LiveMatchesActivity
import com.cyveren.app.Views.AddMatch.LiveScoreCardDialog
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.WeekDayBinder
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Messages.EventChatActivity
import com.cyveren.app.Views.ReportSeries

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.event_main.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.jetbrains.anko.contentView
import org.jetbrains.anko.share
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

import org.json.JSONObject

/**
 * vm, model, emitter, canShowDefaultSpinner and the initateExecuteAsync/executeAsync helpers are
 * used here without being declared in this class; the type argument ties model to Series.
 */
class EventActivity : BaseActivity<Series>() {

    var hasLiveScores: Boolean=false
    var I: Int = 0
        private set
    /**
     * Set to true when the header is bound from sbasic and after a successful attendance action.
     */
    var showExpandedOnPageOpen: Boolean = false
    /**
     * Request codes that onActivityResult dispatches on. showEventRequests passes the literal 4,
     * which equals INVITE_PLAYERS, so an OK result from that screen takes the INVITE_PLAYERS
     * branch.
     */
    val EDIT_EVENT_SCHEDULE : Int = 3
    val INVITE_PLAYERS : Int = 4
    val COMMENT : Int = 111


    lateinit var eventPageAdapter: EventPageAdapter

    /**
     * Set on the first line of initView, before any view wiring runs.
     */
    var isInitView : Boolean = false
    /**
     * Taken from the isOpen extra. bindData shows the invite alert while it is true, and
     * showInviteAlert clears it, so the congratulation variant appears once per launch.
     */
    var isOpenCntsDlg: Boolean = false
    /**
     * Name of the outings sub-tab to select. addFragments prefers it over the server's current tab
     * when it names a non-empty group. bindData jumps to the matches tab only while it is null.
     */
    private var eventTypeValue: String? = null
    /**
     * True while the floating action menu is open. The toggle click flips it after it starts the
     * open or close animation, so the shadow handlers read the state from before the click.
     */
    var isFabOpen: Boolean = false
    var tabInitedFirstTime = false
    /**
     * Chosen outing for a gallery upload, written by the upload_gallery handler. outingId goes out
     * with the upload_media event; outingPosition picks the row to update when the upload
     * completes.
     */
    var outingPosition: Int = 0
    var outingId  : Int = 0
    var matchIndex: Int = 0
    /**
     * Both dialogs are created only on demand, so onBackPressed and bindData check isInitialized
     * before reading them.
     */
    lateinit var dialog : LiveScoreCardDialog
    lateinit var youtubeDialog : YouTubeVideoDialog
    /**
     * Lightweight series passed in the intent. When it is present the real layout is bound from it
     * at once, and the shimmer placeholder is skipped.
     */
    var sbasic: ISeriesBasic? = null
    /**
     * True only while the shimmer layout is the content view; initBasicView sets it and initView
     * clears it after swapping layouts.
     */
    var isShimmerOn: Boolean = false
    /**
     * Both are read on back navigation: needHomePageCall reopens HomeActivity, and isNewSeries
     * also flags the pages for refresh.
     */
    var isNewSeries: Boolean = false
    var needHomePageCall : Boolean = false
    lateinit var currentActivity: BaseActivity<Series>
    var needSubTabRefresh : Boolean = false
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    /**
     * Kept so that each onPrepareOptionsMenu call can remove the listener added by the previous
     * call before it adds a new one.
     */
    private var offsetListener: AppBarLayout.OnOffsetChangedListener? = null

    /**
     * Event is the method which will initiate the stuff.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The analytics instance is used only by addFirebaseSeriesAnalytics, which logs tournament
        // views.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        eventPageAdapter = EventPageAdapter(supportFragmentManager)
        // Every id extra defaults to -1, which getJsonObject treats as absent.
        val matchId = intent.getIntExtra("id", -1)
        val evtId = intent.getIntExtra("outingId", -1)
        val mid = intent.getIntExtra("mid", -1)
        val notifyIntentExtras = intent.getStringExtra("linkExtras")
        // The invite code is null when there is no link payload, an empty string when there is a
        // payload but no match id, and otherwise the payload with "invite/" removed. For example,
        // "invite/ab12" with id 7 gives "ab12".
        val inviteCode = if (notifyIntentExtras != null) {
            if (matchId > -1) notifyIntentExtras.replace("invite/", "") else ""
        } else null
        // Needs both an outing id and a payload whose last segment is "gi". The part before the
        // first slash is parsed as an Int, so "42/gi" gives 42, and a non-numeric prefix throws
        // NumberFormatException.
        val inviteId =
            if (evtId > -1 && notifyIntentExtras != null && notifyIntentExtras.substringAfterLast('/') == "gi")
                notifyIntentExtras.substringBefore('/').toInt() else -1

        sbasic = intent.getSerializableExtra("sbasic") as ISeriesBasic?
        isOpenCntsDlg = intent.getBooleanExtra("isOpen", false)
        isNewSeries = isOpenCntsDlg
        needHomePageCall = intent.getBooleanExtra("needHomePageCall", false)
        // Must run before the isShimmerOn check below, because it picks the content view and sets
        // that flag.
        initBasicView()

        var inputModel: String?
        currentActivity = this
        inputModel = getJsonObject(matchId, evtId,  mid, inviteId, inviteCode)

        // With the shimmer placeholder on screen, the default loading spinner is turned off again
        // after initBasicView turned it on.
        if (isShimmerOn) {
            canShowDefaultSpinner = false
        }

        // The view model is keyed by the JSON request string built just above.
        vm = getViewModel<Series>(inputModel, true)

        vm.liveModel.observe(this, SeriesObserver<Series>(this))

        // When picked media arrive, an upload_media event goes out with the outing chosen earlier
        // by upload_gallery and the series type. The observed pair itself is not read here.
        vm.pageMediaUris.observe(this, Observer<Pair<String, List<Uri>>> {
            emitter.emit(
                "upload_media",
                listOf(outingId, model.type)
            )
        })

        // Stored under "seriesVm" so that screens opened later can fetch the same view model by
        // key.
        ShareModelData.instance.storeData("seriesVm", vm)


    }

    /**
     * Builds the page request: an outing id wins over a match id, which wins over the series id.
     */
    fun getJsonObject(seriesId: Int, evtId: Int,  mid: Int, id: Int = -1, inviteCode: String? = null) : String {
        // Only one of id, mid or sid is written, in that order of precedence. For example, evtId
        // -1, mid -1, seriesId 12 and id 5 give {"sid":12,"gid":5}; a non-null inviteCode also
        // adds socialInviteCode.
        val jsonObject = JSONObject()
        if (evtId != -1) {
            jsonObject.put("id", evtId)
        }
        else if(mid!= -1){
            jsonObject.put("mid", mid)
        }
        else {
            jsonObject.put("sid", seriesId)
        }
        if (id != -1) {
            jsonObject.put("gid", id)
        }
        if (inviteCode != null) {
            jsonObject.put("socialInviteCode", inviteCode)
        }
        return jsonObject.toString()
    }

    private fun deleteSeries() {
        // Sends "deleteSeries" with the series id. On success the page closes and every page is
        // flagged for refresh; the Left branch does nothing here.
        initateExecuteAsync(executeAsyncWithErrorSnackbar<String>("deleteSeries", model.id) { res : Either<ErrorResponse, AsyncResponse<String>> ->
            when (res) {
                is Either.Left -> {
                }
                is Either.Right -> {
                    finish()
                    AndroidApplication.needPagesRefresh()
                }
            }
        })

    }

    /**
     * Registers the emitter handlers used by this page; initView calls it once the real layout is
     * in place.
     */
    private fun emittorFunctions() {
        // The payload names the sub-tab to keep selected when the tabs are rebuilt.
        emitter.on("outingsRefresh") { data: String? ->
            eventTypeValue = data
            outingsRefresh()
        }

        // The view model is stored first under "vm_for_bowler_overs" so that it can be read by
        // that key once the score card is showing.
        emitter.on("ScoreCard") { data: CricketTypeViewerLive? ->
            ShareModelData.instance.storeData("vm_for_bowler_overs", vm)

            // The new dialog replaces any earlier one in the dialog field, which onBackPressed
            // checks.
            dialog = LiveScoreCardDialog()
            val bundle = Bundle().apply {

                putSerializable("model", data)
                putInt("inningsNumber", 1)

            }
            dialog.arguments = bundle

            val ft = supportFragmentManager.beginTransaction()
            // Added as a fragment over main_content and put on the back stack, so the plain back
            // handling in onBackPressed pops it.
            ft.add(R.id.main_content, dialog as Fragment)
            ft.addToBackStack(null)
            ft.commit()
        }


        // The payload list is [position, tab value, outing id, optional SeriesType]; a null list
        // or wrong element types throw. showOutingDialogue sends all four elements.
        emitter.on("upload_gallery") { data: List<Any>? ->

            val dataList = data!!
            outingPosition = dataList[0] as Int
            eventTypeValue = dataList[1] as String
            outingId = dataList[2] as Int
            // Tournaments get HD video; other types, or a list without a fourth element, get SD.
            val videoQuality = if (dataList.size > 3) {
                if (dataList[3] as SeriesType == SeriesType.tournament) VideoQuality.HD else VideoQuality.SD
            } else VideoQuality.SD
            showGallerySelectDialog(this, "EventActivity", videoQuality)
        }

        // Null and failed results are ignored here.
        emitter.on("upload_media_complete") { either: Either<ErrorResponse, List<GalleryItem>>? ->
            when (either) {
                null -> {
                }
                is Either.Left -> {
                }
                is Either.Right -> {
                    // Index 1 is the matches tab, because addFragments always puts info at 0 and
                    // matches at 1.
                    event_time.currentItem = 1
                    outingsRefresh()
                    // instantiateItem returns the matches fragment the pager holds. Its view must
                    // already exist, or the non-null assertion throws.
                    val eventListFrag = (event_time.adapter as EventPageAdapter)
                        .instantiateItem(event_time, 1) as EventOutingsFragment
                    val list: RecyclerView = eventListFrag.view!!.findViewById(R.id.list_outings)
                    (list.adapter as EventOutingsAdapter).updateMedia(outingPosition, either.value, this@EventActivity)

                }
            }
        }
    }

    /**
     * To start the comments activity from here.
     */
    private fun startCommentsActivity() {
        // The comments page is stored under a string-resource key, and the same key is passed as
        // the "key" extra. The COMMENT branch of onActivityResult reads the updated comments back
        // through that key.
        val commentsObject = vm.jsVM.executeJsVMObject<Comments>("getSeriesCommentsPage")
        ShareModelData.instance.storeData(getString(R.string.comments_object), commentsObject)
        startActivityForResult<CommentsActivity>(COMMENT, "key" to getString(R.string.comments_object))
    }

    /**
     * To handle the activity's specific options  in toolbar's menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        // Each menu item is shown only when the loaded model grants the matching right, so model
        // must be bound before the menu is created.
        menu.findItem(R.id.delete_series).isVisible = model.me.canDelete
        menu.findItem(R.id.edit_series).isVisible = model.me.canEdit
        menu.findItem(R.id.admin_settings).isVisible = model.me.isAdmin
        menu.findItem(R.id.report).isVisible = model.canReport

        return true
    }

     override fun onPrepareOptionsMenu(menu : Menu) : Boolean {
         var appBarState = AppBarState.EXPANDED
         // Tracks the app bar state and toggles the details item with it
         val appBar = findViewById<AppBarLayout>(R.id.app_bar)
         // Without this removal, every call to onPrepareOptionsMenu would stack one more offset
         // listener on the app bar.
         offsetListener?.let { appBar.removeOnOffsetChangedListener(it) }
         // A vertical offset of 0 means fully expanded, and then the details item shows. Any
         // scroll away from 0 counts as collapsed and hides it, since its only job is to re-expand
         // the bar.
         val listener = AppBarLayout.OnOffsetChangedListener {
             appBarLayout, verticalOffset ->
             appBarState = if (verticalOffset == 0) AppBarState.EXPANDED else AppBarState.COLLAPSED
             when (appBarState) {
                AppBarState.EXPANDED -> {
                    menu.findItem(R.id.event_details).isVisible = true
                }
                else -> {
                    menu.findItem(R.id.event_details).isVisible = false
                }
            }
        }
         offsetListener = listener
         appBar.addOnOffsetChangedListener(listener)
         return true
     }

    /**
     * To listenen to action which happened on toolbar menu action.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.event_details -> {
                findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true,true)
            }

            R.id.edit_series -> {
                // The edit page data are stored under "getEditPage" before the edit options dialog
                // offers the screens that can read them by that key.
                val data = vm.jsVM.executeJsVMObject<Event.EditEvent>("getEditPage")
                ShareModelData.instance.storeData("getEditPage", data)
                showDialogue() }

            R.id.delete_series -> {  deleteSeries() }
            R.id.admin_settings->{
                ShareModelData.instance.storeData("seriesVm", vm)
                // Opens the admin screen with the shared view model; the OK result is handled in
                // the INVITE_PLAYERS branch.
                startActivityForResult<AdminInvitePlayersActivity>(INVITE_PLAYERS, "Page" to "Admin" , "id" to model.id)
            }
            R.id.report -> {
                // This screen gets the view model under the key "event" rather than "seriesVm".
                ShareModelData.instance.storeData("event", vm)
                val reportIntent = Intent(this, ReportSeries::class.java)
                reportIntent.putExtra("path", model.path)
                startActivity(reportIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * To show the popup as a pop up option.
     */
    fun showDialogue(){
        val builder = AlertDialog.Builder(this)
        // Item indexes map to the branches below, so changing the array order means changing the
        // when cases too. Items 0 and 1 open the same screen; only item 0 passes EventProfilePic =
        // true.
        builder.setItems(arrayOf("Change Profile Pic","Change Cover Pic","Edit Schedule","Edit Details And Location","Settings")){
            dialog, which ->
            when(which){
                0-> startActivity<EditCoverAndProfilePicActivity>("EventProfilePic" to true)
                1->{
                    val intent = Intent(this, EditCoverAndProfilePicActivity::class.java)
                    startActivity(intent)
                }
                2-> startActivityForResult<EventScheduleActivity>(EDIT_EVENT_SCHEDULE)

                3 ->startActivity<EditEventDetailsAndLocation>()
                4->startActivity<EditEventSettingsActivity>("editPermission" to true)

            }
        }
        val dialog =  builder.create()
        dialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            INVITE_PLAYERS -> {
                // The non-null assertion expects the invite screen to always return an intent on
                // RESULT_OK.
                val refreshFlag = data!!.getBooleanExtra("pagesRefresh", false)
                if (refreshFlag) AndroidApplication.needPagesRefresh()
            }
            EDIT_EVENT_SCHEDULE -> {
                // Moves to the matches tab and clears eventTypeValue, so that the rebuilt tabs
                // fall back to the server's current tab.
                event_time.currentItem = 1
                eventTypeValue = null
                needSubTabRefresh = true
                AndroidApplication.needPagesRefresh()

            }
            COMMENT -> {
                // The result carries the name of the extra holding the comments; when it is
                // missing, the cast yields null and nothing is rebound.
                val key = data?.getStringExtra("key")
                val comments = data?.getSerializableExtra(key) as Comments?
                comments?.let{
                    model.comments = it
                    bindCommentsCount(lyt_series_likes_comments_bar, it)
                }
            }
        }
    }

    override fun onBackPressed() {
        // The score-card fragment is on the back stack, so super pops it and the page stays open.
        if (this::dialog.isInitialized && dialog.isDialogVisible) {
            dialog.isDialogVisible = false
            super.onBackPressed()
            return
        }
        // The video dialog is left fullscreen and dismissed directly, without running the default
        // back handling.
        if (this::youtubeDialog.isInitialized && youtubeDialog.isDialogVisible) {
            youtubeDialog.isDialogVisible = false
            youtubeDialog.youtube.player.setFullscreen(false)
            youtubeDialog.dialog!!.dismiss()
            return
        }
        // Otherwise the page closes. When it was opened with needHomePageCall, HomeActivity starts
        // with CLEAR_TOP, and a new series flags all pages for refresh first.
        super.onBackPressed()
        finish()
        if(needHomePageCall) {
            if (isNewSeries)
                AndroidApplication.needPagesRefresh()
            val homeIntent = Intent(this, HomeActivity::class.java)
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(homeIntent)
        }

    }
    override fun onSupportNavigateUp(): Boolean {
        // The up arrow follows the same path as back, including the dialog checks.
        onBackPressed()
        return true
    }
    private fun initBasicView() {
        // Without a basic series there is nothing to show yet, so the shimmer placeholder stays
        // until initView.
        if (sbasic == null) {
            setContentView(R.layout.event_activity_shimmer)
            findViewById<ShimmerFrameLayout>(R.id.lyt_shimmer)?.startShimmer()
            isShimmerOn = true
            canShowDefaultSpinner = true

        } else {
            setContentView(R.layout.event_main)
            sbasic?.let {
                // bindInviteStage is false here, so the next/recent occurrence label is not
                // overwritten with the start date.
                Companion.bindSeriesDetailsCommonBlk(it, contentView!!, false)
                showExpandedOnPageOpen = true
            }
        }
    }

    fun reloadSeries(){
        finish()
        // The page restarts with the same intent keyed by the loaded series id. Removing outingId
        // and linkExtras keeps getJsonObject from choosing the outing id or reparsing the invite
        // payload.
        intent.apply {
            putExtra("id",model.id)
            removeExtra("outingId")
            removeExtra("linkExtras")
        }

        startActivity(intent)
    }

    internal fun initView() {
        isInitView = true
        // The synthetic view references below resolve against the current content view, so the
        // real layout must replace the shimmer one before any of them are touched.
        if (isShimmerOn) {
            findViewById<ShimmerFrameLayout>(R.id.lyt_shimmer).stopShimmer()
            setContentView(R.layout.event_main)
            isShimmerOn = false
        }

        setSupportActionBar(toolbar_home)

        supportActionBar?.let { it.setDisplayHomeAsUpEnabled(true) }
        txt_event_toolbar_title.text = ""
        // Order matters: addAdapters builds the tabs from the model, and the listeners and emitter
        // handlers need the real layout's views.
        addAdapters()
        addListeners()
        emittorFunctions()
        addFirebaseSeriesAnalytics()
        addFabListners()
    }

    private fun addFirebaseSeriesAnalytics(){
        // Only tournaments are logged, as SELECT_CONTENT with an item id like "series-12" for id
        // 12.
        if(model.type == SeriesType.tournament) {
            val bundle = Bundle().apply {
                putString(FirebaseAnalytics.Param.ITEM_ID, "series-${model.id}")
                putString(FirebaseAnalytics.Param.ITEM_NAME, "series")
                putString(FirebaseAnalytics.Param.CONTENT_TYPE, "tournaments")
            }
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle)
        }
    }
    /**
     * addAdapters is the method where all the view pager and tab layout is dispayed
     *  and get some life from here.
     */
    private fun addAdapters() {

        // The fragment list is filled before the adapter is attached, so the pager starts with
        // info at 0 and matches at 1.
        addFragments(eventPageAdapter)

        event_time.adapter = eventPageAdapter
        // These calls keep the pager and the tab strip in sync in both directions.
        event_time.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        tab_layout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(event_time))
        tab_layout.setupWithViewPager(event_time)
        tab_layout.getTabAt(0)
        // Selecting, unselecting or reselecting any tab collapses the app bar, which gives the tab
        // content more room.
        tab_layout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener{
            override fun onTabReselected(p0: TabLayout.Tab?) {
                collapseAppBar()


            }

            override fun onTabUnselected(p0: TabLayout.Tab?) {
                collapseAppBar()

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                collapseAppBar()

            }

            private fun collapseAppBar()
            {
                findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false,true)
            }
        })

    }

    internal fun adjustFabPosition(bottomMargin: Int) {
        AndroidApplication.convertDpToPixel(bottomMargin)
        AndroidApplication.convertDpToPixel(bottomMargin + 70)
    }

    private  fun  addFabListners(){
        val fabOpen: Animation = AnimationUtils.loadAnimation(this, R.anim.fab_open)
        val fabClose: Animation = AnimationUtils.loadAnimation(this, R.anim.fab_close)
        val rotateForward: Animation = AnimationUtils.loadAnimation(this, R.anim.rotate_forward)
        val rotateBackward: Animation = AnimationUtils.loadAnimation(this, R.anim.rotate_backward)

        // The main button shows if the user can message or add to the gallery, and each sub-action
        // shows only for its own right.
        if(model.me.canMessage || model.me.canAddGallery)
            complete_fab.visibility = ConstraintLayout.VISIBLE
        if(model.me.canAddGallery)
            lyt_upload_media.visibility= ConstraintLayout.VISIBLE
        if(model.me.canMessage)
            lyt_fab_msg.visibility=ConstraintLayout.VISIBLE


        more_options_series.setOnClickListener {

            val animation: Animation
            val animationListener: OpenAnimation

            // The menu itself is shown or hidden by OpenAnimation when its animation ends.
            if (isFabOpen) {
                // The shadow is shown while the menu is open. Its handlers send the user's touch
                // back through this button to close the menu.
                more_options_series.startAnimation(rotateBackward)
                shadow_view.visibility = View.GONE
                animation = fabClose
                animationListener = OpenAnimation(frm_fab_events)

            } else {
                shadow_view.visibility = View.VISIBLE
                more_options_series.startAnimation(rotateForward)
                animation = fabOpen
                animationListener = OpenAnimation(frm_fab_events)

            }
            animation.setAnimationListener(animationListener)
            frm_fab_events.startAnimation(animation)

            // Flipped after the animations start, so the next click runs the opposite branch.
            isFabOpen = !isFabOpen
        }


        // Touching the shadow closes an open menu, and the touch is always consumed, so taps do
        // not reach the views behind it.
        shadow_view.setOnTouchListener { v, event ->
            if(isFabOpen)
                more_options_series.performClick()

            true
        }
        shadow_view.setOnClickListener {
            if(isFabOpen)
                more_options_series.performClick()
        }

        // The shadow click closes the floating menu before the chat for this series opens.
        lyt_fab_msg.setOnClickListener{
            shadow_view.performClick()
            startActivity<EventChatActivity>("chatId" to (model as Series).chatId)
        }

        // Closes the floating menu, then lets the user pick an outing for the upload.
        lyt_upload_media.setOnClickListener {
            shadow_view.performClick()
            showOutingDialogue()
        }
    }

    private fun showOutingDialogue(){

        val builder = androidx.appcompat.app.AlertDialog.Builder(this)

        // The outings that can take uploads come from the JS view model; one date label is built
        // per entry, in list order.
        val infoObj = vm.jsVM.executeList<UploadInfoForPastOutings>("getEventsInfoForGalleryItemUpload")

        val dates = mutableListOf<String>()
        infoObj.forEach {
            dates.add(it.date)
        }

       // With more than one outing the user picks a date; with exactly one the upload starts
       // directly; with none a toast explains why.
       if(infoObj.size>1) {
           builder.setTitle("Upload to recent dates")

           builder.setItems(dates.toTypedArray(), DialogInterface.OnClickListener { dialog, which ->
               var id = infoObj[which].id
               var position = infoObj[which].position
               var type = infoObj[which].type
               // The outing's EventType is turned into the matching tab value, so that
               // upload_gallery records which sub-tab to keep selected.
               val typeValue = when (type) {
                   EventType.today -> EventPageAdapter.EventTab.TODAY
                   EventType.upcoming -> EventPageAdapter.EventTab.UPCOMING
                   EventType.past -> EventPageAdapter.EventTab.PAST
               }.value

               dialog.dismiss()
               // The list keeps the [position, tab value, id, SeriesType] layout that the
               // upload_gallery handler reads by index.
               emitter.emit("upload_gallery",
                   listOf(position, typeValue, id, model.type))

           })

           // Not cancelable by outside touch or back, so the dialog ends through a date choice or
           // the cancel button.
           builder.setCancelable(false)
           builder.setNegativeButton("cancel") {
               dialogInterface: DialogInterface, i: Int -> }
           builder.show()
       }
       else if(infoObj.size==1){
           var id = infoObj[0].id
           var position = infoObj[0].position
           var type = infoObj[0].type
           val typeValue = when (type) {

               EventType.today -> EventPageAdapter.EventTab.TODAY
               EventType.upcoming -> EventPageAdapter.EventTab.UPCOMING
               EventType.past -> EventPageAdapter.EventTab.PAST
           }.value

           emitter.emit("upload_gallery",
               listOf(position, typeValue, id, model.type))


        }
       else{
           toast("You have no outings to upload pictures.")
       }

    }


    /**
     * Add Listeners is the key method to control stuff that used to happen in event page.
     */
    private fun addListeners() {
        // The snackbar is only ever dismissed below; the visible confirmation is the custom layout
        // lyt_confirm_custom_snackbar.
        val snackbar = Snackbar.make(contentView!!, "You are Invited", Snackbar.LENGTH_INDEFINITE)
        // Shared by the yes/no handlers and the toolbar callback; once true, the toolbar callback
        // keeps the confirmation bar hidden.
        var snackBarActionPerformed = false

        val styledText =SpannableString("Cheer for CPL team you support and win exciting prizes.")
        // The first five characters are set bold and dark green.
        styledText.setSpan(StyleSpan(Typeface.BOLD),0, 5, 0)
        styledText.setSpan(ForegroundColorSpan(Color.rgb(0,100,0)), 0, 5, 0)
        txt_prize_det.text = styledText

        val prizeText  =SpannableString("Hit on the cheer icon, on CPL 2019 match cards and stand a chance to win prizes worth \u20b91250 on every CPL weekend.")
        // Span bounds are fixed character offsets into the literal, so editing the text means
        // recomputing 26..46 and 86..91.
        prizeText.setSpan(StyleSpan(Typeface.BOLD),26, 46, 0)
        prizeText.setSpan(StyleSpan(Typeface.BOLD),86, 91, 0)
        // Tapping the linked span closes this page and opens the series with id 477.
        val clickableSpan =    object : ClickableSpan(){
            override fun onClick(widget: View) {
                finish()
                startActivity<EventActivity>("id" to 477)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = Color.BLUE
            }
        }
        // The link is left off when this page already shows series 477.
        if(model.id!=477)
            prizeText.setSpan(clickableSpan,26, 46, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        txt_prize_details.text = prizeText
        // LinkMovementMethod is needed for the ClickableSpan to receive taps.
        txt_prize_details.movementMethod = LinkMovementMethod.getInstance()
        txt_terms_conditions.setOnClickListener {
            val textAlert = AlertDialog.Builder(this)
            textAlert.setTitle("Cheer & Win contest")
            textAlert.setMessage("1.  You can cheer one or more teams.\n2.  Lucky winners will be chosen in lucky draw every weekend.\n3.  The  winners will get a gift worth Rs 1250/-")
            textAlert.setPositiveButton("GOT IT."){
                dialogInterface, i -> ;
            }
            val dialog: AlertDialog = textAlert.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
        }
        txt_event_toolbar_title.setOnClickListener {
            findViewById<AppBarLayout>(R.id.app_bar).setExpanded(true, true)
        }

        img_cheer.clipToOutline =true
        // Tapping the short text expands the long text and hides the close icon and "more" hint;
        // tapping again collapses it.
        lyt_less_text.also {
            it.setOnClickListener{
                when(lyt_more_text.visibility){
                    View.GONE -> {
                        txt_click_more.visibility = View.GONE
                        lyt_more_text.visibility= View.VISIBLE
                        img_close.visibility= View.GONE

                    }
                    View.VISIBLE -> {
                        txt_click_more.visibility = View.VISIBLE
                        img_close.visibility= View.VISIBLE
                        lyt_more_text.visibility= View.GONE

                    }
                }
            }
        }
        // Collapses the long text, then clicks close, which hides the whole prize card.
        btn_got_msg.setOnClickListener{
            txt_click_more.visibility = View.VISIBLE
            img_close.visibility= View.VISIBLE
            lyt_more_text.visibility= View.GONE
            img_close.performClick()

        }
        img_close.setOnClickListener{
            lyt_win_prizes_card.visibility = View.GONE

        }
        // Guests see a yes/no confirmation. Each answer sends ConfirmSeriesUserResponse with the
        // series id and true or false.
        if (model.me.myAttendance?.action == MyAttendanceState.guest
            && !snackBarActionPerformed){
            lyt_confirm_custom_snackbar.visibility = View.VISIBLE

            btn_yes.setOnClickListener {
                val request = ConfirmSeriesUserResponse(model.id, true)
                snackBarActionPerformed = true
                conformSeriesAction(request)
            }
            btn_no.setOnClickListener {
                val request = ConfirmSeriesUserResponse(model.id, false)
                snackBarActionPerformed = true
                conformSeriesAction(request)
            }
        } else{
            lyt_confirm_custom_snackbar.visibility = View.GONE
        }
        // Each time the toolbar helper calls back, the title is refreshed (the sport name when the
        // title is empty) and the guest bar is hidden or shown again with fresh handlers.
        setUpOverlayToolbar(app_bar, toolbar_home) {
            series_title.text = model.title.ifEmpty { model.sport.name }
            if (snackBarActionPerformed) {
                snackbar.dismiss()
                lyt_confirm_custom_snackbar.visibility = View.GONE
            }
            else if (model.me.myAttendance?.action == MyAttendanceState.guest) {
                lyt_confirm_custom_snackbar.visibility = View.VISIBLE
                btn_yes.setOnClickListener {
                    val request = ConfirmSeriesUserResponse(model.id, true)
                    snackBarActionPerformed = true
                    conformSeriesAction(request)
                }
                btn_no.setOnClickListener {
                    val request = ConfirmSeriesUserResponse(model.id, false)
                    snackBarActionPerformed = true
                    conformSeriesAction(request)
                }
            }
        }

            btn_live_matches.setOnClickListener{
                val intent = Intent(this, LiveMatchesActivity::class.java)
                intent.putExtra("sid", model.id)
                intent.putExtra("seriesType", model.scoreType)
                startActivity(intent)
            }
        // The player list screen gets the view model through the "seriesVm" key.
        lbl_players_going_count.setOnClickListener {
            ShareModelData.instance.storeData("seriesVm", vm)
            startActivity<PlayersGuestsActivity>()
        }
        img_cover_pic.setOnClickListener { viewFullPhoto(this, model.cover) }
        img_profile_image.setOnClickListener { viewFullPhoto(this, model.dp.big) }
        // Accept and join send admin action 1; decline sends 0.
        btn_attendance_accept.setOnClickListener {
            handleAttendenceActions(it,1)
        }
        btn_attendance_decline.setOnClickListener {
            handleAttendenceActions(it,0)
        }
        btn_attendance_join.setOnClickListener {  handleAttendenceActions(it,1) }
        img_map.setOnClickListener{ showLocation() }
        txt_event_location.setOnClickListener { showLocation()}
        lyt_comment.setOnClickListener{startCommentsActivity()}
        txt_comments_str.setOnClickListener{startCommentsActivity()}
        lyt_share.setOnClickListener { shareMenuAction()}
        btn_watch_live.setOnClickListener { startActivity<YouTubeVideoActivity>("youVideoId" to model.ytVideo) }
        // Cricket series go to the leaderboard listener. Others store the standings, which must be
        // non-null, and open the points table.
        btn_standings.setOnClickListener{
            if (model.scoreType == "cricket") return@setOnClickListener LeaderBoardClickListener(this).onClick(it)
            ShareModelData.instance.storeData("teamStandings", model.standings!!)
            startActivity<LeaguePointStandingTable>()
        }
        // The follow call goes through vm.seriesFollow; the callback gets a success flag and an
        // optional error text.
        btn_follow.setOnClickListener {
            seriesFollowHandler(model as ISeriesBasic, { cb -> vm.seriesFollow(cb)})
                { onSuccessCall : Boolean, err : String? ->
                    if (onSuccessCall) {
                        // On success the follow state is flipped. When there was no follow object,
                        // a new one is made already following, so the label reads "Following".
                        model.follow = model.follow?.apply {
                            isFollowing = !isFollowing
                        } ?: SeriesFollow(0, emptyList(), true)
                        if (model.follow?.isFollowing == true) {
                            btn_follow.text = "Following"
                        } else {
                            btn_follow.text = "Follow"
                        }
                    } else {
                        // Falls back to a generic message when no error text is given.
                        toast(err ?: "Something went wrong").show()
                    }
                }

        }
    }
    private   fun   shareMenuAction()   {
        val builder = AlertDialog.Builder(this)

        val inflater = LayoutInflater.from(this)

        val shareMainLayout = inflater.inflate(R.layout.share_view, null, false)

        // All three share buttons open the same "unavailable" message.
        val listener = View.OnClickListener {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Message")
            builder.setMessage("This feature is currently unavailable for this build")
            builder.setPositiveButton("OK"){dialog, which ->  }
            builder.show()
        }

        shareMainLayout.findViewById<View>(R.id.btn_share_within_app).setOnClickListener(listener)
        shareMainLayout.findViewById<View>(R.id.btn_fb_share).setOnClickListener(listener)
        shareMainLayout.findViewById<View>(R.id.btn_wtsp_share).setOnClickListener(listener)
        builder.setView(shareMainLayout)
        builder.setCancelable(true)
        builder.setNegativeButton("Cancel") {
            dialogInterface, i -> ;
        }

        builder.show()


    }
    /**
     * Handles the attendence for join, weltcome and decline cases.
     */
    internal fun handleAttendenceActions(view : View, adminAction: Int, cb :(( Either<ErrorResponse, AsyncResponse<Series>> ) -> Unit)? = null) {
        // Returns without doing anything when the user has no attendance record.
        model.me.myAttendance ?: return
        if (model.open) {
            // The button is disabled until the response arrives, which keeps repeated taps from
            // sending duplicate requests.
            view.isEnabled = false
            val path = model.path
            // Calls "handleAttendanceActions" with the series path and the action as a string,
            // e.g. "1" to accept or join and "0" to decline.
            initateExecuteAsync(executeAsyncWithErrorSnackbar<Series>("handleAttendanceActions", path, arrayOf(adminAction.toString())) { res : Either<ErrorResponse, AsyncResponse<Series>> ->
                when (res) {
                    is Either.Left -> {
                    }
                    is Either.Right -> {
                        AndroidApplication.needPagesRefresh()
                        showExpandedOnPageOpen = true
                    }
                }
                // Re-enabled and the optional callback invoked on both success and failure.
                view.isEnabled = true
                cb?.invoke(res)
            })

        }else{
            // In this branch model.open is false, so the toast reads "Event already closed".
            val text = when {
                !model.open-> "Event already closed"
                else-> "not Clickable"
            }
            Toast.makeText(this@EventActivity, text, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * To show the location of event.
     */
    private fun showLocation(){
        // Missing location parts are interpolated as "null". Latitude 10.5, longitude 20.25 and
        // address "Ground" give "...q=loc:10.5,20.25 (Ground)".
        val latitude = model.location?.latitude
        val longitude = model.location?.longitude
        val label = model.location?.address
        val uriString = "http://maps.google.com/maps?q=loc:$latitude,$longitude ($label)"
        val uri = Uri.parse(uriString)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)

    }

    /**
     * Binds all the data which comes from API response from group model get event call.
     */
 internal   fun   bindData() {
        // bindData runs the base bind first, then layers on the page-specific parts.
        this.bind()
        // The prize card only ever gets shown here, never hidden; img_close hides it.
        if (model.canCheerAndWin != null) {
            lyt_win_prizes_card.visibility = View.VISIBLE
        }
     // A new video dialog is created and shown on a model emission that has a video, unless one is already showing.
     if(model.ytVideo!=null) {
         // A video dialog is created only when none exists or the last one is no longer added, so
         // repeated model updates do not stack dialogs.
         if (!this::youtubeDialog.isInitialized || !youtubeDialog.isAdded) {
         youtubeDialog = YouTubeVideoDialog()
         val b = Bundle()
         b.putString("ytVideo", model.ytVideo)
         youtubeDialog.arguments = b
         youtubeDialog.show(supportFragmentManager, "Live")
         }
         btn_watch_live.visibility = View.VISIBLE

     }
     else
         btn_watch_live.visibility = View.GONE
        // Reset on every bind.
        tabInitedFirstTime = false
        model?.let {
            // Shows the invite alert for open series when launched with isOpen; showInviteAlert
            // clears the flag, so later binds skip it.
            if(isOpenCntsDlg&&it.open)
                showInviteAlert()
            Companion.bindSeriesDetailsCommonBlk(model as ISeriesBasic, contentView!!, false)
            bindNextOrLastOutingDayMonth()
            bindLikesCommentsCount(lyt_series_likes_comments_bar, it.likes, it.comments)
            bindViewCount(lyt_series_likes_comments_bar, it.viewCnt)
            bindLikes(lyt_series_social_actions, it.likes, null, "seriesLike", this) { likes ->
                model.likes = likes
                bindLikesCount(lyt_series_likes_comments_bar, model.likes)
            }
            // The request button and count badge show only to admins of an open series with at
            // least one pending join request. For example, three requests show "3".
            val joinRequests = it.attendance.admin?.joinRequests
            if (joinRequests != null && joinRequests.isNotEmpty() &&
                it.open && it.me.isAdmin) {
                btn_event_requests.visibility = View.VISIBLE
                txt_event_noti.visibility = View.VISIBLE
                txt_event_noti.text = joinRequests.size.toString()
                btn_event_requests.setOnClickListener{ showEventRequests() }
            } else {
                btn_event_requests.visibility = View.GONE
                txt_event_noti.visibility = View.GONE
            }
            // Event-type series open on the matches tab with the app bar collapsed, unless a
            // sub-tab was already chosen.
            if(it.contextType  == SeriesContextType.event && eventTypeValue == null ){
                event_time.setCurrentItem(1)
                findViewById<AppBarLayout>(R.id.app_bar).setExpanded(false, true)
            }
            // Visibility is only set when standings may be shown; otherwise the button keeps its
            // previous state.
            if(it.standings?.canShowStandings == true){
                if(it.standings?.premierLeagueTournament!=null||it.standings?.knockoutTournament!=null){
                    btn_standings.visibility=View.VISIBLE}else{
                    btn_standings.visibility=View.GONE
                }
            }
        }
    }

    private   fun   bindNextOrLastOutingDayMonth() {
        var dayMonth = ""
        val stringRes: Int
        var Occurrence = "NEXT"
        // Today's outings win over upcoming, and upcoming over past. Today shows "Today"; others
        // show "<month> <date>" from the first outing in the list.
        if ((model as Series).today.size > 0) {
            val outing = (model as Series).today[0]
            dayMonth = "Today"
            stringRes = R.drawable.ic_icon_today

        } else if ((model as Series).upcoming.size > 0) {
            val outing = (model as Series).upcoming[0]
            stringRes = R.drawable.ic_icon_upcoming
            dayMonth = outing.dateTime.month.toString() + " " + outing.dateTime.date

        } else {
            // Falls through to the past icon and the "RECENT" label even when there are no past
            // outings, in which case the date text stays empty.
            stringRes = R.drawable.ic_icon_past
            if ((model as Series).past.size > 0) {
                val outing = (model as Series).past[0]
                dayMonth = outing.dateTime.month.toString() + " " + outing.dateTime.date
            }
            Occurrence = "RECENT"
        }
        txt_occurence.text = dayMonth
        txt_occurance_type.text = Occurrence
        lbl_occurence.setImageResource(stringRes)
    }

    /**
     * Rebuilds the tabs and refreshes the pager.
     */
    fun outingsRefresh() {
        // Rebuilds the info and matches fragments from the current model, then tells the pager
        // adapter its data changed.
        addFragments(eventPageAdapter)
        val adapter = event_time.adapter!!
        adapter.notifyDataSetChanged()
    }


    fun showInviteAlert() {
        val v = layoutInflater.inflate(R.layout.invite_more_dialog, null, true)
        val builder = AlertDialog.Builder(this)
        builder.setView(v)
        builder.setCancelable(true)
        builder.setNegativeButton("cancel") {
            dialogInterface, i -> ;
        }
        val alert = builder.create()
        // Two variants: with isOpenCntsDlg, the congratulation header stays and the invite text is
        // hidden (and the flag is cleared); otherwise the congratulation parts are hidden.
        if (isOpenCntsDlg) {
            v.findViewById<TextView>(R.id.lbl_invite_msg).visibility = View.GONE
            v.findViewById<TextView>(R.id.lbl_text_msg).visibility = View.GONE
            isOpenCntsDlg = false
        } else {
            v.findViewById<TextView>(R.id.lbl_congrats_msg).visibility = View.GONE
            v.findViewById<TextView>(R.id.lbl_head_msg).visibility = View.GONE
            v.findViewById<CircleImageView>(R.id.img_tick).visibility = View.GONE
        }

        // Opens the admin invite screen with the shared view model; the result is handled as
        // INVITE_PLAYERS.
        v.findViewById<View>(R.id.btn_share_within_app).setOnClickListener {
            ShareModelData.instance.storeData("seriesVm", vm)
            startActivityForResult<AdminInvitePlayersActivity>(INVITE_PLAYERS , "Page" to "invite_player" , "id" to model.id)
            alert.dismiss()
        }
        v.findViewById<Button>(R.id.btn_share_with_link).setOnClickListener {
            // Shares through shareWithImnoApp only when the series has a path; the alert is
            // dismissed either way.
            model.path?.let { path -> Companion.shareWithImnoApp(this, path) }
            alert.dismiss()
        }


        alert.show()
    }

    /**
     * Accessors for the private sub-tab selection used by addFragments.
     */
    fun getEventTypeValue(): String?{
        return eventTypeValue
    }


    fun setEventTypeValue(value: String?){
        eventTypeValue = value
    }

    /**
     * Add Series fragments here
     */
    fun addFragments(pagerAdapter : EventPageAdapter) {
        // Both lists are cleared first, so repeated calls rebuild two pages rather than appending.
        pagerAdapter.listOfFragments.clear()
        pagerAdapter.listOfTitles.clear()
        pagerAdapter.addFragment(EventInfoFragment(), "info")
        val matchesFragment =  EventOutingsFragment()
        // Titles list only non-empty outing groups, always in the order today, upcoming, past.
        val listOfTitles = ArrayList <String>()
        if(model.today.isNotEmpty()){
            listOfTitles.add("today")
        }
        if(model.upcoming.isNotEmpty()){
            listOfTitles.add("upcoming")
        }
        if(model.past.isNotEmpty()){
            listOfTitles.add("past")
        }
        // Picks eventTypeValue if present in the titles, else the server's current tab if present,
        // else "" for no titles, else the first title. With only upcoming and past, a null
        // eventTypeValue and a current tab of "today", the choice is "upcoming".
        val titleTab :String
        if(eventTypeValue!=null&&listOfTitles.indexOf(eventTypeValue)!= -1){
            titleTab = eventTypeValue as String
        } else if (listOfTitles.indexOf(model.tabInfo.currentTab.value) != -1 ) {
            titleTab = listOfTitles[listOfTitles.indexOf(model.tabInfo.currentTab.value)]
        }
        else if(listOfTitles.size==0){
            titleTab = ""
        }
        else {
            titleTab = listOfTitles[0]
        }

        // The titles and chosen tab go to the matches fragment as its arguments.
        var bundle = Bundle()
        bundle.putSerializable("titles", listOfTitles)
        bundle.putSerializable("eventType", titleTab)
        matchesFragment.arguments = bundle

        pagerAdapter.addFragment(matchesFragment , "matches")
    }

    internal  fun   showEventRequests() {

        // The view model is stored before the check, so the requests screen can read it under
        // "seriesVm".
        ShareModelData.instance.storeData("seriesVm", vm)

            // A null admin block or request list counts as no requests and shows a toast.
            val hasRequests = model.attendance.admin?.joinRequests?.isNotEmpty()
            if (hasRequests == true)
                startActivityForResult<EventRequestsActivity>(4, "id" to model.id)
            else
                toast("No Requests")
        }

    fun conformSeriesAction(response: ConfirmSeriesUserResponse) {
        // Sends "respondToExistingSeries" with session retry. A failure only logs the error type;
        // success hides the confirmation bar and flags pages for refresh.
        initateExecuteAsync(executeAsyncRetryOnSession<String>("respondToExistingSeries", response) { res : Either<ErrorResponse, AsyncResponse<String>> ->
            when (res) {
                is Either.Left -> {
                    Log.e("ConfirmSeries : ",res.value.type.value)
                }
                is Either.Right -> {
                    lyt_confirm_custom_snackbar.visibility = View.GONE
                    AndroidApplication.needPagesRefresh()
                }
            }
        })

    }

    companion object {
        /**
         * Fills an outing card header: the title falls back to the sport name, the address is set
         * only when present, and the start time always is.
         */
        fun  bindDetailsHeader(seriesBasic: ISeriesBasic, view: View) {
            view.apply {

                val eventTitle = findViewById<TextView>(R.id.txt_ev_title)
                if (seriesBasic.title.isNotEmpty())
                    eventTitle.text = seriesBasic.title
                else eventTitle.text = seriesBasic.sport.name

                seriesBasic.location?.let { location ->
                    location.address?.let { address -> findViewById<TextView>(R.id.txt_ev_location).text = address.toString() }
                }
                findViewById<TextView>(R.id.ev_time).text = seriesBasic.schedule.startDateTime.time.str

                // Without a repetition, the repeat views are left as they are.
                seriesBasic.schedule.repetition?.let {

                    when (it.type) {
                        SeriesRepetitionType.weekly -> {
                            val allDays = it.data as SeriesRepetitionWeeklyData
                            // A weekly schedule with one day shows "every <day>"; with several
                            // days, the repeat block is hidden and a week-day strip is bound
                            // instead.
                            when (allDays.days.size) {
                                1 -> {
                                    findViewById<TextView>(R.id.txt_every).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.oneday_blk).visibility = View.VISIBLE
                                    findViewById<TextView>(R.id.daily_blk).visibility = View.GONE
                                    findViewById<TextView>(R.id.oneday_blk).text = allDays.days[0]
                                }
                                else -> {
                                    findViewById<ConstraintLayout>(R.id.repeat_blk).visibility = View.GONE
                                    findViewById<View>(R.id.ev_week_days).visibility = View.VISIBLE
                                    WeekDayBinder(it)
                                            .bindWeekDays(findViewById(R.id.ev_week_days))
                                }
                            }
                        }
                        else   ->{
                            findViewById<View>(R.id.ev_week_days).visibility = View.GONE
                            // Other repetition types show the daily block only for seven or more
                            // occurrences; for example, 5 occurrences keep it hidden.
                            if(it.occurances>=7){
                                findViewById<TextView>(R.id.daily_blk).visibility = View.VISIBLE
                            }
                            else{
                                findViewById<TextView>(R.id.daily_blk).visibility = View.GONE
                            }
                        }
                    }

                }
            }
        }

      /**
       * Every optional block is hidden first, so a reused view never keeps state from an earlier
       * series; then only the blocks for the current repetition are shown.
       */
      fun   bindSchedule(view: View, schedStart: String, schedule : SeriesSchedule) {
          view.apply {
              findViewById<TextView>(R.id.txt_schedule_start).text = schedStart
              findViewById<TextView>(R.id.txt_sched_time).text = schedule.startDateTime.time.str
              findViewById<ConstraintLayout>(R.id.end_date_blk).visibility = View.GONE
              findViewById<TextView>(R.id.onetime_blk).visibility = View.GONE
              findViewById<TextView>(R.id.oneday_blk).visibility = View.GONE
              findViewById<TextView>(R.id.daily_blk).visibility = View.GONE
              findViewById<ConstraintLayout>(R.id.week_days_blk).visibility = View.GONE
              findViewById<TextView>(R.id.txt_every).visibility = View.GONE
              findViewById<CircleImageView>(R.id.txt_dot2).visibility = View.GONE
              val r = schedule.repetition
              val endDate = r?.endDate
              when {
                  // No repetition means a one-time series.
                  r == null -> {
                      findViewById<TextView>(R.id.onetime_blk).visibility = View.VISIBLE
                  }
                  // Any repetition that is not daily is read as weekly, and the cast below throws
                  // for any other type.
                  r.type != SeriesRepetitionType.daily -> {
                      findViewById<CircleImageView>(R.id.txt_dot2).visibility = View.VISIBLE
                      findViewById<ConstraintLayout>(R.id.end_date_blk).visibility = View.VISIBLE
                      // A missing end date leaves blanks; a month and date of 5 give "<month> 5".
                      findViewById<TextView>(R.id.txt_end_date).text = "${endDate?.month ?: ""} ${endDate?.date ?: ""}"
                      findViewById<ConstraintLayout>(R.id.repeat_blk).visibility = View.VISIBLE
                      val ww = r as SeriesRepetitionWeekly
                      val allDays = ww.data.days
                      when {
                          allDays.size == 1 -> {
                              findViewById<TextView>(R.id.txt_every).visibility = View.VISIBLE
                              findViewById<TextView>(R.id.oneday_blk).visibility = View.VISIBLE
                              findViewById<TextView>(R.id.oneday_blk).text = allDays[0]
                          }
                          else -> {
                              // For several days the dot is hidden again, and the week-day strip
                              // replaces the "every" text.
                              findViewById<CircleImageView>(R.id.txt_dot2).visibility = View.GONE
                              findViewById<ConstraintLayout>(R.id.week_days_blk).visibility = View.VISIBLE
                              WeekDayBinder(r).bindWeekDays(findViewById(R.id.week_days))
                          }
                      }
                  }
                  else -> {
                      // Daily series show the end date only for more than one occurrence, and the
                      // daily block only for seven or more. For example, 3 occurrences show the
                      // end date but no daily block.
                      if (r.occurances > 1) {
                          findViewById<ConstraintLayout>(R.id.end_date_blk).visibility = View.VISIBLE
                          findViewById<TextView>(R.id.txt_end_date).text = "${endDate?.month ?: ""} ${endDate?.date ?: ""}"
                      }
                      if (r.occurances >= 7) {
                          findViewById<CircleImageView>(R.id.txt_dot2).visibility = View.VISIBLE
                          findViewById<TextView>(R.id.daily_blk).visibility = View.VISIBLE
                      }
                  }
              }
          }
        }

        /**
         * Share type 1 uses the Facebook-style card; any other value binds the common block
         * without host info, which also shows the wordmark.
         */
        internal fun bindSeriesShareView(view: View, seriesBasic: ISeriesBasic, shareType: Int) {
            if (shareType == 1) {
                bindFacebookShareSeriesDetails(seriesBasic, view)
            } else {
                bindSeriesDetailsCommonBlk(seriesBasic, view, bindHostInfo = false)
            }
        }

        /**
         * Binds the shared header used by the page, the header preview and share cards.
         * bindInviteStage writes the start date as a "WHEN" occurrence; bindHostInfo controls the
         * attendance views and the wordmark.
         */
        fun  bindSeriesDetailsCommonBlk(series: ISeriesBasic, view: View, bindInviteStage : Boolean = true, bindHostInfo : Boolean = true) {

            view.apply {

                findViewById<Button>(R.id.btn_follow).text = if (series.follow.isFollowing) "Following" else "Follow"

                findViewById<ImageView>(R.id.img_cover_pic).loadImage(series.cover)

                findViewById<CircleImageView>(R.id.img_profile_image).loadImage(series.dp.big)

                // Public series read "Open" with an open lock; others read "Invitees" with a
                // closed lock.
                findViewById<TextView>(R.id.txt_event_type).text =  if(series.public) "Open" else "Invitees"
                val imgRes = if(series.public) R.drawable.ic_lock_open_outline else R.drawable.ic_lock_closed_outline
                findViewById<ImageView>(R.id.lbl_event_type).setImageResource(imgRes)

                val attendance = series.attendance
                val totalPlayers = attendance.totalPlayers
                val playersCount = totalPlayers.totalPlayersCount
                findViewById<TextView>(R.id.txt_players_going_value).text = playersCount.toString()


                val title = if (series.title.isEmpty()) series.sport.name else series.title
                findViewById<TextView>(R.id.txt_event_title).text = title

                findViewById<TextView>(R.id.txt_event_location).text = series.location?.address
                // The date is shown as "<month> <date>" from the schedule start and also feeds
                // bindSchedule.
                val eventDate = "${series.schedule.startDateTime.month} ${series.schedule.startDateTime.date}"

                if(bindInviteStage) {
                    findViewById<TextView>(R.id.txt_occurence).text = eventDate
                    findViewById<TextView>(R.id.txt_occurance_type).text = "WHEN"

                }

                bindSchedule(view, eventDate, series.schedule)

                // All attendance views are hidden first, so only the ones for the current state
                // get shown again.
                findViewById<ConstraintLayout>(R.id.attendance_state_blk).visibility = View.GONE
                findViewById<Button>(R.id.btn_attendance_join).visibility = View.GONE
                findViewById<TextView>(R.id.join_req_sent_str).visibility = View.GONE
                findViewById<ConstraintLayout>(R.id.lyt_accept_decline_actions).visibility = View.GONE
                findViewById<ImageView>(R.id.img_accept_decline_devider).visibility = View.GONE

                if(series.me.myAttendance!=null && bindHostInfo) {

                    // When an action exists, its value is shown as the state label. Invited users
                    // also get accept/decline buttons; interested users see the join-request-sent
                    // text.
                    series.me.myAttendance!!.action?.run {
                                findViewById<TextView>(R.id.attendance_state).text =
                                        series.me.myAttendance!!.action!!.value
                                findViewById<ConstraintLayout>(R.id.attendance_state_blk).visibility =
                                        View.VISIBLE
                                findViewById<ConstraintLayout>(R.id.lyt_accept_decline_actions).visibility =
                                        View.GONE
                                findViewById<ImageView>(R.id.img_accept_decline_devider).visibility =
                                        View.GONE
                                if (this ==  MyAttendanceState.invited) {
                                    findViewById<ConstraintLayout>(R.id.lyt_accept_decline_actions).visibility =
                                            View.VISIBLE
                                    findViewById<ImageView>(R.id.img_accept_decline_devider).visibility =
                                            View.VISIBLE
                                }
                                else if (this== MyAttendanceState.interested) {
                                    findViewById<TextView>(R.id.join_req_sent_str).visibility =
                                            View.VISIBLE
                                }
                            }

                    // The join button depends only on canSendJoinRequest, whatever the action
                    // state is.
                    val canSendJoinRequest = series.me.myAttendance!!.canSendJoinRequest

                    findViewById<Button>(R.id.btn_attendance_join).visibility =
                            if (canSendJoinRequest) View.VISIBLE else View.GONE
                }
                if(!bindHostInfo) {
                    findViewById<View>(R.id.wordmark).visibility = View.VISIBLE
                }
            }

        }

        fun  bindEventData(eventOuting: EventOuting, view: View) {

            // The cover view is optional in the outing card layout, hence the safe call.
            view.findViewById<ImageView>(R.id.cover_pic)?.loadImage(eventOuting.series.cover)

            bindDetailsHeader(eventOuting.series, view)

            view.findViewById<CircleImageView>(R.id.img_ev_profile).loadImage(eventOuting.series.dp.big)
            view.findViewById<TextView>(R.id.txt_day_linear).text = eventOuting.dateTime.date.toString()
            // Day and month come from the outing, not the series start; the month text is
            // upper-cased.
            view.findViewById<TextView>(R.id.txt_month_linear).text = eventOuting.dateTime.month.toString().uppercase()
            // Tapping the header opens the series page with the series id.
            view.findViewById<View>(R.id.lyt_details_header).setOnClickListener{
               view.context.startActivity<EventActivity>("id" to eventOuting.series.id)
            }

        }

        fun shareSeriesWithSelectedApp(act: BaseActivity<*>, intent: Intent, info: ResolveInfo?, seriesBasic: ISeriesBasic, shareText: String? = null) {
            // The series must have a path, or the non-null assertion throws before any sharing
            // happens.
            val path = seriesBasic.path!!
            // With no app chosen, sharing falls back to the in-app share link.
            if (info == null) {
                shareWithImnoApp(act, path)
                return
            }
            val activityInfo = info.activityInfo
            val appPackage = activityInfo.applicationInfo!!.packageName
            val componentName = ComponentName(appPackage, activityInfo.name)

            // Inflates the share layout and binds the series card into it, then targets the chosen
            // app's component and adds the optional text before starting.
            fun shareView(viewId: Int, layoutRes: Int, shareType: Int = 0, isFacebook: Boolean = false) {
                val root = act.layoutInflater.inflate(layoutRes, null)
                bindSeriesShareView(root.findViewById(viewId), seriesBasic, shareType)
                intent.component = componentName
                shareText?.let { intent.putExtra(Intent.EXTRA_TEXT, it) }
                if (isFacebook)
                    act.startActivity(Intent.createChooser(intent, ""))
                else
                    act.startActivity(intent)
            }

            when {
                // Matching is by package-name substring. WhatsApp and Telegram use the WhatsApp
                // layout; Instagram uses the Facebook layout started directly; any other app uses
                // the Facebook layout through a chooser.
                appPackage.contains("whatsapp") || appPackage.contains("telegram")  ->
                    shareView(R.id.lyt_series_whatsapp_share, R.layout.whatsapp_share_series_body)
                appPackage.contains("instagram")  ->
                    shareView(R.id.lyt_series_facebook_share, R.layout.facebook_share_series_body, 1)
                else ->
                    shareView(R.id.lyt_series_facebook_share, R.layout.facebook_share_series_body, 1, true)
            }
        }

        fun shareWithImnoApp(act: BaseActivity<*>, path: String) {
            // Asks the backend for a share link for the path, and on success hands its text to the
            // system share sheet; errors go to the error page helper.
            act.initateExecuteAsync(act.executeAsyncWithErrorPage<String, String>("inAppShare", path) { res: Either<ErrorResponse, AsyncResponse<String>> ->
                if (res is Either.Right) {
                    act.share(res.value.data.toString())
                }
            })
        }

        fun   bindFacebookShareSeriesDetails(series: ISeriesBasic, view: View) {
            view.apply {
                val coverpic = findViewById<ImageView>(R.id.match_cover_pic)
                val seriesImg = findViewById<ImageView>(R.id.series_display_pic)
                val seriesTitle = findViewById<TextView>(R.id.txt_series_title)
                val playersList = findViewById<RecyclerView>(R.id.series_players_recyclerView)
                coverpic.loadImage(series.cover)
                seriesImg.loadImage(series.dp.small)
                val playersGoingCount = series.attendance.totalPlayers.totalPlayersCount
                val guests = series.attendance.totalPlayers.guests
                lateinit var user: String
                // The name shown is the first guest's; with no guests, or a null guest list, the
                // host's name is asserted non-null and used.
                if (guests != null) {
                    user = if (guests.size == 0) series.host.name!! else guests[0].name
                } else {
                    user = series.host.name!!
                }

                // Five players give "<name> & 5 others are playing...", two give "& another player
                // is playing...", and one or zero give "<name> is playing...".
                seriesTitle.text = when {
                    playersGoingCount > 2 -> "$user & $playersGoingCount others are playing..."
                    playersGoingCount > 1 -> "$user & another player is playing..."
                    else -> "$user is playing..."
                }
                val adapter = PlayersAdapter(PlayersAdapter.ListType.Player.value, false, 4, true)
                adapter.bindData(null, series.attendance.totalPlayers.guests, series.attendance.totalPlayers.appPlayers)

                playersList.adapter = adapter
                playersList.layoutManager = LinearLayoutManager(playersList.context, RecyclerView.HORIZONTAL, false)
                // The decoration is given a negative spacing of -30 in the horizontal direction.
                playersList.addItemDecoration(SpacingItemDecoration(-30, SpacingItemDecoration.horizontal))
            }
        }

      fun   startIntentWithSelectedApp(act: BaseActivity<*>, intent: Intent, shareInfo: StoryShareInfo, componentName: ComponentName, isFacebook: Boolean) {

            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            // Assigning flags replaces any flags already on the intent, not just adding to them.
            intent.flags = 128

            intent.component = componentName

            // Runs on the main dispatcher. The background asset URL and type are attached only
            // when the URL is non-empty; Facebook goes through a chooser and other apps are
            // started directly.
            act.launch(Dispatchers.Main) {
                if (shareInfo.sharedItemData.backgroundAssetUrl.isNotEmpty())
                    intent.setDataAndType(Uri.parse(shareInfo.sharedItemData.backgroundAssetUrl), shareInfo.sharedItemData.backgroundAssetType)
                if (isFacebook)
                    act.startActivity(Intent.createChooser(intent, ""))
                else
                    act.startActivity(intent)
            }
        }
    }

}
