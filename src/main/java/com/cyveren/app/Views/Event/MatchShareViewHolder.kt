/*
 * Builds an image of one match from an event outing and shares it to the app the user picked.
 * shareMatchWithSelectedApp picks a share layout from the target's package name. It reuses that
 * view if the activity already has it, or inflates it asynchronously into lyt_share_view, then
 * binds it through bindMatchShareView. That method either fills the single-match layout or binds
 * the event layout through EventActivity.bindEventData and MatchViewHolder. After a two-second
 * wait on the main dispatcher, the view is captured as an image and attached as EXTRA_STREAM, and
 * a getAppLinkUrl request supplies story data before EventActivity.startIntentWithSelectedApp
 * launches the chosen component.
 */
package com.cyveren.app.Views.Event

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CricketScores
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.EventOuting
import com.cyveren.app.Models.GoalScores
import com.cyveren.app.Models.StoryShareInfo
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.getViewSharableImage
import com.cyveren.app.Views.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps no binding state of its own: each bind looks up views by id on the view it is passed,
 * which need not be this holder's itemView.
 */
class MatchShareViewHolder(val view: View, val emitter: EventEmitter?) : RecyclerView.ViewHolder(view) {
    val context: Context = view.context
    /**
     * The cast throws ClassCastException unless the view's context is the BaseActivity itself, so
     * a context wrapped around the activity is not accepted.
     */
    val activity: BaseActivity<*> = context as BaseActivity<*>

