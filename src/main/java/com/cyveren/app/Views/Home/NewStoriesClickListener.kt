/*
 * Click handler for the new-stories banner. It hides the banner, clears the new-stories tab count
 * and switches the pager to its first page. It then scrolls that page's feed to the top, shows the
 * refresh spinner and asks the view model to reload the home data. The activity's requesting flag
 * blocks repeated taps.
 */
package com.cyveren.app.Views.Home

import android.app.Activity
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.cyveren.app.Models.Home
import com.cyveren.app.R

class NewStoriesClickListener(private val layout: ConstraintLayout, private val activity: HomeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Taps are ignored while a request is pending; this listener sets the flag but never
        // clears it.
        if(activity.new_stories_requesting)return
        activity.new_stories_requesting = true
        layout.visibility = View.GONE
        activity.clearNewStoriesTabCnt()
        val viewPager = (layout.context as Activity).findViewById<ViewPager>(R.id.home_viewpager)
        viewPager.setCurrentItem(0)
        // The cast assumes page 0 is a SportsFeedFragment, and requireView below throws if the
        // fragment has no view yet.
        val fragment = (viewPager.adapter as HomePagerAdapter).instantiateItem(
            viewPager,
            0
        ) as SportsFeedFragment

        // Scroll the feed back to the top before refreshing
        val llm = fragment.requireView().findViewById<RecyclerView>(R.id.list_sport_feed).layoutManager
        if (llm != null) {
            llm.smoothScrollToPosition(
                activity.findViewById<RecyclerView>(
                    R.id.list_sport_feed
                ),
                null,
                0
            )
        }

        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing =
            true
        // Starts the Home reload that the spinner set above indicates.
        activity.vm.onInit<Home>()
    }
}
