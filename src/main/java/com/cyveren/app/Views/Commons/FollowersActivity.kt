/*
 * Builds the list rows from the followers' names in the same order as the list. Because of that, a
 * tapped row's position indexes straight into followers.
 */
package com.cyveren.app.Views.Commons

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.R
import com.cyveren.app.Views.Profile.ProfileActivity
import org.jetbrains.anko.startActivity

/**
 * Lists the followers passed in the "playersList" extra; tapping one opens that player's profile.
 */
class FollowersActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.followers_list)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Followers"

        // If the extra is missing, the cast of null to a non-null List throws.
        @Suppress("UNCHECKED_CAST")
        val followers = intent.getSerializableExtra("playersList") as List<ProfilePlayerLink>
        val list = findViewById<ListView>(R.id.list_followers)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, followers.map { it.name })
        list.setOnItemClickListener { _, _, position, _ ->
            val player = followers[position]
            // The profile screen receives both the id and the whole link object as extras.
            startActivity<ProfileActivity>("id" to player.id, "link" to player)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returning true tells the support action bar that up navigation was handled.
        onBackPressed()
        return true
    }
}
