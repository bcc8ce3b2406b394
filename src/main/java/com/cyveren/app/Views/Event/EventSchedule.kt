/*
 * Drives the schedule part of an event form: start date and time pickers, a repeat mode of Off,
 * Daily or Weekly chosen through sub-tabs, a weekday grid and an occurrence counter kept between 1
 * and 10. Changes to a repeating schedule go through repetitionDataTransfer, which rebuilds
 * scheduleInput from the fields and asks the JavaScript page's getUpdatedSchedule function to
 * compute the match dates shown in a grid. The current mode lives in btnPos, which the tab
 * handlers, pickers and counter read to decide whether to recompute. bindData must run first,
 * since it creates the emitter, adapters, validator and listeners the other methods use.
 */
package com.cyveren.app.Views.Event

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.util.Log
import android.view.View
import android.view.ViewStub
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eclipsesource.v8.V8Array
import com.google.android.material.textfield.TextInputLayout
import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.ISeriesRepetition
import com.cyveren.app.Models.ScheduleAndDates
import com.cyveren.app.Models.ScheduleInput
import com.cyveren.app.Models.SeriesRepetitionDaily
import com.cyveren.app.Models.SeriesRepetitionDailyData
import com.cyveren.app.Models.SeriesRepetitionMonthly
import com.cyveren.app.Models.SeriesRepetitionMonthlyData
import com.cyveren.app.Models.SeriesRepetitionMonthlyType
import com.cyveren.app.Models.SeriesRepetitionType
import com.cyveren.app.Models.SeriesRepetitionWeekly
import com.cyveren.app.Models.SeriesRepetitionWeeklyData
import com.cyveren.app.Models.WeekDays
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.KofyValidator
import com.cyveren.app.Utils.kofyValidator
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Commons.SubTabBuilder
import com.cyveren.app.Views.CreateEvent.MatchTimingsAdapter
import com.cyveren.app.Views.CreateEvent.OccurenceDaysAdapter
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.runBlocking

class EventSchedule(val view: View, val isEdit : Boolean,val parentView: View) {

    val list_days: RecyclerView
    val list_match_timings: RecyclerView
    val txt_start_date: EditText = view.findViewById(R.id.txt_start_date)
    val txt_event_time: EditText = view.findViewById(R.id.txt_event_time)
    val txt_occurences_count: TextView = view.findViewById(R.id.txt_occurences_count)
    val img_decrese_occurences: ImageView = view.findViewById(R.id.img_decrese_occurences)
    val img_increse_occurences: ImageView = view.findViewById(R.id.img_increse_occurences)
    val info_recuring_event: TextView = view.findViewById(R.id.info_recuring_event)
    val radiogrp_monthly: RadioGroup = view.findViewById(R.id.radiogrp_monthly)
    /**
     * Created in initSchedule; its daysList order is also what the date picker and bindData index
     * into.
     */
    lateinit var occurenceDaysAdapter: OccurenceDaysAdapter
    lateinit var validatorForRecurring: KofyValidator
    lateinit var emitter:EventEmitter
    val lyt_recuring_event:View = view.findViewById(R.id.lyt_recuring_event)
    val lyt_matches_details:View = view.findViewById(R.id.lyt_matches_details)
    val repeat_options : ConstraintLayout = view.findViewById(R.id.repeat_options)
    val input_start_date:TextInputLayout = view.findViewById(R.id.input_start_date)
    val lbl_occurence:TextView = view.findViewById(R.id.lbl_occurence)
    /**
     * Starts empty and is refilled with the dates returned by each JavaScript recompute.
     */
    val matchTimingsAdapter = MatchTimingsAdapter(listOf())
    /**
     * Repeat mode: -1 until bindData runs, then 0 for Off, 1 for Daily and 2 for Weekly, matching
     * the sub-tab positions.
     */
    var btnPos = -1
    /**
     * Mirrors the occurrence counter for the plus and minus buttons, which keep it within 1 to 10.
     */
    var count = 0
    /**
     * Replaced as a whole by each successful recompute; the pickers also write their text into it
     * directly.
     */
    var scheduleInput: ScheduleInput? = null
    var daysList = listOf<String>()
    var event_title:EditText = view.findViewById(R.id.txt_title)
    var event_details:EditText = view.findViewById(R.id.txt_event_description)

