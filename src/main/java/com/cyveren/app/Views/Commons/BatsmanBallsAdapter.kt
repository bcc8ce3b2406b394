/*
 * Shows one row per ball of an over, using the striker name and picture given once for the whole
 * list and the bowler, non-striker and run breakdown stored on each ball. onCreateViewHolder
 * inflates the ball row, and onBindViewHolder passes the ball at that position to the holder's
 * bind, which fills the texts and images and switches the optional sections on or off. Rows are
 * recycled, so bind first hides the non-striker section and every run section, then shows only
 * those the current ball has data for.
 */
package com.cyveren.app.Views.Commons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.OneOverBallsInfo
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.batsman_one_ball_item.view.*

class BatsmanBallsAdapter(
    val strikerName: String,
    val strikerDp: DisplayPicture,
    val listOfBalls: List<OneOverBallsInfo>
) : RecyclerView.Adapter<BatsmanBallsAdapter.BatsmanBallsViewHolder>() {

    // An empty listOfBalls gives zero rows.
    override fun getItemCount(): Int {
        return listOfBalls.size
    }

    override fun onBindViewHolder(holder: BatsmanBallsViewHolder, position: Int) {
        holder.bind(listOfBalls[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatsmanBallsViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.batsman_one_ball_item, parent, false)

        return BatsmanBallsViewHolder(view)
    }

    // Declared inner so that bind can read the adapter's strikerName and strikerDp, which are the
    // same for every ball row.
    inner class BatsmanBallsViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(oneOverBallInfo: OneOverBallsInfo) {

            view.lbl_ball.text = oneOverBallInfo.ballNumber
            view.lbl_ball.textSize = 12f

            //Loading bowler image

            loadImage(view.findViewById(R.id.img_bowler_dp), oneOverBallInfo.bowler.dp.small)
            view.txt_bowler_name.text = oneOverBallInfo.bowler.name

            //Loading Striker INfo

            view.txt_striker_name.text = strikerName
            loadImage(view.findViewById(R.id.img_striker), strikerDp.small)
            // The score reads as runs followed by balls faced in brackets; for example,
            // batsmanRuns 14 and ballsFaced 9 give "14(9)".
            view.txt_striker_scores.text = "${oneOverBallInfo.batsmanRuns}(${oneOverBallInfo.ballsFaced})"

            //Hide Other Batsaman Info

            view.lyt_non_striker_info.visibility = View.GONE

            //Loading non-striker Info if Non Striker Exists

            if (oneOverBallInfo.otherBatsman != null) {
                // The image and name are set visible as well as their container, so the whole
                // non-striker block shows when otherBatsman is present.
                view.lyt_non_striker_info.visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.img_non_striker).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.txt_non_striker_name).visibility = View.VISIBLE

                loadImage(view.findViewById(R.id.img_non_striker), oneOverBallInfo.otherBatsman.dp.small)
                view.findViewById<TextView>(R.id.txt_non_striker_name).text = oneOverBallInfo.otherBatsman.name
            }

            //Hiding Everything In Ball Info Before Setting info

            view.lyt_runs_scored.visibility = View.GONE
            view.lyt_no_ball_runs.visibility = View.GONE
            view.lyt_wide_runs.visibility = View.GONE
            view.lyt_extras.visibility = View.GONE
            view.lyt_out.visibility = View.GONE

            //Loading Ball Runs Details

            oneOverBallInfo.runs?.let {
                // If runs is null the block is skipped and all five sections stay hidden.
                // Otherwise each non-null field shows its own section on its own terms, so one
                // ball can show several at once, such as no-ball runs together with runs off the
                // bat.
                if (it.withBat != null) {
                    view.lyt_runs_scored.visibility = View.VISIBLE
                    // Each count goes through toInt before it is turned into text, so only its
                    // whole-number part is shown.
                    view.txt_runs_scored_cnt.text = it.withBat.toInt().toString()
                }

                if (it.noBall != null) {
                    view.lyt_no_ball_runs.visibility = View.VISIBLE
                    view.txt_no_balls_runs_cnt.text = it.noBall.toInt().toString()

                }

                if (it.wide != null) {
                    view.lyt_wide_runs.visibility = View.VISIBLE
                    view.txt_wide_runs_cnt.text = it.wide.toInt().toString()

                }

                if (it.extras != null) {
                    view.lyt_extras.visibility = View.VISIBLE
                    view.txt_extras_cnt.text = it.extras.toInt().toString()
                }

                if (it.out != null) {
                    view.lyt_out.visibility = View.VISIBLE
                    // The dismissal section shows the text of out.how.value.
                    view.txt_how_out.text = it.out.how.value
                }
            }
        }
    }
}
