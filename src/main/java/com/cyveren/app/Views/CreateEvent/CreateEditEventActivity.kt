/*
 * Runs a multi-step screen for creating a meetup or tournament, or for extending an existing
 * series, inside one layout whose blocks are shown and hidden for each step. The user picks a
 * sport, then either picks an extendable series or taps day and time buttons, then fills a form
 * that Save submits. Each step calls a function by name on the view model's jsVM, gets back a JSON
 * string, parses it with JsonBuilder into an Event model and binds that model to the views. All
 * the steps share the builder, preCreateExtendData, currentScreen with screenStack, and the
 * reAnimationDisable and isEdit flags. initVm must run before addAdapters because the adapters
 * read preCreateExtendData.
 */
package com.cyveren.app.Views.CreateEvent

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.CreateEventBuilder
import com.cyveren.app.Models.CreateEventInputData
import com.cyveren.app.Models.DisplayPicture
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.Models.SportWithImages
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Utils.ImsConstants
import com.cyveren.app.Utils.KofyValidator
import com.cyveren.app.Utils.kofyValidator
import com.cyveren.app.Utils.getDownscaledImageUri
import com.cyveren.app.Utils.OpenAnimation
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.PLACE_AUTOCOMPLETE_REQUEST_CODE
import com.cyveren.app.Views.Commons.ExtendSeriesSingleItemAdapter
import com.cyveren.app.Views.Commons.ImageCropperActivity
import com.cyveren.app.Views.Event.EditSettings
import com.cyveren.app.Views.Event.EventSchedule
import com.cyveren.app.Views.Home.HorizantalSpaceItemDecorator
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.runBlocking
import org.jetbrains.anko.startActivityForResult

class CreateEditEventActivity : BaseActivity<Event.CreateEvent>() {

    var imageUri: Uri? = null
    /**
     * Read from AndroidApplication when the activity is constructed, and a null list throws at
     * that point through !!. sportCollection keeps the same order, so after the spinner's
     * placeholder, spinner position p maps to sportsList[p - 1].
     */
    val sportsList: List<SportWithImages> = AndroidApplication.sportsList!!
    val sportCollection = AndroidApplication.sportsList!!.map { it.name }
    /**
     * Request codes for onActivityResult; PROFILE_IMAGE_CAPTURE and CROP_IMAGE_PROFILE are matched
     * there alongside PLACE_AUTOCOMPLETE_REQUEST_CODE.
     */
    val PROFILE_IMAGE_CAPTURE = 3
    val CROP_IMAGE_PROFILE = 4
    val CROP_IMAGE_COVER_PIC = 5
    /**
     * Collects the sport id and index, the place id and the address chosen across the steps.
     */
    val createEventBuilder = CreateEventBuilder()
    val createEventInputData=CreateEventInputData()
    var isMiniTournament = false
    /**
     * Assigned by loadPreCreateExtendEventView. initVm fills it before addAdapters reads it, and
     * each sport selection replaces it.
     */
    lateinit var preCreateExtendData: Event.PreCreateExtendEvent

    /**
     * The step on display; showHideScreens is the only place that assigns it.
     */
    var currentScreen: Screen? = null
    /**
     * Steps visited, in order. NEW_MEETUP_PICKUP and EXTENDABLE_SERIES replace each other on top
     * instead of stacking.
     */
    var screenStack: MutableList<Screen> = ArrayList()
    /**
     * Set by bindEditEventData when a series is being extended; bindData then fills the location
     * fields and shows a fixed sport label.
     */
    var isEdit = false
    lateinit var editEventPermission: EditSettings
    lateinit var eventScheduleObject: EventSchedule
    lateinit var validatorForNext: KofyValidator
    lateinit var validatorForSave: KofyValidator
    lateinit var validatorForRecurring: KofyValidator
    private var mFirebaseAnalytics: FirebaseAnalytics? = null
    /**
     * elapsedRealtime of the last accepted location click, used for the 1000 ms debounce in
     * setLocationListener.
     */
    private var mLastClickTime: Long = 0
    private var menu: Menu? = null
    /**
     * When false, the next bindPreCreateEvent switches to NEW_MEETUP_PICKUP with its slide
     * animation and then sets this to true, so later day or time taps only recolour the buttons.
     * Each sport selection resets it to false.
     */
    var reAnimationDisable=false