    /**
     * Fills the single-match share layout: both scores by the series' scoreType, team names, at
     * most two member pictures per side with a "+N" count for the rest, the win badges, and the
     * series display picture and cover.
     */
    private fun bindFacebookShareMatchDetails(view: View, outing: EventOuting, matchPosition: Int) {
        val rounds = outing.rounds
        val specificRoundIndex = outing.specificRoundIndex
        // A null specificRoundIndex means the first round; matchPosition must index into that
        // round's matches or this throws IndexOutOfBoundsException.
        val match = rounds[if (specificRoundIndex == null) 0 else specificRoundIndex].matches[matchPosition]
        val matchCoverPic = view.findViewById<ImageView>(R.id.match_cover_pic)
        val matchDisplayPicture = view.findViewById<ImageView>(R.id.match_display_picture)
        val teamADps = view.findViewById<RecyclerView>(R.id.team_a_dps)
        val teamBDps = view.findViewById<RecyclerView>(R.id.team_b_dps)
        val teamAScore = view.findViewById<TextView>(R.id.team_a_score)
        val teamBScore = view.findViewById<TextView>(R.id.team_b_score)
        val totalOvers = view.findViewById<TextView>(R.id.total_overs)
        val scoresInfo = match.scoresInfo
        // Without scores, both texts are cleared and hidden; totalOvers is not touched, so it
        // keeps the visibility the layout or an earlier cricket bind gave it.
        if (scoresInfo == null) {
            teamAScore.text = ""
            teamBScore.text = ""
            teamAScore.visibility = View.INVISIBLE
            teamBScore.visibility = View.INVISIBLE
        } else {
            // Shown again, as a reused view may have hidden them for a match without scores. An
            // unrecognised scoreType leaves both score texts as they were.
            teamAScore.visibility = View.VISIBLE
            teamBScore.visibility = View.VISIBLE
            when (outing.series.scoreType) {
                "goal" -> {
                    val s: GoalScores? = scoresInfo.goalScores
                    // Concatenating a null Int? prints "null" rather than throwing, so a missing
                    // goal score shows as the text "null".
                    teamAScore.text = "" + s?.scores?.get(0)?.score
                    teamBScore.text = "" + s?.scores?.get(1)?.score
                }
                "set" -> {
                    val s = scoresInfo.setScores
                    // Here the !! operators make a null setScores or mainScores throw
                    // NullPointerException instead of printing "null"; each score goes through
                    // toInt before display.
                    teamAScore.text =
                        "" + s?.mainScores!!.scores[0].toInt()
                    teamBScore.text =
                        "" + s?.mainScores!!.scores[1].toInt()
                }
                "cricket" -> {
                    val c: CricketScores? = scoresInfo.cktScores
                    // Text reads runs/wickets, so 145 runs for 6 wickets gives "145/6"; the
                    // wickets are read through match.scoresInfo, the same object as c.
                    teamAScore.text =
                        "" + c?.scores?.get(0)?.runs + "/" + match.scoresInfo?.cktScores?.scores?.get(0)?.wkts
                    teamBScore.text =
                        "" + c?.scores?.get(1)?.runs + "/" + match.scoresInfo?.cktScores?.scores?.get(1)?.wkts
                    // ovsPerSide 20 gives "20 overs"; a null value gives "null overs", since
                    // toString on a nullable receiver returns "null".
                    totalOvers.text = c?.ovsPerSide.toString() + " overs"
                    totalOvers.visibility = View.VISIBLE
                }
            }
        }

        // Binds side i (0 for team A, 1 for team B) into r: name, extra count, left or right list
        // type, both win badges, and a horizontal member list capped at two pictures. match.sides
        // must hold at least i + 1 entries.
        fun getSideMember(r: RecyclerView, i: Int) {
            val side = match.sides!![i]
            val dpsAdapter: PlayersAdapter = if (i == 0) {
                val dpsAdapter = PlayersAdapter(
                    PlayersAdapter.ListType.SideMemberLeft.value,
                    false,
                    showMaxGoingPlayers = 2,
                    isFbShare = true
                )
                val teamAName = view.findViewById<TextView>(R.id.team_a_name)
                teamAName.text = side.name
                // Two or fewer members hide the count; five members give "+3", the two pictures
                // shown being subtracted.
                if (side.members.size <= 2) {
                    val teamExtraPlayerCount =
                        view.findViewById<TextView>(R.id.team_a_extra_players_count)
                    teamExtraPlayerCount.visibility = View.INVISIBLE
                } else {
                    val teamAExtraPlayerCount =
                        view.findViewById<TextView>(R.id.team_a_extra_players_count)
                    teamAExtraPlayerCount.text = "+" + (side.members.size - 2)
                }
                dpsAdapter
            } else {
                val dpsAdapter = PlayersAdapter(
                    PlayersAdapter.ListType.SideMemberRight.value,
                    false,
                    showMaxGoingPlayers = 2,
                    isFbShare = true
                )
                val teamBName = view.findViewById<TextView>(R.id.team_b_name)
                teamBName.text = side.name
                if (side.members.size <= 2) {
                    val teamExtraPlayerCount =
                        view.findViewById<TextView>(R.id.team_b_extra_players_count)
                    teamExtraPlayerCount.visibility = View.INVISIBLE
                } else {
                    val teamBExtraPlayerCount =
                        view.findViewById<TextView>(R.id.team_b_extra_players_count)
                    teamBExtraPlayerCount.text = "+" + (side.members.size - 2)
                }
                dpsAdapter
            }
            // Team A's badge shows only when winnerSideIndex is 0 and team B's only when it is 1;
            // no result or a draw shows neither. Both getSideMember calls set the same state.
            if (match.result != null && (match.result.winnerSideIndex == 0)) {
                view.findViewById<View>(R.id.team_a_win).visibility = View.VISIBLE
                view.findViewById<View>(R.id.team_b_win).visibility = View.INVISIBLE
            } else {
                view.findViewById<View>(R.id.team_a_win).visibility = View.INVISIBLE
                view.findViewById<View>(R.id.team_b_win).visibility = if (match.result?.winnerSideIndex == 1) View.VISIBLE else View.INVISIBLE
            }
            // Members are bound before the adapter is attached, and a new horizontal
            // LinearLayoutManager replaces any earlier one on each call.
            dpsAdapter.bindData(playerList = side.members)
            r.adapter = dpsAdapter
            r.layoutManager = LinearLayoutManager(r.context, LinearLayoutManager.HORIZONTAL, false)
        }
        loadImage(matchDisplayPicture, outing.series.dp.small)
        loadImage(matchCoverPic, outing.series.cover)

        // Without sides, names, member lists and win badges keep whatever the layout held before.
        if (match.sides != null) {
            getSideMember(teamADps, 0)
            getSideMember(teamBDps, 1)
        }
    }

