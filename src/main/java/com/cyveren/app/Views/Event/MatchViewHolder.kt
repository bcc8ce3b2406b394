/*
 * Fills one match card in an event's match list: team names, player grids, scores, the result tint
 * and cup, cheers and high-five views, and the action buttons. bind stores the round index and
 * runs addInnerAdaters, which installs a fresh grid layout manager and PlayersAdapter on both team
 * lists. Only then does it run matchCardDataBinding, which fills those adapters, so the adapters
 * must exist before any side is bound. matchCardDataBinding works through local functions that
 * capture the match and outing, with side 0 as the left column and side 1 as the right. isFullCard
 * switches between the compact list card and the full card that can show set details.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Models.ISideMember
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.Scores
import com.cyveren.app.Models.Side
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SetsAdapter
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.showTourGuide
import com.cyveren.app.Views.AddMatch.MatchCardPreviewActivity
import com.cyveren.app.Views.Home.TutorialListener
import de.hdodenhof.circleimageview.CircleImageView
import nl.dionsegijn.konfetti.KonfettiView

/**
 * Views are looked up once per holder. RecyclerView reuses the holder for other matches, so
 * binding hides and shows the views it controls again on every call instead of relying on layout
 * defaults.
 */
class MatchViewHolder(val view: View, val isFullCard: Boolean = false) : RecyclerView.ViewHolder(view){
    val context = view.context
    val lyt_sets_details = view.findViewById(R.id.lyt_sets_details) as RecyclerView
    val txt_team_a = view.findViewById(R.id.txt_team_a) as TextView
    val txt_team_a_bottom = view.findViewById(R.id.txt_team_a_bottom) as TextView
    val txt_team_b = view.findViewById(R.id.txt_team_b) as TextView
    val txt_team_b_bottom = view.findViewById(R.id.txt_team_b_bottom) as TextView
    val team_card_A = view.findViewById(R.id.team_card_A) as RecyclerView
    val team_card_B = view.findViewById(R.id.team_card_B) as RecyclerView
    val team_dp_A = view.findViewById(R.id.team_dp_A) as CircleImageView
    val team_dp_B = view.findViewById(R.id.team_dp_B) as CircleImageView
    val lyt_score_card = view.findViewById<View>(R.id.lyt_score_card)
    val img_team_a_cup = view.findViewById(R.id.img_team_a_cup) as ConstraintLayout
    val img_team_b_cup = view.findViewById(R.id.img_team_b_cup) as ConstraintLayout
    val match_no_blk = view.findViewById(R.id.match_no_blk) as ConstraintLayout
    val match_name_blk = view.findViewById(R.id.match_name_blk) as ConstraintLayout
    val txt_match_name = view.findViewById(R.id.txt_match_name) as TextView
    val txt_match_overs = view.findViewById(R.id.txt_match_overs) as TextView
    val img_play_ground = view.findViewById<ImageView>(R.id.img_play_ground)
    val img_background = view.findViewById<ImageView>(R.id.img_background)
    val img_bottom = view.findViewById<ImageView>(R.id.img_bottom)
    val lyt_tournament_match_time = view.findViewById<View>(R.id.lyt_tournament_match_time)
    val img_hi5_count_left = view.findViewById<ImageView>(R.id.img_hi5_count_left)
    val img_hi5_count_right = view.findViewById<ImageView>(R.id.img_hi5_count_right)
    val img_team_a_hi5_indicator = view.findViewById<ImageView>(R.id.img_team_a_hi5_indicator)
    val img_team_b_hi5_indicator = view.findViewById<ImageView>(R.id.img_team_b_hi5_indicator)
    val img_top_view = view.findViewById<ImageView>(R.id.img_top_view)
    val lyt_score_card_left = view.findViewById<View>(R.id.lyt_score_card_left)
    val lyt_score_card_right = view.findViewById<View>(R.id.lyt_score_card_right)
    val lbl_sets = view.findViewById<TextView>(R.id.lbl_sets)

