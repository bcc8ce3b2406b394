/*
 * Renders the info tab of a series screen: host, sport, an expandable description, participants,
 * teams, followers, recent gallery and meetup standings. onViewCreated takes the view model from
 * the hosting activity and observes its live series. Each emission stores the series and calls
 * bindData, which rebuilds the list adapters in addAdapters and reattaches click handlers in
 * addListeners before filling the views. The lateinit adapters are created only under conditions
 * that bindData repeats before using them, so the two sets of conditions must stay matched. The
 * click handlers open the standings, participants, invite, share and host profile screens, some
 * after storing the view model in ShareModelData.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.GalleryItem
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.customShareDialog
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.PlayersAdapter.ListType
import com.cyveren.app.Views.Profile.ProfileActivity
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class EventInfoFragment : Fragment() {
    /**
     * Set in onViewCreated from the hosting activity, which must be a BaseActivity<Series> or the
     * cast throws.
     */
    lateinit var vm : AppViewModel<Series>
    /**
     * Holds the latest value from vm.liveModel; reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var series : Series
    /**
     * Assigned only when the series has a tournament whose team list is not empty, and bindData
     * reads it only under that same condition.
     */
    lateinit var invitedTeams : TeamsAdapter
    /**
     * Assigned only for an admin, a series without a tournament, or a tournament with an empty
     * team list.
     */
    lateinit var invitedAdapter : PlayersAdapter
    lateinit var followersAdapter : PlayersAdapter
    /**
     * True while the description is expanded to its full line count, false while it is collapsed
     * to two lines.
     */
    var readMoreDetailsToggle : Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return layoutInflater.inflate(R.layout.info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        vm = (activity!! as BaseActivity<Series>).vm
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // requireView calls in bindData always have a view to use.
        vm.liveModel.observe(viewLifecycleOwner, Observer {series -> this.series = series
            bindData()
        })
    }

    fun bindData(){
        // Adapters and listeners are rebuilt on every emission, and this must happen before the
        // bind calls below that use invitedTeams and invitedAdapter.
        addAdapters()
        addListeners()
        val series = series
        // Players / Teams Participation Section
        val isAdmin = series.me.isAdmin
        // The invite section is shown only to admins of the series.
        requireView().findViewById<ConstraintLayout>(R.id.lyt_invite).visibility = if(isAdmin){View.VISIBLE}else{View.GONE}
       //.. add recent gallery image if available else hide card view
        if(series.recentGallery.size > 0){
            // The gallery adapter was created with an empty list in addAdapters, so the actual
            // items come from the series passed here.
            requireView().findViewById<CardView>(R.id.card_recent_gallery).visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.list_recent_gallery).adapter as RecentGalleryAdapter).bindData(requireView().findViewById(R.id.lyt_gallery), series)
        }else{
            requireView().findViewById<CardView>(R.id.card_recent_gallery).visibility=View.GONE
        }
       //..follow list data filling and hiding card view if the list is empty
        followersBindData(series.follow.list)
        //..binding host details
        requireView().findViewById<TextView>(R.id.txt_host).setText(series.host.name)
        requireView().findViewById<TextView>(R.id.txt_sport).setText(series.sport.name)
        //..binding series details.
        if(series.details!!.trim().isNotEmpty()){
            requireView().findViewById<TextView>(R.id.txt_description).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_description_title).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.txt_description).setText(series.details)
            // The check is posted so that it runs after layout, because lineCount stays 0 until
            // the text has been laid out.
            requireView().findViewById<TextView>(R.id.txt_description).post {
            // The toggle appears only when the text needs more than two lines; for example, a
            // five-line description shows the link, and a tap expands it to five lines.
            if(requireView().findViewById<TextView>(R.id.txt_description).lineCount > 2){
                requireView().findViewById<TextView>(R.id.txt_read_more).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.txt_read_more).setOnClickListener {
                    if(!readMoreDetailsToggle){
                        // Expands the text by raising maxLines to the full line count measured
                        // after layout.
                        requireView().findViewById<TextView>(R.id.txt_description).maxLines = requireView().findViewById<TextView>(R.id.txt_description).lineCount
                        requireView().findViewById<TextView>(R.id.txt_read_more).text = "show less"
                        readMoreDetailsToggle = true
                    }else{
                        // Collapses the text back to two lines, the same limit the check above
                        // compares against.
                        requireView().findViewById<TextView>(R.id.txt_description).maxLines = 2
                        requireView().findViewById<TextView>(R.id.txt_read_more).text = "show more"
                        readMoreDetailsToggle = false
                    }
                }
            }else{
                requireView().findViewById<TextView>(R.id.txt_read_more).visibility = View.GONE
            }
            }
        }else{
            requireView().findViewById<TextView>(R.id.txt_description).text = " ---"
        }

        //..series team bind
        if( series.tournament !=null && (series.tournament.teams != null && series.tournament.teams.size != 0)){
            invitedTeams.bindData(series.tournament.teams!!)
        }

        //..Bind Invited Players data to adapter.
        if(series.me.isAdmin || series.tournament == null || (series.tournament.teams != null && series.tournament.teams.size == 0)){
            invitedAdapter.bindData(series.me.isAdmin, series.attendance.totalPlayers.guests, series.attendance.totalPlayers.appPlayers)
        }

        // The standings title starts hidden and is shown only when standings are allowed and a
        // meetup entry exists.
        requireView().findViewById<TextView>(R.id.txt_series_title).visibility = View.GONE
        if(series.standings?.canShowStandings == true && series.standings != null && series.standings!!.meetup != null){
            requireView().findViewById<TextView>(R.id.txt_series_title).visibility = View.VISIBLE
            (requireView().findViewById<RecyclerView>(R.id.list_meetup_standings).adapter as PlayersAdapter).bindData(null, null, series.standings!!.meetup.playerStandings)

        }
    }

    fun addListeners(){
        // The click lambdas below capture this snapshot; they stay current because addListeners
        // runs again on every emission.
        var series = series

        requireView().findViewById<ConstraintLayout>(R.id.list_series_standing).setOnClickListener {
            // The view model is handed over through ShareModelData under "seriesVm" before the
            // standings screen starts, so that screen can read it.
            ShareModelData.instance.storeData("seriesVm", vm)
            activity!!.startActivity<SeriesStandingActivity>("id" to series.id)
        }

        requireView().findViewById<ConstraintLayout>(R.id.invite_buttons).setOnClickListener {
            // count is the number going plus the number of invited players; for example, 4 going
            // and 3 invited gives 7.
            activity!!.startActivity<PlayersGuestsActivity>(
                    getString(R.string.players_list) to series.attendance.going,
                    getString(R.string.guest_list) to series.attendance.invited,
                    "count" to  (series.attendance.going.size + series.attendance.invited.players.size),
                    "Admin" to series.me.isAdmin)
        }

        // Requires the host to be an EventActivity, and sharing goes ahead only after it grants
        // share permission.
        requireView().findViewById<ConstraintLayout>(R.id.lyt_invite_via_link).setOnClickListener{
            (activity as EventActivity).getSharePermission {permission ->
                if(permission){
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "image/jpeg"
                    customShareDialog(context!!, shareIntent, false, appInfoCallback = {selectedAppInfo ->
                        val jsVM = (context as EventActivity).vm.jsVM
                        // synchronously runs the JS function on the JS runtime, without a data argument
                        val socialInviteCode: String = runBlocking(AndroidApplication.JS) {
                            // The JS function is called with a single null argument. runBlocking
                            // on AndroidApplication.JS blocks the calling thread until the JS
                            // runtime returns the invite code.
                            val jsParams = V8Array(AndroidApplication.jsRuntime)
                            jsParams.push(null as Any?)
                            Log.v("execute function :", "function Hitted")
                            try {
                                // The string returned by getSocialInviteCode becomes the value of
                                // the runBlocking block; the finally clause releases the native
                                // V8Array even if the call throws.
                                jsVM.jsPage.executeStringFunction("getSocialInviteCode", jsParams)
                            } finally {
                                jsParams.release()
                            }
                        }
                        Log.v("execute function :", "function result" + socialInviteCode)
                        EventActivity.shareSeriesWithSelectedApp(context as EventActivity, shareIntent, selectedAppInfo, series, socialInviteCode)
                    })
                }
            }
        }
        requireView().findViewById<ConstraintLayout>(R.id.lyt_invite_players).setOnClickListener {
            //.. data added before starting activity.
            ShareModelData.instance.storeData("seriesVm",vm)
            // Starts the invite screen with request code 4 after storing the view model, so the
            // result comes back to the host activity.
            activity!!.startActivityForResult<AdminInvitePlayersActivity>(4, "Page" to "invite_player", "id" to series.id)
        }
        requireView().findViewById<TextView>(R.id.txt_host).setOnClickListener {
            // Only a host whose type value is "player" opens a profile, with request code 111;
            // other host types ignore the tap.
            if(series.host.type.value == "player"){
                activity!!.startActivityForResult<ProfileActivity>(111, "id" to  series.host.id)
            }
        }
    }

    fun addAdapters(){
        var series = series
        requireView().findViewById<RecyclerView>(R.id.list_meetup_standings).let{
            // The standings list shows at most 6 entries in a horizontal row.
            it.adapter = PlayersAdapter(ListType.SeriesStanding.value, showMaxGoingPlayers = 6)
            it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            // The count check keeps decorations from piling up, because addAdapters runs on every
            // series update.
            if (it.itemDecorationCount == 0) it.addItemDecoration(SpacingItemDecoration(-20, SpacingItemDecoration.horizontal))
        }

        //.. define adapters for participants
        if(series.me.isAdmin || series.tournament == null || (series.tournament.teams != null && series.tournament.teams.size == 0)){
            // The invite buttons follow the same visibility rule as the creation of
            // invitedAdapter.
            requireView().findViewById<ConstraintLayout>(R.id.invite_buttons)!!.visibility = View.VISIBLE
            invitedAdapter = PlayersAdapter(ListType.Player.value, showMaxGoingPlayers = 8, isRedirectToPlayerGuest = true)
            requireView().findViewById<RecyclerView>(R.id.list_invitation).let{
                it.adapter = invitedAdapter
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
                // A negative spacing value is passed to SpacingItemDecoration for the invitation
                // list.
                if (it.itemDecorationCount == 0) it.addItemDecoration(SpacingItemDecoration(-50, SpacingItemDecoration.horizontal))
            }
        }else{
            requireView().findViewById<ConstraintLayout>(R.id.invite_buttons)!!.visibility = View.GONE
        }

        //.. bind Followers adapter
        followersAdapter = PlayersAdapter(ListType.Follower.value, showMaxGoingPlayers = 8)
        // The followers adapter is recreated on every update and shows at most 8 entries;
        // followersBindData fills it.
        requireView().findViewById<RecyclerView>(R.id.list_followers).let{
            it.adapter = followersAdapter
            it.layoutManager = LinearLayoutManager(it?.context, LinearLayoutManager.HORIZONTAL, false)
            if (it.itemDecorationCount == 0) it.addItemDecoration(SpacingItemDecoration(-50, SpacingItemDecoration.horizontal))
        }

        //.. Teams Adapter Init
        if(series.tournament == null || (series.tournament.teams != null && series.tournament.teams.size == 0)){
            requireView().findViewById<TextView>(R.id.txt_teams).visibility = View.GONE
        }else{
            requireView().findViewById<TextView>(R.id.txt_teams).visibility = View.VISIBLE
            invitedTeams = TeamsAdapter()
            requireView().findViewById<RecyclerView>(R.id.list_teams).let{
                it.adapter = invitedTeams
                it.layoutManager = LinearLayoutManager(it.context, LinearLayoutManager.HORIZONTAL, false)
            }
        }

        //.. recent gallery list adapter define.
        var recentGalleryList = listOf<GalleryItem>()
        requireView().findViewById<RecyclerView>(R.id.list_recent_gallery).apply {
            // Starts with an empty list; bindData supplies the series later, and the card is
            // hidden when the series has no recent gallery items.
            adapter = RecentGalleryAdapter(recentGalleryList, vm)
            layoutManager = LinearLayoutManager(this@EventInfoFragment.context,LinearLayoutManager.HORIZONTAL,false)
            if (itemDecorationCount == 0) addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.horizontal))
        }
    }

    fun followersBindData(followersList: List<ProfilePlayerLink>){
        // An empty followers list hides the whole card and leaves the adapter unbound.
        if(followersList.isEmpty()){
            requireView().findViewById<CardView>(R.id.card_followers).visibility = View.GONE
        }else{
            requireView().findViewById<CardView>(R.id.card_followers).visibility = View.VISIBLE
            followersAdapter.bindData(null, null, followersList)
        }
    }
}
