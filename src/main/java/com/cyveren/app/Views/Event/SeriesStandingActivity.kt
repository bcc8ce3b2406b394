/*
 * Shows a series' player standings as a vertical list. On creation it takes the view model stored
 * under "seriesVm" in ShareModelData, reads the current Series from its live model, and gives the
 * meetup's player standings to SeriesPlayerStandingAdapter. The list then gets a vertical linear
 * layout manager and spacing. That view model and its live value must already be set before this
 * screen opens.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

class SeriesStandingActivity : BaseActivity<Series>() {
    /**
     * Up navigation acts like the back button and reports the event as handled.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.series_standing_options_list)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.title = "Series Standing"
        // The !! casts mean a missing "seriesVm" entry, an empty live value, or null standings or
        // meetup ends in an exception rather than an empty list.
        vm=ShareModelData.instance.getData("seriesVm")!! as AppViewModel<Series>
        model=vm.liveModel.value!! as Series
        findViewById<RecyclerView>(R.id.series_standing_list_items).apply{
            adapter=SeriesPlayerStandingAdapter(model.standings!!.meetup!!.playerStandings)
        }
        findViewById<RecyclerView>(R.id.series_standing_list_items).apply {
            layoutManager =LinearLayoutManager(this@SeriesStandingActivity,RecyclerView.VERTICAL,false)
            addItemDecoration(SpacingItemDecoration(1,SpacingItemDecoration.vertical))
        }
    }
}
