/*
 * Shows one list screen in two modes chosen by the "Page" extra: "invite_player" searches for
 * players to invite, and "Admin" lists the going attendees of the shared series model for admin
 * changes. onCreate takes the AppViewModel stored under "seriesVm" in ShareModelData, so that
 * entry must exist with a non-null live model before this activity starts. The adapters get the
 * shared emitter, and its named events are handled by listener objects registered in
 * emitterFunctions, while typed search text goes through SearchQueryListener. needPagesRefresh
 * records whether anything changed and is handed back to the caller when the screen closes.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Utils.DividerItemDecorator
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.AddMatch.AddGuestActivity
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivityForResult
import java.util.Timer

class AdminInvitePlayersActivity : BaseActivity<Series>() {
    /**
     * Set only in the "invite_player" branch of onCreate, so it is usable only in that mode.
     */
    lateinit var invitePlayersAdapter: PlayerAdminAdapter
    /**
     * Becomes true once a guest is added and is returned as the "pagesRefresh" extra when the
     * screen closes.
     */
    var needPagesRefresh = false
    var timer: Timer? = null

    /**
     * Must run before any event is emitted, because onActivityResult relies on the "invite_button
     * clicked" listener to invite a newly added guest.
     */
    private fun emitterFunctions(){
        emitter.on("Make_Drop_Admin_clicked", EmitterFunctionsListener(this))
        emitter.on("Drop_Player_Clicked", EmitterArgsHandler(this))
        emitter.on("invite_button clicked", AdminInvitePlayersEmitter(this))
    }

    /**
     * Request code that links the AddGuestActivity launch in onCreate to its result in
     * onActivityResult.
     */
    val ADD_GUEST = 205

    /**
     * Runs a player search on the main dispatcher, and onCreate passes an empty string for the
     * first load; the same query text goes to both the coroutine and its result handler.
     */
    fun invitePlayers(newText: String){
        launch(Dispatchers.Main) { InvitePlayersCoroutine(this@AdminInvitePlayersActivity, newText, InvitePlayersResultHandler(this@AdminInvitePlayersActivity, newText)).run() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode === ADD_GUEST) {
            // A cancelled guest screen changes nothing.
            if (resultCode == Activity.RESULT_OK) {
                needPagesRefresh = true
                // A newly added guest is invited right away
                val playerId = data?.getIntExtra("player_id", 0) ?: 0
                // 0 is both the default for a missing extra and the value treated as no guest, so
                // no invite is sent in that case.
                if(playerId != 0)
                    emitter.emit("invite_button clicked", playerId)
            }
        }
    }

    override fun onBackPressed() {
        // Back always reports RESULT_OK and carries needPagesRefresh as the "pagesRefresh" extra,
        // so that flag is the only sign of a change.
        val returnIntent = Intent()
        returnIntent.putExtra("pagesRefresh", needPagesRefresh)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.admin_invite_players_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        emitterFunctions()
        val pageName = intent.getStringExtra("Page")
        // Unchecked cast of the shared view model; a missing entry or a null live model throws
        // here through !!.
        vm = ShareModelData.instance.getData("seriesVm")!! as AppViewModel<Series>
        model = vm.liveModel.value!!
        (findViewById<View>(R.id.invite_player_to_app) as ConstraintLayout).visibility = View.GONE
        // The invite-to-app panel was just hidden; only the "invite_player" branch shows it, and
        // any other Page value leaves it hidden and sets no adapter.
        when(pageName){
            "invite_player" -> {
                (findViewById<View>(R.id.invite_player_to_app) as ConstraintLayout).visibility = View.VISIBLE
                // Starts with an empty list, which the invitePlayers("") call below fills.
                invitePlayersAdapter = PlayerAdminAdapter(ContextType.INVITE_PLAYERS.value, emptyList(), emitter)
                findViewById<RecyclerView>(R.id.admin_invite_players_list_items).adapter = invitePlayersAdapter
                supportActionBar?.title = "Invite Player"
                findViewById<RecyclerView>(R.id.admin_invite_players_list_items).addItemDecoration(
                    DividerItemDecorator(
                        this,
                        R.drawable.divider_xs
                    ))
                invitePlayers("")
            }
            "Admin" -> {
                // Admin mode lists model.attendance.going as it stands when the screen is created.
                findViewById<RecyclerView>(R.id.admin_invite_players_list_items).adapter = PlayerAdminAdapter(ContextType.MAKE_ADMIN.value, model.attendance.going, emitter)
                findViewById<RecyclerView>(R.id.admin_invite_players_list_items).addItemDecoration(
                    DividerItemDecorator(
                        this,
                        R.drawable.divider_xs
                    ))
                supportActionBar?.title = "Admin Settings"
            }
        }
        val adapter = findViewById<Button>(R.id.btn_invite_to_app)
        adapter.setOnClickListener {
            // The view model is stored again under "seriesVm" before AddGuestActivity starts, the
            // same way onCreate read it.
            ShareModelData.instance.storeData("seriesVm", vm)
            startActivityForResult<AddGuestActivity>(ADD_GUEST)
        }
        findViewById<RecyclerView>(R.id.admin_invite_players_list_items).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation reuses onBackPressed so it returns the same pagesRefresh result.
        onBackPressed()
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Only invite mode gets a search menu; in Admin mode no menu is inflated.
        when(intent.getStringExtra("Page")){
            "invite_player" -> {
                menuInflater.inflate(R.menu.saved_events_menu, menu)
                val menuItem = menu!!.findItem(R.id.searchview_menu)
                val searchView = menuItem.actionView as SearchView
                searchView.setOnQueryTextListener(SearchQueryListener(this))
                // Expanding the search field and then clearing focus shows it open without it
                // taking focus at once.
                searchView.isIconified = false
                searchView.clearFocus()
                searchView.queryHint = "Type player name"
            }
        }
        return super.onCreateOptionsMenu(menu)
    }
}
