/*
 * Runs the app's home screen, a four-tab pager (feed, events, notifications, near by) with a
 * floating action menu, a sliding tab bar and a new-stories banner. onCreate builds the tabs,
 * adapters and listeners in a fixed order, then observes the view model's Home data, which drives
 * bindData and picks the starting tab. Named emitter events from fragments open the live score
 * card, slide the tab bar, clear story counts and start selfie uploads. currentTab,
 * newStoriesAvailable and isSlidedDown are shared across the tab listener, the slide helpers and
 * onBackPressed. onBackPressed unwinds in order: dialog, drawer, hidden tab bar, then a two-press
 * exit.
 */
package com.cyveren.app.Views.Home

import android.app.Activity
import android.content.Intent
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyveren.app.AndroidApplication
import com.cyveren.app.CacheWorker
import com.cyveren.app.R
import com.cyveren.app.Models.ActFeed
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.AsyncTaskOwner
import com.cyveren.app.Models.AysncTaskListener
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventBasicGalleryList
import com.cyveren.app.Models.Home
import com.cyveren.app.Models.NearBy
import com.cyveren.app.Models.PlayerEventType
import com.cyveren.app.Models.PlayerEvents
import com.cyveren.app.Models.SeriesBasic
import com.cyveren.app.Utils.CustomViewPager
import com.cyveren.app.Utils.OpenAnimation
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.Utils.showGallerySelectDialog
import com.cyveren.app.Views.AddMatch.LiveScoreCardDialog
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.HamburgerNotificationFragment
import com.cyveren.app.Views.Commons.NotificationsFragment
import com.cyveren.app.Views.CreateEvent.CreateEditEventActivity
import com.cyveren.app.Views.Post.CreatePostActivity
import com.cyveren.app.Views.Profile.CreateProfileActivity

import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

/**
 * Forwards onAsyncStarted and onAsyncComplete to whatever asyncListener is set, and answers
 * TutorialListener with canShowTutorial.
 */
class HomeActivity : BaseActivity<Home>(), AsyncTaskOwner, TutorialListener {
    override var asyncListener: AysncTaskListener? = null
        set
    /**
     * Tracks whether the FAB's sub-menu (frm_fab_events) is expanded; the FAB click handler flips
     * it after each animation.
     */
    var isFabOpen = false
    /**
     * Stays false until the first Home value arrives from the view model; the tab listener checks
     * it before reading model for lazy tab loads.
     */
    var isModelInitialized = false
    /**
     * True while the tab bar is translated off-screen by slideDown; onBackPressed uses it to
     * restore the bar before exiting.
     */
    var isSlidedDown = false
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    lateinit var mediaUris: List<Uri>
    lateinit var hamburgerFragment: HamburgerNotificationFragment
    /**
     * Set when the story-count poll reports a non-zero count and cleared by clearNewStoriesTabCnt;
     * slideDown shows the banner only while it is true.
     */
    var newStoriesAvailable = false
    // isRequesting New Stories
    var new_stories_requesting = false
    /**
     * Holds the near-by feed; it stays null until the Near by tab is first selected after the
     * model loads, so the first such selection triggers one fetch.
     */
    var nearByMutableData = MutableLiveData<ActFeed>()
    /**
     * Stays null until the Events tab is first shown; bindData or the tab listener then fills it
     * from model.events.
     */
    var myeventsMutableData = MutableLiveData<PlayerEvents>()
    /**
     * Starts from the cached user location and is replaced by the model's placeId;
     * bindNearByFragment sends it as the request argument.
     */
    var currentLoctionId: String? = AndroidApplication.userDetails?.location?.placeId

    val COMMENT = 5
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    val UPLOAD_MEDIA = 111
    val CREATE_POST = 222

    lateinit var notificationCount:TextView

    var backpressDelayTimer: Timer? = null
    /**
     * Holds -1 until onInit picks FEED or EVENTS; it is then compared with HomeTabType values and
     * tab positions.
     */
    var currentTab = -1

    lateinit var dialog: LiveScoreCardDialog

    /**
     * Holds -1 until the selfie emitter event supplies an outing id; the pageMediaUris observer
     * sends it with upload_media.
     */
    var selfiEventOutingId = -1

    /**
     * Registers named emitter handlers; each one runs whenever a fragment emits that name.
     */
    private fun emitterFunctions() {
        // Shares the view model under a fixed key before opening the dialog, then adds
        // LiveScoreCardDialog into home_main_content with innings 1.
        emitter.on("ScoreCard") { model: CricketTypeViewerLive ->
            ShareModelData.instance.storeData(
                "vm_for_bowler_overs",
                vm
            )
            dialog = LiveScoreCardDialog()
            val args = Bundle()
            args.putSerializable("model", model)
            args.putInt("inningsNumber", 1)
            dialog.arguments = args
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.home_main_content, dialog)
            // The back-stack entry lets onBackPressed remove the dialog with popBackStack.
            transaction.addToBackStack(null)
            transaction.commit()
        }

