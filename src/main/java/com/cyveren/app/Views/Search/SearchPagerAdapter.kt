/*
 * Gives a view pager its search tabs, with one page per SearchTabType value. Each page is a new
 * SearchListFragment that learns its position from the "tab" argument.
 */
package com.cyveren.app.Views.Search

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class SearchPagerAdapter(fm : FragmentManager) : FragmentPagerAdapter(fm){

    enum class SearchTabType(val value : Int) {
        SEARCH_EVENTS(0), SEARCH_PLAYERS(1)
    }

    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        args.putInt("tab", position)

        val fragment = SearchListFragment()
        fragment.arguments = args

        return fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Keeps the text after the last underscore, so SEARCH_PLAYERS gives "PLAYERS"; a position
        // outside the enum's range throws.
        val str = SearchTabType.values()[position].name.split("_").last()
        return str
    }


    override fun getCount(): Int {
        return SearchTabType.values().size
    }


}
