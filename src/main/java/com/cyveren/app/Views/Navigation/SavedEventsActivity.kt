/*
 * Shows saved events in a vertical list under a toolbar with an up arrow and a menu. When it is
 * launched with the NAV_REF_LINK extra set to true, it attaches a HamburgerNotificationFragment.
 * Each use of that fragment checks the same extra, so the lateinit field is only read after
 * onCreate has set it.
 */
package com.cyveren.app.Views.Navigation

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.R
import com.cyveren.app.Views.Commons.HamburgerNotificationFragment

class SavedEventsActivity : AppCompatActivity() {
    private lateinit var hamburgerFragment: HamburgerNotificationFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_saved_events)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (intent.getBooleanExtra("NAV_REF_LINK", false)) {
            hamburgerFragment = HamburgerNotificationFragment()
            val ft = supportFragmentManager.beginTransaction()
            // The fragment is added by tag with no container view, so it takes no slot in this
            // layout.
            ft.add(hamburgerFragment, HamburgerNotificationFragment::class.java.name)
            ft.commit()
        }

        findViewById<RecyclerView>(R.id.list_saved_events).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.saved_events_menu, menu)
        return true
    }

    override fun onBackPressed() {
        if (intent.getBooleanExtra("NAV_REF_LINK", false)) {
            // A true result from closeDrawer ends back handling here, so the activity stays open.
            val isDrawerClosed = hamburgerFragment.closeDrawer()
            if (isDrawerClosed) {
                return
            }
        }
        super.onBackPressed()
    }

    override fun onResume() {
        // The drawer is closed whenever the activity comes back to the foreground.
        if (intent.getBooleanExtra("NAV_REF_LINK", false)) {
            hamburgerFragment.closeDrawer()
        }
        super.onResume()
    }

    /**
     * Up goes through onBackPressed, so an open drawer is handled the same way as the back key.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
