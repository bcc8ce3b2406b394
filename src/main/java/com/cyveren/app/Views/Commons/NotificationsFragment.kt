/*
 * Shows the user's notifications as a paged list grouped by date. onResume fetches the first page
 * with "reloadNotifications" through the BaseActivity async helpers, then flattens it into header
 * and item rows and hands them to NotificationsAdapter. The adapter is built with
 * loadOldNotifications as its callback, which appends older pages. onStart must run before
 * onResume and before any load, because it sets rootView and installs the layout manager, adapter,
 * scroll listener and divider decoration; onStop detaches the scroll listener and the reload
 * callback. flateNotifications is the shared row model, read by the divider drawing and replaced
 * or extended by both loads.
 */
package com.cyveren.app.Views.Commons

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.INotification
import com.cyveren.app.Models.LoginUser
import com.cyveren.app.Models.NotificationGroupHeader
import com.cyveren.app.Models.NotificationItem
import com.cyveren.app.Models.NotificationType
import com.cyveren.app.Models.Notifications
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Home.NotificationsAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationsFragment : Fragment() {
    val THRESHOLD = 5
    var messageView: View? = null
    var notificationView: View? = null
    /**
     * Set to true by the global reload callback installed in onStart and cleared when onResume
     * starts a reload.
     */
    var needLoadNotif: Boolean = false
    /**
     * Set from the "notification_action" event. onPause clears it after asking the application to
     * refresh pages, so onDestroy repeats that request only if the flag was set again after the
     * last pause.
     */
    var isNeedPageRefresh: Boolean = false
    var currentVisibleItem: Int = 0
    /**
     * isLoading and isEnd together gate loadOldNotifications: at most one older-page request runs
     * at a time, and none runs after the server has reported the last page.
     */
    var isLoading: Boolean = false
    var isEnd: Boolean = false
    private lateinit var notificationsScrollListener: RecyclerView.OnScrollListener
    private var model: LoginUser? = null
    private lateinit var rootView: ConstraintLayout
    lateinit var actEmitter: EventEmitter
    private lateinit var coroutine: Job
    /**
     * Row model in adapter order: one header per date, each followed by that date's items. A
     * reload replaces it and paging appends to it.
     */
    var flateNotifications: MutableList<INotification> = ArrayList()

    /**
     * Example: two dates holding 2 and 1 notifications give [header, item, item, header, item],
     * five rows. An empty dateWiseList gives an empty list.
     */
    fun getFlattenedNotifications(arrList: Notifications): MutableList<INotification> {
        val flattenedItems = mutableListOf<INotification>()
        arrList.dateWiseList.forEach {
            flattenedItems.add(NotificationGroupHeader(NotificationType.HEADER.value,it.dateStr))
            it.list.forEach { s ->
                flattenedItems.add(NotificationItem(NotificationType.NOTIFICATION_ITEM.value,s))
            }
        }
        return flattenedItems
    }

    private fun loadOldNotifications() {
        val notificationListView = rootView.findViewById<RecyclerView>(R.id.list_notification_groups)
        val manager = notificationListView.layoutManager as LinearLayoutManager

        val baseActivity = (activity as BaseActivity<*>)
        // Returns before isLoading is set, so with no session no fragment state changes.
        if (AndroidApplication.sessionVm == null) return
        if (isLoading || isEnd) {
            return
        }

        // Set before the request. The callback clears it on both success and failure, but only
        // success updates isEnd.
        isLoading = true
        // Suppresses the activity's default spinner during background paging; the callback turns
        // it back on.
        baseActivity.canShowDefaultSpinner = false
        baseActivity.initateExecuteAsync(baseActivity.executeAsyncRetryOnSession<String, Notifications>(
            "getOldNotifications",
            null,
            null,
            false,
            { notificationsRes: Either<ErrorResponse, AsyncResponse<Notifications>> ->
                baseActivity.canShowDefaultSpinner = true
                var newOldIndex = 0
                isLoading = false
                if (notificationsRes is Either.Right) {
                    val newNotifications = notificationsRes.value.data

                    val flattenedNotifications = getFlattenedNotifications(newNotifications)
                    // The first page entry is a date header that is already shown for the last loaded date
                    if (newNotifications.canMergeToLastDate && flattenedNotifications.size > 0) {
                        // Example: canMergeToLastDate with rows [header, item, item] appends only
                        // the two items under the date already shown.
                        flattenedNotifications.removeAt(0)
                    }

                    flateNotifications.addAll(flattenedNotifications)

                    isEnd = newNotifications.isEnd

                    if (flattenedNotifications.size > 0) {
                        // Read before setNotifications, so it is the last index of the old rows.
                        // For example, 10 existing rows give 9. It stays 0 when the page added
                        // nothing.
                        newOldIndex = manager.itemCount - 1
                    }
                    (rootView.findViewById<RecyclerView>(R.id.list_notification_groups).adapter as NotificationsAdapter).notificationRangeUpdated(
                        newOldIndex,
                        flattenedNotifications.size
                    )
                    (rootView.findViewById<RecyclerView>(R.id.list_notification_groups).adapter as NotificationsAdapter).setNotifications(flateNotifications,isEnd)
                }
            },
            true
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        AndroidApplication.mb = null
        if (isNeedPageRefresh) {
            AndroidApplication.needPagesRefresh()
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.notifications_list, container, false)

    }

    override fun onPause() {
        super.onPause()
        // The isInitialized check covers a resume that returned early for lack of a session and so
        // never launched the job.
        if (::coroutine.isInitialized) coroutine.cancel()
        if (isNeedPageRefresh) {
            // Cleared here so that onDestroy does not request the same page refresh again.
            isNeedPageRefresh = false
            AndroidApplication.needPagesRefresh()
        }
    }

    override fun onResume() {
        super.onResume()
        val baseActivity = activity as BaseActivity<*>
        if (AndroidApplication.sessionVm == null) return

        // Runs on the main dispatcher because the callback changes views directly.
        coroutine = baseActivity.launch(Dispatchers.Main) {

            needLoadNotif = false
            baseActivity.canShowDefaultSpinner = false
            rootView.findViewById<CardView>(R.id.lyt_notification_progressbar).visibility = View.VISIBLE

            (activity as BaseActivity<*>).initateExecuteAsync((activity as BaseActivity<*>).executeAsyncRetryOnSession<String, Notifications>(
                "reloadNotifications",
                null,
                null,
                false,
                { err: Either<ErrorResponse, AsyncResponse<Notifications>> ->
                    baseActivity.canShowDefaultSpinner = true

                    // On failure only the progress card is hidden; the rows already shown stay as
                    // they were.
                    if (err is Either.Left) {
                        rootView.findViewById<CardView>(R.id.lyt_notification_progressbar).visibility = View.GONE
                    } else if (err is Either.Right) {
                        rootView.findViewById<CardView>(R.id.lyt_notification_progressbar).visibility = View.GONE
                        val x = err.value.data
                        isEnd = x.isEnd

                        // The raw page is also stored on AndroidApplication, alongside the
                        // flattened rows kept here.
                        AndroidApplication.notifications = x
                        flateNotifications = getFlattenedNotifications(x)
                        // An empty result shows the empty-state block instead of passing rows to
                        // the adapter.
                        if (flateNotifications.isEmpty()) {
                            (rootView.findViewById<View>(R.id.empty_noti_blk)).visibility= View.VISIBLE
                        } else {
                            (rootView.findViewById<View>(R.id.empty_noti_blk)).visibility= View.GONE
                            (rootView.findViewById<RecyclerView>(R.id.list_notification_groups).adapter as NotificationsAdapter).setNotifications(
                                flateNotifications, isEnd
                            )
                        }
                    }
                },
                false
            ))
        }
    }

    override fun onStart() {
    super.onStart()
    val baseActivity = activity as BaseActivity<*>
    actEmitter = baseActivity.emitter
    // rootView is looked up in the activity's hierarchy, not in this fragment's own view. Every
    // later findViewById depends on this assignment.
    rootView =  activity!!.findViewById(R.id.notifications_fragment_list)
    // The callback only raises a flag; this fragment does not start any reload from here.
    AndroidApplication.notifReloadCb = {
        needLoadNotif = true
    }

    actEmitter.on("notification_action") { needRefresh: Boolean? ->
        isNeedPageRefresh = needRefresh!!
    }
        // Local state captured by this listener only. It starts as true, so the first downward
        // scroll emits false.
        var isFabHide = true
        // Emits a FAB visibility change only when the scroll direction flips
        notificationsScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Example: scrolling down while the flag is true emits false once, and later
                // downward scrolls emit nothing. Scrolling up then emits true once. A dy of 0
                // never emits.
                if (dy > 0 && isFabHide) {
                    isFabHide = false
                } else if (dy < 0) {
                    if (isFabHide)
                        return
                    isFabHide = true
                } else
                    return
                actEmitter.emit("showFab", isFabHide)
            }
        }
        // onStart adds this listener each time it runs, and onStop removes the same instance.
        rootView.findViewById<RecyclerView>(R.id.list_notification_groups).addOnScrollListener(notificationsScrollListener)

        rootView.findViewById<RecyclerView>(R.id.list_notification_groups).apply{
            layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
            // The adapter calls this lambda to ask for an older page; loadOldNotifications applies
            // its own loading and end guards.
            adapter = NotificationsAdapter{
                loadOldNotifications()
            }
            addItemDecoration(object : RecyclerView.ItemDecoration() {

                val divider = ContextCompat.getDrawable(context, R.drawable.divider_xs)
                // An 8dp inset from the list's left edge; the divider reaches the right edge.
                val leftMargin = AndroidApplication.convertDpToPixel(8).toInt()

                override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                    c.save()
                    if (divider == null) return

                    val dividerLeft = parent.left + leftMargin
                    val dividerRight = parent.right
                    val childCount = parent.childCount

                    for (i in 0 until childCount) {
                        val child = parent.getChildAt(i)
                        val position = parent.getChildAdapterPosition(child)
                        // The bounds check skips children whose adapter position is NO_POSITION
                        // (-1) or lies beyond the current rows while the list is changing.
                        if (position < flateNotifications.size && position >= 0) {
                            val view = flateNotifications[position]

                            // Dividers are drawn only under notification and join rows, never
                            // under date headers.
                            if (view.viewType == NotificationType.JOIN_NOTIFICATION.value || view.viewType == NotificationType.NOTIFICATION_ITEM.value) {
                                val params = child.layoutParams as RecyclerView.LayoutParams

                                // The divider starts just below the child's bottom margin and is
                                // as tall as the drawable's intrinsic height.
                                val dividerTop = child.bottom + params.bottomMargin
                                val dividerBottom = dividerTop + divider.intrinsicHeight

                                divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
                                divider.draw(c)
                            }

                        }
                    }

                    c.restore()
                }
            })
        }

    }

    override fun onStop() {
        super.onStop()
        // Clearing the global callback means the application no longer reaches this fragment after
        // it stops.
        AndroidApplication.notifReloadCb = null
        rootView.findViewById<RecyclerView>(R.id.list_notification_groups).removeOnScrollListener(notificationsScrollListener)
    }

    inline fun <reified T : Activity> startActivityWithSingleTask(name: String, forwardNavigation: Boolean) {
        val intent = Intent(this.activity, T::class.java)
        intent.putExtra("FROM_SCREEN", name)
        intent.putExtra("FORWARD_NAVIGATION", forwardNavigation)
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of T in the task to the front
        // instead of creating a new one. The two extras tell the target which screen started it
        // and in which direction the navigation went.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

}
