/*
 * Lets the user pick favourite sports while building a profile and passes them on to the
 * cover-upload screen. A dialog lists every sport in AndroidApplication.sportsList. Confirmed
 * picks are appended to favSportsList, which the swipeable list shows, and saving writes that list
 * into the AboutMeBuilder received through the intent. The dialog moves a sport's status from
 * INTERESTED to FAVOURITED, while a "favSportRemoved" emitter event resets it to NO_PREFERENCE.
 * After a successful "editProfile" call, or on skip, ProfileCoverUploadActivity opens with the
 * same builder.
 */
package com.cyveren.app.Views.Profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AboutMeBuilder
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.FavSportInfo
import com.cyveren.app.Models.PlayerInfo
import com.cyveren.app.Models.PlayerInfoEditable
import com.cyveren.app.Models.SportInterest
import com.cyveren.app.Models.UserSportPreference
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.CustomItemTouchHelper
import com.cyveren.app.Views.Navigation.SportsDialogAdapter
import kotlinx.android.synthetic.main.activity_add_sports.*
import kotlinx.android.synthetic.main.select_sport_dialog.view.*
import org.jetbrains.anko.startActivityForResult

class AddSportsActivity: BaseActivity<String>() {


    /**
     * Holds one entry per known sport, built when the activity is created. Statuses are changed in
     * place by the dialog buttons and by the removal event.
     */
    val userSportsStatus = AndroidApplication.sportsList.map{ UserSportPreference(sport = it) }

    /**
     * SkillsAdapter gets this same list object, so additions made here appear in the list after
     * notifyDataSetChanged.
     */
    var favSportsList : MutableList<FavSportInfo> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_sports)

        setSupportActionBar(toolbar)

        // The cast to a non-null type throws if the extra is missing.
        val aboutMeBuilder = intent.getSerializableExtra("aboutMeBuilder") as AboutMeBuilder


        // Starts in the empty state because favSportsList starts empty.
        txt_no_sport_added.visibility = View.VISIBLE
        lyt_skill_body.visibility = View.GONE



        val skillsAdapter = SkillsAdapter(emitter, favSportsList,true)

        this.list_skills.let{
            it.adapter = skillsAdapter
            it.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val callback = CustomItemTouchHelper(this, skillsAdapter)
            ItemTouchHelper(callback).attachToRecyclerView(it)
            it.isNestedScrollingEnabled = false
        }



        lyt_skill.findViewById<ImageView>(R.id.img_options).setOnClickListener {
            showSportsListDialog()
        }

        btn_save.setOnClickListener {

            // Disabled to block a second save while the request is pending. The callback
            // re-enables it whatever the result.
            btn_save.isEnabled = false

            aboutMeBuilder.favSports = favSportsList


            // Only an Either.Right result moves on and finishes this screen. Any other result
            // leaves the user here to try again.
            initateExecuteAsync(executeAsyncRetryOnSession<PlayerInfoEditable, PlayerInfo>(
                funName = "editProfile",
                data = aboutMeBuilder.build(),
                args = null,
                repeatable = false,
                cb = { res ->

                    btn_save.isEnabled = true

                    if (res is Either.Right) {
                        val intent = Intent(this@AddSportsActivity, ProfileCoverUploadActivity::class.java)
                        intent.putExtra("aboutMeBuilder", aboutMeBuilder)
                        startActivity(intent)
                        finish()
                    }
                },
                isErrorFullPage = false
            ))
        }

        this.txt_skip.setOnClickListener {
            // Unlike save, skip does not copy favSportsList into the builder and does not finish
            // this activity. It uses request code 1.
            startActivityForResult<ProfileCoverUploadActivity>(1, "aboutMeBuilder" to aboutMeBuilder)
        }


        emittorFunctions()

    }


    private fun emittorFunctions(){

        // The argument is a sport id. first() throws NoSuchElementException if no sport has that
        // id. Only the status and the empty-state views change here; favSportsList is not touched.
        emitter.on("favSportRemoved") { args1: Int? ->

            userSportsStatus.filter {
                it.sport.id == args1
            }.first().status = SportInterest.NO_PREFERENCE

            showHideSkillsBody()
        }
    }


    private fun showHideSkillsBody(){

        if(favSportsList.size == 0){
            lyt_skill_body.visibility = View.GONE
            txt_no_sport_added.visibility = View.VISIBLE
        }else{
            lyt_skill_body.visibility = View.VISIBLE
            txt_no_sport_added.visibility = View.GONE
        }

    }


    private fun showSportsListDialog(){

        val builder = AlertDialog.Builder(this)

        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.select_sport_dialog, null)

        builder.setTitle("Select Sports")

        builder.setView(dialogView)

        builder.setCancelable(true)

        // Cancel drops unconfirmed picks: INTERESTED sports revert, while those already FAVOURITED
        // stay.
        builder.setNegativeButton("cancel") { dialog, which ->
            userSportsStatus.filter { it.status == SportInterest.INTERESTED }
                .forEach { it.status = SportInterest.NO_PREFERENCE }
            dialog.dismiss()
        }


        // Hides the title and all-sports views of the shared dialog layout.
        dialogView.txt_title.visibility = View.GONE
        dialogView.chtxt_all_sports.visibility = View.GONE

        dialogView.list_sports_custom.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        dialogView.list_sports_custom.adapter = SportsDialogAdapter(emitter, userSportsStatus)


        builder.setPositiveButton("ok") { dialog, which ->


            userSportsStatus.filter {
                it.status == SportInterest.INTERESTED
            }.forEach {
                favSportsList.add(FavSportInfo(it.sport.id, it.sport.name, 0))
                it.status = SportInterest.FAVOURITED
            }

            showHideSkillsBody()

            this.list_skills.adapter?.notifyDataSetChanged()

            dialog.dismiss()
        }

        builder.show()
    }

}
