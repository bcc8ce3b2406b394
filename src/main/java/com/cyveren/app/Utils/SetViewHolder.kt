/*
 * Holds the three TextViews of one set-score row, looked up once by id so binding can set their
 * text directly.
 */
package com.cyveren.app.Utils

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R

class SetViewHolder(view: View) :  RecyclerView.ViewHolder(view) {
    val score_a = view.findViewById<TextView>(R.id.score_a)
    val score_b = view.findViewById<TextView>(R.id.score_b)
    val set_num = view.findViewById<TextView>(R.id.set_num)
}
