/*
 * Shows a series' join requests in a list and lets an admin accept or decline each one. onCreate
 * takes the shared view model stored under "seriesVm", fills the list adapter and listens for the
 * adapter's "accceptOrdecline" event. That event runs the adminResponseToJoinRequest call and
 * rebinds the list from the returned series. A successful response sets a flag that asks the
 * application to refresh its pages when the screen is left.
 */
package com.cyveren.app.Views.Event

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.Series
import com.cyveren.app.R
import com.cyveren.app.Utils.ShareModelData
import com.cyveren.app.ViewModels.AppViewModel
import com.cyveren.app.Views.BaseActivity

class EventRequestsActivity : BaseActivity<Series>() {

    /**
     * Set only after a successful response and read on exit, so pages refresh once rather than
     * after every response.
     */
    var needPagesRefresh: Boolean = false

    override fun onBackPressed() {
        if (needPagesRefresh) {
            AndroidApplication.needPagesRefresh()
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.event_requests_list)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true);
        supportActionBar!!.setTitle("Join Requests")
        // Needs an earlier screen to have stored a view model under this key; otherwise the !! or
        // the cast throws.
        vm = ShareModelData.instance.getData("seriesVm")!! as AppViewModel<Series>
        model = vm.liveModel.value!!

        // No adapter is attached when the admin data or its request list is null.
        model.attendance.admin?.joinRequests?.let { joinRequests ->
            findViewById<RecyclerView>(R.id.event_requests_list_items).apply {
                adapter = EventRequestAdapter(joinRequests, emitter)
            }
        }

        // Event args: attendance id, user id, (unused), the clicked button
        emitter.on("accceptOrdecline") { it: Array<Any?>? ->
            it?.let {
                val attendanceId: Int = it[0] as Int
                val userId = it[1] as Int
                val btn = it[3] as View
                // Kept disabled until the callback returns, so one click sends one response per
                // request.
                btn.isEnabled = false
                initateExecuteAsync(executeAsyncWithErrorSnackbar<Int, Series>(
                    "adminResponseToJoinRequest", attendanceId,
                    arrayOf(userId.toString()), false, false
                ) { res ->
                    btn.isEnabled = true
                    when (res) {
                        is Either.Left -> {}
                        is Either.Right -> {
                            needPagesRefresh = true
                            val joinRequests =
                                res.value.data.attendance.admin?.joinRequests ?: listOf()
                            findViewById<RecyclerView>(R.id.event_requests_list_items).let {
                                (it.adapter as EventRequestAdapter).bindData(joinRequests)
                            }
                        }
                    }
                })
            }
        }
        val eventsRv = findViewById<RecyclerView>(R.id.event_requests_list_items)
        eventsRv.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
    }

    /**
     * The toolbar's up arrow goes through onBackPressed, so the refresh flag is honoured on both
     * exits.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

}
