/*
 * RecyclerView adapter listing extendable series, one row per Event.ExtendableSeriesInfo. Each row
 * shows the title, address, picture and going/invited count. It also shows a nested horizontal
 * list of those players, drawn by the row's own PlayersAdapter. Tapping a row hands its seriesId
 * to extendSeriesCB, and bindData swaps the whole list and redraws every row.
 */
package com.cyveren.app.Views.Commons

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.Event
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Views.Event.PlayersAdapter
import de.hdodenhof.circleimageview.CircleImageView

class ExtendSeriesSingleItemAdapter(
    var templatItems: List<Event.ExtendableSeriesInfo>,
    val extendSeriesCB: (Int) -> Unit
) : RecyclerView.Adapter<ExtendSeriesSingleItemAdapter.MyViewHolder>() {
    var sportId: Int? = null
    inner class MyViewHolder(
        val view: View
    ) :
        RecyclerView.ViewHolder(view) {
        /**
         * Created once per holder and rebound with new players on each bind, so recycled rows
         * reuse it.
         */
        val goingPlayersAdapter = PlayersAdapter(PlayersAdapter.ListType.Player.value)

        fun bind(templetItem: Event.ExtendableSeriesInfo) {

            view.findViewById<TextView>(R.id.txt_templet_title).text = templetItem.title
            view.findViewById<TextView>(R.id.location).text = templetItem.location.address
            view.findViewById<CircleImageView>(R.id.event_profile_pic).loadImage(templetItem.dp)
            // The count is the size of goingInvited, the same list fed to the nested adapter.
            view.findViewById<TextView>(R.id.players_count).text = templetItem.goingInvited.size.toString()
            val goingPlayers = templetItem.goingInvited
            goingPlayersAdapter.bindData(null, null, goingPlayers)
            val recyclerList = view.findViewById<RecyclerView>(R.id.list_going)
            recyclerList.adapter = goingPlayersAdapter
            // The adapter and layout manager are reset on each bind. The item decoration below is
            // added only when none exists, because holders are recycled and repeated adds would
            // stack the overlap offsets.
            recyclerList.layoutManager =
                LinearLayoutManager(recyclerList.context, LinearLayoutManager.HORIZONTAL, false)
            // Negative spacing makes the player avatars overlap
            if (recyclerList.itemDecorationCount == 0) recyclerList.addItemDecoration(
                SpacingItemDecoration(
                    -(30),
                    SpacingItemDecoration.horizontal
                )
            )
            // Replaced on each bind so a recycled row reports the seriesId of the item it now
            // shows.
            view.setOnClickListener {
                extendSeriesCB(templetItem.seriesId)
            }
        }

    }

    fun bindData(templatItems: List<Event.ExtendableSeriesInfo>) {
        this.templatItems = templatItems
        // Redraws all rows, since no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return templatItems.size
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.bind(templatItems[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.item_single_series_extend,
                    parent,
                    false
                )
        )
    }
}
