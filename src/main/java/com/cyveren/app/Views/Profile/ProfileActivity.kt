/*
 * Shows a player's profile screen. It first shows either a shimmer placeholder or the real layout
 * filled from an IProfileLink passed in the intent, then observes the player view model. The first
 * emission swaps in the full layout once, and every emission rebinds all data. Follow and unfollow
 * both call "followUnfollow" through executeAsyncRetryOnSession, then update aboutMe.isFollow, the
 * button and the menu. A "ScoreCard" emitter event opens a LiveScoreCardDialog over the content.
 */
package com.cyveren.app.Views.Profile

import android.app.AlertDialog
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View.GONE
import android.view.View.VISIBLE

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.IProfileLink
import com.cyveren.app.Models.Player
import com.cyveren.app.Models.PlayerEvents
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.Utils.setUpOverlayToolbar
import com.cyveren.app.Utils.viewFullPhoto
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Views.AddMatch.LiveScoreCardDialog
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EditCoverAndProfilePicActivity
import com.cyveren.app.Views.Home.TutorialListener
import com.cyveren.app.Views.Profile.ProfilePageAdapter.ProfilePageTab
import com.cyveren.app.Views.ReportPlayer

import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.android.synthetic.main.profile_activity_shimmer.lyt_shimmer

import org.jetbrains.anko.startActivity

class ProfileActivity : BaseActivity<Player>(),TutorialListener {


    override fun onTutorialStart() {

    }

    override fun onTutorialEnd() {
    }

    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Makes the button visible, then styles it for non-admins: hidden while following, or "FOLLOW"
     * with primary colour and border otherwise. Admins keep the layout's own text. Needs model and
     * aboutMe to be non-null.
     */
    fun bindEditProfileFollowBtn() {
        btn_edit_profile.visibility = VISIBLE
        if (model!!.isAdmin) {

        } else {
            btn_edit_profile.text = if (model!!.aboutMe!!.isFollow) "Following" else "Follow"
            if (model!!.aboutMe!!.isFollow) {
                btn_edit_profile.visibility = GONE
            } else {
                btn_edit_profile.text = "FOLLOW"
                btn_edit_profile.visibility = VISIBLE
                btn_edit_profile.setTextColor(ContextCompat.getColor(btn_edit_profile.context, R.color.colorPrimary))
                btn_edit_profile.background = ContextCompat.getDrawable(btn_edit_profile.context, R.drawable.primary_color_boder)
            }
        }
    }

    val EDIT_PROFILE = 1
    val COMMENT = 5

    /**
     * Assigned in onCreateOptionsMenu; both follow callbacks read it, so they depend on the
     * options menu having been created already.
     */
    lateinit var menu: Menu


    /**
     * Filled by the tab listener with model.events when the MyEvents tab is selected.
     */
    var playerEventsMutableData: MutableLiveData<PlayerEvents> = MutableLiveData()


    lateinit var dialog: LiveScoreCardDialog
    /**
     * Makes initView run its setup only once, even though every model emission and the follow
     * callback call it.
     */
    var isInited = false
    /**
     * True while the placeholder layout is on screen; cleared when initView swaps in the full
     * layout.
     */
    var isShimmerOn = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // A missing "id" extra gives 0.
        playerId = intent.getIntExtra("id", 0)
        playerLink = intent.getSerializableExtra("link") as IProfileLink?
        initBasicView()
        // The default spinner stays off while the shimmer is the loading indicator; initView turns
        // it back on.
        if (isShimmerOn)
        {
            canShowDefaultSpinner = false
        }

        vm = getViewModel<Player>(playerId, true)
        // Each emission replaces model, marks events as pending for the MyEvents tab, and rebinds
        // the views. initView does nothing after its first run.
        vm.liveModel.observe(this, Observer { player ->
            model = player!!
            myEventsAvailable= true
            initView()
            bindData()
        })

