/*
 * Runs a search screen that loads results by device location, by a picked place or by typed name,
 * and shows them in tabbed pages. onCreate sets up the view model and tabs. Each emission of the
 * view model's live model then starts a location search or a name search, chosen by the "activity"
 * intent extra. Every search path changes the one shared searchInput, fills in sports and context
 * through loadSearchDefaults, launches the load on the main dispatcher, and rebinds the toolbar to
 * show either the name field or the location label. A filter dialog edits the sport selection,
 * distance and search mode kept in the activity's fields, and Apply starts a new search with them.
 */
package com.cyveren.app.Views.Search

import android.location.Location
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.google.android.material.tabs.TabLayout
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncTaskOwner
import com.cyveren.app.Models.AysncTaskListener
import com.cyveren.app.Models.MSport
import com.cyveren.app.Models.Search
import com.cyveren.app.Models.SearchContext
import com.cyveren.app.Models.SearchInput
import com.cyveren.app.Models.SearchInputBy
import com.cyveren.app.Models.SportWithImages
import com.cyveren.app.R
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.Views.BaseActivity

import java.util.Timer

import kotlinx.android.synthetic.main.activity_search.*
import kotlinx.android.synthetic.main.fragment_people_filter.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar

class SearchActivity : BaseActivity<Search>(), AsyncTaskOwner, DiscreteSeekBar.OnProgressChangeListener {
    /**
     * The single search request reused by every load. It starts as a location search with distance
     * 0.
     */
    val searchInput = SearchInput(SearchInputBy.Location, 0)
    /**
     * While this is empty, back leaves the screen. Otherwise back only clears the name field.
     */
    var searchFilter = ""
    var fromActivity: String? = null
    /**
     * Keeps the "all sports" checkbox state between dialog openings, since each dialog is inflated
     * anew.
     */
    var showFilterAllSports = true
    /**
     * The most recently inflated filter dialog view. onProgressChanged reads it, so
     * showFilterDialog must set it before the seek bar can report changes.
     */
    lateinit var dialog: View
    /**
     * True when the last Apply left the distance row visible. The next dialog opening shows the
     * row again.
     */
    var showDistance = false
    /**
     * When true, the next live-model emission is skipped and the flag is reset, so exactly one
     * update does not trigger a reload.
     */
    var isSearchDataLoaded = false
    var initView = false
    /**
     * Each sport carries a status flag. loadSearchDefaults sends only the ids whose status is
     * true.
     */
    lateinit var listFilterSports: List<MSport>
    override var asyncListener: AysncTaskListener? = null

    override fun onAsyncComplete() = asyncListener?.onAsyncComplete() ?: Unit
    override fun onAsyncStarted() = asyncListener?.onAsyncStarted() ?: Unit
    /**
     * The if/else covers only its first two statements. The needsPageRefresh check after it runs
     * in both cases.
     */
    override fun onBackPressed() {
        if (this@SearchActivity.searchFilter == "")
            super.onBackPressed() else
            txt_search_menu_name.setText("")
        if (needsPageRefresh) {
            AndroidApplication.needPagesRefresh()
        }
    }

    var searchDelayTimer: Timer? = null
    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        setSupportActionBar(search_actvt_toolbar)
        supportActionBar?.run {
            setHomeButtonEnabled(false)
            setDisplayHomeAsUpEnabled(true)
        }
        // Every sport starts selected, so the first search includes all sport ids.
        this.listFilterSports = sportListOf(AndroidApplication.sportsList)

