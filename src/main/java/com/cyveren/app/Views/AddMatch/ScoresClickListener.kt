/*
 * On click, asks for the score details of the activity's current match by its path and, on
 * success, shows the activity's dialog fragment with that data. executeAsyncWithErrorSnackbar is
 * given the request name, the path argument and a result callback. It returns a function, which
 * the trailing () calls at once to run the request.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.cyveren.app.R
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.Innings

internal class ScoresClickListener(private val activity: MatchCardPreviewActivity) :
    View.OnClickListener {
    override fun onClick(view: View) {
        val path = activity.match.path
        activity.executeAsyncWithErrorSnackbar<String, CricketTypeViewerLive>(
            "getScoresDetails",
            path,
            null,
            false,
            { matchData ->
                when {
                    matchData is Either.Left -> {
                    }
                    matchData is Either.Right -> {
                        val bundle = Bundle()
                        // The dialog reads the score model and innings number from its arguments;
                        // 1 selects the first innings.
                        bundle.putSerializable("model", matchData.value.data)
                        bundle.putInt("inningsNumber", 1)

                        activity.dialog.arguments = bundle
                        val transaction: FragmentTransaction =
                            activity.supportFragmentManager.beginTransaction()
                        // Added into main_content and put on the back stack, so pressing back
                        // removes the dialog again.
                        transaction.add(R.id.main_content, activity.dialog)
                        transaction.addToBackStack(null)
                        transaction.commit()

                    }
                }
            }
        )()
    }
}
