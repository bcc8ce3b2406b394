/*
 * Runs the host activity's navigation drawer and the toolbar message badge. onActivityCreated
 * finds the drawer in the activity's layout, attaches toggles and wires each drawer entry to open
 * an activity or switch the home pager. It also installs a count callback in AndroidApplication.mb
 * that paints the toolbar message badge. onPrepareOptionsMenu, on HomeActivity only, captures that
 * badge view and replays any count that came earlier. onDestroy removes the callback, and rootView
 * must be set by onActivityCreated before isDrawerOpen, closeDrawer or bindData are called.
 */
package com.cyveren.app.Views.Commons

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.INotification
import com.cyveren.app.Models.LoginUser
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.CustomViewPager
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Messages.MessagesActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.Views.Search.FeedBack
import com.cyveren.app.Views.Search.SearchActivity
import com.cyveren.app.Views.SettingsActivity

import de.hdodenhof.circleimageview.CircleImageView

import org.jetbrains.anko.support.v4.startActivity
import org.jetbrains.anko.support.v4.startActivityForResult

class HamburgerNotificationFragment : Fragment(), NavigationView.OnNavigationItemSelectedListener {

    /**
     * Always returns true, so the selection is consumed without any action; the drawer entries use
     * their own click listeners instead.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        return true
    }

    private lateinit var rootView: DrawerLayout
    /**
     * True when either the START or the END drawer is open; calling this before onActivityCreated
     * throws because rootView is lateinit.
     */
    fun isDrawerOpen():Boolean{
        if(rootView.isDrawerOpen(GravityCompat.START) || rootView.isDrawerOpen(GravityCompat.END))
            return true;
        return false
    }

    /**
     * The result is inverted: false means a drawer was open and is now closing, true means there
     * was nothing to close. START is checked first, so if both are open only START closes on this
     * call.
     */
    fun closeDrawer():Boolean{
        if (rootView.isDrawerOpen(GravityCompat.START))
        {
            rootView.closeDrawer(GravityCompat.START)
            return false
        }
        if (rootView.isDrawerOpen(GravityCompat.END))
        {
            rootView.closeDrawer(GravityCompat.END)
            return false
        }
        return true
    }
    private var model: LoginUser? = null

    var currentVisibleItem:Int = 0
    val THRESHOLD:Int = 5
    var isLoad =true
    var isEnd:Boolean =false
    var flateNotifications:List<INotification> = ArrayList()
    var notificationView:View? = null
    var messageView:View? = null
    /** A messages count that came before onPrepareOptionsMenu set messageView (Home's first), shown there. */
    var unshownMessageCnt: String? = null

    var needLoadNotif:Boolean = false
    var isNeedPageRefresh:Boolean = false;

    /**
     * Fills the drawer header with the user's name, cover and profile picture. All three views
     * share one listener that opens ProfileActivity with the NAV_REF_LINK flag, the user id and
     * the user object.
     */
    fun bindData(userDetails: LoginUser){
        val header = rootView!!.findViewById<ConstraintLayout>(R.id.nav_home)
        header.findViewById<TextView>(R.id.txt_profile_name).text =userDetails.me.name
        val profileCover = userDetails.cover
        header.findViewById<ImageView>(R.id.img_cover_pic)!!.loadImage(profileCover)
        header.findViewById<CircleImageView>(R.id.img_profile)!!.loadImage(userDetails.me.dp.big)
        var clickListener = View.OnClickListener {
            startActivity<ProfileActivity>(ReferenceLinkType.NAV_REF_LINK.name to ReferenceLinkType.NAV_REF_LINK.value, "id" to userDetails.me.id, "link" to userDetails.me)
        }
        header.findViewById<TextView>(R.id.txt_profile_name).setOnClickListener(clickListener)
        header.findViewById<ImageView>(R.id.img_cover_pic).setOnClickListener(clickListener)
        header.findViewById<CircleImageView>(R.id.img_profile).setOnClickListener(clickListener)
    }

    lateinit var actEmitter: EventEmitter

    /**
     * The constant's name is used as the extra key and its value as the boolean extra, so
     * ProfileActivity receives "NAV_REF_LINK" set to true.
     */
    enum class ReferenceLinkType(val value:Boolean)
            {
                NAV_REF_LINK(true)
            }

