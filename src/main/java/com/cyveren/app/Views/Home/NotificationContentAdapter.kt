/*
 * Lays out notification text as one RecyclerView item per word, so each word is styled by the
 * highlight flag of the item it came from. The constructor flattens the given items into
 * notificationList once, and binding reads only that list. Each bound view shows its word followed
 * by a space.
 */
package com.cyveren.app.Views.Home

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.NotificationDetailsItem
import com.cyveren.app.R

class NotificationContentAdapter(val notifications: List<NotificationDetailsItem>) : RecyclerView.Adapter<NotificationContentAdapter.ContentTextViewHolder>() {

    val notificationList = mutableListOf<NotificationDetailsItem>()

    init {
        // Split each notification text into single words, keeping its highlight flag
        for (item in notifications) {
            // Blank texts add no items.
            if (item.text.isNotBlank()) {
                // Splits on single spaces, so two spaces in a row produce an empty word item.
                // Example: "Ann joined" with highlight true gives two highlighted items, "Ann" and
                // "joined".
                val parts = item.text.split(" ")
                for (part in parts) {
                    notificationList.add(NotificationDetailsItem(part, item.highlight))
                }
            }
        }
    }

    override fun getItemCount(): Int = notificationList.size

    override fun onBindViewHolder(holder: ContentTextViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ContentTextViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            val item = notificationList[position]
            val textView = view.findViewById<TextView>(R.id.txt_link_name)
            // The appended space restores the gap the split removed.
            textView.text = item.text + " "

            // Highlighted words get the bold typeface and the rest get normal weight.
            if (item.highlight) {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.gray20))
                textView.typeface = Typeface.create("sans-serif", Typeface.BOLD)
            } else {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.gray20))
                textView.typeface = Typeface.create("sans-serif", Typeface.NORMAL)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentTextViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_cards_header_links, parent, false)
        return ContentTextViewHolder(view)
    }
}