        emitterFunctions()
    }

    /**
     * Reads model, so it assumes the first emission has arrived. Unfollow shows only on someone
     * else's profile that is being followed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_profile, menu)
        this.menu = menu

        menu.findItem(R.id.report).isVisible = model!!.canReport
        menu.findItem(R.id.unfollow).isVisible = !model!!.aboutMe!!.myself && model!!.aboutMe!!.isFollow

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.report -> {
                // Stores the view model under "player" for the report screen, and passes the
                // profile path as an extra.
                ShareModelData.instance.storeData("player",vm!!)
                var intent = Intent(this,ReportPlayer::class.java)
                intent.putExtra("path",model!!.aboutMe!!.path)
                startActivity(intent)
            }
            R.id.unfollow ->{
                globalProgressBar.showProgress()
                val id = model!!.aboutMe!!.id

                // Progress is hidden on any result. Only Right flips isFollow locally; Left leaves
                // the state unchanged.
                initateExecuteAsync(executeAsyncRetryOnSession("followUnfollow", id, null, false, { res: Either<ErrorResponse, AsyncResponse<Boolean>> ->
                    globalProgressBar.hideProgress()
                    when (res) {
                        is Either.Right -> {
                            model!!.aboutMe!!.isFollow = !model!!.aboutMe!!.isFollow
                            bindEditProfileFollowBtn()
                            menu.findItem(R.id.unfollow).isVisible = model!!.aboutMe!!.isFollow
                            AndroidApplication.needPagesRefresh()
                        }
                        is Either.Left -> {}
                    }
                }))
            }
        }
        // Returns the superclass result even for items handled above.
        return super.onOptionsItemSelected(item)
    }



    /**
     * Does nothing for an empty list. The title is used as "Page", as "key" and as the extra name
     * holding the list; for example, "Followers" sends the list under "Followers".
     */
    private fun goToOptionsList(pageTitle: String, list: List<*>) {
        if (list.isNotEmpty()) {
            startActivity<ProfileOptionsActivity>("Page" to pageTitle,"key" to pageTitle,pageTitle to list)
        }
    }

    /**
     * With no link there is nothing to show yet, so the shimmer layout is used. Otherwise the name
     * and images from the link appear before the view model responds.
     */
    private fun initBasicView() {
        if (playerLink == null) {
            setContentView(R.layout.profile_activity_shimmer)
            lyt_shimmer.startShimmer()
            isShimmerOn = true
        } else {
            setContentView(R.layout.activity_profile)
            playerLink?.let { bindBasicData(it) }
        }
    }


    /**
     * Starts on the Timeline tab; canShowTutorial depends on this value.
     */
    var curTab =  ProfilePageTab.Timeline.tab

    /**
     * The adapter learns whether this is the user's own profile before it is attached. The two
     * listeners keep the pager and the tabs in sync in both directions.
     */
    private fun addAdaters() {
        profilePageAdapter.me = model!!.aboutMe!!.myself
        event_time.adapter = profilePageAdapter
        event_time.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        tab_layout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(event_time))
    }


    var myEventsAvailable = false
    val profilePageAdapter: ProfilePageAdapter = ProfilePageAdapter(supportFragmentManager)

    /**
     * Swapping to the full layout must happen before toolbar, tabs or listeners are touched,
     * because those views exist only in activity_profile.
     */
    private fun initView() {
        if (isInited) return
        isInited = true
        if (isShimmerOn) {
            lyt_shimmer.stopShimmer()
            setContentView(R.layout.activity_profile)
            isShimmerOn = false
            canShowDefaultSpinner = true
        }


        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        addAdaters()
        addListners()
        setCollapseToolBar()
        tabIconColors()

    }

    private fun addListners() {
        // These lambdas read model when clicked, so they use the latest emission.
        img_profile_photo.setOnClickListener { viewFullPhoto(this, model!!.aboutMe!!.dp.big) }
        img_cover_pic.setOnClickListener { viewFullPhoto(this, model!!.aboutMe!!.cover) }

        // Admins get the edit menu. Followers open their Following list, although
        // bindEditProfileFollowBtn hides the button in that state. Everyone else sends a follow
        // request.
        btn_edit_profile.setOnClickListener {
            when (model!!.isAdmin) {
                true -> showDialogue()
                else ->{
                    when (model!!.aboutMe!!.isFollow) {
                        true -> goToOptionsList("Following", model!!.following)
                        else -> {
                            globalProgressBar.showProgress()
                            val id = model!!.aboutMe!!.id
                            initateExecuteAsync(executeAsyncRetryOnSession("followUnfollow", id, null, false, { res: Either<ErrorResponse, AsyncResponse<Boolean>> ->
                                globalProgressBar.hideProgress()
                                when(res){
                                    is Either.Right ->{
                                        // Set to true rather than toggled, because this branch
                                        // only runs when the user is not following.
                                        model!!.aboutMe!!.isFollow = true
                                        initView()
                                        bindEditProfileFollowBtn()
                                        menu.findItem(R.id.unfollow).isVisible = model!!.aboutMe!!.isFollow
                                        AndroidApplication.needPagesRefresh()
                                    }
                                    is Either.Left -> {}
                                }
                            }))
                        }
                    }


                }

            }

        }
        btn_message.setOnClickListener(ProfileClickListener(this))

        layout_achvmnts.setOnClickListener { goToOptionsList("Achievements", model!!.achievements) }
        layout_following.setOnClickListener { goToOptionsList("Following", model!!.following) }
        layout_followers.setOnClickListener { goToOptionsList("Followers", model!!.followers) }
    }

    /**
     * Casting dp to DisplayPicture throws if the link carries another type. The cover image is
     * optional and is skipped when null.
     */
    private fun bindBasicData(link: IProfileLink) = with(link) {

        loadImage(img_profile_photo, (dp as DisplayPicture).big)
        cover?.let { loadImage(img_cover_pic, it) }
        txt_profile_name.text = name

    }


    var playerId: Int? = null

    /**
     * Called after each emission, so every field is rewritten, including the ones bindBasicData
     * set from the link.
     */
    private fun bindData() = with(model) {

        bindEditProfileFollowBtn()
        loadImage(img_profile_photo, model!!.aboutMe!!.dp.big)

        loadImage(img_cover_pic, model!!.aboutMe!!.cover)

        txt_profile_name.text = model!!.aboutMe!!.name

        // A description made only of whitespace hides the view instead of showing blank text.
        if (model!!.aboutMe!!.description.trim().isNotEmpty()) {
            txt_profile_description.visibility = VISIBLE
            txt_profile_description.text = model!!.aboutMe!!.description
        } else {
            txt_profile_description.visibility = GONE
        }

        // A missing location or a missing address both show "---".
        edit_location.text = model!!.aboutMe!!.location?.address ?: "---"


        if (model!!.aboutMe!!.myself) {
            btn_message.visibility = GONE
        } else {
            btn_message.visibility = VISIBLE
        }

        // Empty lists show "---" instead of 0; for example, three followers show "3" and none show
        // "---".
        txt_achvmnts_nums.text = if (model!!.achievements.isEmpty()) "---"
        else
            model!!.achievements.size.toString()
        txt_following_nums.text = if (model!!.following.isEmpty()) "---"
        else
            model!!.following.size.toString()
        txt_followers_nums.text = if (model!!.followers.isEmpty()) "---"
        else
            model!!.followers.size.toString()

    }

    var playerLink : IProfileLink? = null

    /**
     * The toolbar title shows the player's name only when the callback passes show as true, and is
     * blank otherwise.
     */
    private fun setCollapseToolBar(){
        setUpOverlayToolbar(app_bar, toolbar) { show ->
            supportActionBar?.apply {
                title = if (show) {
                    model.aboutMe!!.name
                } else {
                    ""
                }

            }
        }
    }

    private fun tabIconColors() {
        tab_layout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            // Records the tab position. Events are pushed only once per model emission, because
            // myEventsAvailable is cleared after the push and set again only by the observer.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab != null) {
                    curTab = tab.position
                    if (curTab ==  ProfilePageTab.MyEvents.tab && myEventsAvailable){
                        playerEventsMutableData.value = model!!.events
                        myEventsAvailable = false
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

        })


        // From API 23 the themed resource overload is used; older devices go through
        // ContextCompat.
        val colorStateList: ColorStateList?

        colorStateList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tab_layout.resources.getColorStateList(R.color.tab_icon, theme)
        } else {
            ContextCompat.getColorStateList(tab_layout.context, R.color.tab_icon)
        }

        // Tints each existing tab icon so its colour follows the tab_icon state list.
        for (position in 0 until tab_layout.tabCount) {
            tab_layout.getTabAt(position)?.icon?.let {
                DrawableCompat.wrap(it)!!.apply {
                    DrawableCompat.setTintList(this, colorStateList)
                }
            }


        }
    }

    /**
     * The tutorial is allowed only while the Timeline tab is current.
     */
    override fun canShowTutorial(): Boolean {
        return curTab == ProfilePageTab.Timeline.tab
    }
    fun emitterFunctions(){
        // Shares the view model under "vm_for_bowler_overs". The dialog fragment is always given
        // innings 1 and is added to profile_main_content on the back stack, so Back removes it.
        emitter.on("ScoreCard") { model: CricketTypeViewerLive ->
            ShareModelData.instance.storeData("vm_for_bowler_overs", vm)
            dialog = LiveScoreCardDialog()
            var bundle = Bundle()
            bundle.putSerializable("model", model)
            bundle.putInt("inningsNumber", 1)
            dialog.arguments = bundle
            val ft = supportFragmentManager.beginTransaction()
            ft.add(R.id.profile_main_content, dialog)
            ft.addToBackStack(null)
            ft.commit()
        }
    }

    /**
     * The index of the selected item picks the action: 0 and 1 open the picture editor for cover
     * or profile picture, 2 edits details, 3 edits sports.
     */
    fun showDialogue(){
        val dialogItems = arrayOf("Change Cover Pic","Change Profile Pic","Edit Details","Edit Favourite Sports")

        val builder = AlertDialog.Builder(this)
        builder.setItems(dialogItems) { dialog, which ->
            when (which) {
                0 -> startActivity<EditCoverAndProfilePicActivity>(Pair("PlayerCoverPic",true))
                1 -> startActivity<EditCoverAndProfilePicActivity>(Pair("PlayerProfilePic",true))
                2 -> startActivity<EditProfileDetailsActivity>()
                3 -> startActivity<EditProfileSportsActivity>()
            }
        }
        val dialog = builder.create()
        dialog.show()
    }


    /**
     * Runs the back action first, then returns whatever the superclass reports.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
