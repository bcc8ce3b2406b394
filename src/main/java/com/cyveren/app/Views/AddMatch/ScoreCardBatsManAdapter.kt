/*
 * Shows the batting scorecard for one innings, one row per batsman with picture, name, runs and
 * balls faced. After that, a row is styled either as currently batting or as out, with a dismissal
 * line built from the out type. refresh swaps in a new list and rebinds every row. A tap opens
 * BowlerAndBatsmanOverStatsActivity with the batsman, the innings type and a "Batsman" marker, the
 * same screen the bowler adapter opens with "Bowler".
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.BatsmanStats
import com.cyveren.app.Models.OutType
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.BowlerAndBatsmanOverStatsActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.internals.AnkoInternals

class ScoreCardBatsManAdapter(val context: Context, var batsMenList: List<BatsmanStats>, val inningsType: String): RecyclerView.Adapter<ScoreCardBatsManAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return batsMenList.size
    }

    override fun onBindViewHolder(holder: ScoreCardBatsManAdapter.ViewHolder, position: Int) {
        holder.bindBatsman(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScoreCardBatsManAdapter.ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.live_score_card_batsman_row, parent, false))
    }

    /**
     * Keeps the given list reference and rebinds all rows, so positions follow the new list from
     * then on.
     */
    fun refresh(batsMenList: List<BatsmanStats>) {
        this.batsMenList = batsMenList
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bindBatsman(position: Int) {
            val batsman = batsMenList[position]

            with(itemView) {
                val profile = findViewById<CircleImageView>(R.id.batsman_dp)
                with(batsman) {
                    // Uses the big picture, while the selection list uses the small one.
                    profile.loadImage(dp.big)
                    findViewById<TextView>(R.id.batsman_name).text = name.toString()
                    findViewById<TextView>(R.id.txt_runs).text = runs.toString()
                    // Balls faced are put in parentheses with spaces inside, e.g. 12 balls shows
                    // "( 12 )".
                    findViewById<TextView>(R.id.txt_balls).text = "( $ballsFaced )"
                    // Compared with true, so a null isBatting counts as not batting and goes to
                    // the else branch.
                    if (status.isBatting == true) {
                        // Both branches set the background and every text color, because a
                        // recycled row keeps the styling of the batsman it showed before.
                        background = ContextCompat.getDrawable(itemView.context, R.drawable.red_blue_gradient)


                        findViewById<TextView>(R.id.batsman_name).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                        findViewById<TextView>(R.id.txt_out).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                        findViewById<TextView>(R.id.txt_runs).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                        findViewById<TextView>(R.id.txt_balls).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))

                        findViewById<TextView>(R.id.txt_out).text = "batting"
                    } else {
                        background = ContextCompat.getDrawable(itemView.context, R.drawable.gray_white_gradient)

                        findViewById<TextView>(R.id.batsman_name).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                        findViewById<TextView>(R.id.txt_out).setTextColor(ContextCompat.getColor(itemView.context, R.color.dark_gray))
                        findViewById<TextView>(R.id.txt_runs).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                        findViewById<TextView>(R.id.txt_balls).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))

                        val out = status.outInfo
                        if (out != null) {
                            findViewById<TextView>(R.id.txt_out).text = out.out.toString()
                            val bowler = out.bowler
                            val fielder = out.fielder
                            // The dismissal line is built in two parts that are joined at the end.
                            // The first part names the catcher or stumper, or says run out, and
                            // ends with two spaces; the second part names the bowler.
                            var outInfoText1 = ""
                            var outInfoText2 = ""
                            when(out.out) {
                                OutType.catch_ -> {
                                    // A catch needs both fielder and bowler to be present. If both
                                    // share id and type it reads "c&b" with the bowler's name,
                                    // otherwise "c" with the fielder's name, then "b" with the
                                    // bowler's name.
                                    if (fielder!!.id == bowler!!.id && fielder.type == bowler.type) {
                                        outInfoText1 = "c&b ${bowler.name}  "
                                    } else {
                                        outInfoText1 = "c ${fielder.name}  "
                                        outInfoText2 = "b ${bowler.name}"
                                    }
                                }
                                OutType.bowled -> {
                                    outInfoText2 = "b ${bowler!!.name}"
                                }
                                OutType.stumped -> {
                                    // A stumping with no fielder falls back to generic text, but
                                    // the bowler is still required.
                                    outInfoText1 = if (fielder != null) {
                                        "st ${fielder.name}  "
                                    } else {
                                        "Stump Out  "
                                    }
                                    outInfoText2 = "b ${bowler!!.name}"
                                }
                                OutType.runout -> {
                                    // The fielder's name goes into the second part with a "b"
                                    // prefix, so a known fielder gives "Run out  b " followed by
                                    // the name.
                                    if (fielder != null) {
                                        outInfoText2 = "b ${fielder.name}  "
                                    }
                                    outInfoText1 = "Run out  "
                                }
                                OutType.lbw -> {
                                    // An lbw has no first part, only "lbw" with the bowler's name.
                                    outInfoText2 = "lbw ${bowler!!.name}"
                                }
                                else -> {

                                }
                            }
                            // For out types outside these cases both parts stay empty, so the
                            // label is cleared.
                            findViewById<TextView>(R.id.txt_out).text = outInfoText1 + outInfoText2
                        } else {
                            // A batsman who is not batting and has no out info gets runs and balls
                            // blanked as well, so the row shows only the picture and name.
                            findViewById<TextView>(R.id.txt_out).text = ""
                            findViewById<TextView>(R.id.txt_runs).text = ""
                            findViewById<TextView>(R.id.txt_balls).text = ""
                        }
                    }

                    // As a bowler's row opens his overs, a batsman's opens the balls he faced.
                    setOnClickListener {
                        // Anko's internal starter writes each pair into the Intent extras, so the
                        // batsman must be a type it can store there, such as Serializable or
                        // Parcelable.
                        AnkoInternals.internalStartActivity(context, BowlerAndBatsmanOverStatsActivity::class.java, arrayOf("batsman" to batsman, "inningsType" to inningsType, "isBowlerOrBatsMan" to "Batsman"))
                    }
                }
            }
        }
    }
}