    /**
     * Looked up again on every access.
     */
    private val spinnerSport: Spinner
        get() = findViewById(R.id.spinner_selectsport)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_edit_event)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // The "tournament" extra selects tournament mode; without it the default false gives a
        // meetup.
        isMiniTournament = intent.getBooleanExtra("tournament", false)
        // initVm creates vm and loads preCreateExtendData, and addAdapters on the next line needs
        // both.
        initVm()
        addAdapters()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The validators are built after setContentView because they hold the form's EditText
        // views.
        validatorForNext = getKofiValidatorForNext()
        validatorForSave = getKofiValidator()
        validatorForRecurring = getKofiValidatorForRecurence()
        editEventPermission = EditSettings(
            findViewById<ConstraintLayout>(R.id.blk_public_event),
            false,
            findViewById<ConstraintLayout>(R.id.blk_public_event)
        )
        eventScheduleObject = EventSchedule(
            findViewById<ConstraintLayout>(R.id.details_input),
            false,
            findViewById<ConstraintLayout>(R.id.schedule_details)
        )
        // Starts on the sport picker. This pushes PICK_SPORT as the first screenStack entry and
        // resets the spinner to its placeholder.
        showHideScreens(Screen.PICK_SPORT, false)
        addListners()
        vm.errorLiveData.observe(this, Observer<ErrorResponse> {
            // an error arrived while saving, so bring the save button back
            if (findViewById<Button>(R.id.btn_save).visibility != View.VISIBLE) {
                onSaveResponse()
            }
        })
    }

    /**
     * Fills the sport spinner, sets up the series list, and wires the day, time and "start new"
     * buttons from the data that initVm loaded.
     */
    private fun addAdapters() {
        val sportsArrayList = ArrayList<String>()
        // Position 0 is a placeholder, so each real sport sits one position after its index in
        // sportsList.
        sportsArrayList.add("-- Pick a sport --")
        sportsArrayList.addAll(sportCollection)
        val spinnerDataAdapter =
            ArrayAdapter<String>(
                this,
                android.R.layout.simple_spinner_item, sportsArrayList
            )
        spinnerDataAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )

        val spinnerSports: Spinner = findViewById(R.id.spinner_selectsport)
        spinnerSports.adapter = spinnerDataAdapter
        spinnerSports.onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>, arg1: View?,
                arg2: Int, arg3: Long
            ) {
                // The placeholder selects nothing. For example, position 3 selects sportsList[2].
                if(arg2==0) return
                val lytInfo: ConstraintLayout = findViewById(R.id.lyt_info)
                lytInfo.visibility = View.GONE
                val sport = sportsList[arg2 - 1]
                createEventBuilder.sportId = sport.id
                val sportImage = sport.images
                val imgProfile: CircleImageView = findViewById(R.id.img_profile_pic)
                imgProfile.loadImage(sportImage.profilePic.profile)
                reAnimationDisable = false
                // Reloads the pre-create data for this sport, then shows either its series list or
                // the day and time picker.
                loadPreCreateExtendEventView(sport.id)
                bindPreCreateExtendEvent()
            }

            override fun onNothingSelected(arg0: AdapterView<*>) {
            }
        }
        val listView = findViewById<RecyclerView>(R.id.list_series)
        // The adapter starts with the series loaded for no sport; bindExtendableSeries later hands
        // it each sport's list. Tapping a series opens the extend form through bindEditEventData.
        listView.adapter = ExtendSeriesSingleItemAdapter(preCreateExtendData.seriesList) {
            bindEditEventData(it)
        }
        listView.layoutManager =
            PercentLinearLayoutManager(listView.context, LinearLayoutManager.HORIZONTAL, 0.93f)
        listView.addItemDecoration(HorizantalSpaceItemDecorator(5))
        listView.isNestedScrollingEnabled = false
        // LinearSnapHelper.attachToRecyclerView throws IllegalStateException when an
        // OnFlingListener is already set, so any existing listener is cleared first.
        if (listView.onFlingListener != null) {
            listView.onFlingListener = null
        }

        LinearSnapHelper().attachToRecyclerView(findViewById(R.id.list_series))
        // These listeners are attached once, to the buttons for the days in the data loaded by
        // initVm. Each tap sends its day string to the script's setDay and rebinds all the buttons
        // from the returned PreCreateEvent.
        for (day in preCreateExtendData.createInfo.days) {
            getDayViewFromDay(day).setOnClickListener {
                val jsVm = vm.jsVM

                val html = run {
                    jsVm.execute<String,String>("setDay", day.dayStr.day)
                }
                Log.v("execute function :",
                    "function result" + html
                )
                // A null result or a null parse throws through !!.
                val uiData = JsonBuilder.instance.adapter(Event.PreCreateEvent::class.java).fromJson(html!!)
                bindPreCreateEvent(uiData!!)
            }
        }
        // Works like the day loop, but through setTime with the time string.
        for (time in preCreateExtendData.createInfo.times) {
            getTimeViewFromTime(time).setOnClickListener {
                val jsVm = vm.jsVM

                val html = run {
                    jsVm.execute<String,String>("setTime", time.timeStr.time)
                }
                Log.v("execute function :",
                    "function result" + html
                )
                val uiData = JsonBuilder.instance.adapter(Event.PreCreateEvent::class.java).fromJson(html!!)
                bindPreCreateEvent(uiData!!)
            }
        }

        // Reads preCreateExtendData at click time, so it restores the day and time state of the
        // sport loaded last. From the series step, it opens the day and time step.
        findViewById<TextView>(R.id.lbl_start_new).setOnClickListener {
            bindPreCreateEvent(preCreateExtendData.createInfo)
        }

    }

    /**
     * Maps each listed day value to its own button; any other value goes to R.id.custom.
     */
    private fun getDayViewFromDay(day: Event.EventDay): Button {
        val id = when (day.dayStr) {
            Event.DayStr.today -> R.id.today
            Event.DayStr.tomorrow -> R.id.tomorrow
            Event.DayStr.daily -> R.id.daily
            Event.DayStr.sunday -> R.id.sunday
            Event.DayStr.weekend -> R.id.weekend
            else -> R.id.custom

        }
        return findViewById(id)
    }

    /**
     * Morning and evening have their own buttons; any other time value goes to R.id.custom_time.
     */
    private fun getTimeViewFromTime(time: Event.EventTime): Button {
        val id = when (time.timeStr) {
            Event.TimeStr.morning -> R.id.morning
            Event.TimeStr.evening -> R.id.evening
            else -> R.id.custom_time

        }
        return findViewById(id)
    }

    private fun addListners() {
        setLocationListener(findViewById(R.id.pickup_blk_event_location))
        setLocationListener(findViewById(R.id.txt_event_location))

        // On Next, asks the script's getNewEventView for the form of the chosen sport and binds
        // it, which moves the screen to SUBMIT_FORM.
        findViewById<Button>(R.id.btn_next).setOnClickListener {
            if (validatorForNext.validate()) {
                val sportId = createEventBuilder.sportId
                val jsVm = vm.jsVM

                val html = run {
                    jsVm.execute<Int?,String>("getNewEventView", sportId)
                }
                Log.v("execute function :",
                    "function result" + html
                )
                val uiData = JsonBuilder.instance.adapter(Event.EditEvent::class.java).fromJson(html!!)
                bindData(uiData!!)
            }
        }

        findViewById<Button>(R.id.btn_save).setOnClickListener {
            // Excluding the three earlier steps leaves only SUBMIT_FORM, because onCreate sets
            // currentScreen before any click. Both schedule checks must also pass.
            if (validatorForSave.validate() && eventScheduleObject.validate() && eventScheduleObject.isScheduleValid()
                && !(currentScreen == Screen.NEW_MEETUP_PICKUP || currentScreen == Screen.PICK_SPORT || currentScreen == Screen.EXTENDABLE_SERIES)
            ) {

                // Nothing is submitted until onCreateOptionsMenu has stored a menu with at least
                // one item.
                val menuVal = menu
                if (menuVal != null && menuVal.size()>0 ) {
                    // The form goes to the page's submitEvent as an Event.CreateEvent; the save
                    // button is hidden until a result or an error arrives.
                    SubmitClickListener(this).onClick(it)
                }

            }

        }

    }

    /**
     * Goes through the same confirmation dialog as the back button.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Back does not step through screenStack. It always asks before discarding, and only OK
     * finishes the activity. Cancel, a tap outside the dialog or the back key just close the
     * dialog.
     */
    override fun onBackPressed() {
        val factory = AlertDialog.Builder(this)
        factory.setTitle("Warning!")
        factory.setMessage("You will loose the changes made to this event.")
        factory.setPositiveButton("OK") { dialog, whichButton ->
            finish()


        }
        factory.setNegativeButton("Cancel") { dialog, whichButton ->

        }
        val dialog = factory.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }
    /**
     * Pairs with onSaveResponse. While the button is GONE it can't be tapped again, and the error
     * observer in onCreate brings it back.
     */
    fun onSaveRequest() {
        findViewById<Button>(R.id.btn_save).visibility = View.GONE
    }

    fun onSaveResponse() {
        findViewById<Button>(R.id.btn_save).visibility = View.VISIBLE
    }

    /**
     * Both location fields open the place picker. For example, an accepted click at 5000 ms blocks
     * clicks until 6000 ms, so a click at 5600 ms is ignored.
     */
    private fun setLocationListener(view: View) {
        view.setOnClickListener {
            //to avoid multiple rapid clicks
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return@setOnClickListener
            mLastClickTime = SystemClock.elapsedRealtime()

            // The view stays disabled until onActivityResult receives
            // PLACE_AUTOCOMPLETE_REQUEST_CODE.
            view.isEnabled = false
            startPlacesAutoCompleteActivity()

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Re-enables both location fields before the result code is checked, so a cancelled pick
        // also unlocks them.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            findViewById<EditText>(R.id.pickup_blk_event_location).isEnabled = true
            findViewById<EditText>(R.id.txt_event_location).isEnabled = true
        }
        // Only RESULT_OK results are handled here; any other result goes to the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
                // The place name is put in front unless the address already starts with it. Name
                // "A" with address "B, C" gives "A, B, C", while address "A, C" stays as it is.
                // Both location fields get the text, and the builder keeps the place id and
                // address.
                checkAndHandleAutoCompleteResult(data!!) { placeId, name, address, _, _ ->
                    val finalAddress =
                        if (name != address.split(",")[0]) "${name}, ${address}" else address
                    findViewById<EditText>(R.id.txt_event_location).setText(finalAddress)

                    // Clears an earlier "Enter Location" error now that the field has text.
                    if(findViewById<EditText>(R.id.txt_event_location).error!=null) {
                        findViewById<EditText>(R.id.txt_event_location).error = null
                    }

                    findViewById<EditText>(R.id.pickup_blk_event_location).setText(finalAddress)
                    createEventBuilder.placeId = placeId
                    createEventBuilder.address = finalAddress
                }
            } else if (requestCode == PROFILE_IMAGE_CAPTURE) {
                // A result with no URI keeps any imageUri set earlier, and cropping starts only when
                // some URI is available.
                if (data?.data != null) {
                    imageUri = data.data
                }
                if (imageUri != null) {
                    startActivityForResult<ImageCropperActivity>(
                        CROP_IMAGE_PROFILE,
                        "mediaUri" to imageUri!!
                    )
                }
            } else if (requestCode == CROP_IMAGE_PROFILE) {
                // Downscales the cropped image with maxSize 640 and uploads it through the
                // script's profilePicUpdate. A Right result shows the returned big picture and
                // flags pages for refresh.
                val filePath = getDownscaledImageUri(this, data!!.data!!,
                        maxSize = 640)
                        .toString()
                initateExecuteAsync(executeAsyncWithErrorSnackbar<DisplayPicture>("profilePicUpdate", filePath) {
                    if (it is Either.Right) {
                        val imgProfile: CircleImageView = findViewById(R.id.img_profile_pic)
                        imgProfile.loadImage(it.value.data.big)
                        AndroidApplication.needPagesRefresh()
                    }
                })
            }
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Series step: the series list and the "start new" label slide in, and the Next button is
     * removed.
     */
    private fun showExtendableSeriesBlk() {
        hideAllScreens()
        findViewById<ConstraintLayout>(R.id.precreate_input).visibility = View.VISIBLE
        findViewById<TextView>(R.id.lbl_start_new).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.extend_blk).visibility = View.INVISIBLE
        findViewById<Button>(R.id.btn_next).visibility = View.GONE
        // The views are set INVISIBLE, not GONE, before slide_left starts, so they keep their
        // layout space while it plays. OpenAnimation receives the same view.
        val animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_left)
        animation1.setAnimationListener(OpenAnimation(findViewById(R.id.lbl_start_new)))
        findViewById<TextView>(R.id.lbl_start_new).startAnimation(animation1)
        val animation2 = AnimationUtils.loadAnimation(this, R.anim.slide_left)
        animation2.setAnimationListener(OpenAnimation(findViewById(R.id.extend_blk)))
        findViewById<ConstraintLayout>(R.id.extend_blk).startAnimation(animation2)
    }
    /**
     * Day and time step; the Next button shown here leads to validatorForNext and getNewEventView.
     */
    private fun showNewMeetupPickupBlk() {
        hideAllScreens()
        findViewById<ConstraintLayout>(R.id.precreate_input).visibility = View.VISIBLE
        val animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_left)
        findViewById<ConstraintLayout>(R.id.new_meetup_pickup_blk).visibility = View.INVISIBLE
        animation1.setAnimationListener(OpenAnimation(findViewById(R.id.new_meetup_pickup_blk)))
        findViewById<ConstraintLayout>(R.id.new_meetup_pickup_blk).startAnimation(animation1)
        findViewById<Button>(R.id.btn_next).visibility = View.VISIBLE
    }

    /**
     * Every show step starts here, so only the block it then reveals is left visible. The Next and
     * Save buttons are left as they were.
     */
    private fun hideAllScreens() {
        findViewById<TextView>(R.id.lbl_pickup_sport).visibility = View.GONE
        findViewById<TextView>(R.id.lbl_start_new).visibility = View.GONE
        findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.precreate_input).visibility =
            View.GONE
        findViewById<ConstraintLayout>(R.id.extend_blk).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.new_meetup_pickup_blk).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.details_input).visibility = View.GONE
    }

    /**
     * Form step: Next is removed and Save is shown.
     */
    private fun showSubmitFormBlk() {
        hideAllScreens()
        val animation1 = AnimationUtils.loadAnimation(this, R.anim.slide_left)
        findViewById<ConstraintLayout>(R.id.details_input).visibility = View.INVISIBLE
        animation1.setAnimationListener(OpenAnimation(findViewById(R.id.details_input)))
        findViewById<ConstraintLayout>(R.id.details_input).startAnimation(animation1)
        findViewById<Button>(R.id.btn_next).visibility = View.GONE
        findViewById<Button>(R.id.btn_save).visibility = View.VISIBLE
    }

    /**
     * Example: with [PICK_SPORT, EXTENDABLE_SERIES] and a move to NEW_MEETUP_PICKUP, the top entry
     * is removed before the push, giving [PICK_SPORT, NEW_MEETUP_PICKUP]. All other moves keep the
     * stack unchanged.
     */
    private fun removeUnwantedScreenFromStack(screen: Screen) {
        when {
            currentScreen == Screen.NEW_MEETUP_PICKUP && screen == Screen.EXTENDABLE_SERIES -> {
                screenStack.removeAt(screenStack.size - 1)
            }
            currentScreen == Screen.EXTENDABLE_SERIES && screen == Screen.NEW_MEETUP_PICKUP -> {
                screenStack.removeAt(screenStack.size - 1)
            }
        }
    }

    /**
     * With fromBackPress false and a different step, screenStack is updated first. Showing the
     * current step again adds nothing but reruns its show method and animation. With fromBackPress
     * true the stack is left as it is.
     */
    private fun showHideScreens(screen: Screen, fromBackPress: Boolean) {
        if (!fromBackPress && currentScreen != screen) {
            removeUnwantedScreenFromStack(screen)
            screenStack.add(screen)
        }
        currentScreen = screen
        when (currentScreen) {
            Screen.PICK_SPORT -> showPickUpSportBlk()
            Screen.NEW_MEETUP_PICKUP -> showNewMeetupPickupBlk()
            Screen.EXTENDABLE_SERIES -> showExtendableSeriesBlk()
            Screen.SUBMIT_FORM -> showSubmitFormBlk()
            null -> {}
        }
    }

    /**
     * Re-enables the spinner, which bindData can lock, and returns it to the placeholder.
     */
    private fun showPickUpSportBlk() {
        hideAllScreens()
        findViewById<TextView>(R.id.lbl_pickup_sport).visibility = View.VISIBLE
        spinnerSport.isEnabled = true
        spinnerSport.setSelection(0)
    }

    private fun getKofiValidatorForNext() = kofyValidator {
        validator(findViewById<EditText>(R.id.pickup_blk_event_location)) {
        }


    }
    private fun getKofiValidatorForRecurence() = kofyValidator {

        validator(findViewById<EditText>(R.id.txt_start_date)) {
            notEmpty("Provide Event date")
        }

        validator(findViewById<EditText>(R.id.txt_event_time)) {
            notEmpty("Provide Event time")
        }

    }
    /**
     * Save rules: title and location must be non-empty and 1 to 3 lines long; date and time must
     * be non-empty.
     */
    private fun getKofiValidator() = kofyValidator {

        validator(findViewById<EditText>(R.id.txt_title)) {
            minLines(1)
            maxLines(3)
            notEmpty("Enter Title")
        }

        validator(findViewById<EditText>(R.id.txt_event_location)) {
            minLines(1)
            maxLines(3)
            notEmpty("Enter Location")
        }
        validator(findViewById<EditText>(R.id.txt_start_date)) {
            notEmpty("Provide Event date")
        }

        validator(findViewById<EditText>(R.id.txt_event_time)) {
            notEmpty("Provide Event time")
        }
    }

    /**
     * Binds the form returned by getNewEventView, moves to SUBMIT_FORM and stores the parsed
     * EditEvent as the model.
     */
    private fun bindData(data: Event.EditEvent) {
        showHideScreens(Screen.SUBMIT_FORM, false)
        this.model = data
        // Adds 1 for the placeholder, so sport index 0 selects position 1.
        spinnerSport.setSelection(data.getSportIndex() + 1)

        if (data.getDp() != null) {
            val imgProfile: CircleImageView = findViewById(R.id.img_profile_pic)
            imgProfile.loadImage(data.getDp()!!)
        }
        createEventBuilder.sportId = data.sportId
        createEventBuilder.sportIndex =data.sportIndex

        // A null disableSport counts as false and leaves the spinner enabled.
        if (data.disableSport == true) {
            spinnerSport.isEnabled = false

        }


        findViewById<TextInputLayout>(R.id.input_title).visibility =
            View.VISIBLE
        findViewById<TextInputLayout>(R.id.input_event_description).visibility =
            View.VISIBLE
        findViewById<EditText>(R.id.txt_title).setText(data.title.toString())
        findViewById<EditText>(R.id.txt_event_description).setText(data.details.toString())
        // In extend mode the sport appears as a read-only label holding the spinner's current
        // text. The spinner is hidden but still holds its space.
        if (isEdit) {
            if (data.location != null) {
                findViewById<EditText>(R.id.txt_event_location).setText(data.location!!.address)
                findViewById<EditText>(R.id.pickup_blk_event_location).setText(data.location!!.address)
            }
            findViewById<TextView>(R.id.edit_event_sport_type_text).text = spinnerSport.selectedItem.toString()
            findViewById<TextView>(R.id.edit_event_sport_type_text).visibility = View.VISIBLE
            spinnerSport.visibility = View.INVISIBLE
        }
        eventScheduleObject.bindData(data.scheduleInput)
        // A null placeId keeps any place chosen earlier through the picker.
        if (data.placeId != null) {
            createEventBuilder.placeId = data.placeId
        }

        editEventPermission.bind(data)
        findViewById<ImageView>(R.id.img_camera_icon_profile).setOnClickListener {
            createEventBuilder.placeId = null
            cameraAndGalleryDialog(
                this,
                false,
                {},
                {},
                ImsConstants.ProfileImages.PROFILE_IMAGE_PATH.id,
                {}, {}
            )

        }
    }

    /**
     * Keeps the menu, because the save handler requires it to have items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.create_meetup_menu, menu)
        this.menu = menu
        return true
    }

    /**
     * Tournament mode passes createEventInputData, with isTournament set, to getViewModel; meetup
     * mode passes null. The headings and info text follow the mode.
     */
    private fun initVm() {
        if(isMiniTournament) {
            findViewById<TextView>(R.id.title_txt).text="Create Tournament"
            createEventInputData.isTournament = isMiniTournament
            vm = getViewModel<Event.CreateEvent>(createEventInputData, false)
            findViewById<TextView>(R.id.info_meetup_tournament_head).text=getString(R.string.tournament_head)
            findViewById<TextView>(R.id.info_meetup_tournament).text=getString(R.string.tournament_info)
        }
        else{
            findViewById<TextView>(R.id.title_txt).text="Create Meetup"
            vm = getViewModel<Event.CreateEvent>(null, false)
            findViewById<TextView>(R.id.info_meetup_tournament_head).text=getString(R.string.meetup_head)
            findViewById<TextView>(R.id.info_meetup_tournament).text=getString(R.string.meetup_info)
        }

        findViewById<ImageView>(R.id.img_camera_icon_profile).visibility = View.GONE
        // Loads with no sport id, so addAdapters has data before any sport is chosen.
        loadPreCreateExtendEventView()

    }

    /**
     * Calls the script's getPreCreateExtendView with the sport id, or null, and replaces
     * preCreateExtendData with the parsed result. A null result or a null parse throws.
     */
    private fun loadPreCreateExtendEventView(sportId: Int? = null) {
        val jsVm = vm.jsVM

        val html = run {
            jsVm.execute<Int?,String>("getPreCreateExtendView", sportId)
        }
        Log.v("execute function :",
                "function result" + html
        )
        preCreateExtendData = JsonBuilder.instance.adapter(Event.PreCreateExtendEvent::class.java).fromJson(html!!)!!
    }

    /**
     * A non-empty series list shows the series step first; otherwise the day and time step opens
     * straight away.
     */
    private fun bindPreCreateExtendEvent() {
        if (preCreateExtendData.seriesList.size > 0)
            bindExtendableSeries(preCreateExtendData.seriesList)
        else
            bindPreCreateEvent(preCreateExtendData.createInfo)
    }

    /**
     * The cast expects the adapter that addAdapters set.
     */
    private fun bindExtendableSeries(list: List<Event.ExtendableSeriesInfo>) {
        showHideScreens(Screen.EXTENDABLE_SERIES, false)
        val listView = findViewById<RecyclerView>(R.id.list_series)
        (listView.adapter as ExtendSeriesSingleItemAdapter).bindData(list)
    }

    /**
     * Rebinds every day and time button from uiData. The first call after a sport choice also
     * moves to NEW_MEETUP_PICKUP.
     */
    private fun bindPreCreateEvent(uiData: Event.PreCreateEvent) {
        if (!reAnimationDisable) {
            showHideScreens(Screen.NEW_MEETUP_PICKUP, false)
            reAnimationDisable = true
        }
        uiData.days.forEach { day ->
            val dayView = getDayViewFromDay(day)
            dayView.isEnabled = !day.isDisable
            val backColorId: Int
            val textColorId: Int
            // isSelected is checked before isDisable, so a day that is both gets the selected
            // colours on a disabled button.
            when {
                day.isSelected -> {
                    backColorId = R.drawable.button_bg_in_pickup_newevent
                    textColorId = R.color.white
                }
                day.isDisable -> {
                    backColorId = R.drawable.button_bg_disabled_in_pickup_newevent
                    textColorId = R.color.gray20
                }
                else -> {
                    backColorId = R.drawable.button_bg_unselected_in_pickup_newevent
                    textColorId = R.color.colorPrimary
                }
            }
            dayView.background =
                ContextCompat.getDrawable(dayView.context, backColorId)
            dayView.setTextColor(
                ContextCompat.getColor(
                    dayView.context,
                    textColorId
                )
            )
        }
        // Follows the same rules as the days, except that disabled times use dark_gray text
        // instead of gray20.
        uiData.times.forEach { time ->
            val timeView = getTimeViewFromTime(time)
            timeView.isEnabled = !time.isDisable
            val backColorId: Int
            val textColorId: Int
            when {
                time.isSelected -> {
                    backColorId = R.drawable.button_bg_in_pickup_newevent
                    textColorId = R.color.white
                }
                time.isDisable -> {
                    backColorId = R.drawable.button_bg_disabled_in_pickup_newevent
                    textColorId = R.color.dark_gray
                }
                else -> {
                    backColorId = R.drawable.button_bg_unselected_in_pickup_newevent
                    textColorId = R.color.colorPrimary
                }
            }
            timeView.background =
                ContextCompat.getDrawable(timeView.context, backColorId)
            timeView.setTextColor(
                ContextCompat.getColor(
                    timeView.context,
                    textColorId
                )
            )
        }
    }

    /**
     * Extend mode hides everything except the schedule; the hidden title and location get the
     * series' own, so the save validator passes.
     */
    private fun bindEditEventData(sportId: Int?) {
        isEdit = true
        findViewById<ConstraintLayout>(R.id.details_input_except_schedule).visibility =
            View.GONE
        findViewById<ConstraintLayout>(R.id.lyt_dp_sport).visibility =
            View.GONE

        findViewById<TextView>(R.id.title_txt).text =
            if (isMiniTournament) "Extend Tournament" else "Extend Meetup"


        // Calls the script's getView with the value the series list passed, then moves to
        // SUBMIT_FORM and fills the title, location and schedule from the result.
        val jsVm = vm.jsVM

        val html = run {
            jsVm.execute<Int?,String>("getView", sportId)
        }
        Log.v("execute function :",
                "function result" + html
        )

        val uiData = JsonBuilder.instance.adapter(Event.EditEvent::class.java).fromJson(html!!)

        showHideScreens(Screen.SUBMIT_FORM, false)
        val screenUI = uiData!!
        findViewById<EditText>(R.id.txt_title).setText(screenUI.title.toString())
        // A null location leaves the location field as it was.
        screenUI.location?.let { findViewById<EditText>(R.id.txt_event_location).setText(it.address) }
        eventScheduleObject.bindData(screenUI.scheduleInput)
    }

}
