/*
 * Watches the search box, but only while searching by name. In that mode it mirrors the text into
 * the activity's searchFilter, toggles the clear and filter icons, and debounces the search.
 * Clearing the text reloads results with an empty filter at once. Text longer than two characters
 * starts a 500 ms timer, and each new keystroke cancels the pending timer and starts another. The
 * before and on change callbacks do nothing.
 */
package com.cyveren.app.Views.Search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import com.cyveren.app.Models.SearchInputBy
import com.cyveren.app.R
import java.util.Timer
import java.util.TimerTask

class SearchTextWatcher(private val activity: SearchActivity) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if (activity.searchInput.by.value == SearchInputBy.Name.value) {

            activity.searchFilter = editable.toString()
            val closeIcon = activity.findViewById<ImageView>(R.id.img_cancel_menu)
            if (activity.searchFilter.isNotEmpty()) {
                if (closeIcon.visibility != View.VISIBLE)
                    closeIcon.visibility = View.VISIBLE
                /* The filter menu stays as it is when searching from messages */
                val filterIcon = activity.findViewById<ImageView>(R.id.img_filter_menu)
                // The filter icon is hidden while typing unless the search was opened from
                // messages, where it is left unchanged.
                if (filterIcon.visibility == View.VISIBLE && activity.fromActivity != activity.getString(R.string.MessageActivity))
                    filterIcon.visibility = View.INVISIBLE
            } else {
                // Empty text runs the search immediately, with no debounce.
                activity.loadSearchByFilter("")
                closeIcon.visibility = View.INVISIBLE
                if (activity.fromActivity != activity.getString(R.string.MessageActivity))
                    activity.findViewById<ImageView>(R.id.img_filter_menu).visibility = View.VISIBLE
            }

            if (activity.searchFilter.isNotEmpty()) {
                /* When user has entered more than two characters, start filtering*/
                if (activity.searchFilter.length > 2) {
                    // Cancelling the previous timer means only the last text typed within 500 ms
                    // is searched: typing abc and then abcd quickly searches only abcd.
                    activity.searchDelayTimer?.cancel()
                    activity.searchDelayTimer =
                        Timer(false)
                    /* Search only after 500 milliseconds of user stops typing.. */
                    activity.searchDelayTimer?.schedule(object :
                        TimerTask() {
                        override fun run() {
                            // The length is checked again at fire time because searchFilter may
                            // have changed since scheduling. If abcd is trimmed to ab before the
                            // timer fires, the pending search is skipped. This runs on the timer's
                            // thread, not the UI thread.
                            if (activity.searchFilter.length > 2)
                                activity.loadSearchByFilter(activity.searchFilter)
                        }
                    }, 500)
                }
            }
        }
    }

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int
    ) {
    }

}
