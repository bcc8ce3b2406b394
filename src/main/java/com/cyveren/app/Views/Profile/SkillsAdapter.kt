/*
 * Lists favourite sports as ranked rows, each showing its rank, the sport name and a nested
 * SkillLevelAdapter row for its skill. In edit mode a tap on a skill button replaces that sport's
 * FavSportInfo with one carrying the new skill. Through CustomItemTouchHelper.TouchAdapter,
 * dragging swaps entries and schedules a delayed full refresh, and swiping removes an entry and
 * emits "favSportRemoved" with its id. The timer callback relies on recyclerView, which is set
 * only once the adapter is attached.
 */
package com.cyveren.app.Views.Profile

import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.FavSportInfo
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.getPrefixPosition
import com.cyveren.app.Views.Commons.CustomItemTouchHelper

import java.util.Collections
import java.util.Timer
import kotlin.concurrent.schedule

class SkillsAdapter(
    val emitter: EventEmitter?,
    var favSportsList: MutableList<FavSportInfo>,
    val isEditMode: Boolean = false
) : RecyclerView.Adapter<SkillsAdapter.ViewHolder>(), CustomItemTouchHelper.TouchAdapter {


    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Returning false outside edit mode makes SkillLevelAdapter keep its old level. Otherwise
         * the entry is replaced by a copy with the new skill, and all rows are rebound.
         */
        fun editSport(skill: Int, position: Int): Boolean {
            if (isEditMode) {
                val favSportsInfo = favSportsList[position]
                favSportsList[position] =
                    FavSportInfo(favSportsInfo.id, favSportsInfo.name, skill)
                notifyDataSetChanged()
                return true
            }
            return false
        }

        fun bind(position: Int) {
            if (isEditMode) addListners(view)
            // Reset to white, since a recycled view may still be grey from an earlier touch.
            itemView.setBackgroundColor(Color.WHITE)
            val skill = favSportsList[position].skill
            // Captures the position as it was at bind time, and editSport writes to that index.
            val editSkill: (Int) -> (Boolean) = {
                editSport(it, position)
            }

            if (isEditMode) {
                view.findViewById<ImageView>(R.id.img_edit).visibility = View.VISIBLE
            }

            // Ranks are shown one-based, so the first row reads 1.
            view.findViewById<TextView>(R.id.txt_position_standing).text =
                (position + 1).toString()

            view.findViewById<TextView>(R.id.txt_position_prefix).text =
                getPrefixPosition(position)

            view.findViewById<TextView>(R.id.txt_skill_game).text =
                favSportsList[position].name

            // Every bind creates a fresh SkillLevelAdapter seeded with this sport's current skill.
            view.findViewById<RecyclerView>(R.id.list_skill_level).let {
                it.adapter = SkillLevelAdapter(skill, editSkill)
                it.layoutManager = LinearLayoutManager(
                    it.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // The guard stops a rebound, recycled row from stacking another spacing
                // decoration, which would widen the gaps each time.
                if (it.itemDecorationCount == 0) it.addItemDecoration(
                    SpacingItemDecoration(
                        5,
                        SpacingItemDecoration.horizontal
                    )
                )
                it.isNestedScrollingEnabled = false
            }
        }


        private fun addListners(view: View) {
            // Greys the row while it is pressed or dragged and whitens it on up or any other
            // action. Returning true on down keeps the rest of the gesture coming to this
            // listener.
            view.setOnTouchListener { _, motion ->
                when (motion.action) {
                    MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                        view.setBackgroundColor(Color.LTGRAY)
                    }
                    MotionEvent.ACTION_UP -> {
                        view.setBackgroundColor(Color.WHITE)
                        return@setOnTouchListener false
                    }
                    else -> {
                        view.setBackgroundColor(Color.WHITE)
                    }
                }
                return@setOnTouchListener true
            }
        }
    }

    /**
     * Set in onAttachedToRecyclerView, so reading it before the adapter is attached throws.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * Holds only the most recently scheduled timer, so the next call can cancel it.
     */
    lateinit var timer: Timer

    /**
     * Debounces refreshes. Each call cancels any pending timer and starts a new 500 ms one, so
     * three moves 200 ms apart give one refresh 500 ms after the last. The task runs on the
     * timer's thread, so the refresh is posted to the RecyclerView, and cancelling newTimer inside
     * the task ends that thread.
     */
    private fun scheduleDataSetChanged() {
        if (::timer.isInitialized) {
            timer.cancel()
            timer.purge()
        }
        val newTimer = Timer("skillAdapterTimer", false)
        timer = newTimer
        newTimer.schedule(500) {
            newTimer.cancel()
            recyclerView.post {
                notifyDataSetChanged()
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun getItemCount(): Int {
        return favSportsList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.skill_item, parent, false)
        return ViewHolder(view)
    }


    override fun onMove(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Rejects targets that are not rows of this adapter.
        if (target !is ViewHolder || source == null)
            return false

        // notifyItemMoved only animates the swap. The rank labels of the moved rows stay stale
        // until the debounced full refresh rebinds them.
        Collections.swap(favSportsList, source.adapterPosition, target.adapterPosition)
        notifyItemMoved(source.adapterPosition, target.adapterPosition)
        scheduleDataSetChanged()
        return true
    }

    override fun onSwipe(viewHolder: RecyclerView.ViewHolder) {
        viewHolder?.run {
            // The id is read before removal, so the emitted event names the removed sport. With a
            // null emitter nothing is sent, but the row is still removed.
            val sportId = this@SkillsAdapter.favSportsList[this.adapterPosition].id
            this@SkillsAdapter.favSportsList.remove(this@SkillsAdapter.favSportsList[this.adapterPosition])
            this@SkillsAdapter.emitter?.emit("favSportRemoved", sportId)
            this@SkillsAdapter.notifyDataSetChanged()
        }
    }

}
