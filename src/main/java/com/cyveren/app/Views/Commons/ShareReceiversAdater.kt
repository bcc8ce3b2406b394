/*
 * Shows share targets in a RecyclerView, with one row per ResolveInfo and an optional extra in-app
 * row placed first. onBindViewHolder turns an adapter position into a list index and picks which
 * ViewHolder bind method fills the row. Each bind method sets the row's icon, label and click
 * listener, and the click reports a list index, or null for the in-app row, through onclick.
 */
package com.cyveren.app.Views.Commons

import android.content.pm.ResolveInfo
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

/**
 * With allowInAppShare, adapter position 0 is the in-app entry and list entries shift down by one;
 * onclick gets the list index, or null for the in-app entry.
 */
class ShareReceiversAdater(val list:List<ResolveInfo>, val allowInAppShare: Boolean = false, val biggerIcon: Boolean = false, val onclick: (index: Int?) -> Unit) :
    RecyclerView.Adapter<ShareReceiversAdater.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.apply {
            // With the in-app row, position 3 binds list[2]. Without it, position 3 binds list[3].
            var mutablePos = position
            if(allowInAppShare && mutablePos == 0){
                return bindCyveRenApp()
            }
            if(allowInAppShare) mutablePos -=1
            bind(mutablePos, list[mutablePos])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // It is inflated with no parent, so layout params on the XML root are not applied.
        val view = inflater.inflate(R.layout.item_custom_share_dialog, null, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // With an empty list and the in-app row enabled, there is still one row.
        return if(allowInAppShare) list.size + 1 else list.size
    }

    inner class ViewHolder(val view: View ): RecyclerView.ViewHolder(view) {

        fun bind(position: Int, app: ResolveInfo) {
            Log.e("pakage name ", app.activityInfo.packageName)
            // biggerIcon decides which of the two icon views shows the app icon, and the other
            // view is set GONE.
            val firstImage = if (biggerIcon) view.findViewById<ImageView>(R.id.big_app_icon)
            else view.findViewById<ImageView>(R.id.img_app_icon)

            val secondImage = if (biggerIcon) view.findViewById<ImageView>(R.id.img_app_icon)
            else view.findViewById<ImageView>(R.id.big_app_icon)

            firstImage.apply {
                setImageDrawable(app.loadIcon(view.context.packageManager))
                visibility = View.VISIBLE
            }

            secondImage.apply{
                visibility = View.GONE
            }

            view.findViewById<TextView>(R.id.app_name).apply{
                text = app.loadLabel(view.context.packageManager)
            }
            // The listener captures the list index it was bound with, not the adapter position.
            view.setOnClickListener{onclick(position)}
        }

        fun bindCyveRenApp() {
            // All three icon views are looked up inside the img_app container. Both app-icon views
            // are hidden and only imno_app_icon is shown.
            view.findViewById<ConstraintLayout>(R.id.img_app).apply {
                findViewById<ImageView>(R.id.big_app_icon).apply {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.img_app_icon).apply {
                    visibility = View.GONE
                }
                findViewById<ImageView>(R.id.imno_app_icon).apply {
                    visibility = View.VISIBLE
                }

            }
            view.findViewById<TextView>(R.id.app_name).apply{
                text = "CyveRen"
            }
            view.setOnClickListener{onclick(null)}
        }
    }

}
