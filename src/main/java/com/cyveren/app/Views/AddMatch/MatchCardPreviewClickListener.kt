/*
 * Handles taps on the match card preview by asking the host's script VM for the score type and
 * branching on it. For "set" and "cricket" it asynchronously fetches a scorer page object for the
 * host's match id. On success it stores the series view model and that object in the
 * ShareModelData singleton, then starts the matching scorer activity. A Left result shows a
 * failure toast, "goal" only shows a toast, and any other value does nothing.
 */
package com.cyveren.app.Views.AddMatch

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.cyveren.app.Models.Either
import com.cyveren.app.Utils.ShareModelData

class MatchCardPreviewClickListener(m : MatchCardPreviewActivity) : View.OnClickListener{

    /**
     * The activity serves as Context for toasts and intents and supplies vm and match.
     */
    private val host = m

    override fun onClick(v: View?) {
        val scoreType : String = host.vm.jsVM.execute<String>("getScoreType")

        // No else branch, so an unrecognized score type leaves the tap without effect.
        when(scoreType){
            "set" -> {
                // get the scorer page and open the set type scorer
                host.vm.jsVM.executeAsyncObject<Int, String>("getSetScorerPage", host.match.matchId) {
                    when (it) {
                        is Either.Left -> {
                            val toast = Toast.makeText(host, "Failed to get getScorer object", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        is Either.Right -> {
                            val data = it.value.data
                            // Both values are stored before startActivity, so they are already in
                            // place when the scorer screen launches.
                            ShareModelData.instance.storeData("seriesVm", host.vm)
                            ShareModelData.instance.storeData("scorerPageObj", data)
                            val intent = Intent(host, SetTypeScorerActivity::class.java)
                            host.startActivity(intent)
                        }
                    }
                }
            }
            "cricket" -> {
                host.vm.jsVM.executeAsyncObject<Int, String>("getCricketScorerPage", host.match.matchId) {
                    when (it) {
                        is Either.Left -> {
                            val toast = Toast.makeText(host, "Failed to get getScorer object", Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        is Either.Right -> {
                            val data = it.value.data
                            // Same keys as the set branch; only the target activity differs.
                            ShareModelData.instance.storeData("seriesVm", host.vm)
                            ShareModelData.instance.storeData("scorerPageObj", data)
                            val intent = Intent(host, LiveScoreScorerViewActivity::class.java)
                            host.startActivity(intent)
                        }
                    }
                }
            }
            "goal" -> {
                val toast = Toast.makeText(host, "Under construction", Toast.LENGTH_SHORT)
                toast.show()
            }
        }
    }

}
