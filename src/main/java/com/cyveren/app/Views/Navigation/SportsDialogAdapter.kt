package com.cyveren.app.Views.Navigation

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.SportInterest
import com.cyveren.app.Models.UserSportPreference
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter

/**
 * Binds each UserSportPreference to a row that shows the sport name and a check mark. A tap flips
 * the row between NO_PREFERENCE and INTERESTED. The click writes the new status back into the
 * preference object itself, so sportCollection carries the user's choices after the dialog.
 */
class SportsDialogAdapter(val listener: EventEmitter, val sportCollection: List<UserSportPreference>) :
    RecyclerView.Adapter<SportsDialogAdapter.SportViewHolder>() {
    override fun getItemCount(): Int {
        return sportCollection.size
    }

    inner class SportViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(pref: UserSportPreference) {
            view.findViewById<TextView>(R.id.txt_sport_name).text = pref.sport.name
            // The check is hidden before the status is applied, and setViewByStatus shows it again
            // for INTERESTED and FAVOURITED.
            view.findViewById<CheckedTextView>(R.id.chtxt_selected).visibility = View.GONE

            // Stores the status on pref and restyles the row. The view is re-enabled first because
            // a recycled holder may have been disabled by an earlier FAVOURITED item.
            val setViewByStatus = { status: SportInterest ->
                pref.status = status
                view.isEnabled = true
                when (status) {
                    SportInterest.NO_PREFERENCE -> {
                        view.findViewById<TextView>(R.id.txt_sport_name).setTextColor(Color.BLACK)
                        view.findViewById<CheckedTextView>(R.id.chtxt_selected).visibility = View.GONE
                    }
                    SportInterest.INTERESTED -> {
                        view.findViewById<TextView>(R.id.txt_sport_name)
                            .setTextColor(ContextCompat.getColor(view.context, R.color.colorPrimary))
                        view.findViewById<CheckedTextView>(R.id.chtxt_selected).visibility = View.VISIBLE
                    }
                    SportInterest.FAVOURITED -> {
                        // A favourited row is disabled and greyed out, while its check stays
                        // visible.
                        view.isEnabled = false
                        view.findViewById<CheckedTextView>(R.id.chtxt_selected).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.txt_sport_name).setTextColor(ContextCompat.getColor(view.context, R.color.gray))
                    }
                }
            }

            setViewByStatus(pref.status)

            // Toggles between no preference and interested; other states stay as they are
            view.setOnClickListener {
                // For example, an INTERESTED row becomes NO_PREFERENCE, with black text and the
                // check hidden. A FAVOURITED row returns without any change.
                val newStatus = when (pref.status) {
                    SportInterest.NO_PREFERENCE -> SportInterest.INTERESTED
                    SportInterest.INTERESTED -> SportInterest.NO_PREFERENCE
                    else -> return@setOnClickListener
                }
                setViewByStatus(newStatus)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SportViewHolder {
        // The row is inflated with attachToRoot set to false because RecyclerView attaches it
        // itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sport_dialog, parent, false)
        return SportViewHolder(view)
    }

    override fun onBindViewHolder(holder: SportViewHolder, position: Int) {
        // The position indexes straight into sportCollection, whose size getItemCount reports.
        holder.bind(sportCollection[position])
    }
}
