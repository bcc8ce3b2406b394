/*
 * Provides a two-page pager in which each page is a new ListFragment whose "list_type" argument
 * holds the value of the enum entry at that position.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CheersAndHigh5PagerAdapter(val fm: FragmentManager) :
        FragmentPagerAdapter(fm)
{
    override fun getCount(): Int {
        return CHEERS_AND_HIGH5;
    }

    override fun getItem(position: Int): Fragment {
        val bundle = Bundle()
        // Positions index the enum in declaration order, so 0 gives CHEERS and 1 gives HIGH5S.
        val mCheerAndHigh5Enum = CheersAndHigh5.values()[position]
        bundle.putInt("list_type", mCheerAndHigh5Enum.value)
        val fragment = ListFragment()
        fragment.setArguments(bundle)
        return fragment
    }

    enum class CheersAndHigh5(val value: Int){
        CHEERS( 0), HIGH5S( 1)
    }
    companion object{
       const val CHEERS_AND_HIGH5 = 2
    }

}
