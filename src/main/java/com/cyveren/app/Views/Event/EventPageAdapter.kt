/*
 * Supplies a ViewPager with fragment pages kept in two parallel lists, one of fragments and one of
 * titles. addFragment fills both lists together, and getItem, getCount and getPageTitle read them
 * by page index, so each title sits at the same index as its fragment.
 */
package com.cyveren.app.Views.Event

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import java.io.Serializable

class EventPageAdapter (fm: FragmentManager)
    : FragmentStatePagerAdapter(fm) {

    enum class EventTab(val value: String): Serializable {
        TODAY("today"),
        UPCOMING("upcoming"),
        PAST("past")
    }

    var listOfFragments: ArrayList<Fragment> = arrayListOf()
    var listOfTitles: ArrayList<String> = arrayListOf()

    /**
     * Appends to both lists in one step, which keeps them the same length; adding to only one
     * would put getPageTitle out of step with getItem.
     */
    fun addFragment(fragment: Fragment, title: String) {
        listOfFragments.add(fragment)
        listOfTitles.add(title)
    }

    override fun getItem(position: Int): Fragment {
        return listOfFragments[position]
    }

    override fun getCount(): Int {
        return listOfFragments.size
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE: pages are always recreated on data change
        return -2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return listOfTitles[position]
    }
}
