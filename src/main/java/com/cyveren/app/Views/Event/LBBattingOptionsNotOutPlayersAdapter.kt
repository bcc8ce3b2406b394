/*
 * Lists the not-out batsmen of one batting category. Each row shows a small picture, the player's
 * name, a "Runs:" line from mostRuns and an "SR:" line from bestStrikeRate. Both the row count and
 * each bound row come from the notOut list of the LB_OneTypeBatting passed in.
 */
package com.cyveren.app.Views.Event

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.LB_Batsman
import com.cyveren.app.Models.LB_OneTypeBatting
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.not_out_player_item.view.*

class LBBattingOptionsNotOutPlayersAdapter(
    val lbOneTypeNotOutListBattingData: LB_OneTypeBatting
):
    RecyclerView.Adapter<LBBattingOptionsNotOutPlayersAdapter.NotOutPlayerViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotOutPlayerViewHolder {
      val itemView = LayoutInflater.from(parent.context).
            inflate(R.layout.not_out_player_item, parent, false)
        return NotOutPlayerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NotOutPlayerViewHolder, position: Int) {
        // Both getItemCount and this call dereference notOut with !!, so notOut must be non-null.
        // An empty list just shows no rows.
        holder.bindData(lbOneTypeNotOutListBattingData.notOut!![position])
    }

    override fun getItemCount(): Int = lbOneTypeNotOutListBattingData.notOut!!.size

    class NotOutPlayerViewHolder(val view: View): RecyclerView.ViewHolder(view)
    {
        fun bindData(oneItemBattingNotOutData: LB_Batsman)
        {
            view.img_player_profile.loadImage(oneItemBattingNotOutData.profile.dp.small)
            view.txt_player_name.text = oneItemBattingNotOutData.profile.name
            // The labels are built with string templates, so a mostRuns of 45 shows as "Runs: 45".
            view.txt_mr_cnt.text = "Runs: ${oneItemBattingNotOutData.mostRuns}"
            view.txt_bsr_cnt.text = "SR: ${oneItemBattingNotOutData.bestStrikeRate}"
        }
    }
}
