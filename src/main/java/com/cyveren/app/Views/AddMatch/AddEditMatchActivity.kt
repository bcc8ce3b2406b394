/*
 * Builds the add or edit match screen, which is driven by a JavaScript page model. onCreate pulls
 * the shared JS view model and the series view model out of ShareModelData and reads the match
 * status, assets and series id from the launching intent. It then wraps the JS model in an
 * AppViewModel, calls the page's getView function synchronously and parses the returned JSON into
 * the model published on liveModel. That model decides whether the pager shows one tab or two.
 * Back and up navigation both finish the activity with a cancelled result.
 */
package com.cyveren.app.Views.AddMatch

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProviders

import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.MatchAssets
import com.cyveren.app.Models.Series
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.R
import com.cyveren.app.Utils.AppViewModelFactory
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.BaseActivity
import com.squareup.moshi.Types

import java.lang.reflect.Type

import kotlinx.android.synthetic.main.activity_add_edit_match.*
import kotlinx.coroutines.runBlocking

import tourguide.tourguide.TourGuide

class AddEditMatchActivity : BaseActivity<IAddEditMatch>() {

    lateinit var matchStatus: String
    var matchAssets: MatchAssets? = null
    var seriesId: Int? = null
    var seriesVm: AppViewModel<Series>? = null
    lateinit var tourGuide: TourGuide
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_edit_match)

        setSupportActionBar(toolbar_add_edit_match)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        matchStatus = intent.getStringExtra("status")
        // The !! throws if nothing was stored under "addEditMatchObj" before this activity
        // started, and the generic cast is unchecked.
        var jsmodel = ShareModelData.instance.getData("addEditMatchObj")!! as JSViewModel<IAddEditMatch>
        seriesVm = ShareModelData.instance.getData("seriesVm") as AppViewModel<Series>?
        matchAssets = intent.getSerializableExtra(getString(R.string.MatchAsserts)) as MatchAssets
        // Falls back to -1 when the launching intent carries no seriesId extra.
        seriesId = intent.getIntExtra("seriesId", -1)

        val editMatch = intent.getBooleanExtra("editMatch", false);
        toolbar_add_edit_match.setTitle(if (editMatch) "Edit Match" else "Add Match")

        // rawType drops the IAddEditMatch argument and yields the plain AppViewModel class, so the
        // generic cast cannot be checked at runtime.
        val viewModelType = Types.newParameterizedType(AppViewModel::class.java, IAddEditMatch::class.java).rawType as Class<AppViewModel<IAddEditMatch>>
        vm = ViewModelProviders.of(this, AppViewModelFactory(jsmodel)).get(viewModelType)

        // Ask the JS page for the initial view state and parse it into the model
        val jsVM = vm.jsVM
        // runBlocking holds the main thread until the JS dispatcher returns the view string, so
        // the model exists before any tabs are built.
        val result: String = runBlocking(AndroidApplication.JS) {
            // getView receives a single null argument, and the V8 array is released once the call
            // has returned.
            val params = V8Array(AndroidApplication.jsRuntime)
            params.push(null as Any?)
            Log.v("execute function :", "function Hitted")
            jsVM.jsPage.executeStringFunction("getView", params).also { params.release() }
        }
        Log.v("execute function :", "function result" + result)
        val mClazz: Type = IAddEditMatch::class.java
        // The !! throws if the JSON parses to null.
        model = JsonBuilder.instance.adapter<IAddEditMatch>(mClazz).fromJson(result)!!
        vm.liveModel.value = model

        if (model.view.showScores) {
            bindMatchPagerAdapter(model.scoreType.value, 2);
            // Block selecting the second tab by touch
            val tabLayout = addmatch_tabs.getChildAt(0) as LinearLayout
            // Returning true consumes every touch on the second tab, so the user cannot select it
            // by tapping. Because paging is also disabled, that page is reached only through code.
            tabLayout.getChildAt(1).setOnTouchListener { v, event -> true }

        } else {
            addmatch_tabs.visibility = View.GONE;
            // With a count of 1 the adapter only ever builds position 0, the make team page, so
            // the empty score type is never read.
            bindMatchPagerAdapter("", 1);
        }
        addmatch_viewpager.setPagingEnabled(false)
    }

    fun bindMatchPagerAdapter(scoreType: String, tabCount: Int) {
        var pagerAdapter = AddMatchPagerAdapter(supportFragmentManager)
        pagerAdapter.setData(scoreType, tabCount)
        addmatch_viewpager.setAdapter(pagerAdapter)
        // Tab and pager listeners are linked only when there are two tabs, because the tab strip
        // is hidden in the one-tab case.
        if (tabCount == 2) {
            addmatch_tabs.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(addmatch_viewpager))
            addmatch_viewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(addmatch_tabs))
            addmatch_tabs.setupWithViewPager(addmatch_viewpager)
        }
    }


    override fun onBackPressed() {
        // The cancelled result is set before finishing, so the caller sees a cancel whether the
        // user pressed back or up.
        setResult(Activity.RESULT_CANCELED)
        finish()
        super.onBackPressed()
    }


    /**
     * Routing up through onBackPressed gives it the same cancelled result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true

    }


}
