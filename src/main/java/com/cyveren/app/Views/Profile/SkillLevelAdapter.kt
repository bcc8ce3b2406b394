/*
 * Shows a row of five numbered buttons that act as a skill level from 1 to 5, painting the first
 * skillLevel buttons colorPrimary and the rest gray. A tap asks the changeSkillLevel callback to
 * accept the tapped level. Only when the callback returns true does the adapter store that level
 * and redraw every button.
 */
package com.cyveren.app.Views.Profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R
import com.cyveren.app.Utils.changeBackGroundColor

class SkillLevelAdapter(var skillLevel: Int, val changeSkillLevel: (Int) -> Boolean) :
    RecyclerView.Adapter<SkillLevelAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return 5
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.btn, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            view.findViewById<Button>(R.id.btn_week).text = (position + 1).toString()
            changeBackGroundColor(
                view.findViewById(R.id.btn_week),
                if (position < skillLevel) R.color.colorPrimary else R.color.gray
            )
            view.findViewById<Button>(R.id.btn_week).setOnClickListener {
                if (changeSkillLevel(position + 1)) {
                    skillLevel = position + 1
                    // A full refresh is needed because a new level can recolour buttons on both
                    // sides of the tapped one.
                    notifyDataSetChanged()
                }
            }
        }
    }
}
