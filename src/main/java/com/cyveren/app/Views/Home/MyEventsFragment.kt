/*
 * Shows the player's events as four horizontal card lists (now, today, upcoming, past), fed by a
 * LiveData of PlayerEvents owned by the hosting activity. onCreateView inflates the layout, reads
 * the "me" argument, gives each card's RecyclerView an empty adapter and wires the scroll listener
 * before it starts observing. Each emission replaces events and calls bindData, which pushes each
 * list into its card's existing adapter and toggles the empty-state layout. The cards must be set
 * up before the first emission, because drawEventsByState only feeds adapters and never creates
 * them.
 */
package com.cyveren.app.Views.Home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.PercentLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.EventBasic
import com.cyveren.app.Models.PlayerEvents
import com.cyveren.app.R
import com.cyveren.app.Utils.getEmitter
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Profile.ProfileActivity

class MyEventsFragment : Fragment() {

    lateinit var rootView: View

    /**
     * True when the events belong to the viewer; it is read only under ProfileActivity to pick the
     * empty-state message.
     */
    var me: Boolean = false

    /**
     * Assigned on every emission; bindData and drawEventsByState read it only after that.
     */
    lateinit var events: PlayerEvents


    var currentEvent: EventBasic? = null
    /**
     * Request code that onActivityResult compares against.
     */
    val UPLOAD_MEDIA = 111


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_my_events, container, false)
        // Throws if the fragment was created without arguments or without a "me" entry, since both
        // the arguments!! and the Boolean cast fail.
        me = arguments!!.getSerializable("me") as Boolean
        addAdapters()
        addListeners()
        (if (activity is HomeActivity) (activity as HomeActivity).myeventsMutableData else (activity as ProfileActivity).playerEventsMutableData).observe(viewLifecycleOwner, object : Observer<PlayerEvents> {
            // Observation is tied to viewLifecycleOwner, so it stops with the view; the host must
            // be HomeActivity or ProfileActivity, or the cast above throws.
            override fun onChanged(t: PlayerEvents) {
                events = t!!
                bindData()
            }
        })
        return rootView
    }

    private fun addAdapters() {
        // Only the "now" card passes isLive, so it alone gets a LiveEventSelfieAdapter; the other
        // three get EventsAdapter.
        setupMyEventCard(rootView.findViewById<View>(R.id.card_now_events), true)
        setupMyEventCard(rootView.findViewById<View>(R.id.card_today_events))
        setupMyEventCard(rootView.findViewById<View>(R.id.card_upcoming_events))
        setupMyEventCard(rootView.findViewById<View>(R.id.card_past_events))
    }

    private fun addListeners() {
        // The flag is captured by the listener and flips on each change of direction, so "showFab"
        // is emitted once per change rather than on every scroll step; starting true, the first
        // downward scroll emits false.
        var isFabHide = true
        // Outside HomeActivity the emitter is null, so scrolling emits nothing.
        var emitter = if (activity is HomeActivity) activity?.getEmitter() else null
        rootView.findViewById<NestedScrollView>(R.id.nestedScrollView)
                .setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
                    override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                        // Equal values (a horizontal-only change) take neither branch.
                        if (scrollY > oldScrollY) {
                            if (isFabHide) {
                                isFabHide = false
                                emitter?.emit("showFab", false)
                            }
                        } else if (scrollY < oldScrollY) {
                            if (isFabHide) {
                                return
                            } else {
                                isFabHide = true
                                emitter?.emit("showFab", true)
                            }
                        }
                    }
                })
    }

    private fun bindData() {
        drawEventsByState(EventStatesType.NOW.value, rootView.findViewById(R.id.card_now_events))
        drawEventsByState(EventStatesType.TODAY.value, rootView.findViewById(R.id.card_today_events))
        drawEventsByState(EventStatesType.UPCOMING.value, rootView.findViewById(R.id.card_upcoming_events))
        drawEventsByState(EventStatesType.PAST.value, rootView.findViewById(R.id.card_past_events))

        // The empty state needs all four lists empty; now may also be null.
        if (events.past.size == 0 && events.today.size == 0 && events.upcoming.size == 0 && (events.now == null || events.now!!.size == 0)) {
            // HomeActivity always shows the "my events" text, ProfileActivity chooses by me, and
            // any other host just hides the layout.
            when {
                activity is HomeActivity -> rootView.findViewById<TextView>(R.id.txt_empty_message).setText(R.string.empty_my_event_message)
                activity is ProfileActivity -> if (me) rootView.findViewById<TextView>(R.id.txt_empty_message).setText(R.string.empty_my_event_message) else rootView.findViewById<TextView>(R.id.txt_empty_message).setText(R.string.empty_others_event_message)
                else -> {
                    rootView.findViewById<ConstraintLayout>(R.id.lyt_rm_templats).setVisibility(View.GONE)
                    return
                }
            }
            rootView.findViewById<ConstraintLayout>(R.id.lyt_rm_templats).setVisibility(View.VISIBLE)
            return
        }
        rootView.findViewById<ConstraintLayout>(R.id.lyt_rm_templats).setVisibility(View.GONE)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == UPLOAD_MEDIA && resultCode == Activity.RESULT_OK) {
        }
    }

    /**
     * An unknown state string falls through to the past list.
     */
    private fun drawEventsByState(state: String, v: View) {

        // Inside the when, events still names the field, because the local variable it shadows is
        // not yet in scope.
        var events = when (state) {
            EventStatesType.NOW.value -> events.now ?: listOf()
            EventStatesType.TODAY.value -> events.today
            EventStatesType.UPCOMING.value -> events.upcoming
            else -> events.past
        }
        // An empty list hides the whole card and leaves the adapter holding its previous data.
        if (events.size == 0) {
            showEvents(v, View.GONE)
            return
        }
        showEvents(v, View.VISIBLE)

        v.findViewById<TextView>(R.id.txt_events_state).text = state
        val rvEvent = v.findViewById<RecyclerView>(R.id.list_events)

        // Other adapter types are ignored, so a card whose adapter is neither type is never
        // filled.
        when (val adapter = rvEvent.adapter) {
            is EventsAdapter -> adapter.bindData(events)
            is LiveEventSelfieAdapter -> adapter.bindData(events)
        }
    }

    private fun setupMyEventCard(v: View, isLive: Boolean = false) {
        // The host must be a BaseActivity, or this cast throws.
        val vm = (activity as BaseActivity<*>).vm
        val rvEvent = v.findViewById<RecyclerView>(R.id.list_events).apply {
            layoutManager =
                    PercentLinearLayoutManager(context, RecyclerView.HORIZONTAL, 0.92f)
            if (isLive)
                adapter = LiveEventSelfieAdapter(listOf(), activity!!.getEmitter(), vm)
            else
                adapter = EventsAdapter(listOf<Any>(), activity!!.getEmitter(), "home", vm, isLive)
            // Snaps scrolling so that one item settles in place at a time.
            PagerSnapHelper().attachToRecyclerView(this)
            addItemDecoration(HorizantalSpaceItemDecorator(5))
            // Keeps the horizontal list out of nested scrolling with the enclosing
            // NestedScrollView.
            isNestedScrollingEnabled = false

        }
    }

    private fun showEvents(v: View, visibility: Int) {
        v.visibility = visibility
    }
}
