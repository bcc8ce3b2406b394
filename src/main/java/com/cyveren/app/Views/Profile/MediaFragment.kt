/*
 * Fills the profile's media tab from the gallery of the Player model held by the hosting
 * BaseActivity. A non-empty gallery is shown through MediaAdapter in a vertical list, and an empty
 * one hides the list and shows the empty-media text. The activity must be a BaseActivity whose
 * model is a Player.
 */
package com.cyveren.app.Views.Profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.IPlayerGalleryView
import com.cyveren.app.Models.Player
import com.cyveren.app.R
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Views.BaseActivity

class MediaFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {

        return inflater.inflate(R.layout.media_fragment, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Local helper that swaps the list for the empty-media message.
        fun emptyMediaText(){
            view.findViewById<RecyclerView>(R.id.list_media).visibility = GONE
            view.findViewById<TextView>(R.id.txt_empty_media_text).visibility = VISIBLE
        }

        // The `!!` throws if there is no activity or its model is null, and the cast throws if the
        // model is not a Player.
        val playerModel = ((activity as BaseActivity<*>?)?.model as Player?)!!
        val gallery = playerModel.gallery

        if(gallery.size > 0){
            view.findViewById<TextView>(R.id.txt_empty_media_text).visibility = GONE
            view.findViewById<RecyclerView>(R.id.list_media).visibility = VISIBLE

            // requireView() returns the same view passed to onViewCreated.
            val mediaRecyclerView = requireView().findViewById<RecyclerView>(R.id.list_media)

            val medialist :List<IPlayerGalleryView> = gallery
            // The generic cast to BaseActivity<Player> is unchecked and only supplies vm for the
            // adapter.
            val mediaadapter = MediaAdapter(medialist, (activity!! as BaseActivity<Player>).vm)
            mediaRecyclerView.adapter = mediaadapter
            mediaRecyclerView.layoutManager = LinearLayoutManager(mediaRecyclerView.context, LinearLayoutManager.VERTICAL, false)
            mediaRecyclerView.addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.vertical))
            // Nested scrolling is turned off, so the list does not take part in nested scrolling
            // with a parent.
            mediaRecyclerView.isNestedScrollingEnabled = false
        }else{
            emptyMediaText()
        }

    }
}
