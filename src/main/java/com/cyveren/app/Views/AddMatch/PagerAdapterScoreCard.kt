/*
 * Supplies pager pages from two parallel lists, where AddFragment appends one fragment and its
 * title per page.
 */
package com.cyveren.app.Views.AddMatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

class PagerAdapterScoreCard(fm : FragmentManager) : FragmentPagerAdapter(fm){
    var lstFragment : ArrayList<Fragment> = ArrayList<Fragment>()
    var lstTitles : ArrayList<String> = ArrayList<String>()

    /**
     * Both lists grow together, so a position indexes the matching fragment and title; getCount
     * reads the title list's size.
     */
    fun AddFragment(fragment : Fragment, title : String){
        lstFragment.add(fragment)
        lstTitles.add(title)
    }

    override fun getCount(): Int {
        return lstTitles.size
    }

    override fun getItem(position: Int): Fragment {
        return lstFragment.get(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return lstTitles.get(position)
    }
}
