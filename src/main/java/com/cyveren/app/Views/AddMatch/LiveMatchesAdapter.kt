/*
 * Binds a list of live matches to rows of the one_live_match layout and opens a live score screen
 * when a row is tapped. A null list is shown as zero rows. Each row is laid out from the first two
 * entries of the match's teams, with cover images only when both teams have one. On tap the shared
 * view model is put into ShareModelData under "live-match-vm", and scoreType picks the viewer
 * activity, which receives the match id as "match-id".
 */
package com.cyveren.app.Views.AddMatch

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.OneMatchScoreViewer
import com.cyveren.app.Models.ScoreViewer
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel

import de.hdodenhof.circleimageview.CircleImageView

class LiveMatchesAdapter(
    val context: Context,
    val liveMatches:List<OneMatchScoreViewer>?,
    val scoreType: String,
    val vm: AppViewModel<ScoreViewer>
) : RecyclerView.Adapter<LiveMatchesAdapter.LiveMatchViewHolder>() {

    /**
     * Returning 0 for a null list means onBindViewHolder is not called then, which is what bind
     * relies on when it dereferences liveMatches with !!.
     */
    override fun getItemCount(): Int = if (liveMatches == null) 0 else liveMatches.size

    override fun onBindViewHolder(holder: LiveMatchViewHolder, position: Int) {
            holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LiveMatchViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.one_live_match, parent, false)
        return LiveMatchViewHolder(view)
    }

    inner class LiveMatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position:Int) {
            val match = liveMatches!![position]
            itemView.apply {


                // All six name and picture views are hidden first because holders are reused;
                // without this, views shown for an earlier match could stay visible in a row that
                // uses the other layout.
                val dpLeft = findViewById<CircleImageView>(R.id.team_dp_left)
                dpLeft.visibility = View.GONE

                val dpRight = findViewById<CircleImageView>(R.id.team_dp_right)
                dpRight.visibility = View.GONE

                val tvTeamLeft = findViewById<TextView>(R.id.team_name_left)
                tvTeamLeft.visibility = View.GONE
                val tvTeamRight = findViewById<TextView>(R.id.team_name_right)
                tvTeamRight.visibility = View.GONE

                val teamA = findViewById<TextView>(R.id.team_name_A)
                teamA.visibility = View.GONE
                val teamB = findViewById<TextView>(R.id.team_name_B)
                teamB.visibility = View.GONE

                // Both covers must be non-null for the picture layout; if only one team has a
                // cover, e.g. teams[0].cover set and teams[1].cover null, the row falls back to
                // plain names. Every match needs at least two teams or indexing throws.
                if(match.teams[0].cover != null &&
                    match.teams[1].cover != null) {
                    dpLeft.visibility = View.VISIBLE

                    dpRight.visibility = View.VISIBLE
                    tvTeamLeft.visibility = View.VISIBLE
                    tvTeamRight.visibility = View.VISIBLE
                    tvTeamLeft.text = match.teams[0].name
                    tvTeamRight.text = match.teams[1].name
                    dpLeft.loadImage(match.teams[0].cover!!)
                    dpRight.loadImage(match.teams[1].cover!!)
                } else {
                    teamA.visibility = View.VISIBLE
                    teamB.visibility = View.VISIBLE
                    teamA.text = match.teams[0].name
                    teamB.text = match.teams[1].name
                }
                this.setOnClickListener {
                    // The view model is stored before scoreType is checked, so it is stored even
                    // for "goal" or an unknown type, where no screen opens.
                    ShareModelData.instance.storeData("live-match-vm", vm)
                    // Only "set" and "cricket" map to a viewer activity; every other value yields
                    // null and the click does nothing further.
                    val intent = when (scoreType) {
                        "set" -> {
                            Intent(this@LiveMatchesAdapter.context, LiveSetScoreViewerActivity::class.java)
                        }
                        "cricket" -> {
                            Intent(this@LiveMatchesAdapter.context, LiveCricketScoreViewerActivity::class.java)
                        }
                        "goal" -> null
                        else -> null
                    }
                    if (intent == null) return@setOnClickListener
                    intent.putExtra("match-id", match.matchId)
                    // The activity is started from the adapter's context, not from the clicked
                    // view's context.
                    ContextCompat.startActivity(this@LiveMatchesAdapter.context, intent, null)
                }


            }

        }

    }
}
