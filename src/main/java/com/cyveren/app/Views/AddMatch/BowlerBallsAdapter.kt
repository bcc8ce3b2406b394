/*
 * Shows a ball-by-ball list in which each row describes one delivery. A row gives the ball number
 * and, for the striker and the non-striker, a picture, a name and runs over balls faced, plus
 * optional sections for the striker's runs, no-ball runs, wide runs, extras and dismissal. The
 * adapter only maps the fixed listOfBalls to rows, and all formatting happens in bowlerBallBind.
 * Each optional section appears only when its striker field is non-null and is hidden otherwise,
 * so a recycled row never keeps a section from the ball it showed before.
 */
package com.cyveren.app.Views.AddMatch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneBallStats
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * The list is taken once at construction, and the row count follows its size.
 */
class BowlerBallsAdapter(val listOfBalls: List<OneBallStats>) : RecyclerView.Adapter<BowlerBallsAdapter.BallsOversViewHolder>() {
        override fun getItemCount(): Int {
            return listOfBalls.size
        }

        override fun onBindViewHolder(holder: BallsOversViewHolder, position: Int) {
            holder.bowlerBallBind(listOfBalls[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BallsOversViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.bowlers_one_ball_item, parent, false)
            return BallsOversViewHolder(view)
        }

        inner class BallsOversViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
            fun bowlerBallBind(oneBallInfo: OneBallStats) {
                // The ball label sits inside the img_ball container, so it is found through that
                // view.
                view.findViewById<View>(R.id.img_ball).findViewById<TextView>(R.id.lbl_ball).setText(oneBallInfo.ballNumber)
                // Sets the ball label to 12 scaled pixels on every bind.
                view.findViewById<TextView>(R.id.lbl_ball).setTextSize(12f)

                view.findViewById<CircleImageView>(R.id.img_striker).apply {
                    // Both batters use the small version of their picture.
                    loadImage(this, oneBallInfo.striker.dp.small)
                }
                view.findViewById<CircleImageView>(R.id.img_non_striker).apply {
                    loadImage(this, oneBallInfo.nonStriker.dp.small)
                }

                view.findViewById<TextView>(R.id.txt_striker_name).apply {
                    text = oneBallInfo.striker.name
                }
                view.findViewById<TextView>(R.id.txt_non_striker_name).apply {
                    text = oneBallInfo.nonStriker.name
                }

                view.findViewById<TextView>(R.id.txt_striker_scores).apply {
                    // Formatted as runs followed by balls faced in brackets, so 23 runs from 17
                    // balls reads 23 (17).
                    text = "${oneBallInfo.striker.runs} (${oneBallInfo.striker.ballsFaced})"
                }
                view.findViewById<TextView>(R.id.txt_non_striker_scores).apply {
                    text = "${oneBallInfo.nonStriker.runs} (${oneBallInfo.nonStriker.ballsFaced})"
                }

                // Each block below follows the same pattern: it shows the section and writes the
                // value when present, and otherwise sets the section to GONE so it takes no space.
                if (oneBallInfo.striker.withBat != null){
                    view.findViewById<ConstraintLayout>(R.id.lyt_runs_scored).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txt_runs_scored_cnt).text = "${oneBallInfo.striker.withBat}"
                } else view.findViewById<ConstraintLayout>(R.id.lyt_runs_scored).visibility = View.GONE

                if (oneBallInfo.striker.noBall != null){
                    view.findViewById<ConstraintLayout>(R.id.lyt_no_ball_runs).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txt_no_balls_runs_cnt).text = "${oneBallInfo.striker.noBall}"
                } else view.findViewById<ConstraintLayout>(R.id.lyt_no_ball_runs).visibility = View.GONE

                if (oneBallInfo.striker.wide != null){
                    view.findViewById<ConstraintLayout>(R.id.lyt_wide_runs).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txt_wide_runs_cnt).text = "${oneBallInfo.striker.wide}"
                } else view.findViewById<ConstraintLayout>(R.id.lyt_wide_runs).visibility = View.GONE

                if (oneBallInfo.striker.extras != null){
                    view.findViewById<ConstraintLayout>(R.id.lyt_extras).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.txt_extras_cnt).text = "${oneBallInfo.striker.extras}"
                } else view.findViewById<ConstraintLayout>(R.id.lyt_extras).visibility = View.GONE

                if (oneBallInfo.striker.out != null){
                    view.findViewById<ConstraintLayout>(R.id.lyt_out).visibility = View.VISIBLE
                    // The dismissal text comes from the how value of out, which was checked for
                    // null just above.
                    view.findViewById<TextView>(R.id.txt_how_out).text = oneBallInfo.striker.out!!.how.value
                } else view.findViewById<ConstraintLayout>(R.id.lyt_out).visibility = View.GONE
            }
        }

    }