        val canRefreshPage = true
        val viewModel = this.getViewModel<Search, Any>(null, canRefreshPage)
        this.vm = viewModel
        addAdapters()
        this@SearchActivity.fromActivity = intent.getStringExtra("activity")
        // From the hamburger menu each emission searches by location. From anywhere else it runs a
        // name search with empty text.
        vm.liveModel.observe(this, Observer { searchResult ->
            if (this@SearchActivity.isSearchDataLoaded) {
                this@SearchActivity.isSearchDataLoaded = false
                return@Observer
            }
            if (this@SearchActivity.fromActivity == getString(R.string.HamburgerFragment)) {
                loadByLocation()
            } else {
                loadSearchByFilter("")
            }
        })
    }

    /**
     * Links the pager and the tabs in both directions, so swiping moves the tab indicator and
     * tapping a tab moves the pager.
     */
    private fun addAdapters() {
        val adapter = SearchPagerAdapter(supportFragmentManager)
        search_viewpager.adapter = adapter
        search_viewpager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(lyt_search_tabs))
        lyt_search_tabs.setOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(search_viewpager))
        lyt_search_tabs.setupWithViewPager(search_viewpager)
    }

    private fun addListeners() {
        addSearchTextChangeListner()
        img_cancel_menu.setOnClickListener { txt_search_menu_name.setText("") }
        // The location and filter listeners are not attached when opened from the message screen,
        // which matches onBind hiding the filter icon.
        if (fromActivity != getString(R.string.MessageActivity)) {
            // The location label opens place autocomplete only while the current search is by
            // location.
            txt_search_menu_location.setOnClickListener { if (searchInput.by.value == SearchInputBy.Location.value) loadPlaceAutoComplete() }
            img_filter_menu.setOnClickListener { showFilterDialog() }
        }
    }

    private fun addSearchTextChangeListner() {
        txt_search_menu_name.addTextChangedListener(SearchTextWatcher(this))
    }

    /**
     * The default text is read from the saved user details with !!. Any call without text
     * therefore needs userDetails to be non-null, even in name mode, where the label is hidden. If
     * there is no action bar, nothing changes.
     */
    private fun bindSearchView(by: String, text: String = AndroidApplication.userDetails!!.location.address) {
        if (by == SearchInputBy.Name.value) {
            supportActionBar?.run {
                txt_search_menu_name.visibility = View.VISIBLE
                txt_search_menu_location.visibility = View.GONE
            }
        } else {
            supportActionBar?.run {
                txt_search_menu_name.visibility = View.GONE
                txt_search_menu_location.text = text
                txt_search_menu_location.visibility = View.VISIBLE
            }
        }
    }


    private fun filterDialogListners(dialogView: View, builder: android.app.Dialog) {

        // Broadcasts the checkbox state so the sports list can follow it, and records it for the
        // next dialog opening.
        dialogView.chbx_all_sport.setOnClickListener { view ->
            emitter.emit("all_sport_master_checked", (view as CheckBox).isChecked)
            showFilterAllSports = view.isChecked
        }

        dialogView.seekBar_distance.setOnProgressChangeListener(this@SearchActivity)

        // Reset rechecks all sports, sets the distance to 5 and hides the distance row. Because
        // the row is hidden, a following Apply sends distance 0.
        dialogView.btn_reset.setOnClickListener {
            dialogView.chbx_all_sport.isChecked = true
            dialogView.seekBar_distance.setProgress(5)
            dialogView.seekBar_distance.performLongClick()
            dialogView.lyt_nearby_seekbar.visibility = View.INVISIBLE
            emitter.emit("all_sport_master_checked", true)
        }

        // The search is launched before distance and showDistance are written below, so the new
        // distance reaches searchInput after the load call. Example: a visible row at 10 stores
        // 10, and a hidden row stores 0.
        dialogView.btn_apply.setOnClickListener {
            if (dialogView.radio_name.isChecked)
                this.loadSearchByFilter("") else {
                searchInput.by = SearchInputBy.Location
                loadByLocation()
            }
            searchInput.distance = if (dialogView.lyt_nearby_seekbar.visibility == View.VISIBLE) dialogView.seekBar_distance.getProgress() else 0
            showDistance = dialogView.lyt_nearby_seekbar.visibility == View.VISIBLE
            builder.cancel()
        }
    }

    /**
     * Shows progress while permission and location are obtained. On denial or a null location, it
     * falls back to the saved place id and address, and both must be non-null.
     */
    private fun loadByLocation() {
        globalProgressBar.showProgress()
        getLocationAccessPermission { isGranted, location ->
            globalProgressBar.hideProgress()
            if (isGranted && location != null) {
                Log.i("androidj2v8hook", "Coarse location: ${location.latitude}, ${location.longitude}")
                this@SearchActivity.loadSearch(location)
            } else {
                // No device location available: fall back to the user's saved place
                val user = AndroidApplication.userDetails!!
                val loc = user.location
                this@SearchActivity.loadSearch(loc.placeId!!, loc.address)
            }
        }
    }

    private fun loadPlaceAutoComplete() {
        startPlacesAutoCompleteActivity(true)
    }

    /**
     * A coordinate search clears the text input and empties the location label.
     */
    private fun loadSearch(location: Location) {
        this.searchInput.run {
            this.input = ""
            this.by = SearchInputBy.Location
            this.lat = location.latitude
            this.lng = location.longitude

            this@SearchActivity.loadSearchDefaults(this)
            this@SearchActivity.loadSearch(this)
            this@SearchActivity.bindSearchView(SearchInputBy.Location.value, "")
        }
    }

    /**
     * Runs SearchActivityLoadSearch for the input on the main dispatcher in the activity's
     * coroutine scope.
     */
    private fun loadSearch(input: SearchInput) {
        launch(Dispatchers.Main) { SearchActivityLoadSearch(this@SearchActivity, input)() }

    }

    /**
     * A place search puts the place id in the input and shows the address. lat and lng keep
     * whatever an earlier coordinate search left.
     */
    private fun loadSearch(placeId: String, address: String) {
        this.searchInput.run {
            this.input = placeId
            this.by = SearchInputBy.Location

            this@SearchActivity.loadSearchDefaults(this)
            this@SearchActivity.loadSearch(this)
            this@SearchActivity.bindSearchView(SearchInputBy.Location.value, address)
        }
    }


    /**
     * A name search puts the typed text in the input and switches the toolbar to the name field.
     */
    internal fun loadSearchByFilter(filter: String) {
        this.searchInput.run {
            this.input = filter
            this.by = SearchInputBy.Name
            this@SearchActivity.loadSearchDefaults(this)
            this@SearchActivity.loadSearch(this)
            this@SearchActivity.bindSearchView(SearchInputBy.Name.value)
        }
    }


    private fun loadSearchDefaults(searchInput: SearchInput) {

        // Example: sports A (true), B (false) and C (true) give [A.id, C.id].
        val selectedFilteredSports = listFilterSports.filter { it -> it.status }.map { it -> it.id }
        searchInput.sports = selectedFilteredSports
        // The context is chat when opened from the message screen, and default otherwise.
        searchInput.context = (if (fromActivity == getString(R.string.MessageActivity)) SearchContext.chat else SearchContext.default).value
    }


    private fun onBind() {
        if (fromActivity == getString(R.string.MessageActivity))
            img_filter_menu.visibility = View.INVISIBLE
    }


    /**
     * Copies the current window attributes first, so only the width changes, to match the parent.
     */
    private fun setDialogWidthToFullWidth(dialog: android.app.Dialog) {
        val params = WindowManager.LayoutParams()
        params.copyFrom(dialog.window?.attributes)
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window?.attributes = params
    }

    /**
     * Each call builds a fresh dialog and view, wires its listeners, and then restores the saved
     * state from the activity's fields.
     */
    private fun showFilterDialog() {
        val dialog = android.app.Dialog(this)
        val dialogView = layoutInflater.inflate(R.layout.fragment_people_filter, null, false)
        this.dialog = dialogView
        filterDialogListners(dialogView, dialog)
        dialog.run {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(dialogView)
            setCancelable(true)
            setDialogWidthToFullWidth(dialog)

            show()
        }

        dialogView.chbx_all_sport.isChecked = showFilterAllSports
        dialogView.list_sports.run {
            layoutManager = GridLayoutManager(context, 2)
            adapter = SportsListAdapter(emitter, listFilterSports)
        }

        // Preselects the radio button that matches the current search mode.
        val checkedRadio = if (searchInput.by == SearchInputBy.Location) dialogView.radio_location else dialogView.radio_name
        checkedRadio.isChecked = true
        if (!showFilterAllSports){
            (dialogView.list_sports.adapter as SportsListAdapter).updateSportsCollection(listFilterSports)
        }
        if (showDistance) {
            dialogView.lyt_nearby_seekbar.visibility = View.VISIBLE
        }
        // This is attached after the radio preselection, so that initial check does not reach this
        // listener.
        dialogView.radio_group.setOnCheckedChangeListener(FilterCheckedChangeListener(dialogView))
        // The sports list reports its overall checked state here, which keeps the checkbox and
        // showFilterAllSports in step.
        emitter.on<Boolean?>("sport_all_checked") {
            dialogView.chbx_all_sport.isChecked = it!!
            showFilterAllSports = it
        }
    }

    /**
     * Maps each sport to an MSport with status true. The index is not used.
     */
    private fun sportListOf(inputList: List<SportWithImages>): List<MSport> = inputList.mapIndexed { i, it ->
        MSport(it.id, it.name, true)
    }

    fun initView() {
        // Only the first call wires the listeners and applies onBind.
        if (initView) return else initView = true
        addListeners()
        onBind()
    }

    override fun onProgressChanged(seekBar: DiscreteSeekBar?, value: Int, fromUser: Boolean) {
        // Reads progress from the dialog view rather than from value. 0 shows "All Locations", and
        // 7 shows "7 Km".
        dialog.nearby_within_txt.text =
                if (dialog.seekBar_distance.getProgress() == 0) {
                    "All Locations"
                } else {
                    "" + dialog.seekBar_distance.getProgress().toString() + " Km"
                }
    }

    override fun onStartTrackingTouch(seekBar: DiscreteSeekBar?) {}
    override fun onStopTrackingTouch(seekBar: DiscreteSeekBar?) {}

    /**
     * On RESULT_OK, the autocomplete result starts a place search with its id and address, and the
     * latitude and longitude are ignored. data must be non-null. Any other result goes to the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {

        if (resultCode ==  RESULT_OK)
            this.checkAndHandleAutoCompleteResult(data!!) { placeId: String, _: String, address: String, lat: Float?, lng: Float? ->
                this@SearchActivity.loadSearch(placeId, address)
            } else super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Applies this screen's back handling first, then returns the superclass result.
     */
    override fun onSupportNavigateUp(): Boolean {
        this.onBackPressed()
        return super.onSupportNavigateUp()
    }

}
