/*
 * Shows an editable name screen for either a team or a match round, chosen by the "isRound" intent
 * flag, and hands the edited name back to the caller. onCreate reads the current name and a
 * Serializable name holder from the launching intent. It then fills the text box, retitles the
 * toolbar and labels, and fills two vertical lists of recent and suggested names. Pressing the
 * menu_post item returns the trimmed text with RESULT_OK and finishes. Going up finishes without
 * setting a result, so the caller sees the default RESULT_CANCELED.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.RoundNames
import com.cyveren.app.Models.TeamNames
import com.cyveren.app.R

class EditTeamNameActivity : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.cyveren.app.R.layout.activity_edit_team_name)
        setSupportActionBar(findViewById(com.cyveren.app.R.id.toolbar))
        val ab = supportActionBar
        ab?.setDisplayHomeAsUpEnabled(true)
        // The incoming name is read under a key taken from a string resource, while the returned
        // name is put under the literal "team_name"; a missing extra leaves the field empty.
        val teamName = intent.getStringExtra(getString(R.string.team_name))
        val isForRound = intent.getBooleanExtra("isRound", false)
        val filledNames: List<String>
        val suggestedNames: List<String>
        // The same extra key must hold a RoundNames when isForRound is true and a TeamNames
        // otherwise; if the flag and the object disagree, or the extra is absent, the cast throws
        // and onCreate fails.
        if(isForRound) {
            filledNames = (intent.getSerializableExtra(getString(R.string.teams_Names)) as RoundNames).roundNames
            suggestedNames = (intent.getSerializableExtra(getString(R.string.teams_Names)) as RoundNames).suggestedRoundNames
        } else {
            filledNames = (intent.getSerializableExtra(getString(R.string.teams_Names)) as TeamNames).teamNames
            suggestedNames = (intent.getSerializableExtra(getString(R.string.teams_Names)) as TeamNames).suggestedTeamNames
        }

        val txtFilled = findViewById<EditText>(R.id.txt_team_name)
        txtFilled.setText(teamName)

        // This one word drives the toolbar title and both labels, e.g. isForRound true gives "Edit
        // Match Name", "Recent Match Names" and "Suggested Match Names".
        val eventOrSeasonStr = if(isForRound) {"Match"} else {"Team"}


        findViewById<Toolbar>(com.cyveren.app.R.id.toolbar).title = "Edit $eventOrSeasonStr Name"

        val lblRecentTeamNames = findViewById<TextView>(R.id.lbl_recent_teams)
        lblRecentTeamNames.text = "Recent $eventOrSeasonStr Names"

        val lblSuggestedTeamNames = findViewById<TextView>(R.id.lbl_suggested_teams)
        lblSuggestedTeamNames.text = "Suggested $eventOrSeasonStr Names"

        // Only the heading is hidden for an empty list; the RecyclerView below still gets an
        // adapter and simply shows no rows.
        if(filledNames.size == 0) {
            lblRecentTeamNames.visibility = View.GONE
        }

        var listFilled = findViewById<RecyclerView>(R.id.list_team_names)
        listFilled.adapter = TeamsListAdapter(filledNames, this,"team_names")
        listFilled.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        // Nested scrolling is switched off for both lists, so their scroll gestures are not
        // dispatched as nested scrolls to a parent.
        listFilled.setNestedScrollingEnabled(false);


        if(suggestedNames.size == 0) {
            lblSuggestedTeamNames.visibility = View.GONE
        }
        var listSuggested = findViewById<RecyclerView>(R.id.list_suggested_team_names)
        listSuggested.adapter = TeamsListAdapter(suggestedNames, this,"suggested_team_names")
        listSuggested.layoutManager = LinearLayoutManager(this,
            LinearLayoutManager.VERTICAL, false)
        listSuggested.setNestedScrollingEnabled(false);
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.create_post_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Handle action bar item clicks here.
        if(item != null) {
            when (item.itemId) {
                // Confirming sends back "key" = "new_team" and the trimmed text, so "  Lions "
                // returns "Lions"; an all-blank entry returns an empty string, which is not
                // rejected here.
                R.id.menu_post -> {
                    val returnIntent = Intent()
                    returnIntent.putExtra("key", "new_team")
                    val txtProgrammeName = findViewById<EditText>(R.id.txt_team_name)
                    returnIntent.putExtra("team_name", txtProgrammeName.text.toString().trim())
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                }
            }
        }

        return super.onOptionsItemSelected(item)

    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        val menuItem = menu?.findItem(R.id.menu_post)
        // The title from the menu resource is replaced by "ok" each time the menu is prepared.
        menuItem?.title = "ok"
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through back handling, which finishes without calling setResult.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