    /**
     * Orientation 1 fills the single-match layout; any other value binds the event header and both
     * team grids. position is used only by MatchViewHolder.bind.
     */
    fun bindMatchShareView(
        view: View,
        outing: EventOuting,
        position: Int,
        matchPosition: Int,
        orientation: Int
    ) {
        val rounds = outing.rounds
        val specificRoundIndex = outing.specificRoundIndex

        // Resolved with the same first-round fallback as the other methods, but used only in the
        // non-single-match branch.
        val match =
            rounds[if (specificRoundIndex == null) 0 else specificRoundIndex].matches[matchPosition]
        // orientation 1 is the single-match layout used for Facebook/Instagram style shares
        if (orientation == 1) {
            bindFacebookShareMatchDetails(view, outing, matchPosition)
        } else {
            EventActivity.bindEventData(outing, view)

            val teamACard = view.findViewById<RecyclerView>(R.id.team_card_A)
            teamACard.layoutManager = GridLayoutManager(teamACard.context, -1)
            val teamACardAdapter = PlayersAdapter(
                PlayersAdapter.ListType.SideMemberLeft.value,
                true
            )
            teamACard.adapter = teamACardAdapter
            teamACard.addItemDecoration(SpacingItemDecoration(5, SpacingItemDecoration.gridLayout))

            val teamBCard = view.findViewById<RecyclerView>(R.id.team_card_B)
            teamBCard.layoutManager = GridLayoutManager(teamBCard.context, -1)
            val teamBCardAdapter = PlayersAdapter(
                PlayersAdapter.ListType.SideMemberRight.value,
                true
            )
            teamBCard.adapter = teamBCardAdapter
            teamBCard.addItemDecoration(SpacingItemDecoration(5, SpacingItemDecoration.gridLayout))

            // A second holder is wrapped around the same view so the share image reuses the match
            // row's binding, always as the TODAY tab; emitter!! throws if this holder was built
            // without an emitter.
            val matchHolder = MatchViewHolder(view)
            matchHolder.bind(
                match,
                matchPosition,
                position,
                outing,
                emitter!!,
                EventPageAdapter.EventTab.TODAY.value,
                activity,
                if (specificRoundIndex == null) 0 else specificRoundIndex
            )
        }
    }

