/*
 * Lists team names for EditTeamNameActivity and returns the tapped one as that activity's result.
 * Each row's click sets RESULT_OK with the name and a key chosen from the adapter's context
 * string, then finishes the activity.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

class TeamsListAdapter(val teamsNames: List<String>, val activity: EditTeamNameActivity, val context: String) : RecyclerView.Adapter<TeamsListAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return teamsNames.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(teamsNames.get(position))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_team_names, parent, false)

        return ViewHolder(view)
    }


    inner class ViewHolder(val view: View) :
            RecyclerView.ViewHolder(view) {
        fun bind(teamName: String) {
            val itemTeamName = view.findViewById<TextView>(R.id.item_team_name)
            itemTeamName.text = teamName
            // The listener is set again on every bind, so a recycled row returns the name it
            // currently shows.
            view.setOnClickListener {
                val data = Intent();
                // For example, context "team_names" sends key "select_team". Any other context
                // string, including a different spelling, sends "new_team".
                data.putExtra("key", if (context == "team_names") "select_team" else "new_team")
                data.putExtra("team_name",teamName)
                activity.setResult(RESULT_OK, data);
                activity.finish()
            }
        }
    }
}
