/*
 * Shows a live cricket scorecard dialog with one pager page per innings, plus a super-over page
 * when one exists, and tabs linked to the pager. A bottom summary shows extras, overs,
 * runs/wickets and the batting team for the selected tab, and a header shows both team names and
 * pictures. The starting model and tab index come from the fragment arguments in
 * onActivityCreated. When the host is LiveCricketScoreViewerActivity, each value from its
 * liveViewerModel replaces the model and rebinds the summary and header. bindStats picks its stats
 * from the selected tab, so it needs the tabs set up first.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.cyveren.app.Models.CricketTypeViewerLive
import com.cyveren.app.Models.Stats
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

class LiveScoreCardDialog : DialogFragment() {
    lateinit var dialogView: View
    lateinit var model: CricketTypeViewerLive
    /**
     * Set true once the view is inflated; only the back icon sets it false again.
     */
    var isDialogVisible: Boolean = false
    /**
     * Index of the tab to preselect, read from the "inningsNumber" argument; 0 is the first
     * innings.
     */
    var clickedInningsNumber: Int = 0
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialogView = inflater.inflate(R.layout.live_score_card_activity, container, false)
        if (activity is LiveCricketScoreViewerActivity) {
            (activity as LiveCricketScoreViewerActivity).liveViewerModel.observe(this, object : Observer<CricketTypeViewerLive?> {
                override fun onChanged(t: CricketTypeViewerLive?) {
                    // A null value from the live model throws here rather than keeping the old
                    // model.
                    model = t!!
                    bindStats()
                }
            })
        }
        isDialogVisible = true
        return dialogView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Arguments must carry a serializable "model"; without arguments this throws.
        model = arguments!!.getSerializable("model") as CricketTypeViewerLive
        clickedInningsNumber = arguments!!.getInt("inningsNumber")
        var pagerAdapter = PagerAdapterScoreCard(childFragmentManager)
        addFragments(pagerAdapter)
        var pager = dialogView.findViewById<ViewPager>(R.id.view_pager_score_card)
        pager.adapter = pagerAdapter
        var tabLayout = dialogView.findViewById<TabLayout>(R.id.tab_layout_score_card)
        tabLayout.setupWithViewPager(dialogView.findViewById<ViewPager>(R.id.view_pager_score_card))
        // getTabAt returns null when the index is past the last tab, for example 1 when there is
        // no second innings, and the !! then throws.
        dialogView.findViewById<TabLayout>(R.id.tab_layout_score_card).getTabAt(clickedInningsNumber)!!.select()
        // Runs after the preselection so the summary matches the chosen tab rather than tab 0.
        bindStats()
        dialogView.findViewById<AppCompatImageView>(R.id.img_back).setOnClickListener {
            isDialogVisible = false
            fragmentManager!!.popBackStack()
        }
        pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        dialogView.findViewById<TabLayout>(R.id.tab_layout_score_card).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(p0: TabLayout.Tab?) {
                // The third tab has no innings summary at the bottom
                if (p0!!.position == 2) {
                    dialogView.findViewById<View>(R.id.lyt_innings_scores).visibility = View.GONE
                } else {
                    dialogView.findViewById<View>(R.id.lyt_innings_scores).visibility = View.VISIBLE
                    // bindStats reads the newly selected position, so the summary switches to that
                    // innings.
                    bindStats()
                }
            }
        })
    }

    /**
     * Maps tab 0 to the first-innings stats and tab 1 to the second; any other position returns
     * early and leaves the old values on screen. The header reads teamInfo[0] and teamInfo[1], so
     * it needs at least two teams.
     */
    private fun bindStats() {
        var stats: Stats
        var tabLayout = dialogView.findViewById<TabLayout>(R.id.tab_layout_score_card)
        if (tabLayout.selectedTabPosition == 0) stats = model.innings.firstInningsStats
        else if (tabLayout.selectedTabPosition == 1) stats = model.innings.secondInningsStats!!
        else return
        dialogView.findViewById<View>(R.id.lyt_innings_scores).apply {
            findViewById<TextView>(R.id.txt_extras).text = stats.extras.toString()
            findViewById<TextView>(R.id.txt_overs_in_bottom_view).text = stats.total.noOfOvers
            // For example, 145 runs and 6 wickets show as "145/6".
            findViewById<TextView>(R.id.txt_runs_in_bottom_view).text = (stats.total.runs.toString() + "/" + stats.total.wkts)
            findViewById<TextView>(R.id.txt_batting_team_name).text = stats.currentBattingTeamName
        }
        dialogView.findViewById<TextView>(R.id.lbl_team_left).text = model.teamInfo[0].name
        dialogView.findViewById<TextView>(R.id.lbl_team_right).text = model.teamInfo[1].name
        // Both pictures are shown only when both teams have one; if either is missing, both are
        // hidden.
        if (model.teamInfo[0].dp != null && model.teamInfo[1].dp != null) {
            dialogView.findViewById<CircleImageView>(R.id.team_dp_left).apply {
                visibility = View.VISIBLE
            }
            dialogView.findViewById<CircleImageView>(R.id.team_dp_right).apply {
                visibility = View.VISIBLE
            }
            dialogView.findViewById<CircleImageView>(R.id.team_dp_left).loadImage(model.teamInfo[0].dp!!.big)
            dialogView.findViewById<CircleImageView>(R.id.team_dp_right).loadImage(model.teamInfo[1].dp!!.big)
        } else {
            dialogView.findViewById<CircleImageView>(R.id.team_dp_left).apply {
                visibility = View.GONE
            }
            dialogView.findViewById<CircleImageView>(R.id.team_dp_right).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Pages are added in order: first innings, second innings, super over. When there is no second
     * innings, the super-over page moves up to position 1. The second argument is the tab title.
     */
    private fun addFragments(pagerAdapter: PagerAdapterScoreCard) {
        pagerAdapter.AddFragment(ScoreCardInningsFragment().apply {
            arguments = Bundle().apply {
                putSerializable("stats", model.innings.firstInningsStats)
                putInt("tabPosition", 0)
            }
        }, "1St Innings")
        if (model.innings.secondInningsStats != null)
            pagerAdapter.AddFragment(ScoreCardInningsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("stats", model.innings.secondInningsStats)
                    putInt("tabPosition", 1)
                }
            }, "2nd Innings")
        if (model.innings.superOver != null)
            // The super-over page gets only its stats and no "tabPosition", unlike the innings
            // pages.
            pagerAdapter.AddFragment(SuperOverScoreCardInningsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("stats", model.innings.superOver)
                }
            }, "Super Over")
    }
}
