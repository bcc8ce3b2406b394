/*
 * Highlights one team's score block, the counterpart of MatchScoreDim with the same function type:
 * shows the award layout, colours the score and second overs text, and makes both stars visible.
 */
package com.cyveren.app.Views.Event

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyveren.app.R

 object MatchScoreHighlight  : (View, ConstraintLayout, Int) -> Unit{
    override fun invoke(scoreView: View, teamAward: ConstraintLayout, color: Int) {
        teamAward.visibility = View.VISIBLE

        scoreView.findViewById<TextView>(R.id.txt_score).setTextColor(color)
        scoreView.findViewById<TextView>(R.id.txt_overs_second).setTextColor(color)

        scoreView.findViewById<ImageView>(R.id.img_left_star).visibility = View.VISIBLE
        scoreView.findViewById<ImageView>(R.id.img_right_star).visibility = View.VISIBLE
    }

}
