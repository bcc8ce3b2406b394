/*
 * Supplies the fragments of a three-page organiser profile pager. OrganiserTabs names the page
 * indices; position 1 (Events) gets MyEventsFragment and any other position gets MediaFragment.
 */
package com.cyveren.app.Views.Profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cyveren.app.Views.Home.MyEventsFragment

class OrganiserProfilePageAdapter(val fragmentManager: FragmentManager): FragmentPagerAdapter(fragmentManager) {

    enum class OrganiserTabs(val value: Int){
        About_info(0),
        Events(1),
        Media(2),
    }

    override fun getCount(): Int {
        // Fixed at three, matching the three OrganiserTabs entries.
        return 3
    }

    override fun getItem(position: Int): Fragment {

        return if(position == OrganiserTabs.Events.value) MyEventsFragment() else MediaFragment()
    }

}
