/*
 * Shows a two-tab screen that lists one side's cheers and the match's High5s. It reads the match
 * and the side index from the launching intent, keeps the side's Cheers and the result's High5s in
 * fields, and titles the toolbar with the side name. It then builds the tabs from those fields.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.cyveren.app.R
import com.cyveren.app.Models.Cheers
import com.cyveren.app.Models.High5s
import com.cyveren.app.Models.Match
import com.cyveren.app.Views.BaseActivity

class CheersHi5ListActivity : BaseActivity<Match>() {
    var high5s :High5s? = null
    var cheers : Cheers? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cheers_and_high5)
        setSupportActionBar(findViewById(R.id.toolbar))
        // A missing sideIndex falls back to the first side; the match extra must be present, since
        // the cast throws on null.
        val sideIndex = intent.getIntExtra("sideIndex", 0)
        model = intent.getSerializableExtra("match") as Match
        val side = model.sides?.get(sideIndex)
        cheers = side!!.cheers
        high5s = model.result?.high5s
        supportActionBar?.let {
            it.title = "${side.name}"
            it.setDisplayHomeAsUpEnabled(true)
        }
        addAdapters()

    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }
    private fun addAdapters() {
        val view_pager = findViewById<ViewPager>(R.id.view_pager)
        view_pager.adapter = CheersAndHigh5PagerAdapter(supportFragmentManager)
        val tab_layout = findViewById<TabLayout>(R.id.tab_layout)
        view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
        val show = intent.getStringExtra("show")
        // setupWithViewPager builds the tabs from the pager adapter, so the tab selection and the
        // custom labels below must come after it.
        tab_layout.setupWithViewPager(view_pager)
        tab_layout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(view_pager))
        if(show == "high5") {
            tab_layout.getTabAt(1)?.select()
        }
        // Labels show list sizes, e.g. three cheers gives "Cheers (3)".
        tab_layout.getTabAt(0)?.setText("Cheers (${cheers?.list?.size})")
        tab_layout.getTabAt(1)?.setText("High5s (${high5s?.list?.size})")

    }
}
