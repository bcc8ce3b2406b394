/*
 * Lists the batsmen of one batting category, with one row per element of list giving team,
 * picture, name, most runs, best average and best strike rate. Row shading alternates with the
 * row's position. The spinnerPos given at construction picks one of the three stat columns, which
 * is enlarged and bolded on every row. The same spinnerPos applies to all rows for the adapter's
 * lifetime.
 */
package com.cyveren.app.Views.Event

import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.LB_Batsman
import com.cyveren.app.Models.LB_OneTypeBatting
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import kotlinx.android.synthetic.main.player_item_in_lb.view.*

class LBBattingOptionsPlayersAdapter(
    val lbOneTypeListBattingData: LB_OneTypeBatting,
    val spinnerPos: Int
):
    RecyclerView.Adapter<LBBattingOptionsPlayersAdapter.BattingOptionsViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BattingOptionsViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.player_item_in_lb, parent, false)
        return BattingOptionsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BattingOptionsViewHolder, position: Int) {
        // Each list element is cast to LB_Batsman, so an element of any other type throws
        // ClassCastException when its row is bound.
        holder.bindData(lbOneTypeListBattingData.list[position] as LB_Batsman, position, spinnerPos)
    }

    override fun getItemCount(): Int = lbOneTypeListBattingData.list.size

    class BattingOptionsViewHolder(val view: View): RecyclerView.ViewHolder(view)
    {
        /**
         * The layout's background is captured once when the holder is built, before any bind can
         * change it. Its constantState lets each even row get a fresh drawable copy. If the layout
         * has no background, this is null and even rows are left with none.
         */
        private val defaultBackground = view.lyt_player_item.background?.constantState

        fun bindData(batsman: LB_Batsman, position: Int, spinnerPos: Int)
        {
            // Odd positions (1, 3, 5, ...) get a white background, which alternates the row
            // shading. Even positions get the layout's original background back.
            if(position % 2 != 0)
                view.lyt_player_item.setBackgroundColor(
                    ContextCompat.getColor(
                        view.lyt_player_item.context,
                        R.color.white)
                )
            else
                view.lyt_player_item.background = defaultBackground?.newDrawable()

            // Highlight the column picked in the spinner
            val batsmenInfo: TextView = when(spinnerPos){
                // A spinnerPos of 0 picks the column that shows mostRuns, and 1 picks the column
                // that shows bestAvg. A value of 2, or any other value such as 5 or -1, falls to
                // the column that shows bestStrikeRate.
                0 -> view.txt_mr_or_mw_cnt
                1 -> view.txt_ba_or_be_cnt
                2 -> view.txt_bsr_or_ba_cnt
                else -> view.txt_bsr_or_ba_cnt
            }

            batsmenInfo.apply {
                // Only the picked view gets 15sp bold text here. The other two columns keep
                // whatever size and style they already have.
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f)
                setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
            }

            view.txt_team_name.text = batsman.teamName
            view.img_player_dp.loadImage(batsman.profile.dp.small)
            view.txt_player_name.text = batsman.profile.name
            // The three stat values are assigned directly as text, so whatever those fields hold
            // is shown unchanged.
            view.txt_mr_or_mw_cnt.text = batsman.mostRuns
            view.txt_ba_or_be_cnt.text = batsman.bestAvg
            view.txt_bsr_or_ba_cnt.text = batsman.bestStrikeRate
        }
    }
}