    val img_hi5 = view.findViewById<CircleImageView>(R.id.img_hi5)
    val btn_high5_on = view.findViewById<ImageView>(R.id.btn_high5_on)
    val btn_high5 = view.findViewById<ImageView>(R.id.btn_high5)
    val lyt_high5 = view.findViewById<ConstraintLayout>(R.id.lyt_high5)
    val team_card_a_confetti = view.findViewById<KonfettiView>(R.id.team_card_a_confetti)
    val team_card_b_confetti = view.findViewById<KonfettiView>(R.id.team_card_b_confetti)
    val img_cheers_off1 = view.findViewById<ImageView>(R.id.img_cheers_off1)
    val img_cheers_off2 = view.findViewById<ImageView>(R.id.img_cheers_off2)
    val img_cheers_on1 = view.findViewById<ImageView>(R.id.img_cheers_on1)
    val img_cheers_on2 = view.findViewById<ImageView>(R.id.img_cheers_on2)
    val img_cheers_count_left = view.findViewById<ImageView>(R.id.img_cheers_count_left)
    val img_cheers_count_right = view.findViewById<ImageView>(R.id.img_cheers_count_right)
    val lyt_cheers_hi5_count_left = view.findViewById<ConstraintLayout>(R.id.lyt_cheers_hi5_count_left)
    val lyt_cheers_hi5_count_right = view.findViewById<ConstraintLayout>(R.id.lyt_cheers_hi5_count_right)
    val txt_cheer_hi5_count_left= view.findViewById<TextView>(R.id.txt_cheer_hi5_count_left)
    val txt_cheer_hi5_count_right = view.findViewById<TextView>(R.id.txt_cheer_hi5_count_right)
    /**
     * Only read in this class: when it is non-null it is reset on every bind, except inside
     * MatchCardPreviewActivity.
     */
    var confettiView: KonfettiView? = null
    /**
     * Overwritten at the start of bind, so it holds the round of the most recent bind.
     */
    var roundIndex: Int = 0

