/*
 * Fills a spaced vertical RecyclerView with the cheers or high5s list of its host
 * CheersHi5ListActivity, chosen by the "list_type" argument matched against the CheersAndHigh5
 * values. The host's data is read once the view exists, so the host must have set cheers or high5s
 * by then.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.CheersHigh5PlayerLink
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.SpacingItemDecoration

class ListFragment : Fragment()
{
	val emitter = EventEmitter()

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View?
	{
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.list_fragment, container, false)

	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?)
	{
		super.onViewCreated(view, savedInstanceState)
		// Moves the divider guideline to 1% of the parent; assigning the params back makes the
		// view apply the new guide percent.
		val layoutParams = requireView().findViewById<Guideline>(R.id.divider).layoutParams as ConstraintLayout.LayoutParams
		layoutParams.guidePercent = 0.01f
		requireView().findViewById<Guideline>(R.id.divider).layoutParams = layoutParams

		// When hosted by any other activity, the fragment leaves the list untouched.
		if (activity is CheersHi5ListActivity)
		{
			val cheersHi5ListActivity = activity as CheersHi5ListActivity
			var page = ""
			var adapterList: List<CheersHigh5PlayerLink>? = null
			// A missing argument or an unknown list_type leaves adapterList null, so nothing below
			// runs.
			when (arguments?.getInt("list_type"))
			{
				CheersAndHigh5PagerAdapter.CheersAndHigh5.CHEERS.value ->
				{
					page = "cheers"
					adapterList = cheersHi5ListActivity.cheers?.list
				}
				CheersAndHigh5PagerAdapter.CheersAndHigh5.HIGH5S.value ->
				{
					page = "high5s"
					adapterList = cheersHi5ListActivity.high5s?.list
				}
			}

			if (adapterList != null)
			{
				requireView().findViewById<TextView>(R.id.txt_no_data).visibility = View.GONE

				requireView().findViewById<RecyclerView>(R.id.list_outings).apply {
					visibility = View.VISIBLE
					adapter = LikeCheerHigh5Adapter(
						adapterList,
						page
					)
					layoutManager = LinearLayoutManager(
						context,
						RecyclerView.VERTICAL, false
					)
					// Adds vertical spacing of 5 between items, as SpacingItemDecoration defines
					// it.
					addItemDecoration(
						SpacingItemDecoration(
							5,
							SpacingItemDecoration.vertical
						)
					)
				}


			}
		}
	}
}
