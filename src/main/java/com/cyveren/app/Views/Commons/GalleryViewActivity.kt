/*
 * Shows a gallery's photos and videos full screen in a horizontal list that snaps one item per
 * page, starting at the tapped item, and rebinds a shared bottom section (uploader, date, likes,
 * comments, views, share, options, party star) whenever a different item comes into view. A single
 * ExoPlayer is built on every resume, handed to the adapter and released on pause, back and
 * destroy. The activity remembers which video holder has focus and stores each video's playback
 * position by position in videoPlayerStateArray so focus can seek back. Single taps toggle an
 * immersive mode through one Handler that posts and cancels runnables for controls, system bars
 * and a progress poll. Report, delete, mark, comments and share go through dialogs, the page view
 * model and a background media download.
 */
package com.cyveren.app.Views.Commons

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.TimeBar
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.util.Util
import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.ExecuteAsyncObject
import com.cyveren.app.Models.GalleryItemType
import com.cyveren.app.Models.GalleryViewDetails
import com.cyveren.app.Models.OneComment
import com.cyveren.app.NetworkIO.GlideApp
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.bindLikes
import com.cyveren.app.Utils.bindLikesCommentsCount
import com.cyveren.app.Utils.copyFile
import com.cyveren.app.Utils.createImageFile
import com.cyveren.app.Utils.createVideoFile
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.CommentsActivity

import java.io.File
import java.io.FileOutputStream

import io.sentry.Sentry

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.AndroidAlertBuilder
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.yesButton

/**
 * Needs an AppViewModel stored under "vm" in ShareModelData and a GalleryViewDetails extra before
 * onCreate runs; a missing value stops onCreate with a null or cast error. The intent's "position"
 * extra is the gallery index that was tapped, 0 if absent.
 */
class GalleryViewActivity : BaseActivity<GalleryViewDetails>() {
    /**
     * Request code for CommentsActivity; onActivityResult matches on it to take the returned
     * comments.
     */
    val COMMENT = 1
    lateinit var mDetector: GestureDetectorCompat
    lateinit var itemArrayAdapter: GalleryViewAdapter
    /**
     * Whether controls and system bars count as shown; toggleUI reads it, and hideUI, showUI and
     * the system UI listener keep it current.
     */
    private var mVisible: Boolean = false
    /**
     * Every delayed runnable in this class is posted to and cancelled on this one Handler, so
     * removeCallbacks here cancels any pending show, hide or poll step.
     */
    private val mHideHandler = Handler()
    companion object {
        // Delays are in milliseconds: 2500 before controls hide on their own, 300 between hiding
        // controls and hiding the bars (or showing bars and showing controls), and 100 between
        // progress updates.
        private var AUTO_HIDE = true
        private var AUTO_HIDE_DELAY_MILLIS = 2500
        private var UI_ANIMATION_DELAY = 300
        private var POLL_INTERVAL_MILLIS = 100
    }
    /**
     * Becomes true once a comments result changes the comment count; onBackPressed then asks for a
     * page refresh.
     */
    var doneChanges = false;
    /**
     * Adapter position of the video holder that owns the player, or -1 when no video has had
     * focus.
     */
    var inFocusVideoViewHolderPosition = -1;
    val visibilityThreshold = .85;
    /**
     * Replaced by a fresh instance in every onResume through initializePlayer, so any code that
     * touches it must run after the first resume.
     */
    lateinit var player: SimpleExoPlayer;
    /**
     * Saved by releasePlayer and used by initializePlayer to seek the next player instance to the
     * same spot.
     */
    var playbackPosition = 0L;
    var currentWindow = 0;
    /**
     * Cached by hasNavBar(); showUI reads the cached value to add bottom padding again.
     */
    var hasNavBar = false
    /**
     * Gallery index whose details are bound; the options menu, comments, share and media download
     * all act on this item.
     */
    var visibleItemposition = -1;
    /**
     * Starting index from the intent; scroll handling adds it as an offset when it maps list
     * positions to gallery indices.
     */
    var clickedPosition = 0;
    /**
     * Saved in onSaveInstanceState and read back in onCreate, so positions survive recreation.
     */
    lateinit var videoPlayerStateArray: HashMap<Int, Long>; // For maintaining the state of viewholders of where the player stopped
    // The progress overlay shown while a report, delete or mark request is sent.
    var progressBarOverlay: ConstraintLayout? = null
    var progressBar: ProgressBar? = null
    var progressBarDesc: TextView? = null
    /**
     * Posted by showUI after UI_ANIMATION_DELAY, so controls appear only after the system bars
     * start coming back.
     */
    private val mShowControlsUIRunnable = Runnable {
        showControlsUI()
    }

    /**
     * Set on play, pause and the time bar: every touch restarts the auto-hide countdown, and
     * returning false lets the view still handle the click or scrub.
     */
    private val mDelayHideUITouchListener = View.OnTouchListener { _, _ ->
        if (AUTO_HIDE) {
            delayedHideUI(AUTO_HIDE_DELAY_MILLIS)
        }
        false
    }

    private val mHideUIRunnable = Runnable { hideUI() }

    private val mHideSystemUIRunnable = Runnable { hideSystemUI() }

    /**
     * updateProgressBar posts this runnable again at its end, so the progress loop runs until
     * hideViewInFocusControlsUI removes it.
     */
    private val mPollVideoProgressRunnable = Runnable { updateProgressBar() }

