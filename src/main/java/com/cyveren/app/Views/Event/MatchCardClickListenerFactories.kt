package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Models.Match
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Views.AddMatch.LiveScoreScorerViewActivity
import com.cyveren.app.Views.AddMatch.SetTypeScorerActivity

// The click listeners that MatchViewHolder sets on a match card. position is the match's place in
// the round's card list and outingPosition the outing's place in its tab.

/**
 * The top of the card opens the match preview.
 */
fun topViewClickListener(eventOuting: IEventOuting, roundIndex: Int, emitter: EventEmitter?, position: Int,
                         eventType: String, outingPosition: Int): View.OnClickListener =
    MatchCardPreviewClickListener(eventOuting, roundIndex, emitter, position, eventType, outingPosition)

/**
 * "Add result" opens the add-match page for this match.
 */
fun addResultClickListener(eventOuting: IEventOuting, roundIndex: Int, emitter: EventEmitter?, position: Int,
                           eventType: String, outingPosition: Int): View.OnClickListener =
    MatchCardAddClickListener(eventOuting, roundIndex, emitter, position, eventType, outingPosition)

/**
 * "Score card" loads the match's live scores and shows them in the activity's score card.
 */
fun scoreCardClickListener(activity: Activity, match: Match): View.OnClickListener =
    MatchCardClickListener(activity, match)

/**
 * "Start live scoring" opens the scorer page of the series' score type. The activity must be an
 * EventActivity, or the casts fail on the first click.
 */
fun startLiveClickListener(activity: Activity, match: Match): View.OnClickListener = View.OnClickListener {
	// Only "cricket", "goal" and "set" open anything. Any other score type, including null,
	// does nothing.
	val scoreType = (activity as EventActivity).vm.jsVM.execute<String>(funName = "getScoreType")
	Log.v("execute function :", "function result $scoreType");
	when (scoreType) {
		"cricket" -> {
			(activity as EventActivity).vm.jsVM
				.executeAsyncObject<Int?, String>("getCricketScorerPage", match.matchId) {
					// A Left result opens nothing and shows a short message.
					when (it) {
						is Either.Left -> Toast.makeText(activity, "Could not open the scorer page", Toast.LENGTH_SHORT).show()
						is Either.Right -> {
							// cricket scorer view page loaded: share the view models and open the scorer screen
							ShareModelData.instance
								.storeData("seriesVm", activity.vm)
							// Stored before startActivity so the scorer screen can read both
							// keys on launch. The set branch uses the same keys, so the latest
							// tap's data replaces earlier data.
							ShareModelData.instance
								.storeData("scorerPageObj", it.value.data)
							ContextCompat.startActivity(
								activity,
								Intent(
									activity,
									LiveScoreScorerViewActivity::class.java
								),
								null
							)
						}
					}
				}
		}

		"goal" -> {
			val toast = Toast.makeText(activity, "Under construction", Toast.LENGTH_SHORT)
			toast.show()
		}

		"set" -> {
			(activity as EventActivity).vm.jsVM
				.executeAsyncObject<Int?, String>("getSetScorerPage", match.matchId) {
					when (it) {
						is Either.Left -> Toast.makeText(activity, "Could not open the scorer page", Toast.LENGTH_SHORT).show()
						is Either.Right -> {
							// set scorer view page loaded: share the view models and open the scorer screen
							ShareModelData.instance
								.storeData("seriesVm", activity.vm)
							ShareModelData.instance
								.storeData("scorerPageObj", it.value.data)
							ContextCompat.startActivity(
								activity,
								Intent(
									activity,
									SetTypeScorerActivity::class.java
								),
								null
							)
						}
					}
				}
		}
	}
}
