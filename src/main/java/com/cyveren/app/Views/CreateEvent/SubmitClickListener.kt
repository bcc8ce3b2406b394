/*
 * Handles the submit click on the create/edit event screen by filling the activity's
 * createEventBuilder from the form, building the event and sending it to the JS function
 * submitEvent. Title, description and visibility are read only when not editing, while the
 * schedule is always copied. onSaveRequest runs before the request and onSaveResponse when the
 * callback fires. On a Right result it shows a toast, opens EventActivity with the returned id and
 * finishes this activity.
 */
package com.cyveren.app.Views.CreateEvent

import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Event
import com.cyveren.app.Models.Tournament
import com.cyveren.app.Models.TournamentType
import com.cyveren.app.R
import com.cyveren.app.Views.Event.EventActivity
import org.jetbrains.anko.startActivity

class SubmitClickListener(private val activity: CreateEditEventActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Mini tournaments are always sent as knock-out, with the other tournament fields left
        // null.
        if (activity.isMiniTournament) activity.createEventBuilder.tournament = Tournament(TournamentType.KNOCK_OUT.type, null, null, null)

        if (!activity.isEdit) {
            activity.createEventBuilder.title = activity.findViewById<EditText>(R.id.txt_title).text.trim().toString()
            activity.createEventBuilder.details = activity.findViewById<EditText>(R.id.txt_event_description).text.trim().toString()
            activity.createEventBuilder.isPublic = activity.editEventPermission.permission
        }

        activity.createEventBuilder.scheduleInput = activity.eventScheduleObject.scheduleInputModel

        activity.onSaveRequest()
        val event = activity.createEventBuilder.build()

        val callback: (Either<ErrorResponse, AsyncResponse<Int>>) -> Unit = { res ->

            activity.onSaveResponse()
            if (res is Either.Right) {
                val responseData = res.value
                Toast.makeText(
                        activity,
                        "Event Created Successfully",
                        Toast.LENGTH_SHORT
                ).show()
                // responseData.data is the Int that submitEvent returns, passed on as the event
                // id.
                activity.startActivity<EventActivity>(
                        "id" to responseData.data,
                        "isOpen" to true,
                        "needHomePageCall" to true
                )
                activity.finish()
            }
        }

        activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar<Event.CreateEvent, Int>(
                funName = "submitEvent",
                data = event,
                args = null,
                repeatable = false,
                cb = callback,
                isErrorFullPage = false
        ))
    }
}