    /**
     * With no resolved target, only matchPath goes to EventActivity.shareWithImnoApp and no image
     * is made. Otherwise the target's package and activity name form the ComponentName that
     * startIntentWithSelectedApp later receives.
     */
    fun shareMatchWithSelectedApp(
        intent: Intent,
        info: ResolveInfo?,
        eventOuting: EventOuting,
        position: Int,
        matchPath: String
    ) {

        if (info == null) {
            EventActivity.shareWithImnoApp(activity, matchPath)
            Log.d("fired", "fired")
        } else {
            val activityInfo = info.activityInfo
            // applicationInfo!! throws NullPointerException if the resolved activity carries no
            // application info.
            val packageName = activityInfo.applicationInfo!!.packageName
            val name = ComponentName(packageName, activityInfo.name)


            // viewResId is looked up in the activity first; layoutResId is inflated only when that
            // lookup fails. orientation goes to binding and capture, and isOpenGraph goes to
            // startIntentWithSelectedApp.
            fun showShareView(viewResId: Int, layoutResId: Int, orientation: Int = 0, isOpenGraph: Boolean = false) {
                // Hidden again in bindShareView right after binding, so it does not cover the
                // two-second wait or the link request.
                activity.globalProgressBar.showProgress()
                val facebookShareView: View? = activity.findViewById(viewResId)

                val matches = activity.findViewById<RecyclerView>(R.id.list_matches)
                val rounds = eventOuting.rounds
                val specificRoundIndex = eventOuting.specificRoundIndex
                // The match shared is the one at the top of the visible list, not one chosen by
                // position; the cast throws ClassCastException if list_matches uses another layout
                // manager.
                val firstVisibleItem =
                    (matches.layoutManager as PercentLinearLayoutManager).findFirstVisibleItemPosition()
                // List positions run one ahead of match indices unless the round's
                // isEnd().isBackwardEnd is true: firstVisibleItem 3 gives match 2 in that case, 3
                // otherwise, and item 0 gives 0 either way because of the floor.
                val currentMatchType =
                    (if (rounds[if (specificRoundIndex == null) 0 else specificRoundIndex].isEnd().isBackwardEnd) firstVisibleItem else firstVisibleItem - 1).coerceAtLeast(0)
                // Used only for its sharePath, the first argument of getAppLinkUrl.
                val match = rounds[if (specificRoundIndex == null) 0 else specificRoundIndex].matches[currentMatchType]
                val bindShareView: (View)->Unit = {v->

                    run {
                        bindMatchShareView(
                            v,
                            eventOuting,
                            position,
                            currentMatchType,
                            orientation
                        )
                        activity.globalProgressBar.hideProgress()
                        activity.launch(Dispatchers.Main) {
                            // give the inflated share view time to lay out before capturing it
                            delay(2000)
                            // The captured image is both the intent's EXTRA_STREAM and, through
                            // toString, the second argument of getAppLinkUrl.
                            val facebookFileImage = getViewSharableImage(v, orientation)
                            intent.putExtra(Intent.EXTRA_STREAM, facebookFileImage)
                            run {

                                // The callback acts only on Either.Right; with isErrorFullPage
                                // false, a Left result launches no intent and shows no full-page
                                // error.
                                activity.initateExecuteAsync(activity.executeAsyncRetryOnSession(
                                    funName = "getAppLinkUrl",
                                    data = "match",
                                    args = arrayOf(
                                        match.sharePath,
                                        facebookFileImage.toString(),
                                        null
                                    ),
                                    repeatable = false,
                                    isErrorFullPage = false,
                                    cb = { res: Either<ErrorResponse, AsyncResponse<StoryShareInfo>> ->
                                        if (res is Either.Right) {
                                            val storyData = res.value.data
                                            EventActivity.startIntentWithSelectedApp(
                                                activity,
                                                intent,
                                                storyData,
                                                name,
                                                isOpenGraph
                                            )
                                        }
                                    }
                                ))
                            }

                        }

                    }
                }

                // An existing share view is bound at once; otherwise binding waits for the
                // asynchronous inflation below.
                if(facebookShareView != null) {
                    bindShareView(facebookShareView)
                } else {
                    activity.run {
                        // If the content view or its first child is missing, the elvis throws
                        // NullPointerException after the progress bar has already been shown.
                        val content = activity.findViewById<View>(android.R.id.content) as? ViewGroup

                        (content?.getChildAt(0))?.let {
                            val lytShareView = it.findViewById<FrameLayout>(R.id.lyt_share_view)

                            // The layout is inflated off the main thread with lyt_share_view as
                            // parent, and the listener is called back on the main thread.
                            AsyncLayoutInflater(this@MatchShareViewHolder.context).inflate(layoutResId, lytShareView, object : AsyncLayoutInflater.OnInflateFinishedListener{
                                override fun onInflateFinished(
                                    view: View,
                                    resid: Int,
                                    parent: ViewGroup?
                                ) {
                                    // AsyncLayoutInflater does not attach the view it inflates, so
                                    // it is added here; if lyt_share_view was not found, parent is
                                    // null and the view is bound without being attached.
                                    parent?.addView(view)
                                    bindShareView(view)
                                }

                            })
                        } ?: throw NullPointerException()

                    }
                }
            }

            // The package name is matched by substring: WhatsApp and Telegram get the event layout
            // at orientation 0, Instagram gets the single-match layout without Open Graph, and
            // every other app gets it with isOpenGraph true.
            if (packageName.contains("whatsapp") || packageName.contains("telegram")) {
               showShareView(R.id.lyt_event_whatsapp_share, R.layout.whatsapp_share_event_body)

            } else {
                if (packageName.contains("instagram")) {
                    showShareView(R.id.facebook_share_match, R.layout.facebook_share_match, 1)
                } else {
                    showShareView(R.id.facebook_share_match, R.layout.facebook_share_match, 1, true)
                }

            }
        }

    }
}