    /**
     * The titles matched here must equal the ones given to listOfTitles in bindData, or a tab
     * click does nothing.
     */
    val subTabBuilder = SubTabBuilder { position, pageTitle ->
        when (pageTitle) {
            "Off" -> repeatOffClick()
            "Daily" -> repeatDailyClick()
            "Weekly" -> repeatWeeklyClick()

        }

    }


    init {
        list_days = view.findViewById(R.id.list_days)
        list_match_timings = view.findViewById(R.id.list_match_timings)
    }

    /**
     * Weekday chips are laid out four per row and computed match timings three per row.
     */
    private fun addAdapters() {
        list_days.apply {
            this.layoutManager = GridLayoutManager(context, 4)
            adapter = occurenceDaysAdapter
        }
        list_match_timings.apply {
            this.layoutManager = GridLayoutManager(context, 3)
            adapter = matchTimingsAdapter
        }
    }

    /**
     * The count text is written before recomputing because repetitionDataTransfer reads the
     * occurrence count back from that text view; in Off mode, or before binding, only the text
     * changes.
     */
    internal fun countDataTransfer(occurencesCount:Int){
        txt_occurences_count.text = occurencesCount.toString()
        when(btnPos){
            1 ->repetitionDataTransfer(SeriesRepetitionType.daily)
            2 ->repetitionDataTransfer(SeriesRepetitionType.weekly)
            else -> return

        }

    }

    /**
     * A weekday toggle in the day grid always recomputes as weekly, so deselecting the last day
     * shows the at-least-one-day toast.
     */
    private fun emittorFunctions() {
        emitter.on("occuernece_day_seleted"){ _: Any? ->
            repetitionDataTransfer(SeriesRepetitionType.weekly)
        }
    }

