/*
 * Shows a vertical list of likes or cheers taken from the launching intent, with the "Page" extra
 * choosing the data, the adapter mode and the action bar title; Up navigation acts as Back.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.Cheers
import com.cyveren.app.Models.Likes
import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity

class LikesCheersActivity : BaseActivity<Series>()
{
	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)

		setContentView(R.layout.likes_cheers_options_list)
		setSupportActionBar(findViewById(R.id.toolbar))
		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		// The raw Page value stays the title, with no adapter set, when it matches neither branch
		// below.
		supportActionBar?.title = intent.getStringExtra("Page");

		when (intent.getStringExtra("Page"))
		{
			"cheers" ->
			{
				// Cheers arrive under the key held in the cheers string resource, while likes use
				// the literal key "likes".
				val cheers = intent.getSerializableExtra(getString(R.string.cheers)) as Cheers
				findViewById<RecyclerView>(R.id.like_cheer_list_items).adapter =
					LikeCheerHigh5Adapter(cheers.list, "cheers")
				supportActionBar?.let {
					// Needs a "team" extra; if it is missing, the non-null assertion throws.
					supportActionBar!!.title = "${intent.getStringExtra("team")!!.capitalize()} - Cheers" }
			}
			"likes" ->
			{
				val cheers = intent.getSerializableExtra("likes") as Likes
				findViewById<RecyclerView>(R.id.like_cheer_list_items).adapter = LikeCheerHigh5Adapter(cheers.list, "likes")
				supportActionBar?.let {
					supportActionBar!!.title = "${"likes".capitalize()}" }

			}
		}

		findViewById<RecyclerView>(R.id.like_cheer_list_items).layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

	}

	override fun onSupportNavigateUp(): Boolean
	{
		onBackPressed()
		return true
	}
}
