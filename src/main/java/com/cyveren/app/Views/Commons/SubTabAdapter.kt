/*
 * Shows a horizontal row of title buttons in a RecyclerView and highlights the one at
 * indexOfClickedItem. onCreateViewHolder inflates the item layout, and onBindViewHolder hands each
 * title and its position to ViewHolder.bind, which sizes, labels, colours and wires the button. A
 * click writes its position into the shared indexOfClickedItem, rebinds every row through refresh,
 * then reports position and title to cb. listOfBtnTitles must be non-null whenever the
 * RecyclerView asks for items.
 */
package com.cyveren.app.Views.Commons

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R

class SubTabAdapter(
    var listOfBtnTitles: List<String>?,
    var indexOfClickedItem: Int,
    val btnWidth: Int?,
    val btnHeight: Int?,
    val fontSize: Float?,
    val cb: ((position: Int, title: String) -> Unit)? = null
) :
    RecyclerView.Adapter<SubTabAdapter.ViewHolder>() {


    /**
     * The `!!` throws if the list is null. The list is a var, so it can be replaced and then shown
     * by calling refresh.
     */
    override fun getItemCount() = listOfBtnTitles!!.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val oneBtnItemTitle = listOfBtnTitles!![position]
        holder.bind(oneBtnItemTitle, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflatedView = LayoutInflater.from(parent.context)
            .inflate(R.layout.sub_tab_item, parent, false)
        return ViewHolder(inflatedView)
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(oneBtnItemTitle: String, position: Int) {
            // The screen metrics are only needed for the fallback width below.
            val displayMetrics = DisplayMetrics()

            (view.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(
                displayMetrics
            )


            // The explicit size applies only when both width and height are set; if either is
            // null, the fallback is used.
            val params = if (btnWidth != null && btnHeight != null) LinearLayout.LayoutParams(
                btnWidth,
                btnHeight
            )
            else {
                // Without an explicit size, the buttons share the screen width equally
                LinearLayout.LayoutParams(
                    (displayMetrics.widthPixels / listOfBtnTitles!!.size),
                    80
                )
            }
            view.layoutParams = params

            view.findViewById<Button>(R.id.txt_title).text = oneBtnItemTitle
            // The float setter is read as scaled pixels; it falls back to 12 when fontSize is
            // null.
            view.findViewById<Button>(R.id.txt_title).textSize = fontSize ?: 12F

            // The listener is set again on every bind, so it captures the position from the latest
            // bind.
            view.findViewById<Button>(R.id.txt_title).setOnClickListener {
                // The index is stored before refresh so that the rebinding pass moves the
                // highlight to this row.
                indexOfClickedItem = position
                refresh()
                cb?.invoke(position, view.findViewById<Button>(R.id.txt_title ).text.toString())
            }

            val btnTxt = view.findViewById<Button>(R.id.txt_title)
            // The selected row gets a primary background with white text, and every other row gets
            // the reverse.
            if (position == indexOfClickedItem) {
                btnTxt.setBackgroundColor(
                    ContextCompat.getColor(
                        btnTxt.context,
                        R.color.colorPrimary
                    )
                )
                btnTxt.setTextColor(
                    ContextCompat.getColor(
                        btnTxt.context,
                        R.color.white
                    )
                )
            } else {
                btnTxt.setBackgroundColor(
                    ContextCompat.getColor(
                        btnTxt.context,
                        R.color.white
                    )
                )
                btnTxt.setTextColor(
                    ContextCompat.getColor(
                        btnTxt.context,
                        R.color.colorPrimary
                    )
                )
            }
        }

    }

    /**
     * Rebinds all rows, because the row that was selected before must also be redrawn to lose its
     * highlight.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

}
