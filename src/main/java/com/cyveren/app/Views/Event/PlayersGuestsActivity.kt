/*
 * Shows a series' going players and not-yet-joined guests in two lists, fed by an
 * AppViewModel<Series> that an earlier screen stored in ShareModelData under "seriesVm". onCreate
 * observes the view model's liveModel, and each emitted Series replaces the player and guest lists
 * and calls bindData to rebuild both adapters. Editing a guest or inviting players opens a child
 * activity after the view model is stored again under the same key. onActivityResult then handles
 * the child's result, asking AndroidApplication for a page refresh, in one case only after an
 * "invite" request succeeds.
 */
package com.cyveren.app.Views.Event

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.GoingInvitedPlayerInfo
import com.cyveren.app.Models.GuestProfileView
import com.cyveren.app.Models.InviteResults
import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Utils.DividerItemDecorator
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.customShareDialog
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.AddMatch.EditGuestActivity
import com.cyveren.app.Views.BaseActivity
import kotlinx.android.synthetic.main.players_guests_options_list.*
import org.jetbrains.anko.startActivityForResult

class PlayersGuestsActivity : BaseActivity<Series>() {

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the two child screens
     * apart by them.
     */
    val EDIT_GUEST = 23
    val INVITE_PLAYERS = 1

    lateinit var guestList: List<GuestProfileView>
    lateinit var playerList: List<GoingInvitedPlayerInfo>
    lateinit var series: Series
    /**
     * Position of the guest whose edit screen was last opened, copied from the emitted
     * EditGuestView.
     */
    var currentGuestPosition = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.players_guests_options_list)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The !! throws if nothing was stored under "seriesVm" before this activity was created.
        vm = ShareModelData.instance.getData("seriesVm")!! as AppViewModel<Series>

        vm.liveModel.observe(this, object : Observer<Series> {
            override fun onChanged(loadedSeries: Series) {
                series = loadedSeries!!
                // The cast assumes the model holds mutable lists; any other List type throws
                // ClassCastException here.
                playerList = series.attendance.totalPlayers.appPlayers as MutableList<GoingInvitedPlayerInfo>
                guestList = series.attendance.totalPlayers.guests as MutableList<GuestProfileView>
                // Runs on every emission, so both adapters are replaced whenever the series
                // changes.
                bindData()
            }
        })


        // Guest rows emit "AddGuestAction"; the view model is stored again so EditGuestActivity
        // can read it, and the result comes back with EDIT_GUEST.
        emitter.on("AddGuestAction") { guestView: EditGuestView? ->
            currentGuestPosition = guestView!!.position
            ShareModelData.instance.storeData("seriesVm", vm)
            startActivityForResult<EditGuestActivity>(EDIT_GUEST, getString(R.string.Guest_details) to guestView.guest)
        }

    }


    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }


    fun bindData() {
        players_list_items.setNestedScrollingEnabled(false)
        guests_list_items.setNestedScrollingEnabled(false)

        // Only admins see the menu icon that leads to showPopup's invite options.
        if (series.me.isAdmin) {
            img_invite_players_menu.visibility = View.VISIBLE
        } else {
            img_invite_players_menu.visibility = View.GONE
        }

        var playersAdapter = PlayerAdminAdapter(ContextType.PLAYERS_GOING.value, playerList, emitter )
        players_list_items.adapter = playersAdapter
        players_list_items.layoutManager = LinearLayoutManager(players_list_items.context, RecyclerView.VERTICAL , false)
        players_list_items.setHasFixedSize(true)
        // The count comes from the model's total, not from playerList's size; a total of 12 gives
        // "Players (12) ".
        txt_title.text = "Players (${series.attendance.totalPlayers.totalPlayersCount}) "

        // bindData runs once per emission, so this check keeps dividers from piling up on repeat
        // calls.
        if (players_list_items.itemDecorationCount == 0) {
            players_list_items.addItemDecoration(DividerItemDecorator(players_list_items.context, R.drawable.divider_xs))
        }

        val isAdmin = series.me.isAdmin

        // The guest heading is only made visible here; an empty list leaves it as the layout set
        // it.
        if(guestList.isNotEmpty()) {
            txt_guest_title.visibility = View.VISIBLE
            txt_guest_title.text = "Yet to join"
        }

        guests_list_items.adapter = GuestProfileAdapter(guestList, emitter , isAdmin)
        guests_list_items.layoutManager = LinearLayoutManager(guests_list_items.context, RecyclerView.VERTICAL , false)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Canceled or failed child results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_GUEST) {

                //Update parent
                if (data?.getSerializableExtra(getString(R.string.guest_added)) != null
                ) {
                    // A returned guest means the guest was saved, so only a refresh is requested.
                    AndroidApplication.needPagesRefresh()
                } else {
                    // A player id in the result means the player still has to be invited
                    val playerId = if (data != null) data.getIntExtra("player_id", 0) else 0
                    // A missing extra or null data reads as 0, which means no invite is sent.
                    if (playerId != 0) {

                        // The "invite" call reports errors in a snackbar; the refresh runs only on
                        // a Right result.
                        initateExecuteAsync(executeAsyncWithErrorSnackbar("invite", playerId, null, false,
                            { res: Either<ErrorResponse, AsyncResponse<InviteResults>> ->
                                if (res is Either.Right) {
                                        AndroidApplication.needPagesRefresh()
                                }
                            }, false))
                    }
                }

            }

            // The !! below throws if the invite screen returns RESULT_OK without an Intent.
            if (requestCode == INVITE_PLAYERS) {
                //Update parent
                if (data!!.getBooleanExtra("pagesRefresh", false)) {
                    AndroidApplication.needPagesRefresh()

                }
            }
        }
    }


    fun showPopup(view: View) {
        val popup = PopupMenu(this, view)
        val inflater = popup.menuInflater
        inflater.inflate(R.menu.invite_players_menu, popup.menu)

        popup.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_invite_player_inapp -> {
                    ShareModelData.instance.storeData("seriesVm", vm)
                    startActivityForResult<AdminInvitePlayersActivity>(INVITE_PLAYERS , "Page" to "invite_player", "id" to series.id)
                }
                R.id.menu_invite_players_via_link -> {
                    // The share flow runs only when the permission callback passes true.
                    getSharePermission {
                        if(it) {
                            val shareIntent = Intent("android.intent.action.SEND")
                            shareIntent.type = "image/jpeg"
                            customShareDialog(this,shareIntent,false){resolveInfo ->

                                val jsVM = vm.jsVM

                                // The invite code comes from a JavaScript function run by the view
                                // model's jsVM, then is passed along with the series to the app
                                // the user chose.
                                val result = jsVM.execute<String, String>("getSocialInviteCode", null, null)

                                EventActivity.shareSeriesWithSelectedApp(this, shareIntent, resolveInfo,series,result )
                            }

                        }
                    }
                }
            }

            // Returning true marks every menu click as handled, including unmatched item ids.
            true
        }
        popup.show()
    }


}
