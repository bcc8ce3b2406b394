/*
 * Supplies the add match pager's pages. setData must set the tab count and score type before the
 * adapter is attached. Position 0 builds the team page, and position 1 builds a match details
 * fragment chosen by the score type.
 */
package com.cyveren.app.Views.AddMatch

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class AddMatchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    var tabsCount = 2
    /**
     * This is lateinit because getItem reads it, so setData has to be called first.
     */
    lateinit var type: String

    override fun getCount(): Int {
        return tabsCount
    }

    override fun getItem(position: Int): Fragment {
        var fragment : Fragment;

        // Position 1 is chosen by score type, so "set" gives SetTypeMatchDetailsFragment. Any
        // unmatched value, including "", falls through to the goal variant.
        if (position == AddMatchTabType.MATCH_DETAILS.value){
            fragment = when {
                type == MatchDetailsType.CRICKET.value -> CricketTypeMatchDetailsFragment()
                type == MatchDetailsType.SET.value -> SetTypeMatchDetailsFragment()
                else -> GoalTypeMatchDetailsFragment()
            }
        }else{
            fragment = MakeTeamFragment()
        }

       return fragment
    }


    override fun getPageTitle(position: Int): CharSequence {
        // The title is the enum name at that position with underscores turned into spaces, so 0
        // gives "MAKE TEAM".
        return AddMatchTabType.values()[position].name.replace("_"," ",false)
    }

    enum class AddMatchTabType(var value: Int) {
        MAKE_TEAM(0),MATCH_DETAILS(1)
    }

    enum class MatchDetailsType(val value: String) {
        CRICKET ("cricket"),SET ("set"),GOAL ("goal")
    }


    fun setData(type: String, tabsCount : Int){
        this.type = type;
        this.tabsCount = tabsCount;

    }

}
