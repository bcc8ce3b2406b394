/*
 * Supplies the home pager's pages, one for each `HomeTabType` value. Each page's fragment is
 * created once, together with the adapter. Every `getItem` call gives that same instance a new
 * arguments `Bundle`. The feed and near-by pages are both `SportsFeedFragment` instances and
 * differ only by their "fragmentType" argument.
 */
package com.cyveren.app.Views.Home

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.cyveren.app.Views.Commons.NotificationsFragment

class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    val sportsFeedFragment = SportsFeedFragment()
    val EvensFragment = MyEventsFragment()
    /**
     * Uses the same class as `sportsFeedFragment`; only the "near_by" argument set in `getItem`
     * tells them apart.
     */
    val localFragment = SportsFeedFragment()
    val notificationsFragment = NotificationsFragment()

    override fun getCount(): Int {
        return HomeTabType.values().size
    }

    override fun getItem(position: Int): Fragment {

        return if(position == HomeTabType.FEED.value){
            val args = Bundle()
            args.putString("fragmentType", "feed")
            sportsFeedFragment.arguments = args
            sportsFeedFragment
        }
        else if(position == HomeTabType.EVENTS.value){
            val args = Bundle()
            args.putSerializable("me", true)
            EvensFragment.arguments = args
            EvensFragment
        }else if(position == HomeTabType.NOTIFICATION.value){
            val args = Bundle()
            args.putString("fragmentType", "notification")
            notificationsFragment.arguments = args
            notificationsFragment
        }
        else {
            val args = Bundle()
            args.putString("fragmentType", "near_by")
            localFragment.arguments = args
            localFragment
        }
    }
}
