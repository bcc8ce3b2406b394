/*
 * Shows the live matches of one series, chosen by the "sid" and "seriesType" intent extras.
 * onCreate sends the series id to the view model as a JSON string and observes its live model.
 * Each emission stores the model and calls bindData, which rebuilds the list and the empty-state
 * label.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.ScoreViewer
import com.cyveren.app.R
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity
import org.json.JSONObject

class LiveMatchesActivity : BaseActivity<ScoreViewer>() {

    lateinit var seriesType: String

    /**
     * Reads model and seriesType, so it runs only from the observer, after both are set.
     */
    private fun bindData() {
        val rvLiveMatches = findViewById<RecyclerView>(R.id.live_matches)
        rvLiveMatches.layoutManager = LinearLayoutManager(this)
        rvLiveMatches.adapter = LiveMatchesAdapter(this, model.liveMatchList, seriesType, vm)
        rvLiveMatches.addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.horizontal))

        val txtNoLiveMatches = findViewById<TextView>(R.id.no_live_matches)

        // The label is hidden only for a non-empty list; a null or empty list shows it.
        if (model?.liveMatchList?.isNullOrEmpty() == false)
            txtNoLiveMatches.visibility = View.GONE
        else
            txtNoLiveMatches.visibility = View.VISIBLE

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.live_matches_activity)
        // A missing "sid" extra becomes 0.
        val seriesId = intent.getIntExtra("sid", 0)

        // Must be assigned before bindData reads it.
        seriesType = intent.getStringExtra("seriesType")

        val inputModelStr = JSONObject().apply {
            put("sid", seriesId)
        }.toString()

        // Also registers the init callback that loads the page through the JS loader
        vm = getViewModel<ScoreViewer, String>(inputModelStr)

        vm.liveModel.observe(this, Observer {
            // Throws if the live data emits null.
            model = it!!
            Log.e("Log", "test")
            bindData()
        })

        findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            finish()
        }
    }
}
