/*
 * Handles a tap on a match card by asking the event screen's script view model for the score type
 * and choosing a scorer flow from it. For "cricket" and "set", it runs an async call with the
 * match id, and on a Right result it stores the series view model and the returned page data in
 * ShareModelData, then starts the matching scorer activity. The data has to be stored before the
 * launch. "goal" shows a toast, and other types or Left results do nothing.
 */
package com.cyveren.app.Views.Event

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.Match
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Views.AddMatch.LiveScoreScorerViewActivity
import com.cyveren.app.Views.AddMatch.SetTypeScorerActivity

/**
 * The given activity must be an EventActivity, because every branch casts it, so any other
 * Activity throws ClassCastException on click.
 */
class MatchCardClickListener(
	private val activity: Activity,
	private val match: Match
) : View.OnClickListener {
	
	override fun onClick(view: View?) {
		// Only "cricket", "goal" and "set" lead to an action; any other result, including null,
		// leaves the click with no effect.
		val scoreType = (activity as EventActivity).vm.jsVM.execute<String>(funName = "getScoreType")
		Log.v("execute function :", "function result $scoreType");
		when (scoreType) {
			"cricket" -> {
				(activity as EventActivity)
					.executeAsyncObject<Int?, String>("getCricketScorerPage", match.matchId) {
						// A Left result is dropped silently, so the user sees no screen and no
						// message.
						when (it) {
							is Either.Left -> {}
							is Either.Right -> {
								// cricket scorer view page loaded: share the view models and open the scorer screen
								ShareModelData.instance
									.storeData("seriesVm", (this@MatchCardClickListener.activity as EventActivity).vm)
								// Both branches write the same two keys, so each successful tap
								// replaces whatever a previous tap stored.
								ShareModelData.instance
									.storeData("scorerPageObj", it.value.data)
								ContextCompat.startActivity(
									this@MatchCardClickListener.activity,
									Intent(
										this@MatchCardClickListener.activity,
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
				(activity as EventActivity)
					.executeAsyncObject<Int?, String>("getSetScorerPage", match.matchId) {
						// Same flow as the cricket branch, differing only in the script function
						// called and the activity opened.
						when (it) {
							is Either.Left -> {}
							is Either.Right -> {
								// set scorer view page loaded: share the view models and open the scorer screen
								ShareModelData.instance
									.storeData("seriesVm", (this@MatchCardClickListener.activity as EventActivity).vm)
								ShareModelData.instance
									.storeData("scorerPageObj", it.value.data)
								ContextCompat.startActivity(
									this@MatchCardClickListener.activity,
									Intent(
										this@MatchCardClickListener.activity,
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
}
