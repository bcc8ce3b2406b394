/*
 * Shows one match as a full-size card and lets the user edit it, delete it, cheer it or high-five
 * it, reporting the outcome to the calling screen through activity results. onCreate reads the
 * match, event outing, indexes and a shared AppViewModel from the intent and ShareModelData, binds
 * the card through MatchViewHolder, and routes the card's emitter events to performAction. Edits
 * go through editMatch, which asks the JS view model for a page object, stores it in
 * ShareModelData and opens AddEditMatchActivity; a RESULT_OK from there is forwarded to the
 * parent. Deleting returns isDelete, while going back returns the match only after a successful
 * cheer or high five.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.AddEditMatchInput
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.MatchAssets
import com.cyveren.app.Models.Series
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EventPageAdapter
import com.cyveren.app.Views.Event.MatchStatus
import com.cyveren.app.Views.Event.MatchViewHolder
import org.jetbrains.anko.startActivityForResult
import tourguide.tourguide.TourGuide

class MatchCardPreviewActivity : BaseActivity<Series>() {
    /**
     * Set once a cheers or high5s call succeeds; onBackPressed then returns the match with
     * RESULT_OK instead of RESULT_CANCELED.
     */
    var cheerHigh5Updated :Boolean = false
    /**
     * Only its isDialogVisible flag is used here, by onBackPressed.
     */
    val dialog: LiveScoreCardDialog = LiveScoreCardDialog()
    /**
     * Request code for AddEditMatchActivity, matched in onActivityResult.
     */
    val EDIT_MATCH = 1

    /**
     * Sends the current match id to the "deleteMatch" async call; on success it returns
     * isDelete=true with RESULT_OK and closes the screen, while the Left branch takes no action
     * here.
     */
    private fun deletMatch() {
        var inputObj: Int? = match.matchId;
        val cb = { res: Either<ErrorResponse, AsyncResponse<String>> ->
            when (res) {
                is Either.Right -> {
                    // The action is complete, now pass control to the parent.
                    Toast.makeText(view.context, "Match Deleted", Toast.LENGTH_SHORT).show()
                    var returnIntent = Intent();
                    returnIntent.putExtra("isDelete", true)
                    setResult(Activity.RESULT_OK, returnIntent);
                    finish();
                }

                is Either.Left -> {
                }
            }

        }
        // executeAsyncWithErrorSnackbar returns something callable, and the trailing () invokes it
        // right away.
        executeAsyncWithErrorSnackbar(
            "deleteMatch", inputObj, null, cb = cb
        )();
    }


    var tourGuide: TourGuide? = null
    /**
     * Filled from intent extras in onCreate, defaulting to 0; editMatch unwraps it with !!.
     */
    var matchIndex: Int? = null

    val isAdmin: Boolean = false;
    var roundIndex: Int? = null
    lateinit var eventOuting: IEventOuting

    lateinit var match: Match

    lateinit var view: View

    lateinit var matchViewHolder: MatchViewHolder


    /**
     * Routes card button events from the emitter given to MatchViewHolder: "like_action" goes to
     * the "cheers" call and "high5_action" to "high5s".
     */
    private fun emittorFunctions() {

        emitter.on<Array<Any?>?>("like_action") { args ->
            performAction(args, "cheers")
        }

        emitter.on<Array<Any?>?>("high5_action") { args ->
            performAction(args, "high5s")
        }

    }

    /**
     * Expects args laid out as [eid as String, any value, matchId as Int]; a different type at
     * index 0 or 2 throws ClassCastException, and null args do nothing. Only eid is passed to the
     * async call.
     */
    private fun performAction(args: Array<Any?>?, action: String) {
        args?.let {

            val eid = it[0] as String
            val matchId = it[2] as Int
            // Stays false for the rest of the activity, so later editMatch calls also skip showing
            // the progress bar.
            canShowDefaultSpinner = false

            val cb = { res: Either<ErrorResponse, AsyncResponse<String>> ->
                if (res is Either.Right) {
                    cheerHigh5Updated = true
                }
            }

            executeAsyncWithErrorSnackbar(
                action, eid, null, cb = cb
            )()
        }
    }


    /**
     * Builds AddEditMatchInput from the event id, round index and match index, asks the JS view
     * model for "getAddEditMatchPageObj", and on success opens AddEditMatchActivity for a result.
     * matchIndex and roundIndex must be set first, as onCreate does, or the !! unwraps throw.
     */
    fun editMatch() {

        var eventId: Int = eventOuting.id;
        var mIndex: Int = matchIndex!!;
        var rIndex: Int = roundIndex!!;
        var inputObj: AddEditMatchInput? = AddEditMatchInput(
            eventId, rIndex, mIndex
        )

        val cb: (Either<ErrorResponse, AsyncResponse<JSViewModel<String>>>) -> Unit = { res ->
            when (res) {


                is Either.Right -> {
                    globalProgressBar.hideProgress()
                    var addEditMatchObjPage: JSViewModel<String> = res.value.data;
                    val vm: AppViewModel<Series> = this.vm;

                    // The intent carries only the key name "addEditMatchObj"; the page object and
                    // view model themselves are handed over through ShareModelData under these
                    // keys.
                    ShareModelData.instance
                        .storeData("seriesVm", vm);
                    ShareModelData.instance
                        .storeData("addEditMatchObj", addEditMatchObjPage);
                    val sportsList =
                        AndroidApplication.sportsList
                    // Picks the sport whose id matches the series' sport so its match assets go to
                    // the edit screen; first() throws NoSuchElementException if
                    // AndroidApplication.sportsList has no such sport.
                    val filteredList =
                        sportsList.filter { it.id == eventOuting.series.sport.id }
                    val sportWithImages = filteredList.first()
                    val matchAssets: MatchAssets = sportWithImages.images.matchAssets
                    startActivityForResult<AddEditMatchActivity>(
                        EDIT_MATCH,
                        "key" to "addEditMatchObj",
                        "status" to MatchStatus.editMatch.name,
                        getString(R.string.MatchAsserts) to matchAssets,
                        "seriesId" to eventOuting.series.id,
                        "editMatch" to true,
                    )

                }

                is Either.Left -> {
                    handleAsyncResponse(false, res, null)
                    Log.e("getAddEditMatchPageObj", "function returned either.left")
                }
            }

        }

        // The progress bar shows only while canShowDefaultSpinner is true; performAction sets it
        // to false.
        if (canShowDefaultSpinner == true)
            globalProgressBar.showProgress()

        val jsVM = vm.jsVM;
        jsVM.executeAsyncObject<AddEditMatchInput, String>(
            "getAddEditMatchPageObj",
            inputObj,
            null,
            cb
        )

    }


    /**
     * When the edit screen returns RESULT_OK, its result data is passed straight on to this
     * activity's caller and the preview closes; other result codes leave the preview open.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            EDIT_MATCH -> run {
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            }

        }
    }


    /**
     * While the dialog flag is set, a back press only clears it; otherwise the result is set
     * first, for example RESULT_OK with the match after a successful cheer, or RESULT_CANCELED if
     * none succeeded. super.onBackPressed runs in both cases.
     */
    override fun onBackPressed() {
        if (dialog.isDialogVisible) {
            dialog.isDialogVisible = false
        } else {
            if (cheerHigh5Updated) {
                val intent = Intent();
                intent.putExtra("match", match)
                setResult(Activity.RESULT_OK, intent);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
        }
        super.onBackPressed();
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        view = LayoutInflater.from(this).inflate(R.layout.activity_match_card_preview, null);
        var intent: Intent = getIntent();
        // An addResult extra of 1 starts editMatch at once, before the layout is set, so the edit
        // screen opens straight over this preview.
        var isStartForResult: Int = intent.getIntExtra("addResult", 0);

        match = getIntent().getSerializableExtra(getString(R.string.match)) as Match;
        eventOuting = getIntent().getSerializableExtra(getString(R.string.event_outing)) as EventOuting;
        matchIndex = getIntent().getIntExtra("matchIndex", 0);
        roundIndex = getIntent().getIntExtra("roundIndex", 0);
        val mIndex = getIntent().getIntExtra("matchIndex", 0);
        // The caller must have stored a view model under "vm" in ShareModelData; otherwise the !!
        // throws.
        val appVm = ShareModelData.instance.getData("vm")!! as AppViewModel<Series>;
        vm = appVm
        if (isStartForResult == 1) {
            globalProgressBar.showProgress();
            editMatch();
        }

        setContentView(view);

        val toolbar: androidx.appcompat.widget.Toolbar =
            findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        emittorFunctions()
        // bind receives the emitter, so the card's buttons post the like_action and high5_action
        // events handled in emittorFunctions; position 0 and the TODAY tab are fixed here.
        matchViewHolder = MatchViewHolder(view, isFullCard = true);
        matchViewHolder.bind(
            match, mIndex, position = 0, eventOuting, emitter, EventPageAdapter.EventTab.TODAY.value,this,roundIndex!!
        )

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            // The title joins the match's date and month with a space.
            it.title = "${match.dateTime.date} ${match.dateTime.month}"
        }
        findViewById<ConstraintLayout>(R.id.btn_add_result).apply {
            // Conditionally set visibility
            this.visibility =if (match.canShowAddResult == true) View.VISIBLE else View.GONE;
        }
        // The start-live and score-card buttons are hidden, and their click listeners below do
        // nothing.
        findViewById<Button>(R.id.btn_start_live).apply {
            this.visibility = View.GONE;

        }
        findViewById<TextView>(R.id.btn_score_card).apply {
            this.visibility = View.GONE;
        }
        findViewById<Button>(R.id.btn_start_live).let {
            it.setOnClickListener {
            }
        }

        findViewById<TextView>(R.id.btn_score_card).let {
            it.setOnClickListener {
            }
        }

        findViewById<ConstraintLayout>(R.id.btn_add_result).let {

            // Adding a result reuses the same edit flow as the menu item.
            it.setOnClickListener {
                editMatch()
            }
        }

    }

    /**
     * The toolbar's up arrow runs the same result-setting logic as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.add_match_menu, menu)
        // match.me and both of its flags must be non-null, or the !! throws NullPointerException
        // while the menu is built.
        if (match.me?.canDelete!!) {
            menu?.findItem(R.id.delete_match)?.isVisible = true
        } else {
            menu?.findItem(R.id.delete_match)?.isVisible = false
        }

        if (match.me?.canEdit!!) {
            menu?.findItem(R.id.edit_match)?.isVisible = true
        } else {
            menu?.findItem(R.id.edit_match)?.isVisible = false
        }
        return true
    }


    /**
     * Both handled items still fall through to super, whose return value is passed back.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.delete_match -> run {
                deletMatch()
            }

            R.id.edit_match -> run {
                editMatch()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