        // A true payload brings the tab bar back, while false or null slides it away;
        // onBackPressed emits true to undo a slide.
        this.emitter.on("showFab") { isSmall: Boolean? ->
            if (isSmall == true) //slide up only if small
            {
                slideUp(findViewById<LinearLayout>(R.id.lyt_home_tabs))
            } else {
                slideDown(findViewById<LinearLayout>(R.id.lyt_home_tabs))
            }
        }
        // Hides the banner and the tab badge together so both stay in sync.
        this.emitter.on("clear_stories_count") { _: String? ->
            findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).visibility = View.GONE
            clearNewStoriesTabCnt()
        }

        // The id must be non-null. It is saved before the gallery dialog opens, so the
        // "MySelfiEvent" branch of the pageMediaUris observer can read it later.
        this.emitter.on("selfi_current_event_outing_id") { outingId: Int? ->
            selfiEventOutingId = outingId!!
            showGallerySelectDialog(this@HomeActivity, "MySelfiEvent")
        }
    }

    /**
     * Adds the drawer fragment by tag with no container, then builds four tabs from custom_tab in
     * this order, giving them positions 0 to 3: Feed, Events, Notifications, Near by.
     */
    private fun initView() {
        hamburgerFragment = HamburgerNotificationFragment()
        supportFragmentManager
            .beginTransaction()
            .add(
                hamburgerFragment,
                HamburgerNotificationFragment::class.java.name
            ).commit()

        //Feed
        val faeedView = LayoutInflater.from(this)
            .inflate(R.layout.custom_tab, null, false)
        // The first tab added to a TabLayout becomes selected, and the selection listener is not
        // attached yet, so the Feed text is given the selected color here by hand.
        faeedView.findViewById<TextView>(R.id.tab_text)
            .setTextColor(ContextCompat.getColor(this, R.color.colorSecondaryDarker))

        findViewById<TabLayout>(R.id.home_tabs).addTab(findViewById<TabLayout>(R.id.home_tabs).newTab().setCustomView(faeedView))


        //Events
        val eventTabView = LayoutInflater.from(this)
            .inflate(R.layout.custom_tab, null, false)
        eventTabView.findViewById<ImageView>(R.id.tab_icon).setImageResource(R.drawable.ic_event_tab)
        eventTabView.findViewById<TextView>(R.id.tab_text).text = "Events"
        // Unselected tabs start dark gray; onTabSelected and onTabUnselected switch the colors
        // later.
        eventTabView.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
            ContextCompat.getColor(
                this,
                R.color.dark_gray
            ), PorterDuff.Mode.SRC_IN
        )
        findViewById<TabLayout>(R.id.home_tabs).addTab(findViewById<TabLayout>(R.id.home_tabs).newTab().setCustomView(eventTabView))

        //Notification
        val notificationTabView = LayoutInflater.from(this)
            .inflate(R.layout.custom_tab, null, false)
        notificationTabView.findViewById<ImageView>(R.id.tab_icon).setImageResource(R.drawable.ic_notification_menu_icon)
        notificationTabView.findViewById<TextView>(R.id.tab_text).text = "Notifications"
        notificationTabView.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
            ContextCompat.getColor(
                this@HomeActivity,
                R.color.dark_gray
            ), PorterDuff.Mode.SRC_IN
        )

        // Keeps the Notifications tab's badge so notifCntCb and the tab listener can show or hide
        // it.
        notificationCount = notificationTabView.findViewById(R.id.new_stories_count_tab)

        findViewById<TabLayout>(R.id.home_tabs).addTab(findViewById<TabLayout>(R.id.home_tabs).newTab().setCustomView(notificationTabView))

        //Nearby
        val nearByTabView = LayoutInflater.from(this)
            .inflate(R.layout.custom_tab, null, false)
        nearByTabView.findViewById<ImageView>(R.id.tab_icon).setImageResource(R.drawable.ic_nearby_tab)
        nearByTabView.findViewById<TextView>(R.id.tab_text).text = "Near by"
        nearByTabView.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
            ContextCompat.getColor(
                this@HomeActivity,
                R.color.dark_gray
            ), PorterDuff.Mode.SRC_IN
        )
        findViewById<TabLayout>(R.id.home_tabs).addTab(findViewById<TabLayout>(R.id.home_tabs).newTab().setCustomView(nearByTabView))

    }

    /**
     * Must run before bindData: an intent extra "linkExtras" equal to "events" opens on Events,
     * and anything else, including no extra, opens on Feed.
     */
    private fun onInit() {
        currentTab = if (intent?.getStringExtra("linkExtras") == "events")
            HomeTabType.EVENTS.value
        else
            HomeTabType.FEED.value
    }

    /**
     * Wires the confirm-series carousel, the tab and pager listeners, and the pager adapter.
     */
    private fun addAdapters() {
        val recyclerView = findViewById<RecyclerView>(R.id.confirm_series_list)
        recyclerView.layoutManager = PercentLinearLayoutManager(
            this
            , RecyclerView.HORIZONTAL
            , 0.9f
        )

        // The carousel starts empty; bindConfirmSeriesList fills it once the model has series.
        val list = ArrayList<SeriesBasic>()

        recyclerView.adapter =
            ConfirmSeriesAdapter(
                list,
                this@HomeActivity,
                recyclerView.rootView.findViewById<ConstraintLayout>(R.id.lyt_confirm_series_list),
                emitter
            )
        // Snaps the horizontal list so one item settles in place after a fling.
        LinearSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.isNestedScrollingEnabled = false

        // Hides the carousel, empties the adapter and asks the application to refresh pages.
        emitter.on("clearConfirmSeries") { _: Boolean? ->
            findViewById<ConstraintLayout>(R.id.lyt_confirm_series_list).visibility =
                View.GONE
            (recyclerView.adapter as ConfirmSeriesAdapter).bindData(ArrayList())
            AndroidApplication.needPagesRefresh()
        }

        // The first listener switches pager pages on tab taps, and the second recolors tabs and
        // updates the FAB; both run for every selection.
        findViewById<TabLayout>(R.id.home_tabs).addOnTabSelectedListener(
            TabLayout.ViewPagerOnTabSelectedListener(findViewById<CustomViewPager>(R.id.home_viewpager))
        )
        findViewById<TabLayout>(R.id.home_tabs).addOnTabSelectedListener(javaClass())
        // TabTouchListener returns false, so touches still reach the TabLayout's own handling.
        findViewById<TabLayout>(R.id.home_tabs).setOnTouchListener(TabTouchListener)

        val homeViewPager = findViewById<CustomViewPager>(R.id.home_viewpager)
        homeViewPager.adapter = HomePagerAdapter(supportFragmentManager)
        // Keeps the selected tab in step when the user swipes the pager.
        homeViewPager.addOnPageChangeListener(
            TabLayout.TabLayoutOnPageChangeListener(homeViewPager.findViewById<TabLayout>(R.id.home_tabs))
        )

    }

    /**
     * The close icon only hides the carousel; the banner click hides itself and clears the tab
     * badge.
     */
    private fun addListners() {
        findViewById<ImageView>(R.id.img_close).setOnClickListener {
            findViewById<ConstraintLayout>(R.id.lyt_confirm_series_list).visibility =
                View.GONE
        }
        findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).run {
            setOnClickListener {
                visibility = View.GONE
                clearNewStoriesTabCnt()
            }
        }

        // The application calls this with a count string; "3" shows the badge as 3 and asks for a
        // notification reload, while "0" hides it. Non-numeric input makes parseInt throw.
        // onDestroy sets this back to null.
        AndroidApplication.notifCntCb = {cnt ->
            if(Integer.parseInt(cnt) > 0){
                notificationCount.text = cnt;
                notificationCount.visibility = View.VISIBLE;
                AndroidApplication.notifReloadCb?.invoke()
            }else{
                notificationCount.visibility = View.GONE
            }
        }

        addFeedFabListners()
    }

    /**
     * Also called from changingFabIcons when the Feed tab is selected. setOnClickListener replaces
     * any earlier FAB listener, so this brings back the expandable menu after another tab had
     * swapped it.
     */
    private fun addFeedFabListners(){
        val fab_open = AnimationUtils.loadAnimation(
            this@HomeActivity,
            R.anim.fab_open
        )
        val rotate_forward = AnimationUtils.loadAnimation(
            this@HomeActivity,
            R.anim.rotate_forward
        )
        val fab_close = AnimationUtils.loadAnimation(
            this@HomeActivity,
            R.anim.fab_close
        )
        val rotate_backward = AnimationUtils.loadAnimation(
            this@HomeActivity,
            R.anim.rotate_backward
        )

        // Toggles the menu: closing rotates the FAB back, animates frm_fab_events out and hides
        // the shadow, while opening does the reverse. isFabOpen flips after either branch.
        findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(View.OnClickListener {
            if (isFabOpen) {
                findViewById<FloatingActionButton>(R.id.fab).startAnimation(
                    rotate_backward
                )
                fab_close.setAnimationListener(OpenAnimation(findViewById<LinearLayout>(R.id.frm_fab_events)))
                findViewById<LinearLayout>(R.id.frm_fab_events).startAnimation(fab_close)
                findViewById<View>(R.id.shadowView).visibility = View.GONE
            } else {
                findViewById<View>(R.id.shadowView).visibility = View.VISIBLE
                findViewById<FloatingActionButton>(R.id.fab).startAnimation(
                    rotate_forward
                )
                fab_open.setAnimationListener(OpenAnimation(findViewById<LinearLayout>(R.id.frm_fab_events)))
                findViewById<LinearLayout>(R.id.frm_fab_events).startAnimation(fab_open)
            }
            isFabOpen = !isFabOpen
        })

        // Tapping the shadow behind the open menu closes it the same way the FAB does.
        findViewById<View>(R.id.shadowView).setOnClickListener {
            findViewById<FloatingActionButton>(R.id.fab).performClick()
        }

        // Each menu item starts its screen and then clicks the FAB so the menu closes.
        findViewById<ConstraintLayout>(R.id.lyt_create_event).setOnClickListener(View.OnClickListener {
            startActivity<CreateEditEventActivity>()
            findViewById<FloatingActionButton>(R.id.fab).performClick()
        })

        findViewById<ConstraintLayout>(R.id.lyt_create_tournament).setOnClickListener(View.OnClickListener {
            startActivity<CreateEditEventActivity>(Pair("tournament", true))
            findViewById<FloatingActionButton>(R.id.fab).performClick()
        })

        findViewById<ConstraintLayout>(R.id.lyt_create_post).setOnClickListener(View.OnClickListener {
            // Started for result so onActivityResult can reload the near-by feed after a post.
            startActivityForResult<CreatePostActivity>(CREATE_POST)
            findViewById<FloatingActionButton>(R.id.fab).performClick()
        })

        findViewById<ConstraintLayout>(R.id.lyt_upload).setOnClickListener(View.OnClickListener {
            // The dialog's choice comes back through vm.pageMediaUris with page "Home".
            showGallerySelectDialog(this@HomeActivity, "Home")
            findViewById<FloatingActionButton>(R.id.fab).performClick()
        })
    }

    /**
     * The callback ignores errors. On success, the data string is the new-story count, for example
     * "150", which shows "99+ Stories" on the banner and "99+" on the tab, while "7" shows "7
     * Stories" and "7". A count of "0" changes nothing.
     */
    private fun registerNewStoryListner() {
        var callBack = fun(res: Either<ErrorResponse, AsyncResponse<String>>) {

            when (res) {
                is Either.Left -> {
                }
                is Either.Right -> {
                    Log.i("New Stories++++++: ", res.value.data as String)
                    if (Integer.parseInt(res.value.data as String?) != 0) {
                        newStoriesAvailable = true
                        // The banner stays hidden while the Notifications tab is current.
                        findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).visibility =
                            if (currentTab != HomeTabType.NOTIFICATION.value) View.VISIBLE else View.GONE
                        findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).findViewById<TextView>(
                            R.id.txt_new_stories_count
                        ).text =
                            if (Integer.parseInt(res.value.data as String?) > 99) "99+ Stories" else (res.value.data as String?) + " Stories"

                        findViewById<TextView>(R.id.new_stories_count_tab).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.new_stories_count_tab).text =
                            if (Integer.parseInt(res.value.data as String?) > 99) "99+" else res.value.data.toString()
                    }
                }
            }
        }
        // executeAsyncOn starts the request itself.
        executeAsyncOn(
            "registerForStoryCnt"
            , null
            , null
            , true
            , callBack
            , false
        )
    }


    /**
     * Hides the carousel first, so it shows only when the list has at least one item; the list is
     * cast to MutableList for the adapter.
     */
    private fun bindConfirmSeriesList(series: List<SeriesBasic>) {
        findViewById<ConstraintLayout>(R.id.lyt_confirm_series_list).visibility =
            View.GONE
        if (series.size > 0) {
            (findViewById<RecyclerView>(R.id.confirm_series_list).adapter as ConfirmSeriesAdapter).bindData(series as MutableList<SeriesBasic>)
            findViewById<ConstraintLayout>(R.id.lyt_confirm_series_list).visibility =
                View.VISIBLE
        }
    }

    /**
     * Appends the series of each past item whose type is event to home.confirmSeriesList, which
     * must be mutable at runtime or the cast fails.
     */
    private fun constructConfirmSeriesList(home: Home) {
        for (item in home.events.past) {
            if (item.type == PlayerEventType.event) {
                (home.confirmSeriesList as MutableList<SeriesBasic>).add((item.data as EventBasicGalleryList).series)
            }
        }
    }

    /**
     * Clears isSlidedDown, re-shows the FAB area and animates the tab bar back to translationY 0
     * over 200 ms. The banner is hidden while the bar is up.
     */
    private fun slideUp(view: ViewGroup) {
        isSlidedDown = false

        if (findViewById<ConstraintLayout>(R.id.lyt_fab).visibility == View.GONE) {
            findViewById<ConstraintLayout>(R.id.lyt_fab).visibility =
                View.VISIBLE
        }

        // clearAnimation stops any view animation still running before the property animation
        // starts on the next frame.
        view.clearAnimation()
        view.animate()
            .translationY(0f)
            .setDuration(200)
        findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).visibility = View.GONE
    }

    /**
     * Moves the bar down by its own height, so with a height of 150 px it ends 150 px lower, just
     * off its resting place. It also hides the FAB area and, if stories are waiting outside the
     * Notifications tab, shows the banner.
     */
    private fun slideDown(view: ViewGroup) {
        isSlidedDown = true
        if (findViewById<ConstraintLayout>(R.id.lyt_fab).visibility == View.VISIBLE)
            findViewById<ConstraintLayout>(R.id.lyt_fab).visibility =
                View.GONE
        view.clearAnimation()
        view.animate()
            .translationY(view.height.toFloat())
            .setDuration(200)
        if (newStoriesAvailable)
            findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).visibility =
                if (currentTab != HomeTabType.NOTIFICATION.value)
                    View.VISIBLE
                else
                    View.GONE
        (findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).layoutParams as ViewGroup.MarginLayoutParams)
            .bottomMargin = 10
    }

    /**
     * Clears the flag and empties the new_stories_count_tab view found from the activity root; the
     * story banner is hidden separately by its callers.
     */
    fun clearNewStoriesTabCnt() {
        newStoriesAvailable = false
        findViewById<TextView>(R.id.new_stories_count_tab).visibility = View.GONE
        findViewById<TextView>(R.id.new_stories_count_tab).text = ""
    }

    /**
     * Tutorials are allowed only on the Feed and Near by tabs.
     */
    override fun canShowTutorial(): Boolean {
        return (currentTab == HomeTabType.FEED.value
                || currentTab == HomeTabType.NEAR_BY.value)
    }

    /**
     * Sets FAB visibility, icon and click action for a tab position; positions that match no
     * branch, and null, leave the FAB as it is.
     */
    private fun changingFabIcons(currentTab: Int?) {
        when (currentTab) {
            HomeTabType.FEED.value -> {
                findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fab_body).visibility = View.VISIBLE
                findViewById<FloatingActionButton>(R.id.fab).setImageResource(R.drawable.ic_add_mat)
                addFeedFabListners()
            }
            HomeTabType.EVENTS.value -> {
                findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fab_body).visibility = View.GONE
                findViewById<FloatingActionButton>(R.id.fab).setImageResource(R.drawable.ic_create_event)
                findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(View.OnClickListener {
                    // Both branches open the same create-event screen.
                    if (model.events.today.size == 0 &&
                        model.events.upcoming.size == 0 &&
                        model.events.past.size == 0
                    )
                        startActivity<CreateEditEventActivity>()
                    else
                        startActivity<CreateEditEventActivity>()
                })
            }
            // The Notifications tab has no FAB at all.
            HomeTabType.NOTIFICATION.value -> {
                findViewById<FrameLayout>(R.id.fab_body).visibility = View.GONE
                findViewById<FloatingActionButton>(R.id.fab).visibility = View.GONE
            }
            HomeTabType.NEAR_BY.value -> {
                findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
                findViewById<FrameLayout>(R.id.fab_body).visibility = View.GONE
                findViewById<FloatingActionButton>(R.id.fab).setImageResource(R.drawable.ic_create)
                findViewById<FloatingActionButton>(R.id.fab).setOnClickListener(View.OnClickListener {
                    startActivityForResult<CreatePostActivity>(CREATE_POST)

                })
            }
        }
    }
    override fun onTutorialStart() {
        Log.e("Tutorial", "onTutorialStart")
    }

    override fun onTutorialEnd() {
        Log.e("Tutorial", "onTutorialEnd")
    }

    override fun onAsyncStarted() {
        asyncListener?.onAsyncStarted()
    }

    override fun onAsyncComplete() {
        asyncListener?.onAsyncComplete()
    }

    /**
     * Each step returns after it handles the press, so one press undoes only the first thing that
     * applies.
     */
    override fun onBackPressed() {
        // isInitialized guards against a back press before any score card has been opened.
        if(this::dialog.isInitialized && dialog!!.isDialogVisible){
            supportFragmentManager.popBackStack()
            dialog.isDialogVisible = false
            return
        }
        if (hamburgerFragment.isDrawerOpen()) {
            hamburgerFragment.closeDrawer()
            return
        }
        // Re-emits showFab so the tab bar slides back up through the same handler fragments use.
        if (isSlidedDown) {
            emitter.emit("showFab", true)
            return
        }
        if (backpressDelayTimer == null) {
            // First press only warns; a second press within 3 seconds exits
            Toast.makeText(this@HomeActivity, "Press back again to exit app", Toast.LENGTH_SHORT)
                .show()
            // A non-daemon timer clears backpressDelayTimer after 3000 ms. A back press after that
            // warns again instead of exiting. The timer then ends its thread, and the reset runs on
            // the main thread.
            val timer = Timer(false)
            backpressDelayTimer = timer
            timer.schedule(object : TimerTask() {
                override fun run() {
                    timer.cancel()
                    runOnUiThread { backpressDelayTimer = null }
                }
            }, 3000)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.main, menu)
        return true
    }

    /**
     * LiveData delivers values only once the activity is started, which happens after this method
     * ends. So the observers below run after initView has created hamburgerFragment, which
     * bindData needs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AndroidApplication.initSentry()
        AndroidApplication.homeIsNotLastActivity = false
        setContentView(R.layout.activity_home)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        Log.i("androidj2v8hook","Home onCreate")


        // For an incoming share with an image MIME type, every clip item's URI is collected, for
        // example three items at indices 0 to 2, and passed to HomeOptionsActivity.
        val clipData = intent?.clipData
        val mimeType = intent?.type
        if (mimeType != null &&
            mimeType.startsWith("image/")) {
            //handle image being sent
            var uris = ArrayList<Uri>()
            for (i in 0..clipData?.getItemCount()?.minus(1)!!) {
                val item = clipData?.getItemAt(i)
                val uri = item?.getUri()
                uri?.let { uris.add(i, it) }
            }
            startActivityForResult<HomeOptionsActivity>(
                UPLOAD_MEDIA,
                Pair("page", "Home"), Pair("pageMediaUris", uris)
            )
        }

        vm = getViewModel<Home>()
        // Each new Home value hides the carousel, stores the model and rebinds the screen. The
        // carousel is shown again only if confirmSeriesList is non-empty.
        vm.liveModel.observe(this, Observer<Home> {
            findViewById<ConstraintLayout>(R.id.lyt_confirm_series_list).visibility =
                View.GONE
            model = it!!
            Log.i("androidj2v8hook","Inside HomeActivity livemodel")
            isModelInitialized = true
            bindData()
            new_stories_requesting = false
            if (model.confirmSeriesList.size > 0) {
                bindConfirmSeriesList(model.confirmSeriesList)
            } else {
                findViewById<ConstraintLayout>(R.id.lyt_confirm_series_list).visibility =
                    View.GONE
            }
        })
        // The page tag says which screen asked for media: "MySelfiEvent" sends the saved outing id
        // with upload_media, "Home" opens the options screen, and any other tag is ignored.
        vm.pageMediaUris.observe(this, Observer {
            val (page, uris) = it!!
            if (page == "MySelfiEvent") {
                emitter.emit("upload_media", listOf(selfiEventOutingId))
            } else if (page == "Home") {
                mediaUris = uris
                startActivityForResult<HomeOptionsActivity>(
                    UPLOAD_MEDIA,
                    Pair("page", "Home"), Pair("pageMediaUris", uris)
                )
            }
        })

        // The order matters: currentTab is set first, the tabs exist before adapters attach
        // listeners to them, and the listeners exist before the story poll can update the banner.
        onInit()
        initView()
        addAdapters()
        addListners()
        emitterFunctions()
        onAsyncStarted()
        registerNewStoryListner()
    }

    /**
     * CLEAR_TOP plus finish removes this screen, so the user cannot go back to a home page with no
     * name.
     */
    private fun startCreateProfileActivity(){
        val intent = Intent(this, CreateProfileActivity::class.java);
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent);
        finish();
    }

    /**
     * Any exception while binding is sent to Sentry and triggers a page refresh instead of
     * crashing the screen.
     */
    private fun bindData() {
        try {
            Log.e("Home", "observe called")
            AndroidApplication.userDetails = model.user

            currentLoctionId = model.user.location.placeId

            // An empty feed forces the Near by tab even if onInit chose Events.
            if (model.actFeed.list.isEmpty()) {
                currentTab = HomeTabType.NEAR_BY.value
            }
            // Events gets its data before the tab is selected, so the tab listener's null check
            // skips filling it a second time.
            if (currentTab == HomeTabType.EVENTS.value) {
                myeventsMutableData.value = model.events
                findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.EVENTS.value)!!.select()
            } else if (currentTab == HomeTabType.NEAR_BY.value) {
                findViewById<TabLayout>(R.id.home_tabs).getTabAt(HomeTabType.NEAR_BY.value)!!.select()
            }
            // An empty user name sends the user to profile creation; otherwise the drawer is
            // filled with the user details just stored.
            if (model.user.me.name.length>0)
                hamburgerFragment.bindData(AndroidApplication.userDetails!!)
            else{
                Toast.makeText(this,"Please fill your name",Toast.LENGTH_SHORT).show()
                startCreateProfileActivity()
            }
            asyncListener?.onAsyncComplete()
            AndroidApplication.resetCrashCounter()
        }catch (ex: Exception) {
            io.sentry.Sentry.capture(ex)
            AndroidApplication.needPagesRefresh()
        }
    }

    /**
     * executeAsyncWithErrorPage returns a function that starts the request when invoked. Errors
     * are ignored, and on success the near-by feed is posted to nearByMutableData for observers.
     */
    fun bindNearByFragment() {
        val execute = executeAsyncWithErrorPage("loadNearByStories"
            , currentLoctionId ,null , false
            , { response: Either<ErrorResponse, AsyncResponse<NearBy>> ->
                when (response) {
                    is Either.Left -> {
                    }
                    is Either.Right -> {
                        nearByMutableData.value = response.value.data.actFeed
                    }
                }
            }
            , true)
        execute.invoke()
    }

    /**
     * Runs on every tab change together with the pager listener, handling colors, the FAB, lazy
     * data loads and the stored current tab.
     */
    private inner class javaClass : TabLayout.OnTabSelectedListener {

        override fun onTabSelected(tab: TabLayout.Tab?) {
            // Any tab change first brings back a hidden tab bar.
            slideUp(findViewById<LinearLayout>(R.id.lyt_home_tabs))
            if (tab != null) {
                changingFabIcons(tab.position)
                tab.let {
                    it.customView?.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
                        ContextCompat.getColor(
                            this@HomeActivity,
                            R.color.colorSecondaryDarker
                        ), PorterDuff.Mode.SRC_IN
                    )
                }
                tab.let {
                    it.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(
                        ContextCompat.getColor(
                            this@HomeActivity,
                            R.color.colorSecondaryDarker
                        )
                    )
                }
                // Near by fetches only once, when the model is loaded and no data is held yet;
                // Events copies model.events only once as well.
                if (tab.position == HomeTabType.NEAR_BY.value
                    && isModelInitialized
                    && nearByMutableData.value == null
                ) {
                    currentLoctionId = model.user.location.placeId
                    bindNearByFragment()
                } else if (tab.position == HomeTabType.EVENTS.value
                    && isModelInitialized && myeventsMutableData.value == null
                ) {
                    myeventsMutableData.value = model.events
                } else if (tab.position == HomeTabType.NOTIFICATION.value) {
                    notificationCount.visibility = View.GONE
                }else if (tab.position == HomeTabType.FEED.value
                    && tab.position == currentTab
                    && newStoriesAvailable
                ) {
                    findViewById<ConstraintLayout>(R.id.lyt_new_stories_count).performClick()
                }
                currentTab = tab.position
                // false switches pages without the smooth-scroll animation.
                findViewById<CustomViewPager>(R.id.home_viewpager).setCurrentItem(tab.position, false)
            }
        }

        /**
         * Returns the icon and text of the tab being left to dark gray.
         */
        override fun onTabUnselected(tab: TabLayout.Tab?) {
            tab?.let {
                it.customView?.findViewById<ImageView>(R.id.tab_icon)?.setColorFilter(
                    ContextCompat.getColor(this@HomeActivity, R.color.dark_gray), PorterDuff.Mode.SRC_IN
                )
            }
            tab?.let {
                it.customView?.findViewById<TextView>(R.id.tab_text)?.setTextColor(
                    ContextCompat.getColor(this@HomeActivity, R.color.dark_gray)
                )
            }
        }

        /**
         * A second tap on an already selected tab scrolls that page's list to the top. The pager
         * positions 0, 3 and 2 are written as literals and match the order in which initView added
         * the tabs.
         */
        override fun onTabReselected(tab: TabLayout.Tab?) {
            val homeViewPager = this@HomeActivity.findViewById<ViewPager>(R.id.home_viewpager)
            Log.d("tab", tab?.position.toString())
            when (tab?.position) {
                HomeTabType.FEED.value -> {
                    // get a recycler view
                    val rView = (homeViewPager.adapter!! as HomePagerAdapter)
                        .instantiateItem(homeViewPager, 0) as SportsFeedFragment
                    // getView is force-unwrapped, so this assumes the fragment's view has been
                    // created.
                    val localRecycleView = rView.getView()!!
                        .findViewById<RecyclerView>(R.id.list_sport_feed)
                    val localLayoutManager = (localRecycleView!!.layoutManager)
                    localLayoutManager?.smoothScrollToPosition(
                        this@HomeActivity.findViewById(R.id.list_sport_feed)
                        , null
                        , 0
                    )
                    // Reselecting Feed also clicks the banner, hiding it and clearing the tab
                    // badge.
                    this@HomeActivity.findViewById<ConstraintLayout>(R.id.lyt_new_stories_count)
                        .performClick()
                }
                HomeTabType.NEAR_BY.value -> {
                    // get a recycler view
                    val rView = (homeViewPager.adapter!! as HomePagerAdapter)
                        .instantiateItem(homeViewPager, 3) as SportsFeedFragment
                    val localRecycleView = rView.getView()!!
                        .findViewById<RecyclerView>(R.id.list_sport_feed)

                    (localRecycleView!!.layoutManager)?.smoothScrollToPosition(
                        this@HomeActivity.findViewById(R.id.list_sport_feed)
                        , null
                        , 0
                    )
                }
                HomeTabType.NOTIFICATION.value ->{
                    // get a recycler view
                    val rView = (homeViewPager.adapter!! as HomePagerAdapter)
                        .instantiateItem(homeViewPager, 2) as NotificationsFragment
                    val localRecycleView = rView.getView()!!
                        .findViewById<RecyclerView>(R.id.list_notification_groups)

                    (localRecycleView!!.layoutManager)?.smoothScrollToPosition(
                        this@HomeActivity.findViewById(R.id.list_notification_groups)
                        , null
                        , 0
                    )
                }
            }
        }
    }

    private object TabTouchListener : View.OnTouchListener {
        override fun onTouch(view: View?, mEvent: MotionEvent?): Boolean {
            return false
        }
    }

    /**
     * Both checks need RESULT_OK: a finished post reloads the near-by feed, and a finished upload
     * clears the picked URIs.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("Nearby", "onActivityResult called")

        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                CREATE_POST->{
                    Log.e("Nearby", "bindNearByFragment")
                    bindNearByFragment()
                }
            }
        }
        // Runs only for a successful upload. Does nothing if pageMediaUris has no value yet.
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                UPLOAD_MEDIA -> {
                    // Clear the picked URIs so the next selection starts empty
                    (vm.pageMediaUris.value?.second as MutableList<Uri>?)?.clear()
                }
            }
        }
    }

    /**
     * Clears the application's count callback so it no longer updates this activity's views.
     */
    override fun onDestroy() {
        super.onDestroy()
        AndroidApplication.notifCntCb = null
    }

    /**
     * Marks home as not running and queues the cache worker every 15 minutes, which is
     * WorkManager's shortest periodic interval. KEEP leaves an existing "cachebuster" job alone,
     * so repeated pauses do not restart its schedule.
     */
    override fun onPause() {
        super.onPause()
        AndroidApplication.setHomePageRunningState(false)
        // Schedule the periodic cache refresh worker
        val cacheRequest: PeriodicWorkRequest.Builder =
            PeriodicWorkRequest.Builder(CacheWorker::class.java, 15, TimeUnit.MINUTES)
        val cacheUpdateRequest: PeriodicWorkRequest = cacheRequest.build()
        WorkManager.getInstance()
            .enqueueUniquePeriodicWork("cachebuster", ExistingPeriodicWorkPolicy.KEEP, cacheUpdateRequest)
    }

    /**
     * Marks home as running, clears system notifications and closes the drawer so the screen comes
     * back with it shut.
     */
    override fun onResume() {
        super.onResume()
        AndroidApplication.setHomePageRunningState(true)
        AndroidApplication.clearSystemNotifications()
        hamburgerFragment?.let {
            hamburgerFragment.closeDrawer()
        }
    }

    fun logSentryTestEvent(){
    }
}