    inner class SingleTapUpGestureListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Called only once the double-tap timeout has passed without a second tap, so a double tap
         * does not toggle the UI.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            Log.d("androidj2v8hook", "onSingleTapConfirmed: " + e)
            toggleUI()
            return true
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate and setContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState)
        mVisible = true
        val gestureListener = SingleTapUpGestureListener()
        mDetector = GestureDetectorCompat(this, gestureListener)
        mDetector.setOnDoubleTapListener(gestureListener)
        visibleItemposition = -1
        clickedPosition = -1
        // When the FULLSCREEN flag clears (showSystemUI, or the user swiping the bars in while in
        // immersive mode) the controls come back and a new auto-hide is scheduled; when it is set,
        // the controls hide and a pending show is dropped.
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            if (visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0) {
                mVisible = true
                showControlsUI();
                delayedHideUI(AUTO_HIDE_DELAY_MILLIS)
                mHideHandler.removeCallbacks(mHideSystemUIRunnable)
            } else {
                mVisible = false
                hideControlsUI();
                mHideHandler.removeCallbacks(mShowControlsUIRunnable)
            }
        }
        // In landscape the window also starts in fullscreen mode.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_gallery_view)
        // On recreation the saved map and focus position are restored; on a first launch the map
        // is empty and the focus is -1.
        videoPlayerStateArray = savedInstanceState?.getSerializable("videoPlayerStateArray") as HashMap<Int, Long>? ?: HashMap();
        inFocusVideoViewHolderPosition = savedInstanceState?.getInt("inFocusVideoViewHolderPosition") ?: -1;
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.BLACK
        }
        vm = ShareModelData.instance.getData("vm")!! as AppViewModel<GalleryViewDetails>
        val clickInfo : Intent = intent
        model = clickInfo.getSerializableExtra(getString(R.string.gallery_view_activity_data)) as GalleryViewDetails
        clickedPosition = clickInfo.getIntExtra("position", 0);
        visibleItemposition = clickedPosition
        findViewById<TextView>(R.id.txt_title).text = model.seriesName;
        // The adapter has to exist before addListners, since the scroll listener reads
        // itemArrayAdapter.itemCount.
        addAdapters(clickedPosition);
        addListners();
        emittorFunctions();
        // Adds 100 px of bottom padding when the device has no permanent menu key.
        if(hasNavBar()) {
            findViewById<ConstraintLayout>(R.id.lyt_bottom_section).setPadding(0, 0, 0, 100)
        }
        // Fills the bottom section for the tapped item before any scroll event arrives.
        bindRecyclerViewItemByPosition(clickedPosition)
        Glide.with(this).asGif().load(R.drawable.party).into(findViewById<ImageView>(R.id.party_time_animation_fullscreen))
        val options = RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .format(DecodeFormat.PREFER_RGB_565);
    }

    private fun showPopup(view: View) {
        val popup  = PopupMenu(this, view)
        popup.inflate(R.menu.report_menu)
        // The popup acts on the item in view (visibleItemposition), as comments and media download
        // do.
        if(model.gallery[visibleItemposition].canDelete) {
            val deleteItem = popup.menu.findItem(R.id.menu_delete);
            deleteItem.setVisible(true);
        }
        if(model.gallery[visibleItemposition].canReport) {
            val deleteItem = popup.menu.findItem(R.id.menu_report);
            deleteItem.setVisible(true);
        }
        // Every menu choice first asks for confirmation; on yes the overlay is shown and the click
        // goes to PopupMenuItemClickListener, which gets the same item.
        popup.setOnMenuItemClickListener { item ->
            showAlert("danger",  item.title as String?, "Do you want to continue?", 0, { andokAlert ->
                andokAlert.yesButton {
                    andokAlert.dismiss();
                    progressBarOverlay = findViewById<ConstraintLayout>(R.id.progress_spinner_overlay) as ConstraintLayout?

                    progressBarOverlay!!.visibility = View.VISIBLE
                    progressBar = progressBarOverlay!!.findViewById<ProgressBar>(R.id.progress_bar) as ProgressBar?
                    progressBar!!.visibility = View.VISIBLE
                    progressBarDesc = progressBarOverlay!!.findViewById<TextView>(R.id.txt_progress_description);
                    progressBarDesc!!.text = "Please wait..."
                    val reportedObject = model.gallery[visibleItemposition].path;
                    Log.i("inbox", item.title.toString() + reportedObject)
                    PopupMenuItemClickListener(this).onMenuItemClick(item)
                    // Runs as soon as the listener has sent the request (or opened the report
                    // screen), not when the request answers.
                    progressBar?.visibility = View.GONE
                    progressBarOverlay?.visibility = View.GONE
                }
                // Returning true makes showAlert show the dialog after the yes button has been
                // added.
                true
            })
            Log.i("onlistner", "item clicked" + item)
            // Returning true marks the menu click as handled.
            true
        }
        popup.show()
    }

    /**
     * The confirmation dialog of showAlert: the caller adds its buttons, and a button handler can
     * dismiss it again.
     */
    class ConfirmAlert(private val builder: AndroidAlertBuilder) : AlertBuilder<AlertDialog> by builder {
        /**
         * Set by show so that dismiss can close the dialog; before show it is null and dismiss
         * does nothing.
         */
        private var dialog: AlertDialog? = null

        /**
         * Every other AlertBuilder member is delegated to builder; only show is overridden so the
         * created dialog can be kept.
         */
        override fun show(): AlertDialog = builder.show().also { dialog = it }

        fun dismiss() {
            dialog?.dismiss()
        }
    }

    /**
     * Shows a dialog with title and message once cb has added its buttons and returned true. type
     * (the kind of alert) and icon (0 for none) leave this plain dialog unchanged.
     */
    private fun showAlert(type: String, title: String?, message: String, icon: Int, cb: (ConfirmAlert) -> Boolean) {
        val builder = AndroidAlertBuilder(this)
        builder.title = title
        builder.message = message
        val alert = ConfirmAlert(builder)
        // If cb returns false, no dialog is shown.
        if (cb(alert)) alert.show()
    }

    /**
     * Sends the page function of action (data and arg as its arguments); when it answers, the reply
     * is stored as the action's status and the action handed to cb.
     */
    private fun doUpdateAction(action: ExecuteAsyncObject, cb: (ExecuteAsyncObject) -> Unit) {
        // The overlay is hidden for both outcomes, but cb runs only on Either.Right, so on failure
        // the caller's model and views stay as they were.
        initateExecuteAsync(executeAsyncWithErrorSnackbar<String, String>(action.jsVM, action.funName, action.data, arrayOf(action.arg), cb = { res ->
            findViewById<View>(R.id.progress_spinner_overlay).visibility = View.GONE
            if (res is Either.Right) {
                action.status = res.value.data
                cb(action)
            }
        }))
    }

    /**
     * Also writes the field hasNavBar; onCreate calls this before any showUI, so showUI reads a
     * set value.
     */
    fun hasNavBar() : Boolean {
        // True when the device reports no permanent menu key.
        hasNavBar = !ViewConfiguration.get(this).hasPermanentMenuKey()
        return hasNavBar
    }

    private fun hideSystemUI() {
        // Set the IMMERSIVE flag.
        // Set the content to appear under the system bars so that the content
        // doesn't resize when the system bars hide and show.
        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                        or View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    private fun showSystemUI() {
        // Leaves only the layout flags set, so content keeps its size while the bars come back;
        // the visibility listener then sees FULLSCREEN cleared and shows the controls.
        window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
    }

    private fun hideControlsUI() {
        supportActionBar?.hide()
        hideViewInFocusControlsUI();
    }

    private fun showControlsUI() {
        supportActionBar?.show()
        showViewInFocusControlsUI()
    }

    private fun toggleUI () {
        if(mVisible) {
            hideUI();
        } else {
            showUI();
        }
    }

    private fun hideUI() {
        // Controls hide right away and the bars after UI_ANIMATION_DELAY; both pending steps are
        // removed first, so a quick hide, show and hide leaves no stale step behind.
        hideControlsUI()
        mVisible = false;
        mHideHandler.removeCallbacks(mShowControlsUIRunnable)
        mHideHandler.removeCallbacks(mHideSystemUIRunnable)
        mHideHandler.postDelayed(mHideSystemUIRunnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun showUI() {
        // The reverse of hideUI: the bars come back at once and the controls after
        // UI_ANIMATION_DELAY.
        showSystemUI()
        mVisible = true;

        if(hasNavBar) findViewById<ConstraintLayout>(R.id.lyt_bottom_section).setPadding(0, 0, 0, 100);

        mHideHandler.removeCallbacks(mHideSystemUIRunnable)
        mHideHandler.removeCallbacks(mShowControlsUIRunnable)
        mHideHandler.postDelayed(mShowControlsUIRunnable, UI_ANIMATION_DELAY.toLong())
    }

    private fun delayedHideUI(delayMillis: Int) {
        // Cancels the pending hide before posting, so only the latest call counts: touches at 0 ms
        // and 1000 ms with a 2500 ms delay hide the UI at 3500 ms.
        mHideHandler.removeCallbacks(mHideUIRunnable)
        mHideHandler.postDelayed(mHideUIRunnable, delayMillis.toLong())
    }

    private fun addAdapters(focusPosition : Int) {
        val gallery = model.gallery
        // The adapter shares this activity's emitter and gets the tapped index as its focus
        // position.
        itemArrayAdapter = GalleryViewAdapter(gallery, emitter, this@GalleryViewActivity, focusPosition);
        val recyclerView = findViewById<RecyclerView>(R.id.list_gallery)
        recyclerView.adapter = itemArrayAdapter
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.horizontal));
        // Snapping makes each fling land on exactly one item, so one list page is one gallery
        // item.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        // Every touch on the list goes to the gesture detector so single taps can toggle the UI;
        // the detector's result is returned as whether the touch was consumed.
        recyclerView.setOnTouchListener { v, motionEvent ->
            mDetector.onTouchEvent(motionEvent)
        }
    }

    private fun addListners() {
        val recyclerView = findViewById<RecyclerView>(R.id.list_gallery)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Scroll events arrive many times per swipe; the details are rebound only when the
            // computed gallery index changes.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if(recyclerView.visibility != View.VISIBLE) return;
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                if (layoutManager != null) {
                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                    if (lastVisibleItemPosition != RecyclerView.NO_POSITION) {
                        val previouslyVisibleItemPosition = visibleItemposition % itemArrayAdapter.itemCount
                        // Maps the last visible list position to a gallery index by adding
                        // clickedPosition and wrapping around the item count; with 5 items and
                        // clickedPosition 3, list position 0 gives index 3 and list position 3
                        // gives (3+3+5)%5 = 1.
                        visibleItemposition = (lastVisibleItemPosition + clickedPosition + itemArrayAdapter.itemCount) % itemArrayAdapter.itemCount
                        val currentViewHolder = recyclerView.findViewHolderForAdapterPosition(visibleItemposition)
                        if(visibleItemposition != previouslyVisibleItemPosition) {
                            // With a visible holder, the old video gives up focus (its position is
                            // stored) and, if the new holder is a video, it takes focus and seeks
                            // to its stored position; without one, only the details are rebound.
                            if (currentViewHolder?.itemView?.visibility == View.VISIBLE) {
                                // New viewHolder in Focus Hence bind models and change inFocusVideoViewHolderPosition
                                bindRecyclerViewItemByPosition(visibleItemposition);
                                if(inFocusVideoViewHolderPosition != -1) {
                                    // Release prevously inFocus viewHolder
                                    setViewHolderOutOfFocus(inFocusVideoViewHolderPosition);
                                }
                                if(currentViewHolder is GalleryViewAdapter.VideoItemViewHolder) {
                                    if(lastVisibleItemPosition != -1) {
                                        inFocusVideoViewHolderPosition = visibleItemposition;
                                        setViewHolderInFocus(inFocusVideoViewHolderPosition);
                                    }
                                }
                            } else {
                                visibleItemposition = (lastVisibleItemPosition + clickedPosition + itemArrayAdapter.itemCount) % itemArrayAdapter.itemCount
                                bindRecyclerViewItemByPosition(visibleItemposition);
                            }
                        }
                    }
                }
            }
        });
        val playButton = findViewById<ImageButton>(R.id.exo_play)
        playButton?.setOnClickListener { view: View ->
            player.playWhenReady = true;
            findViewById<ImageButton>(R.id.exo_play).visibility = View.INVISIBLE;
            findViewById<ImageButton>(R.id.btn_exo_pause)?.visibility = View.VISIBLE;
        }
        findViewById<ImageButton>(R.id.exo_play).setOnTouchListener(mDelayHideUITouchListener)

        val pauseButton = findViewById<ImageButton>(R.id.btn_exo_pause)
        pauseButton?.setOnClickListener { view: View ->
            player.playWhenReady = false;
            findViewById<ImageButton>(R.id.btn_exo_pause).visibility = View.INVISIBLE;
            findViewById<ImageButton>(R.id.exo_play)?.visibility = View.VISIBLE;
        }
        findViewById<ImageButton>(R.id.btn_exo_pause).setOnTouchListener(mDelayHideUITouchListener)

        val exoProgress = findViewById<DefaultTimeBar>(R.id.exo_progress)
        exoProgress.addListener(object : TimeBar.OnScrubListener {
            override fun onScrubStart(timeBar: TimeBar, position: Long) {
            }


            override fun onScrubMove(timeBar: TimeBar, position: Long) {
            }

            // Seeks only when a scrub ends without being cancelled, so dragging the bar does not
            // seek on every move.
            override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
                if (!canceled) {
                    player.seekTo(position)
                }
            }
        })
        exoProgress.setOnTouchListener(mDelayHideUITouchListener)
        val commentsCount = findViewById<TextView>(R.id.txt_comments_count)
        // The count opens the comments list; the comment button opens the same screen in add mode.
        commentsCount.setOnClickListener { v ->
            startCommentsActivity();
        }
        val addComment = findViewById<LinearLayout>(R.id.lyt_comment);
        addComment.setOnClickListener { v ->
            startCommentsActivity(true);
        }
        val share = findViewById<LinearLayout>(R.id.lyt_share);
        share.setOnClickListener { view ->
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            val shareURI : String;
            val defaultShareMsg = " https://play.google.com/store/apps/details?id=com.cyveren.app";
            if(!model.gallery[clickedPosition].sharePath.isNullOrEmpty()) {
                shareURI = model.gallery[clickedPosition].sharePath!!;
                intent.putExtra(Intent.EXTRA_TEXT,
                    "Hi, checkout this video"
                            + shareURI + defaultShareMsg)
            } else {
                intent.putExtra(Intent.EXTRA_TEXT,
                    "Hi, checkout this fun for "
                            + model.seriesName
                            +  defaultShareMsg)
            }

            startActivity(Intent.createChooser(intent, "Share video"));
        }
        // The share dialog with the item's media downloaded (SharePermissionClickListener) takes the click.
        share.setOnClickListener(SharePermissionClickListener(this, this))
    }

    private fun emittorFunctions() {
        // The adapter shares this emitter, so items can ask for the full-screen toggle through the
        // "show_full_view" event.
        emitter.on<Any?>("show_full_view") { args ->
            toggleUI();
        }
    }

    /**
     * Sends intent straight to the chosen app's activity. The text extra is a link built from that
     * app's package name and the item path; for items whose shareType is "gallery", the downloaded
     * media is attached as a stream.
     */
    internal fun shareWithSelectedApp(intent: Intent, item : ResolveInfo) {
        val activity = item.activityInfo;
        val packageName = activity.applicationInfo!!.packageName;
        val cn = ComponentName(packageName, activity.name)
        val progressDialog = createProgressDialog()
        // If the download or any later step throws, the dialog is dismissed and startActivity is
        // skipped.
        val errorHandler = CoroutineExceptionHandler { _, exception ->
            progressDialog.dismiss()
        }
        // Runs on the main thread; only the download inside getDownloadedMediaUri moves to the IO
        // dispatcher.
        launch(Dispatchers.Main.plus(errorHandler)) {
            progressDialog.show()
            val shareUri = "share.here://$packageName/share/gallery/${model.gallery[visibleItemposition].path}";
            intent.putExtra(Intent.EXTRA_TEXT, shareUri)
            if(model.gallery[visibleItemposition].shareType == "gallery") {
                val uri = getDownloadedMediaUri();
                intent.putExtra(Intent.EXTRA_STREAM, uri);
            }
            intent.component = cn
            progressDialog.dismiss()
            startActivity(intent)
        }
    }

    private fun startCommentsActivity(addMode: Boolean = false) {
        val currentObjectPath = model.gallery[visibleItemposition].path
        val jsVM: JSViewModel<GalleryViewDetails> = vm.jsVM
        // The comments page object is stored in ShareModelData under the comments_object key, and
        // CommentsActivity gets that key as its "key" extra to find it.
        val updateObject = jsVM.executeJsVMObject<String>("getCommentsPage", currentObjectPath, null)
        ShareModelData.instance.storeData(getString(R.string.comments_object), updateObject)
        startActivityForResult<CommentsActivity>(
            COMMENT,
            "key" to getString(R.string.comments_object),
            "isAddMode" to addMode,
            "showDefaultSpinner" to false
        )
    }

    private fun activityResumeActions() {
        // A new player is built on every resume; the video that had focus before the pause takes
        // it again and seeks to its stored position.
        initializePlayer();
        if(inFocusVideoViewHolderPosition > -1) {
            // If the list has no holder at that position yet, no holder is focused here.
            val currentViewHolder = findViewById<RecyclerView>(R.id.list_gallery).findViewHolderForAdapterPosition(inFocusVideoViewHolderPosition)
            if (currentViewHolder is GalleryViewAdapter.VideoItemViewHolder) {
                setViewHolderInFocus(inFocusVideoViewHolderPosition)
            }
        }

    }

    /**
     * Callers check first that the holder is a video holder, because the cast below throws for any
     * other holder type; an unseen position seeks to 0.
     */
    internal fun setViewHolderInFocus(position: Int) {
        // Seek the position stored in videoPlayerStateOfViewHolder
        val playerCurrentState = videoPlayerStateArray[position] ?: 0;
        player.seekTo(playerCurrentState)
        val viewHolder = findViewById<RecyclerView>(R.id.list_gallery).findViewHolderForAdapterPosition(position) as GalleryViewAdapter.VideoItemViewHolder?;
        viewHolder?.onViewHolderInFocus();
    }

    /**
     * Stores the shared player's position under this position before the holder releases the
     * player.
     */
    internal fun setViewHolderOutOfFocus(position: Int) {
        // Store the time where the player stopped
        videoPlayerStateArray[position] = player.currentPosition;
        val viewHolder = findViewById<RecyclerView>(R.id.list_gallery).findViewHolderForAdapterPosition(position) as GalleryViewAdapter.VideoItemViewHolder?;
        viewHolder?.onViewHolderOutOfFocus();
    }

    private fun setViewHolderPlayerReady() {
        // Notify the viewHolder in focus that the player is ready
        val viewHolder = findViewById<RecyclerView>(R.id.list_gallery).findViewHolderForAdapterPosition(inFocusVideoViewHolderPosition) as GalleryViewAdapter.VideoItemViewHolder?;
        viewHolder?.onViewHolderPlayerReady();
    }

    /**
     * Uses the same offset and wrap as the scroll listener, but with the gallery size as the
     * count.
     */
    internal fun bindVisibleRecyclerViewItem() {
        val recyclerView  = findViewById<RecyclerView>(R.id.list_gallery)
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
        visibleItemposition = (lastVisibleItemPosition + clickedPosition + model.gallery.size) % model.gallery.size
        bindRecyclerViewItemByPosition(visibleItemposition)
    }

    /**
     * Rebinds the whole bottom section for one gallery index; the index has to be in range of
     * model.gallery.
     */
    private fun bindRecyclerViewItemByPosition(position: Int) {
        val galleryItem = model.gallery[position]
        findViewById<TextView>(R.id.txt_uploader).text = galleryItem.actor.name
        findViewById<TextView>(R.id.txt_date_and_timings)!!.text = galleryItem.updateTime
        // A count of 0 shows just the word "comment"; any other count shows the number and
        // "comments".
        findViewById<TextView>(R.id.txt_comments_count).text  = if(galleryItem.comments.cnt != 0 ) "${galleryItem.comments.cnt} comments" else "comment";
        changeColorToWhite();
        // Shows "3/7" for the third of seven items, and hides the counter for a single item.
        if(model.gallery.size > 1) {
            findViewById<TextView>(R.id.txt_media_count).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.txt_media_count).text = "${position+1}/${model.gallery.size}"
        } else {
            findViewById<TextView>(R.id.txt_media_count).visibility = View.GONE;
        }

        bindLikesCommentsCount((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, galleryItem.likes, galleryItem.comments);
        // A like change is written back to the model, so a later rebind shows the new likes too.
        bindLikes(findViewById<View>(R.id.lyt_comments_section)!!, galleryItem.likes, galleryItem.path) { likes ->
            model.gallery[position].likes = likes
            bindLikesCommentsCount((findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0)!!, galleryItem.likes!!, galleryItem.comments);
            true
        };
        // Photos count a view on every bind; the count is only stored in the model and shows on
        // the next bind. Videos are counted from the player listener.
        if(galleryItem.type != GalleryItemType.video) {
            // Update view count
            updateViewCount(galleryItem.itemId) { cnt ->
                galleryItem.viewCnt = cnt
            }
        }
        findViewById<ConstraintLayout>(R.id.lyt_view_count).visibility = View.GONE;
        if(galleryItem.viewCnt > 0) {
            findViewById<ConstraintLayout>(R.id.lyt_view_count).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.view_count).text = "${galleryItem.viewCnt}"
        }
        // Photos hide all player controls; for videos, which of play and pause shows is left to
        // the player listener.
        if(galleryItem.type == GalleryItemType.photo) {
            findViewById<DefaultTimeBar>(R.id.exo_progress).visibility = View.GONE;
            findViewById<ImageButton>(R.id.exo_play).visibility = View.INVISIBLE;
            findViewById<ImageButton>(R.id.btn_exo_pause).visibility = View.INVISIBLE;
            findViewById<TextView>(R.id.exo_duration).visibility = View.INVISIBLE;
            findViewById<TextView>(R.id.exo_total_duration).visibility = View.INVISIBLE;
        } else {
            findViewById<DefaultTimeBar>(R.id.exo_progress).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.exo_duration).visibility = View.VISIBLE;
            findViewById<TextView>(R.id.exo_total_duration).visibility = View.VISIBLE;
        }

        findViewById<LinearLayout>(R.id.lyt_share).visibility = if(galleryItem.canShare) View.VISIBLE else View.GONE

        if(!galleryItem.canDelete && !galleryItem.canReport) {
            findViewById<ImageView>(R.id.img_options).visibility = View.GONE;
        } else {
            findViewById<ImageView>(R.id.img_options).visibility = View.VISIBLE;
            // The click listener is added only once, and it reads visibleItemposition when
            // clicked, so later binds do not have to replace it.
            if(!findViewById<ImageView>(R.id.img_options).hasOnClickListeners()) {
                findViewById<ImageView>(R.id.img_options).setOnClickListener { view ->
                    if (view.id == R.id.img_options) {
                        showPopup(view);
                    }
                }
            }
        }
        // Reset on every bind and shown again below only for party videos (stars only when markable).
        findViewById<ConstraintLayout>(R.id.full_screen_anim_holder).visibility = View.GONE;
        findViewById<ImageView>(R.id.img_star).visibility = View.GONE;
        findViewById<ImageView>(R.id.img_fill_star).visibility = View.GONE;
        if(galleryItem.type.value == "video") {
            val partyDance = galleryItem.partyDance
            if (partyDance != null) {
                if(partyDance.isPartyVideo) {
                    findViewById<ConstraintLayout>(R.id.full_screen_anim_holder).visibility = View.VISIBLE;
                }
                // A new star listener replaces the old one on each bind, so only the latest bound
                // item is marked. On success the flags flip and a rebind swaps the star for the
                // filled star.
                if(partyDance.canMark) {
                    findViewById<ImageView>(R.id.img_fill_star).visibility = View.GONE;
                    findViewById<ImageView>(R.id.img_star).visibility = View.VISIBLE;
                    findViewById<ImageView>(R.id.img_star).setOnClickListener { view ->
                        showAlert("danger",  getString(R.string.are_you_sure), getString(R.string.do_you_want_to_continue), 0, { andokAlert ->
                            andokAlert.yesButton {
                                andokAlert.dismiss()
                                findViewById<ConstraintLayout>(R.id.progress_spinner_overlay).visibility = View.VISIBLE;
                                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE;
                                findViewById<TextView>(R.id.txt_progress_description).text = "Please wait.."
                                doUpdateAction(ExecuteAsyncObject(vm!!.jsVM, "updateInbox", "", "mark/${galleryItem.path}", mutableListOf<OneComment>()), {
                                    // The status is compared with the success string ignoring
                                    // case; any other status leaves flags and views as they were.
                                    if(it.status.equals(getString(R.string.success), true)) {
                                        model.gallery[position].partyDance!!.canMark = false;
                                        model.gallery[position].partyDance!!.canUnmark = true;
                                        bindRecyclerViewItemByPosition(position);
                                    }
                                })
                            }

                            true
                        })
                    }
                }
                // The reverse of marking: "unmark/" is sent with the path, and on success the
                // empty star shows again.
                if(partyDance.canUnmark) {
                    findViewById<ImageView>(R.id.img_star).visibility = View.GONE;
                    findViewById<ImageView>(R.id.img_fill_star).visibility = View.VISIBLE;
                    findViewById<ImageView>(R.id.img_fill_star).setOnClickListener { view ->
                        showAlert("danger",  getString(R.string.are_you_sure), getString(R.string.do_you_want_to_continue), 0, { andokAlert ->
                            andokAlert.yesButton {
                                andokAlert.dismiss()
                                findViewById<ConstraintLayout>(R.id.progress_spinner_overlay).visibility = View.VISIBLE;
                                findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE;
                                findViewById<TextView>(R.id.txt_progress_description).text = "Please wait.."
                                doUpdateAction(ExecuteAsyncObject(vm!!.jsVM, "updateInbox", "", "unmark/${galleryItem.path}", mutableListOf<OneComment>()), {
                                    if(it.status.equals(getString(R.string.success), true)) {
                                        model.gallery[position].partyDance!!.canMark = true;
                                        model.gallery[position].partyDance!!.canUnmark = false;
                                        bindRecyclerViewItemByPosition(position);
                                    }
                                })
                            }

                            true
                        })
                    }
                }
            }
        } else {
           findViewById<ImageView>(R.id.img_star).visibility = View.GONE;
           findViewById<ImageView>(R.id.img_fill_star).visibility = View.GONE;
        }
    }

    /**
     * Sets the labels and icons of the bottom section to white on every bind, before the counts
     * are filled in.
     */
    private fun changeColorToWhite() {
        findViewById<TextView>(R.id.lbl_coment).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.txt_comments_count).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.txt_like).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.txt_likes_count).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageView>(R.id.img_comment).setColorFilter(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.txt_share).setTextColor(ContextCompat.getColor(this, R.color.white))
        findViewById<ImageView>(R.id.img_share).setColorFilter(ContextCompat.getColor(this, R.color.white))
        findViewById<TextView>(R.id.view_count).setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    private fun initializePlayer() {
        // Each call builds a new player that starts playing at once from currentWindow and
        // playbackPosition (0 and 0 on a first launch), and gives it to the adapter.
        player = SimpleExoPlayer.Builder(this, DefaultRenderersFactory(this))
            .setTrackSelector(DefaultTrackSelector(this))
            .setLoadControl(DefaultLoadControl())
            .build()
        player.playWhenReady = true
        player.seekTo(currentWindow, playbackPosition)
        itemArrayAdapter.player = player
        registerPlayerListener()
    }

    private fun registerPlayerListener() {
        // A new listener is added to each new player.
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // When a video ends, the player stops and rewinds to 0 and the stored position is
                // removed, so the next focus starts from the beginning.
                if (playbackState == Player.STATE_ENDED) {
                    findViewById<ImageButton>(R.id.exo_play).visibility = View.VISIBLE
                    findViewById<ImageButton>(R.id.btn_exo_pause).visibility = View.GONE
                    player.playWhenReady = false
                    player.seekTo(0L)
                    if(inFocusVideoViewHolderPosition >= 0) {
                        videoPlayerStateArray.remove(inFocusVideoViewHolderPosition);
                    }
                } else if (!playWhenReady) {
                    findViewById<ImageButton>(R.id.exo_play).visibility = View.VISIBLE
                    findViewById<ImageButton>(R.id.btn_exo_pause).visibility = View.GONE
                    videoPlayerStateArray[inFocusVideoViewHolderPosition] = player.currentPosition;
                } else if (playbackState == Player.STATE_READY) {
                    findViewById<ImageButton>(R.id.exo_play).visibility = View.GONE
                    findViewById<ImageButton>(R.id.btn_exo_pause).visibility = View.VISIBLE
                    setViewHolderPlayerReady()
                    // A view counts only on the first start: a stored position of 0 and a duration
                    // label of "0:00", which updateProgressBar writes for 0 ms.
                    if(inFocusVideoViewHolderPosition >= 0
                        && 0L == (videoPlayerStateArray[inFocusVideoViewHolderPosition] ?: 0L) // For first time scenario
                        && (model.gallery[visibleItemposition].type == GalleryItemType.video && findViewById<TextView>(R.id.exo_duration).text == "0:00") // For video items
                    ) {
                        updateViewCount(model.gallery[visibleItemposition].itemId) { }
                    }
                }
            }
        })
    }

    /**
     * Splits milliseconds into hours, minutes and seconds; only seconds get a leading zero.
     * 3,725,000 ms gives 1 h, 2 min and 5 s, which becomes "1 :2:05", and 65,000 ms gives "1:05".
     */
    private fun formateMillSecondsToTimeString(millieconds: Long): String {
        val hours = (millieconds / (1000 * 60 * 60)).toInt()
        val minutes = (millieconds % (1000 * 60 * 60)).toInt() / (1000 * 60)
        val seconds = (millieconds % (1000 * 60 * 60) % (1000 * 60) / 1000).toInt()

        var timeString = ""
        if (hours > 0) {
            timeString = "${hours.toString()} :"
        }
        timeString += minutes.toString()

        if (seconds < 10) {
            timeString += ":0$seconds"
        } else {
            timeString += ":$seconds"
        }
        return timeString
    }

    /**
     * Pushes the current, buffered and total time to the time bar and both labels, then posts
     * itself again POLL_INTERVAL_MILLIS later.
     */
    private fun updateProgressBar() {
        val exoProgress = findViewById<DefaultTimeBar>(R.id.exo_progress)
        exoProgress.setPosition(player.currentPosition)
        exoProgress.setBufferedPosition(player.bufferedPosition)
        exoProgress.setDuration(player.duration)
        findViewById<TextView>(R.id.exo_duration).setText(formateMillSecondsToTimeString(player.currentPosition))
        findViewById<TextView>(R.id.exo_total_duration).setText(formateMillSecondsToTimeString(player.duration))

        mHideHandler.postDelayed(mPollVideoProgressRunnable, POLL_INTERVAL_MILLIS.toLong())
    }

    private fun showViewInFocusControlsUI() {
        findViewById<FrameLayout>(R.id.lyt_ui_controls).visibility = View.VISIBLE;
        val height = findViewById<ConstraintLayout>(R.id.lyt_bottom_section).height;
        findViewById<ConstraintLayout>(R.id.full_screen_anim_holder).clearAnimation();
        // Lifts the party animation by the bottom section's height over 200 ms so it stays above
        // the controls, then starts the progress poll.
        findViewById<ConstraintLayout>(R.id.full_screen_anim_holder).animate().translationY(-height.toFloat()).setDuration(200)
        updateProgressBar();
    }

    private fun hideViewInFocusControlsUI() {
        findViewById<FrameLayout>(R.id.lyt_ui_controls).visibility = View.INVISIBLE;
        findViewById<ConstraintLayout>(R.id.full_screen_anim_holder).clearAnimation()
        // Moves the animation back to 0 over 500 ms and stops the progress poll.
        findViewById<ConstraintLayout>(R.id.full_screen_anim_holder).animate().translationY(0.0f).setDuration(500);
        mHideHandler.removeCallbacks(mPollVideoProgressRunnable)
    }

    private fun releasePlayer() {
        // The position is kept only when the player is not idle; the window index is kept in every
        // case, and a failed release is reported to Sentry and logged.
        if (player.playbackState != Player.STATE_IDLE) {
            playbackPosition = player.currentPosition
        }
        currentWindow = player.currentWindowIndex
        try {
            player.release()
        } catch(e: Exception) {
            Sentry.capture(e)
            Log.e("playerRelease", "failed!!")
        }
    }

    public override fun onResume() {
        super.onResume()
        activityResumeActions();
    }

    public override fun onPause() {
        super.onPause()
        // With no focused video, the holder step is skipped but the player is still released.
        if (inFocusVideoViewHolderPosition >= 0) {
            val viewHolder = findViewById<RecyclerView>(R.id.list_gallery).findViewHolderForAdapterPosition(inFocusVideoViewHolderPosition);
            if(viewHolder is GalleryViewAdapter.VideoItemViewHolder) {
                // Store the time where the player stopped
                videoPlayerStateArray[inFocusVideoViewHolderPosition] = player.currentPosition;
                viewHolder.onViewHolderOutOfFocus();
            }
        }
        releasePlayer()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Schedules the first auto-hide 500 ms after creation finishes.
        delayedHideUI(500);
    }

    override fun onDestroy() {
        super.onDestroy()
        releasePlayer()
    }

    override fun onBackPressed() {
        releasePlayer();
        if (doneChanges) {
            // Asks for a page refresh only when a comments result changed the count.
            AndroidApplication.needPagesRefresh();
        }
        finish();
        super.onBackPressed();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK) {
            when(requestCode) {
                COMMENT -> {
                    // The result's "key" extra holds the name of the extra that carries the
                    // Comments object.
                    val commentsObject = data!!.getSerializableExtra(data!!.getStringExtra("key")) as Comments?
                    if(commentsObject != null) {
                        // doneChanges is set once any result changes the comment count and stays
                        // set. onBackPressed then uses it to request a page refresh.
                        doneChanges = doneChanges || model.gallery[visibleItemposition].comments.list.size != commentsObject.list.size
                        model.gallery[visibleItemposition].comments  = commentsObject;
                        // Likes are passed as null so that only the comment count is rebound.
                        bindLikesCommentsCount((findViewById<View>(android.R.id.content) as? ViewGroup)?.getChildAt(0)!!, null, commentsObject);
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putInt("inFocusVideoViewHolderPosition", inFocusVideoViewHolderPosition);
        outState.putSerializable("videoPlayerStateArray", videoPlayerStateArray);
    }

    private fun updateViewCount(itemId: Int, CB: (Int) -> Unit) {
        // Turns the default spinner off for this background request; the callback turns it back
        // on. A failure is ignored and CB gets the new count only on success.
        canShowDefaultSpinner = false
        initateExecuteAsync(executeAsyncRetryOnSession("updateViewCnt", itemId, null, false, { res: Either<ErrorResponse, AsyncResponse<Int>> ->
            canShowDefaultSpinner = true
            when (res) {
                is Either.Left -> { }
                is Either.Right -> CB(res.value.data)
            }
        }, false))
    }

    private fun createProgressDialog(): Dialog {
        val inflater = LayoutInflater.from(this)
        val alertBuilder = AlertDialog.Builder(this)
        alertBuilder.setView(inflater.inflate(R.layout.media_download_progress_dialog, null))
        // Back and outside taps do not close the dialog; only its cancel button does.
        alertBuilder.setCancelable(false)
        alertBuilder.setNegativeButton("cancel") { dialog, which ->
            dialog.dismiss()
        }
        return alertBuilder.create()
    }

    /**
     * Downloads the in-view item to a new local file on the IO dispatcher and returns a
     * FileProvider content URI for it, so another app can read the file. Failures in the download
     * or copy come back through await to the caller.
     */
    internal suspend fun getDownloadedMediaUri(): Uri {
        val galleryItem = model.gallery[visibleItemposition];
        val mediaOutFile = async(Dispatchers.IO) {
            if(galleryItem.type == GalleryItemType.photo) {
                // The file is fetched at full size. The get() blocks, which is why this runs inside
                // the background block.
                val mediaInFile = GlideApp.with(this@GalleryViewActivity).downloadOnly().load(galleryItem.url).submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                val contentUri = createImageFile(cntx = this@GalleryViewActivity);
                val mediaOutFile = File(contentUri.path)
                val sourceUri = Uri.parse(mediaInFile.path)
                copyFile(this@GalleryViewActivity, sourceUri, contentUri)
                mediaOutFile
            } else {
                // Videos are streamed through the adapter's data source factory into a new video
                // file in 100 KB (102,400 byte) chunks.
                val dataSource = itemArrayAdapter.dataSourceFactory.createDataSource();
                try {
                    dataSource.open(DataSpec(Uri.parse(galleryItem.url)));
                    val contentUri = createVideoFile(cntx = this@GalleryViewActivity)
                    val mediaOutFile = File(contentUri.path)

                    FileOutputStream(mediaOutFile).use {fos ->
                        var bytesRead: Int = 0;
                        val dataBuffer = ByteArray(1024 * 100)
                        // read() returns -1 once the end of input is reached
                        while (bytesRead != -1) {
                            bytesRead = dataSource.read(dataBuffer, 0, dataBuffer.size);
                            if (bytesRead > 0) {
                                fos.write(dataBuffer, 0, bytesRead)
                            }
                        }
                    }

                    mediaOutFile
                } finally {
                    // The finally block closes the data source even when opening, reading or
                    // writing fails.
                    Util.closeQuietly(dataSource);
                }
            }
        }.await();
        // The authority has to match the app's FileProvider set up for it, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(this, "com.cyveren.app.fileprovider", mediaOutFile)
        return uri;
    }
}
