/*
 * Inflates the timeline layout and, once the view exists, gives the header links list a horizontal
 * LinearLayoutManager.
 */
package com.cyveren.app.Views.Profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.R

class TimelineFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_timeline, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = Bundle()
        bundle.putBoolean("onlyScored", true)
        bundle.putBoolean("Scores", true)
        // requireView returns the view inflated in onCreateView, which is always present by the
        // time onViewCreated runs.
        requireView().findViewById<RecyclerView>(R.id.list_card_header_links).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }
    }
}
