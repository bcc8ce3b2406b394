/*
 * Shows one innings' scorecard as a batting panel (batsmen list plus a horizontal yet-to-bat
 * strip) or a bowling panel, switched by a two-title sub-tab bar. onCreateView inflates the
 * layout, builds the sub-tab bar and, when hosted by LiveCricketScoreViewerActivity, subscribes to
 * live updates. onActivityCreated then reads the tab position and serialized Stats from the
 * arguments, builds the three adapters and shows batting. Live updates replace stats and push it
 * into the existing adapters. Because stats and the adapters are lateinit, refreshViews and both
 * click handlers depend on onActivityCreated having found arguments.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.OverStatsInningsType
import com.cyveren.app.Models.Stats
import com.cyveren.app.R
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Views.Commons.SubTabBuilder
import com.cyveren.app.Views.Event.PlayersAdapter

class ScoreCardInningsFragment : Fragment() {

    lateinit var batsMenAdapter: ScoreCardBatsManAdapter
    lateinit var bowlersAdapter: ScoreCardBowlerAdapter
    lateinit var adapterYetToBat: PlayersAdapter
    /**
     * Stays -1 until arguments are read.
     */
    var tabPos = -1
    lateinit var stats: Stats
    /**
     * Dispatch matches on the title text, so these strings must equal the titles set in
     * onCreateView.
     */
    val subTabBuilder = SubTabBuilder { _, title ->
        when (title) {
            "batting"  -> performBattingClick()
            "bowling"  -> performBowlingClick()
        }
    }


    /**
     * Feeds the current stats into the adapters already attached to the lists, without rebinding
     * any RecyclerView; the yet-to-bat label is hidden when that list is empty.
     */
    private fun refreshViews() {
        batsMenAdapter.refresh(stats.batting)
        bowlersAdapter.refresh(stats.bowling)
        adapterYetToBat.bindData(null, null, stats.nextToBatList)
        requireView().findViewById<TextView>(R.id.lbl_yet_to_bat).visibility = if(stats.nextToBatList.isEmpty()) View.GONE else View.VISIBLE
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val bundle = this.arguments
        if (bundle != null) {
            tabPos = bundle.getInt("tabPosition")
            // getInt returns 0 when the key is absent, so a missing position gives FIRST; 1 or any
            // other value gives SECOND.
            val inningsType = if (tabPos == 0) OverStatsInningsType.FIRST else OverStatsInningsType.SECOND
            stats = bundle.getSerializable("stats") as Stats
            batsMenAdapter = ScoreCardBatsManAdapter(context!!, stats.batting, inningsType.value)
            adapterYetToBat = PlayersAdapter(PlayersAdapter.ListType.SideMemberLeft.value, false, stats.nextToBatList.size)
            bowlersAdapter = ScoreCardBowlerAdapter(stats.bowling, inningsType.value)
            // The root view already exists here because onCreateView runs before
            // onActivityCreated, so requireView succeeds.
            performBattingClick()
        } else {
            Log.e("Arguments", "Not found")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.score_card_innings_fragement, container, false)
        val activity = this.activity
        if(activity is LiveCricketScoreViewerActivity) {
            // Live updates replace the stats of the innings this tab shows
            activity.liveViewerModel.observe(viewLifecycleOwner, Observer<CricketTypeViewerLive> {
                val status = it!!
                // Only tabPos 1 reads the second innings, whose stats are asserted non-null; every
                // other value, including 0 and -1, reads the first innings.
                stats = if(tabPos == 1) status.innings.secondInningsStats!! else status.innings.firstInningsStats
                refreshViews()
            })
        }

        val array = listOf("batting", "bowling")
        subTabBuilder.listOfTitles = ArrayList(array)

        val menuToInflate = rootView.findViewById<ViewStub>(R.id.options_items)
        subTabBuilder.inflateViewStub(menuToInflate, rootView)

        return rootView
    }



    fun performBattingClick() {
        requireView().findViewById<NestedScrollView>(R.id.lyt_batting).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.lyt_bowling).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bat).apply {
            setLayoutManager(LinearLayoutManager(activity))
            adapter = batsMenAdapter
            // Both click handlers re-run on every tab selection, and this check keeps the spacing
            // decoration from being added again each time.
            if (itemDecorationCount == 0) {
                addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.vertical))
            }
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_view_yet_to_bat).apply {
            setLayoutManager(LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false))
            // The yet-to-bat strip is rebound from the current stats on every batting click, so it
            // shows any list a live update has replaced.
            adapterYetToBat.bindData(null, null, stats.nextToBatList)
            adapter = adapterYetToBat
            setNestedScrollingEnabled(true)
        }
        requireView().findViewById<TextView>(R.id.lbl_yet_to_bat).visibility = if(stats.nextToBatList.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Only the bowling list is configured here; the batting adapters stay attached and are left
     * unchanged.
     */
    fun performBowlingClick() {
        requireView().findViewById<ConstraintLayout>(R.id.lyt_bowling).visibility = View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.lyt_batting).visibility = View.GONE

        requireView().findViewById<RecyclerView>(R.id.recycler_view_bowling).apply {
            setLayoutManager(LinearLayoutManager(activity))
            adapter = bowlersAdapter
            if (itemDecorationCount == 0) {
                addItemDecoration(SpacingItemDecoration(10, SpacingItemDecoration.vertical))
            }
        }
    }
}
