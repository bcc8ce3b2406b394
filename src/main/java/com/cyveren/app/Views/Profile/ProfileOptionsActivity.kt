/*
 * Shows a list passed in the launching intent in a vertical, divider-separated RecyclerView, with
 * the toolbar title taken from the "Page" extra. The "key" extra does two jobs: it names the extra
 * that holds the list, and it picks the adapter that renders it. "Achievements" gets the events
 * adapter and any other key gets people results. Up navigation goes back.
 */
package com.cyveren.app.Views.Profile

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import com.cyveren.app.Utils.DividerItemDecorator
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Home.EventsAdapter
import com.cyveren.app.Views.Search.PeopleResultAdaper

class ProfileOptionsActivity : BaseActivity<Any>() {

    /**
     * Only the events adapter receives this emitter; the people adapter gets the activity through
     * context instead.
     */
    val localEmitter = EventEmitter()
    val context = this
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_options)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        // Enable the Up button
        supportActionBar?.let {
            it.title = intent.getStringExtra("Page")
            it.setDisplayHomeAsUpEnabled(true)
        }

        val key = intent.getStringExtra("key")
        // The list must be stored under the name given by "key"; if that extra is missing, this
        // non-null cast throws and onCreate fails.
        val list = intent.getSerializableExtra(key) as List<*>
        when (key) {

            "Achievements" -> {
                findViewById<RecyclerView>(R.id.list_profile_options).adapter =
                    EventsAdapter(
                        list,
                        localEmitter
                    )
            }
            else ->
                findViewById<RecyclerView>(R.id.list_profile_options).adapter =
                    PeopleResultAdaper(
                        context,
                        list as List<Any>
                    )
        }
        val profileOptionsList: RecyclerView = findViewById(
            R.id.list_profile_options
        )
        profileOptionsList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        profileOptionsList.addItemDecoration(
            DividerItemDecorator(
                this,
                R.drawable.divider_xs
            )
        )
    }

    override fun onSupportNavigateUp(): Boolean {
        // Leaves through the normal back path, then still returns whatever the base implementation
        // reports.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
