/*
 * Builds the four profile tabs on demand by position: a feed, the user's events, skills and media.
 * Only the events page reads the me flag, which reaches it as a fragment argument.
 */
package com.cyveren.app.Views.Profile

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cyveren.app.Views.Home.MyEventsFragment
import com.cyveren.app.Views.Home.SportsFeedFragment

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class ProfilePageAdapter(val fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {
    /**
     * Read only when the events page is created. FragmentPagerAdapter keeps fragments it has
     * already made, so set this before the pager first asks for that page.
     */
    var me: Boolean = false

    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        return when (position) {

            ProfilePageTab.Timeline.tab -> {
                var arguments = Bundle()
                arguments.putString("fragmentType", "feed")
                val fragment = SportsFeedFragment()
                fragment.arguments = arguments
                fragment
            }
            ProfilePageTab.MyEvents.tab -> {
                var arguments = Bundle()
                arguments.putSerializable("me", me)
                val fragment = MyEventsFragment()
                fragment.arguments = arguments
                fragment
            }

            ProfilePageTab.Skills.tab -> {
                val fragment = SkillsFragment()
                fragment
            }
            else -> MediaFragment()
        }
    }

    override fun getCount(): Int {
        // Matches the four enum positions; position 3 has no branch of its own and reaches
        // MediaFragment through else.
        return 4
    }

    enum class ProfilePageTab(val tab: Int) {
        Timeline(0), MyEvents(1), Skills(2), Media(3)
    }

}
