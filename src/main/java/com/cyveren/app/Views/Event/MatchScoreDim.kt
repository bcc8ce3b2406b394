/*
 * Dims one team's score block: hides the award layout with GONE, sets the score and second overs
 * text to the given colour, and hides both stars.
 */
package com.cyveren.app.Views.Event

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cyveren.app.R

 object MatchScoreDim : (View, ConstraintLayout, Int) -> Unit{

    override fun invoke(scoreView: View, teamAward: ConstraintLayout, color: Int) {
        teamAward.visibility = View.GONE

        scoreView.findViewById<TextView>(R.id.txt_score).setTextColor(color)
        scoreView.findViewById<TextView>(R.id.txt_overs_second).setTextColor(color)

        // INVISIBLE rather than GONE keeps the stars' space, so the score layout does not shift.
        scoreView.findViewById<ImageView>(R.id.img_left_star).visibility=View.INVISIBLE
        scoreView.findViewById<ImageView>(R.id.img_right_star).visibility=View.INVISIBLE
    }
}