    /**
     * The captured calendar only sets where the dialog opens; picking a date does not update it,
     * so the dialog reopens at that same starting point.
     */
    private fun getDateListner(calendar: Calendar): View.OnClickListener {
        return View.OnClickListener {
            DatePickerDialog(
                view.context, R.style.DialogTheme,
                { _: DatePicker, year: Int, month: Int, day: Int ->
                    txt_start_date.setText("${day}-${month + 1}-${year}")
                    txt_start_date.error = null
                    // The chosen date becomes the only selected weekday, replacing any earlier
                    // selection.
                    val c = Calendar.getInstance()
                    c.set(year, month, day)
                    val weekday = c[Calendar.DAY_OF_WEEK]
                    occurenceDaysAdapter.daysList.forEach {
                        it.status = false
                    }
                    // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so this puts Monday at
                    // index 0; Sunday gives (1 - 2 + 7) % 7 = 6.
                    occurenceDaysAdapter.daysList[((weekday - 2)+7)%7].status = true
                    occurenceDaysAdapter.notifyDataSetChanged()
                    // Recomputing waits until both date and time are filled, so the validator in
                    // repetitionDataTransfer is not triggered halfway through entry.
                    if (txt_start_date.text.toString().count() > 0 && txt_event_time.text.toString().count() > 0) {
                        scheduleInput?.startDate = txt_start_date.text.toString()
                        if(btnPos!=0) { countDataTransfer(occurencesCount = txt_occurences_count.text.toString().toInt()) }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE)
            ).show()
        }
    }

    /**
     * Both the start date and the event time must be non-empty before any recompute or outside
     * validate() call succeeds.
     */
    private fun getKofiValidatorForRecurence(): KofyValidator {
        return kofyValidator {
            validator(txt_start_date) {
                notEmpty("Start date should be not empty")
            }
            validator(txt_event_time) {
                notEmpty("Event time  should be not empty")
            }

        }
    }

    @SuppressLint("SetTextI18n")
    private fun getTimeListner(calendar: Calendar): View.OnClickListener {
        return View.OnClickListener {
            TimePickerDialog(
                view.context, R.style.DialogTheme,
                { _: TimePicker, hour: Int, minute: Int ->
                    val pm = hour >= 12
                    // Converts the 24-hour picker value to 12-hour text: hour 0 shows as 12 am, 12
                    // as 12 pm, and 13 with minute 5 as 1:05 pm.
                    txt_event_time.setText(
                        "${if (hour == 12 || hour == 0) 12 else hour % 12}:${if (minute < 10) "0$minute" else minute} ${if (pm) "pm" else "am"}"
                    )
                    txt_event_time.error = null
                    if (txt_start_date.text.toString().count() > 0 && txt_event_time.text.toString().count() > 0) {
                        scheduleInput?.startTime = txt_event_time.text.toString()
                        if(btnPos!=0) { countDataTransfer(occurencesCount = txt_occurences_count.text.toString().toInt()) }
                    }

                },
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                false
            ).show()
        }
    }

    /**
     * Order matters: the adapter needs the emitter, and addAdapters and the listeners need the
     * adapter and validator in place.
     */
    private fun initSchedule() {
        emitter = EventEmitter()
        occurenceDaysAdapter = OccurenceDaysAdapter(emitter)
        addAdapters()
        emittorFunctions()
        validatorForRecurring = getKofiValidatorForRecurence()
        addListners()
    }

    /**
     * Shows the recurring layouts and recomputes, then hides the weekday grid and options since a
     * daily series has no day choice.
     */
    private fun repeatDailyClick() {
        btnPos = 1
        info_recuring_event.text = view.context.getString(R.string.repeat_event_on)
        updateRepeatOnView()
        repetitionDataTransfer(SeriesRepetitionType.daily)
        repeat_options.visibility = View.GONE
        list_days.visibility = View.GONE
        radiogrp_monthly.visibility = View.GONE
    }

    /**
     * Only hides the layouts; scheduleInput is left as it was, and scheduleInputModel builds a
     * single-occurrence daily schedule instead.
     */
    private fun repeatOffClick() {
        btnPos = 0
        info_recuring_event.text = view.context.getString(R.string.repeat_event_off)
        lyt_recuring_event.visibility = View.GONE
        lyt_matches_details.visibility = View.GONE

    }

    /**
     * Shows the weekday grid and options after recomputing so the user can pick the days of the
     * series.
     */
    private fun repeatWeeklyClick() {
        btnPos = 2
        info_recuring_event.text = view.context.getString(R.string.repeat_event_on)
        updateRepeatOnView()
        repetitionDataTransfer(SeriesRepetitionType.weekly)
        repeat_options.visibility = View.VISIBLE
        list_days.visibility = View.VISIBLE
        radiogrp_monthly.visibility = View.GONE
    }

    /**
     * Builds a repetition of the given type from the current fields, stores it in scheduleInput
     * and asks the JavaScript runtime for the resulting match dates.
     */
    private fun repetitionDataTransfer(type: SeriesRepetitionType){

        var repetition: ISeriesRepetition? = null
        // Throws if the count text is not a whole number, so the count view must always hold
        // digits.
        val occurance = txt_occurences_count.text.toString().toInt()
        daysList = occurenceDaysAdapter.daysList.filter { it.status }.map { it.dayName }
        // Weekly needs at least one selected day; otherwise it returns with a toast and
        // scheduleInput keeps its previous value.
        if(type == SeriesRepetitionType.weekly && daysList.count() ==0 ){
            Toast.makeText(view.context,"Please select atleast one day",Toast.LENGTH_SHORT).show()
            return
        }
        // When date or time is empty the validator shows its errors and nothing is recomputed.
        if(validatorForRecurring.validate()) {


            when (type) {
                SeriesRepetitionType.daily -> {
                    repetition = SeriesRepetitionDaily(
                        SeriesRepetitionType.daily, occurance,
                        SeriesRepetitionDailyData(listOf()),
                        null
                    )

                }

                SeriesRepetitionType.weekly -> {

                    repetition = SeriesRepetitionWeekly(
                        SeriesRepetitionType.weekly, occurance,
                        SeriesRepetitionWeeklyData(daysList),
                        null
                    )
                }

                SeriesRepetitionType.monthly -> {
                    // Monthly repeats by date only when that radio button is checked; any other
                    // state, including none checked, means by day.
                    val identifier = if (radiogrp_monthly.checkedRadioButtonId == R.id.radio_by_date)
                        SeriesRepetitionMonthlyType.date else SeriesRepetitionMonthlyType.day
                    repetition = SeriesRepetitionMonthly(
                        SeriesRepetitionType.monthly, occurance,
                        SeriesRepetitionMonthlyData(identifier),
                        null
                    )
                }
            }
            // The non-null assertion relies on the when above covering every repetition type.
            scheduleInput = ScheduleInput(
                startDate = txt_start_date.text.toString(),
                startTime = txt_event_time.text.toString(),
                repetition = repetition!!
            )

            // The JS runtime computes the match dates for the schedule
            val activity = view.context as BaseActivity<*>
            val input = scheduleInput
            val jsVM = activity.vm.jsVM
            // runBlocking holds the calling thread until the JavaScript call on the
            // AndroidApplication.JS dispatcher returns its string.
            val jsResult = runBlocking(AndroidApplication.JS) {
                val jsParams = V8Array(AndroidApplication.jsRuntime)
                jsParams.push(JsonBuilder.instance.adapter(ScheduleInput::class.java).toJson(input!!))
                Log.v("execute function :", "function Hitted")
                try {
                    jsVM.jsPage.executeStringFunction("getUpdatedSchedule", jsParams)
                } finally {
                    // The V8 argument array holds a native handle, so it is released even when the
                    // JavaScript call throws.
                    jsParams.release()
                }
            }
            Log.v("execute function :", "function result$jsResult")
            // Throws if the JavaScript result parses to null.
            val db_result = JsonBuilder.instance.adapter(ScheduleAndDates::class.java).fromJson(jsResult)!!
            matchTimingsAdapter.updateDateList(db_result.dates)
            matchTimingsAdapter.notifyDataSetChanged()
            list_match_timings.visibility = View.VISIBLE
        }

    }

    private fun updateRepeatOnView(){
        lyt_recuring_event.visibility = View.VISIBLE
        lyt_matches_details.visibility = View.VISIBLE
        // Expects scheduleInput to be set already; with none, the assertion throws.
        repetitionDataTransfer(scheduleInput!!.repetition.type)
    }

    /**
     * Called from initSchedule; the pickers open at the saved date and time when they parse,
     * otherwise at now.
     */
    fun addListners(){
        val calendar = Calendar.getInstance()
        // The same pattern the existing comment below describes, joining startDate and startTime
        // with a space.
        val dateFormat = SimpleDateFormat("dd-MM-yyyy hh:mm a")
        scheduleInput?.let {
            // The saved date and time are joined to match the "dd-MM-yyyy hh:mm a" pattern. When
            // there is no schedule, or its time is not set yet (a new series with a custom time),
            // the pickers open at the current time.
            dateFormat.parse("${it.startDate} ${it.startTime}", ParsePosition(0))?.let { date -> calendar.time = date }
        }
        txt_start_date.setOnClickListener(getDateListner(calendar))
        txt_event_time.setOnClickListener(getTimeListner(calendar))
        /**
         * Occurences Layout events
         */
        count = txt_occurences_count.text.toString().toInt()

        // Outside edit mode the title and description lose focus before the count changes.
        img_decrese_occurences.setOnClickListener {
            if(!isEdit) {
                event_title.clearFocus()
                event_details.clearFocus()
            }
            // The lower bound is 1; a click at 1 does nothing.
            if (count > 1) {
                count--
                countDataTransfer(occurencesCount = count)
            }
        }
        img_increse_occurences.setOnClickListener {
            if(!isEdit) {
                event_title.clearFocus()
                event_details.clearFocus()
            }
            // The upper bound is 10; a click at 10 does nothing.
            if (count < 10) {
                count++
                countDataTransfer(occurencesCount = count)
            }
        }
    }

    /**
     * Sets up the whole view from a saved schedule and must be called before anything else; a null
     * argument throws at the first assertion.
     */
    fun bindData(scheduleInputData: ScheduleInput?) {
        var currentSelectedPos = 0
        // Picks the initial tab: one occurrence means Off (0), daily means 1, anything else 2; for
        // example weekly with 3 occurrences opens tab 2.
        currentSelectedPos = when{
            (scheduleInputData!!.repetition.occurances==1) -> 0
            (scheduleInputData.repetition.type.value == "daily") -> 1

            else-> 2
        }
        subTabBuilder.setParams(150, 60, 10f)
        subTabBuilder.listOfTitles = ArrayList(listOf("Off", "Daily", "Weekly"))
        subTabBuilder.inflateViewStub(view.findViewById<ViewStub>(R.id.days_options_items),parentView,currentSelectedPos)

        scheduleInput = scheduleInputData
        // Runs after scheduleInput is stored so that addListners can open the pickers at the saved
        // date and time.
        initSchedule()
        scheduleInput?.let {
            txt_start_date.setText(it.startDate.toString())
            txt_event_time.setText(it.startTime.toString())

        }
        if(isEdit){
            input_start_date.hint = "StartDate *"
        }
        val repeat = scheduleInput?.repetition
        // Without a repetition the count shows 0 in edit mode and 1 otherwise.
        val occurenceCount = repeat?.occurances?.toString() ?: if(isEdit){"0"} else { "1"}
        txt_occurences_count.text = occurenceCount
        lbl_occurence.text = "No. of days to play"
        when (repeat?.type) {
            SeriesRepetitionType.daily -> {
                btnPos=1
            }
            SeriesRepetitionType.weekly -> {

                val days = (repeat!!.data as SeriesRepetitionWeeklyData).days
                var iterator = 0
                // Marks saved weekdays by position, relying on WeekDays listing days in the same
                // order as the adapter's daysList.
                for (day in WeekDays.values()) {
                    if (days.contains(day.weekDayName))
                        occurenceDaysAdapter.daysList[iterator].status = true

                    iterator++
                }
                occurenceDaysAdapter.notifyDataSetChanged()
                btnPos=2
            }
            else -> {}
        }
        // The mode is reset here and then set again below by the click handlers, which also
        // recompute the match dates.
        btnPos = 0
        repeat?.let {
            // Only a count above 1 is treated as repeating; otherwise the Off layout is shown.
            if(it.occurances>1) {
                count = it.occurances
                if(it.type.value== "daily"){
                    btnPos=1
                    repeatDailyClick()
                }else if(it.type.value== "weekly"){
                    btnPos=2
                    repeatWeeklyClick()
                }
            }else{
                repeatOffClick()
            }
        }

    }

    val scheduleInputModel : ScheduleInput
    get() {
        // In Off mode a one-occurrence daily schedule is built fresh from the text fields.
        if(btnPos==0){
            return ScheduleInput(txt_start_date.text.toString(),txt_event_time.text.toString(),
            SeriesRepetitionDaily(SeriesRepetitionType.daily,1, SeriesRepetitionDailyData(listOf()),null))
        }else{
            // Repeating modes return the last recomputed schedule; this throws if none was stored,
            // which isScheduleValid checks first.
            return scheduleInput!!
        }
    }

    /**
     * Checks the start date and time fields, showing their errors.
     */
    fun validate(): Boolean = validatorForRecurring.validate()

    /**
     * A repeating schedule is valid once a recompute has stored scheduleInput (scheduleInputModel
     * needs it); with repeat off the text fields are enough.
     */
    fun isScheduleValid(): Boolean = btnPos == 0 || scheduleInput != null
}