    /**
     * Replaces the layout manager and adapter of both team grids on every bind. Each adapter is
     * sized as playersPerRow times numRows, so a side with 3 per row and 2 rows gives 6. Team
     * pictures are shown or hidden together, based on side 0's dp only. When they are shown, side
     * 1 must also carry a dp because of the !! dereference.
     */
    private fun addInnerAdaters(match: Match) {
        val sides = match.sides!!
        var showDp = true
        if (sides[0].dp == null) {
            team_dp_A.visibility = View.GONE
            team_dp_B.visibility = View.GONE
            showDp = false
        } else {
            team_dp_A.visibility = View.VISIBLE
            team_dp_B.visibility = View.VISIBLE
            loadImage(team_dp_A, sides[0].dp!!.big)
            loadImage(team_dp_B, sides[1].dp!!.big)
        }

        var size = sides[0].playersPerRow * sides[0].numRows
        // The default span count is a placeholder; addTeamList later sets the span count to the
        // side's players per row.
        team_card_A.layoutManager = GridLayoutManager(team_card_A.context, GridLayoutManager.DEFAULT_SPAN_COUNT)
        team_card_A.adapter = PlayersAdapter(PlayersAdapter.ListType.SideMemberLeft.value, isFullCard, size, teamDp = showDp)
        // The holder is recycled, so without this check each rebind would stack one more spacing
        // decoration on the same grid.
        if (team_card_A.itemDecorationCount == 0)
            team_card_A.addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.gridLayout))
        size = sides[1].playersPerRow * sides[1].numRows
        team_card_B.layoutManager = GridLayoutManager(team_card_B.context, GridLayoutManager.DEFAULT_SPAN_COUNT)
        team_card_B.adapter = PlayersAdapter(PlayersAdapter.ListType.SideMemberRight.value, isFullCard, size, teamDp = showDp)
        if (team_card_B.itemDecorationCount == 0)
            team_card_B.addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.gridLayout))

        //disabling team recycler view scrolling
        team_card_B.isNestedScrollingEnabled = false
        // Turned off so the team grids do not take part in nested scrolling with the outer list.
        team_card_A.isNestedScrollingEnabled = false
        team_card_B.isNestedScrollingEnabled = false
    }

    /**
     * Depends on addInnerAdaters having installed a GridLayoutManager and a PlayersAdapter;
     * otherwise both casts throw. It sets the span count to perRow, then hands the members and the
     * grid shape to the adapter, with the first two bind arguments null.
     */
    private fun addTeamList(
        view: RecyclerView, list: List<ISideMember>,
        perRow: Int, rows: Int, showJersey: Boolean = false
    ) {
        (view.layoutManager as GridLayoutManager).spanCount = perRow
        val adapter = (view.adapter as PlayersAdapter)
        adapter.bindData(null, null, list, showJersey, perRow, rows)
    }

    /**
     * Returns true only when the activity's TutorialListener allows a tutorial and the bottom
     * bar's top edge lies strictly between 25% and 65% of the screen height. The activity must
     * implement TutorialListener or the cast throws.
     */
    private fun canShowCheersHigh5Tutorial(activity: FragmentActivity): Boolean {
        val canShowTutorial = (activity as TutorialListener).canShowTutorial()
        if (!canShowTutorial) return false

        // Get the screen size
        val size = Point()
        activity.window.windowManager.defaultDisplay.getSize(size)
        val height = size.y
        // Integer arithmetic, multiplied before dividing so the percentage keeps its precision.
        // For example, y 800 on a 2000 px screen gives 40, which passes; y 1400 gives 70, which
        // fails.
        val hi5Position = getActionBarYPosition() * 100 / height
        return hi5Position > 25 && hi5Position < 65
    }

    /**
     * Reads the window coordinates of the bottom bar image and returns only the vertical one.
     */
    private fun getActionBarYPosition(): Int {
        val location = IntArray(2)
        view.findViewById<ImageView>(R.id.img_bottom).getLocationInWindow(location)
        //location[0] = button x
        return location[1]//returns in pixel
    }

    /**
     * Binds in this order: time, match number, round name and overs header; confetti reset; cheers
     * and high-five; assets; both sides; winner indicators; then the top view, add-result,
     * score-card and live-scoring buttons. The local functions below read match, outing and the
     * holder's views directly.
     */
    private fun matchCardDataBinding(
        match: Match, matchIndex: Int, position: Int, outing: IEventOuting,
        emitter: EventEmitter, eventType: String, activity: Activity, roundIndex: Int
    ) {
        val _this = this;

        // Picks the side's score card by sideIndex, then fills it according to
        // outing.series.scoreType. For cricket it shows runs/wickets and overs, so 145 runs, 6
        // wickets and 20 overs display as "145/6" and "20 Ovs". For goals it shows only the score.
        // For sets it shows the main score.
        fun addMatchScores(lyt_scoreCard: View, scores: Scores, sideIndex: Int) {
            val cardView = view.findViewById<View>(
                if (sideIndex == 0) R.id.lyt_score_card_left
                else R.id.lyt_score_card_right
            )
            lyt_scoreCard.visibility = View.VISIBLE
            view.findViewById<TextView>(
                R.id.txt_score
            ).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18F)
            // Both sides pass the same lyt_score_card as the container. The per-side text views
            // come from cardView.
            val scoreType = outing.series.scoreType
            when (scoreType) {
                "cricket" -> {
                    lyt_sets_details.visibility = View.GONE
                    lbl_sets.visibility = View.GONE
                    cardView.findViewById<TextView>(R.id.txt_overs_second).visibility = View.VISIBLE
                    val match_scores = cardView.findViewById<TextView>(R.id.txt_score)
                    val cktScores = scores.cktScores
                    val innings1 = cktScores?.scores?.get(sideIndex)?.runs
                    val innings2 = cktScores?.scores?.get(sideIndex)?.wkts
                    match_scores.text = "$innings1/$innings2"

                    val ovsSecond = cardView.findViewById<TextView>(R.id.txt_overs_second)
                    val ovs_side = cktScores?.scores?.get(sideIndex)?.overs
                    ovsSecond.text = "$ovs_side Ovs"
                }
                "goal" -> {
                    lyt_sets_details.visibility = View.GONE
                    lbl_sets.visibility = View.GONE
                    val ovsSecond = cardView.findViewById<TextView>(R.id.txt_overs_second)
                    ovsSecond.visibility = View.GONE
                    val match_scores = cardView.findViewById<TextView>(R.id.txt_score)
                    val goalScores = scores.goalScores
                    val innings1 = goalScores?.scores?.get(sideIndex)?.score
                    match_scores.text = "$innings1"
                }
                "set" -> {
                    lbl_sets.visibility = View.VISIBLE
                    val ovsSecond = cardView.findViewById<TextView>(R.id.txt_overs_second)
                    ovsSecond.visibility = View.GONE
                    // The set branch requires setScores and mainScores to be non-null. The main
                    // score is truncated to an integer, so 2.0 shows as "2".
                    val setScores = scores.setScores!!
                    val mainScores = cardView.findViewById<TextView>(R.id.txt_score)
                    mainScores.text = setScores.mainScores!!.scores[sideIndex].toInt().toString()
                    // The per-set breakdown appears only on the full card and only when
                    // mainScores.isSet. Otherwise the list is hidden, and the label is also hidden
                    // when isSet is false.
                    if (setScores.mainScores!!.isSet) {
                        if (isFullCard) {
                            val context = view.context
                            lyt_sets_details.layoutManager = LinearLayoutManager(context)
                            lyt_sets_details.adapter = SetsAdapter(context, setScores.sets)
                            lyt_sets_details.visibility = View.VISIBLE
                        } else lyt_sets_details.visibility = View.GONE
                    } else{
                        lyt_sets_details.visibility = View.GONE
                        lbl_sets.visibility = View.GONE
                    }

                }
            }
        }

        // Used when the match has no scoresInfo. It hides the score container and the set
        // breakdown list.
        fun hideScores(lyt_score_card: View) {
            lyt_score_card.visibility = View.GONE
            val sets_details = this.view.findViewById(R.id.lyt_sets_details) as RecyclerView
            sets_details.visibility = View.GONE
        }

        // winner side: tinted score view with the cup shown
        fun highlightWinner(scoreView: View, teamCup: ConstraintLayout, color: Int) {
            scoreView.setBackgroundColor(color)
            teamCup.visibility = View.VISIBLE
        }

        // losing side: tinted score view without the cup
        fun highlightLoser(scoreView: View, teamCup: ConstraintLayout, color: Int) {
            scoreView.setBackgroundColor(color)
            teamCup.visibility = View.GONE
        }

        // The heading is uppercased. If either this side's or the opponent's trimmed name is
        // longer than 12 characters, a multi-word name is split on spaces and drawn at 8sp, with
        // its first word on top and its second word in the bottom line. Any later words are not
        // shown, so "ROYAL CHALLENGERS XI" shows "ROYAL" over "CHALLENGERS". A single-word long
        // name stays on one line at 14sp.
        fun bindHeadings(side: Side, sideNumber:Number) {
            var txt_teamA:TextView
            var txt_teamA_bottom:TextView
            if(sideNumber == 0) {
                txt_teamA = this.txt_team_a
                txt_teamA_bottom = this.txt_team_a_bottom
            }
            else {
                txt_teamA = this.txt_team_b
                txt_teamA_bottom = this.txt_team_b_bottom
            }

            val team_name = side.name.trim().uppercase()
            var opponent_name = if(sideNumber == 0) match.sides!![1].name.trim() else match.sides!![0].name.trim()
            if(team_name.length > 12 || opponent_name.length > 12){
                val teamNamesSplit = team_name.split(" ")
                if(teamNamesSplit.size > 1){
                    txt_teamA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8F)
                    txt_teamA.text = teamNamesSplit[0]
                    txt_teamA_bottom.visibility = View.VISIBLE
                    txt_teamA_bottom.text = teamNamesSplit[1]
                }else{
                    txt_teamA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    txt_teamA.text = team_name
                    txt_teamA_bottom.visibility = View.GONE
                }
            }else{
                txt_teamA.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                txt_teamA.text = team_name
                txt_teamA_bottom.visibility = View.GONE
            }
        }

        // Chooses the left or right grid, score card and cup by sideIndex. The tint colour and the
        // winner test use side.index instead. Winner and loser get the same side colour (blue for
        // index 0, colorPrimary otherwise) and differ only in whether the cup is visible.
        fun bindSide(side: Side, sideIndex: Int) {
            val team_card_A = if (sideIndex == 0) _this.team_card_A else _this.team_card_B
            val lyt_score_card_left = if (sideIndex == 0) _this.lyt_score_card_left else _this.lyt_score_card_right
            val img_team_a_cup = if (sideIndex == 0) _this.img_team_a_cup else _this.img_team_b_cup

            bindHeadings(side, sideIndex)
            // On the full card, a side laid out as 3 per row in 2 rows is redrawn as a 2 by 2
            // grid. Every other shape keeps the side's own playersPerRow and numRows.
            val isSinglesPair = (isFullCard && side.playersPerRow == 3 && side.numRows == 2)
            val perRow = if (isSinglesPair) 2 else side.playersPerRow
            val rows = if (isSinglesPair) 2 else side.numRows
            // Jerseys are shown only when the match has scoresInfo.
            addTeamList(team_card_A, side.members, perRow, rows, match.scoresInfo != null)
            // The cup is hidden first so a recycled card does not keep a cup from an earlier match
            // when this side did not win.
            img_team_a_cup.visibility = View.GONE
            if (match.result != null) {
                val dark_color = ContextCompat.getColor(
                    lyt_score_card_left.context,
                    if (side.index == 0) R.color.blue else R.color.colorPrimary
                )
                if (match.result!!.winnerSideIndex == side.index)
                    highlightWinner(lyt_score_card_left, img_team_a_cup, dark_color)
                else
                    highlightLoser(lyt_score_card_left, img_team_a_cup, dark_color)
            }
            if (match.scoresInfo != null) {
                addMatchScores(lyt_score_card, match.scoresInfo!!, sideIndex)
            } else hideScores(lyt_score_card)
        }
        // The time text joins hrs, mins and ampm exactly as stored, with no padding or formatting
        // added here.
        if (match.canShowDateTime) {
            lyt_tournament_match_time.visibility = View.VISIBLE
            val time_view = lyt_tournament_match_time.findViewById<TextView>(R.id.txt_match_time)
            time_view.text =
                "${match.dateTime.time.hrs}:${match.dateTime.time.mins} ${match.dateTime.time.ampm}"
        } else {
            lyt_tournament_match_time.visibility = View.GONE
        }
        // bind calls bindMatchNoBlk again afterwards with match.index, and that later call is what
        // the card ends up showing.
        EventMatchAdapter.bindMatchNoBlk(matchIndex, match_no_blk)
        // These resets clear state left by a previously bound match. The round name and cups are
        // shown again below only when this match calls for them.
        match_name_blk.visibility = View.GONE
        img_team_a_cup.visibility = View.GONE
        img_team_b_cup.visibility = View.GONE

        //bind match info like match name or overs

        if (match.roundName != null) {
            txt_match_name.text = match.roundName
            match_name_blk.visibility = View.VISIBLE
        }
        val cktScores = match.scoresInfo?.cktScores
        // Only cricket scores produce an overs label, for example "20 ovs". Other score types get
        // an empty text.
        txt_match_overs.text = if (cktScores != null) "${cktScores.ovsPerSide} ovs" else ""

        //hide confetti
        if (confettiView != null && activity !is MatchCardPreviewActivity)
            confettiView!!.reset()
        // The binder receives this holder so it can reach the cheers and high-five views declared
        // above.
        val cheersHi5Binder = CheersHi5Binder(outing, _this, match, position, matchIndex, emitter, roundIndex)
        cheersHi5Binder.bindCheersAndHigh5Views(activity)

        val assets = match.assets
        loadImage(img_play_ground, assets.court)
        loadImage(img_background, assets.bg)
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse, so the
        // asset colours must be in a form such as "#RRGGBB".
        img_bottom.setBackgroundColor(Color.parseColor(assets.actionBarColor))
        img_hi5.setColorFilter(Color.parseColor(assets.hi5BgColor))

        val sides = match.sides
        if (sides != null) {
            bindSide(sides[0], 0)
            bindSide(sides[1], 1)
            if (match.result != null) {

                // Side 0 counts as the winner only when the result's winnerSideIndex equals
                // sides[0].index. Any other value, including one that matches neither side, marks
                // side 1.
                val winnerIndex = if (match.result!!.winnerSideIndex == sides[0].index) 0 else 1

                //winner of the match
                val img_team_winner_hi5_indicator =
                    if (winnerIndex == 0) img_team_a_hi5_indicator else img_team_b_hi5_indicator
                val img_team_loser_hi5_indicator =
                    if (winnerIndex == 0) img_team_b_hi5_indicator else img_team_a_hi5_indicator
                img_team_winner_hi5_indicator.visibility = View.VISIBLE
                img_team_loser_hi5_indicator.visibility = View.GONE
            }
        }

        // The full card hides the top overlay. The compact card makes it clickable and routes the
        // click through topViewClickListener with the same match coordinates.
        if (isFullCard)
            img_top_view.visibility = View.GONE
        else {
            img_top_view.visibility = View.VISIBLE
            img_top_view.setOnClickListener(topViewClickListener(outing, roundIndex, emitter, matchIndex, eventType, position))
        }
        // The add-result button is looked up by id on each bind and is shown only when the match
        // allows adding a result.
        if (match.canShowAddResult) {
            view.findViewById<ConstraintLayout>(R.id.btn_add_result).visibility = View.VISIBLE
            view.findViewById<ConstraintLayout>(R.id.btn_add_result).setOnClickListener(
                addResultClickListener(
                    outing,
                    roundIndex,
                    emitter,
                    matchIndex,
                    eventType,
                    position
                )
            )
        } else
            view.findViewById<ConstraintLayout>(R.id.btn_add_result).visibility = View.GONE


        //show scorecard button
        if (match.scoresInfo != null && (match.scoresInfo?.hasLiveScoresData == true)) {
            view.findViewById<TextView>(R.id.btn_score_card).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.btn_score_card).setOnClickListener(
                scoreCardClickListener(
                    activity, match
                )
            )
        } else {
            view.findViewById<TextView>(R.id.btn_score_card).visibility = View.GONE
        }

        //start live scoring button
        if (activity is EventActivity && match.canStartLiveScoring) {
            view.findViewById<Button>(R.id.btn_start_live).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.btn_start_live).setOnClickListener(
                startLiveClickListener(
                    activity, match
                )
            )
        } else {
            view.findViewById<Button>(R.id.btn_start_live).visibility = View.GONE
        }
    }

    /**
     * Entry point from the adapter. addInnerAdaters must run before matchCardDataBinding, because
     * addTeamList casts the adapters and layout managers it installs.
     */
    fun bind(
        match: Match, matchIndex: Int, position: Int, eventOuting: IEventOuting,
        emitter: EventEmitter, eventType: String, activity: Activity, roundIndex: Int
    ) {

        this.roundIndex = roundIndex
        addInnerAdaters(match)
        matchCardDataBinding(match, matchIndex, position, eventOuting, emitter, eventType, activity, roundIndex)
        //bind match number
        EventMatchAdapter.bindMatchNoBlk(match.index, view.findViewById(R.id.match_no_blk))
    }

    /**
     * The activity must implement TutorialListener. The guide is attached to this card's root
     * view, and only when the bottom bar sits in the middle band of the screen.
     */
    fun checkAndShowTourGuide(activity: FragmentActivity, match: Match) {
        if (canShowCheersHigh5Tutorial(activity) && (activity as TutorialListener).canShowTutorial()) {
            showTourGuide(view, activity, match)
        }
    }
}