    /**
     * With CLEAR_TOP plus SINGLE_TOP, if T is already in the task, the activities above it are
     * finished and the existing instance gets the intent through onNewIntent instead of being
     * recreated.
     */
    inline fun <reified T : Activity> startActivityWithSingleTask(name: String, value: Boolean) {
        val intent = Intent(activity, T::class.java)
        intent.putExtra(name, value)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared callback so the application object no longer holds a lambda that
        // reaches this fragment's views.
        AndroidApplication.mb = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Throws ClassCastException if the host is not a BaseActivity, since the cast is
        // unchecked.
        val act = activity as BaseActivity<*>
        actEmitter = act.emitter

        // The drawer is looked up in the activity's layout, not in this fragment's own view.
        rootView = activity!!.findViewById<DrawerLayout>(R.id.hamburger_drawer_layout)

        val toolbar = rootView!!.findViewById<Toolbar>(R.id.toolbar)
        val toggle = ActionBarDrawerToggle(
            activity,
            rootView!!,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // Makes the toolbar's hamburger icon match the drawer's current open or closed state.
        toggle.syncState()

        val aDrawerToggle = object : ActionBarDrawerToggle(
            activity,
            rootView,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {

            override fun onDrawerClosed(drawerView: View) {
                super.onDrawerClosed(drawerView)

            }

            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
            AndroidApplication.sessionVm
            }
        }

        // Registers the second toggle, which has no toolbar, so its open and close callbacks run
        // on drawer events.
        rootView!!.addDrawerListener(aDrawerToggle)


        rootView!!.findViewById<ConstraintLayout>(R.id.nav_home).findViewById<ConstraintLayout>(R.id.nav_exitApp).setOnClickListener(object : View.OnClickListener {
            override fun onClick(vv: View?) {
                // Finishes only the host activity; any other activities in the task stay.
                activity!!.finish()
            }
        })

        rootView!!.findViewById<ConstraintLayout>(R.id.nav_feedback).setOnClickListener {
                startActivity(Intent(context, FeedBack::class.java))


        }
        // Moves the pager to page 0 with smooth scrolling and selects tab 0 so pager and tabs
        // agree, then closes whichever drawer is open.
        rootView!!.findViewById<ConstraintLayout>(R.id.nav_sports_feed).setOnClickListener {
            rootView!!.findViewById<CustomViewPager>(R.id.home_viewpager).setCurrentItem(0, true);
            rootView!!.findViewById<TabLayout>(R.id.home_tabs).getTabAt(0)!!.select()
            closeDrawer()
        }
        rootView!!.findViewById<ConstraintLayout>(R.id.nav_messages).setOnClickListener {
            startActivity<MessagesActivity>()
        }
        rootView!!.findViewById<ConstraintLayout>(R.id.nav_discovery).setOnClickListener {
            // Request code 11 differs from the 1 used by the toolbar search item, and the
            // "activity" extra tells SearchActivity which screen opened it.
            startActivityForResult<SearchActivity>(11, "activity" to getString(R.string.HamburgerFragment))
        }
        rootView!!.findViewById<ConstraintLayout>(R.id.nav_settings).setOnClickListener {
            startActivity<SettingsActivity>()
        }
        rootView!!.findViewById<ConstraintLayout>(R.id.nav_faq).setOnClickListener {
            startActivity<Faq>()
        }

        // setUp messages count
        AndroidApplication.mb = {cnt ->
            val messageView = messageView
            if (messageView == null) unshownMessageCnt = cnt
            if (messageView != null) {
                // The copy into a local lets the null check hold for the var property. A count that
                // arrives before onPrepareOptionsMenu sets messageView waits for it. A non-numeric
                // count throws on toInt. A zero leaves the badge as it was.
                Log.e("message result ==",cnt)
                if (cnt.toInt() != 0) {
                    messageView.findViewById<FrameLayout>(R.id.view_alert_red_circle1)?.visibility =
                        View.VISIBLE
                    messageView.findViewById<TextView>(R.id.txt_message_count)?.text = cnt
                }
            }
        }

        // Remember whether the page needs a refresh
        actEmitter.on("notification_action"){ it: Boolean? ->
            isNeedPageRefresh = it!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The search item opens SearchActivity with request code 1. Any other item falls through
        // to the Fragment default, which leaves it to the next handler.
        return when(item.itemId)
        {
            R.id.searchMenu->{
                startActivityForResult<SearchActivity>(1, "activity" to getString(R.string.HomeActivity))
                true
            }
            else->
            {
                super.onOptionsItemSelected(item)
            }
        }

    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Only HomeActivity's menu is expected to carry the message badge action view.
        if (activity is HomeActivity) {
            val notificationMenu = menu.findItem(R.id.messageMenu)
            messageView = notificationMenu.actionView
            if (messageView != null) {
                // The pending count is cleared before the callback runs, so the callback now sees
                // a non-null messageView and paints the badge instead of storing the count again.
                // If mb is already null, the count is dropped.
                unshownMessageCnt?.let { unshownMessageCnt = null; AndroidApplication.mb?.invoke(it) }
                messageView!!.setOnClickListener {
                    // Tapping hides the red circle and then opens MessagesActivity; the count text
                    // is left as it was.
                    if (it.findViewById<FrameLayout>(R.id.view_alert_red_circle1).visibility == View.VISIBLE) {
                        it.findViewById<FrameLayout>(R.id.view_alert_red_circle1).visibility = View.GONE
                    }
                    startActivity<MessagesActivity>()
                }
            }
        }
        super.onPrepareOptionsMenu(menu)
    }
}
