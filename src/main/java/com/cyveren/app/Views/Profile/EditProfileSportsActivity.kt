/*
 * Shows a player's favourite sports for editing and saves the edited list. onCreate gets the
 * current profile as a JSON string from the JavaScript function "getEditView", parses it into a
 * PlayerInfo and stores it in model. The activity then shows the sports in a list whose rows can
 * be moved or swiped, and a dialog adds more sports. favSportsList holds the sports to save, and
 * userSportsStatus holds each sport's state; both stay in step through the dialog buttons and the
 * "favSportRemoved" event. Save sends favSportsList through "editProfile" and closes the screen
 * once that call succeeds.
 */
package com.cyveren.app.Views.Profile

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.FavSportInfo
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.Models.SportInterest
import com.cyveren.app.Models.UserSportPreference
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.CustomItemTouchHelper
import com.cyveren.app.Views.Navigation.SportsDialogAdapter

import kotlinx.coroutines.runBlocking

class EditProfileSportsActivity : BaseActivity<PlayerInfo>() {
    /**
     * loadEditDetais replaces this empty list with model.favSports. The cast does not copy, so
     * later additions go into the same list that was handed to SkillsAdapter.
     */
    var favSportsList: MutableList<FavSportInfo> = arrayListOf<FavSportInfo>()
    /**
     * One preference per sport in AndroidApplication.sportsList, each with a status of
     * NO_PREFERENCE, INTERESTED or FAVOURITED. The sports dialog and the event handlers change
     * these statuses in place.
     */
    val userSportsStatus = AndroidApplication.sportsList.map { UserSportPreference(it) }
    val aboutMeBuilder = AboutMeBuilder()

    private fun emittorFunctions() {
        // Sets the removed sport back to NO_PREFERENCE so that the dialog offers it again. If
        // several entries share the id, the last one is changed; if the id matches none, last()
        // throws.
        emitter.on("favSportRemoved") { sportId : Int? ->
            val userSport = userSportsStatus.filter { it.sport.id == sportId }
            userSport.last().status = SportInterest.NO_PREFERENCE
            showHideSkillsBody()
        }
    }

    private fun showHideSkillsBody() {
        // An empty list hides the skills body and shows the "no sport added" text instead.
        if(favSportsList.size == 0) {
            findViewById<ConstraintLayout>(R.id.lyt_skill_body).visibility = View.GONE
            findViewById<TextView>(R.id.txt_no_sport_added).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.lyt_skill_body).visibility = View.VISIBLE
            findViewById<TextView>(R.id.txt_no_sport_added).visibility = View.GONE
        }
    }

    private fun showSportsListDialog() {
        val dialog = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.select_sport_dialog, null)
        dialog.setTitle("Select Sports")
        dialog.setView(dialogView)
        dialog.setCancelable(true)
        // Cancel undoes the ticks made in the dialog by resetting INTERESTED entries to
        // NO_PREFERENCE; sports that are already FAVOURITED are left alone.
        dialog.setNegativeButton("cancel") {dialog, which ->
            userSportsStatus.filter { it.status == SportInterest.INTERESTED }
                .forEach { it.status = SportInterest.NO_PREFERENCE }
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.txt_title).visibility = View.GONE
        dialogView.findViewById<CheckedTextView>(R.id.chtxt_all_sports).visibility = View.GONE
        val sportsRecyclerView = dialogView.findViewById<RecyclerView>(R.id.list_sports_custom)
        sportsRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        // The adapter gets the same userSportsStatus list, so the statuses it sets are the ones
        // the OK and cancel handlers read.
        val sportsAdapter = SportsDialogAdapter(emitter, userSportsStatus)
        sportsRecyclerView.adapter = sportsAdapter
        dialog.setPositiveButton("ok") {dialog, which ->
            val userSports = userSportsStatus.filter { it.status == SportInterest.INTERESTED }

            userSports.forEach { userSport ->  
                val id  = userSport.sport.id
                val name = userSport.sport.name
                favSportsList.add(FavSportInfo(id, name, 0))
                userSport.status = SportInterest.FAVOURITED
            }
            showHideSkillsBody()
            val skillsRecyclerView = findViewById<RecyclerView>(R.id.list_skills)
            // The call is skipped if no adapter has been set; the full refresh shows the appended
            // rows.
            skillsRecyclerView.adapter?.notifyDataSetChanged()

        }
        dialog.show()
    }
    fun addListerners() {
        findViewById<View>(R.id.lyt_skill).findViewById<ImageView>(R.id.img_options).setOnClickListener {
            showSportsListDialog()
        }
    }

    fun loadEditDetais() {
        val jd = model

        favSportsList = jd.favSports as MutableList<FavSportInfo>

        // Marks each sport the player already has as FAVOURITED so that the dialog reflects it.
        jd.favSports.forEach { favSport ->
            val userSport = userSportsStatus.filter { it.sport.id == favSport.id }
            userSport.last().status = SportInterest.FAVOURITED
        }

        showHideSkillsBody()

        val rv_list = findViewById<RecyclerView>(R.id.list_skills)
        val adapter = SkillsAdapter(emitter, jd.favSports, true)
        rv_list.adapter = adapter
        rv_list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Attach the item touch helper to the skills list
        val callback = CustomItemTouchHelper(this, adapter)
        // CustomItemTouchHelper gets the adapter so that drag and swipe gestures on rows reach it.
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(rv_list)
        // The list does not scroll on its own and scrolls with its parent layout.
        rv_list.isNestedScrollingEnabled = false

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.edit_profile_sport)
        // Necessary to show BACK arrow on the layout of the toolbar
        setSupportActionBar(findViewById<Toolbar>(R.id.edit_profile_sports_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val sessionVm = AndroidApplication.sessionVm!!
        // Blocks the UI thread until the JavaScript call returns its string on the
        // AndroidApplication.JS dispatcher. The call gets one null argument, and the finally block
        // frees the native array even if the call throws.
        val res = runBlocking(AndroidApplication.JS){
            val params = V8Array(AndroidApplication.jsRuntime)
            params.push(null as Any?)
            Log.v("execute function :","function Hitted")
            try {
                sessionVm.jsPage.executeStringFunction("getEditView",params)
            } finally {
                params.release()
            }
        }
        Log.v("execute function :","function result"+res)

        // The !! throws if the JSON parses to null.
        val jd = JsonBuilder.instance.adapter(PlayerInfo::class.java).fromJson(res)!!
        // model must be set before loadEditDetais, which reads it.
        model = jd
        loadEditDetais()
        addListerners()
        emittorFunctions()

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.edit_save_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId

        if (id == R.id.menu_save) {
            aboutMeBuilder.favSports = favSportsList
            val editModel = aboutMeBuilder.build()
            // On an error (Left) nothing happens and the screen stays open. On success (Right)
            // other pages are flagged for refresh and the activity closes.
            val callback =  { res: Either<ErrorResponse, AsyncResponse<PlayerInfo>> ->
                when (res) {
                    is Either.Left  -> {
                    }
                    is Either.Right ->  {
                        AndroidApplication.needPagesRefresh()
                        finish()
                    }
                }
            }

            initateExecuteAsync(executeAsyncRetryOnSession("editProfile", editModel, null, false, callback, false))
        }
        // The superclass result is returned even after save has been handled.
        return super.onOptionsItemSelected(item)

    }

    override fun onSupportNavigateUp(): Boolean {
        // Go back when the toolbar's up arrow is pressed
        onBackPressed()
        return true
    }
}
