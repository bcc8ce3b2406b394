/*
 * Feeds a paged notification list into a RecyclerView: dated header rows, notification rows that
 * may carry join-request or invite actions, and, until the caller reports the end, one trailing
 * progress row whose binding asks the owner for older notifications through oldNotificationCB.
 * When a page of older items was appended, the owner calls notificationRangeUpdated before
 * setNotifications, so the change is reported as an inserted range instead of a full refresh.
 * Accept and decline taps on invite rows run a script page through the session view model and swap
 * the returned notification into the same position. The adapter's emitter is handed to the nested
 * join-request lists, and their events return to a handler registered here.
 */
package com.cyveren.app.Views.Home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.util.set
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.IBodyLink
import com.cyveren.app.Models.INotification
import com.cyveren.app.Models.INotificationActions
import com.cyveren.app.Models.NotiActionDataView
import com.cyveren.app.Models.Notification
import com.cyveren.app.Models.NotificationActionState
import com.cyveren.app.Models.NotificationActionType
import com.cyveren.app.Models.NotificationGroupHeader
import com.cyveren.app.Models.NotificationItem
import com.cyveren.app.Models.NotificationType
import com.cyveren.app.Models.OnePlayerAdminApprovalAction
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.ViewModels.JSViewModel
import com.cyveren.app.Views.Event.EventRequestAdapter
import de.hdodenhof.circleimageview.CircleImageView
import java.lang.ref.WeakReference

class NotificationsAdapter(
    val oldNotificationCB: (position: Int) -> Unit
) : RecyclerView.Adapter<NotificationsAdapter.AbstractViewHolder>() {
    /**
     * Header and item rows in display order; uninitialized until the first setNotifications, and
     * until then the count is zero and every position maps to the progress type.
     */
    lateinit var notifications: MutableList<INotification>

    inner class NotificationGroupViewHolder : AbstractViewHolder {
        constructor(view: View) : super(view)


        override fun bind(position: Int, notification: INotification?) {
            val txtDateLabel: TextView = view.findViewById(R.id.txt_date_label)
            // Reads the header from the adapter list by position instead of using the passed
            // notification, so the cast fails if the row at that position is not a
            // NotificationGroupHeader.
            val notificationView = notifications[position] as NotificationGroupHeader
            txtDateLabel.text = notificationView.label
        }

    }

    /**
     * Start and length of the last appended block, set together by notificationRangeUpdated and
     * cleared by the next setNotifications; both are force-unwrapped there, so setting only one
     * would throw.
     */
    var oldNotificationStartIndex: Int? = null
    var oldNotificationsSize:Int? = null

    fun notificationRangeUpdated( startIndex: Int, size: Int) {
        this.oldNotificationStartIndex = startIndex
        this.oldNotificationsSize = size
    }

    /**
     * When true there is no trailing progress row and getItemCount drops the extra slot.
     */
    var isEnd = false

    fun setNotifications(newNotifications: List<INotification>, isEnd: Boolean) {
        // When no list was set before, there is no earlier progress row to locate, so the new size
        // is used as the old one.
        val oldSize = if (::notifications.isInitialized) this.notifications.size else newNotifications.size
        this.notifications = newNotifications.toMutableList()
        this.isEnd = isEnd
        // At the end, the trailing progress row sits at the index equal to the old size, and it is
        // removed there before the insert notifications below.
        if (isEnd) {
            notifyItemRemoved(oldSize)
        }
        // Without a recorded range every row is refreshed; with one, only the appended rows are
        // announced, e.g. start 20 and size 10 reports rows 20 to 29 as new. The range is then
        // cleared so later calls fall back to a full refresh.
        if (oldNotificationStartIndex == null) {
            notifyDataSetChanged()
        } else {
            notifyItemRangeInserted(oldNotificationStartIndex!!, oldNotificationsSize!!)
            this.oldNotificationStartIndex = null
            this.oldNotificationsSize = null
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Any position at or past the list length is the progress row: with 10 notifications and
        // isEnd false, position 10 gives PROGRESS_BAR.
        return if (!::notifications.isInitialized || position >= notifications.size) {
            NotificationType.PROGRESS_BAR.value
        } else notifications[position].viewType
    }

    /**
     * Set on attach; context and act read it lazily, so touching either before the adapter is
     * attached throws, and act also throws if the host is not a HomeActivity.
     */
    lateinit var mRecyclerView: RecyclerView
    val context: Context by lazy {
        mRecyclerView.context
    }

    val act: HomeActivity by lazy {
        context as HomeActivity
    }

    /**
     * Declared above the init block so it is already constructed when emitterFunctions registers
     * its handler.
     */
    val emitter = EventEmitter()

    init {
        emitterFunctions()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    inner class ProgressBarViewHolder : AbstractViewHolder {
        constructor(view: View) : super(view)

        override fun bind(position: Int, notification: INotification?) {
            // Fires on every bind of the progress row, including rebinds after scrolling back, so
            // the callback can receive repeated requests for the same index.
            oldNotificationCB(position)
        }
    }

    internal fun getNotificationSeriesPage(pageName:String): JSViewModel<String> {
        // Throws if the application's session view model is null; pageName is passed unchanged to
        // the script call.
        return AndroidApplication.sessionVm!!.executeJsVMObject<String, String>("getNotificationSeriesPage", pageName)
    }

    internal fun handleAttendenceActions(pageName: String, position:Int, notificationId: Int){
        // Each row position gets its own slot, a fixed hash divided by 100 plus the position, so
        // positions 2 and 3 use neighbouring keys and do not share a view model.
        val key = "notificationsHandleAttendanceActions".hashCode()/100+position
        val postBoxVm = act.vm.postBoxManager[key]
        // The slot holds a weak reference: a new page view model is created when the slot is empty
        // or its referent was collected; otherwise the existing one is reused.
        postBoxVm?.let { pb ->
            if ((pb as WeakReference<*>).get() == null){
                act.vm.postBoxManager[key] = WeakReference(getNotificationSeriesPage(pageName))
            }
        } ?: {
            act.vm.postBoxManager[key] = WeakReference(getNotificationSeriesPage(pageName))
        }()
        // Runs handleAttendanceActions on that page with the notification id as the only argument;
        // the call starts only when the returned function is invoked.
        act.executeAsyncWithErrorSnackbar(
            act.vm.postBoxManager[key].get()!!,
            "handleAttendanceActions",
            pageName,
            args = arrayOf(notificationId.toString()),
            cb = { res: Either<ErrorResponse, AsyncResponse<Notification>> ->
                when(res){
                    is Either.Right -> {
                        // On success the activity is told through its own emitter, and the row at
                        // the position captured at bind time is replaced by a plain item built
                        // from the returned notification and redrawn; a Left result changes
                        // nothing here.
                        act.emitter.emit("notification_action", true)
                        notifications[position] = NotificationItem(
                            viewType = NotificationType.NOTIFICATION_ITEM.value,
                            notification = res.value.data
                        )
                        notifyItemChanged(position)
                    }
                    is Either.Left -> {}
                }
            }
        ).invoke()
    }

    private fun emitterFunctions() {
        // The join-request rows (EventRequestAdapter) send [player id, 1 or 0, row position].
        emitter.on("accceptOrdecline", EmitterFunctionHandler(this))
    }

    inner class NotificationViewHolder : AbstractViewHolder {
        constructor(view: View) : super(view)

        private fun bindHeadingDetails(notification: Notification) {
            val listTitle = view.findViewById<RecyclerView>(R.id.list_title)
            // A flexbox row manager lets the title parts wrap across lines; a new adapter and
            // manager are made on every bind.
            val layoutManager = FlexboxLayoutManager(listTitle.context, FlexDirection.ROW)
            listTitle.adapter = NotificationContentAdapter(notification.title)
            listTitle.layoutManager = layoutManager
        }

        private fun getListener(view: View, link: IBodyLink): View.OnClickListener {
            // bind puts this one listener on both the inner listener view and the whole row, so a
            // tap on either opens the link.
            return LinkClickListener(link, view)
        }

        /**
         * Final look of an accepted invite: both buttons hidden and the result layout shown with
         * the check icon; declinedView does the same with the cross icon.
         */
        private fun invidedView(){
            val btnDecline = view.findViewById<Button>(R.id.btn_decline)
            btnDecline.visibility = View.GONE
            val btnAccept = view.findViewById<Button>(R.id.btn_accept)
            btnAccept.visibility = View.GONE
            val btnLayout = view.findViewById<LinearLayout>(R.id.lyt_acepted_declined)
            btnLayout.visibility = View.VISIBLE
            val txtDesc = view.findViewById<TextView>(R.id.txt_acceted_declined)
            txtDesc.text = "ACCEPTED"
            val img = view.findViewById<ImageView>(R.id.img_acceted_declined)
            img.setImageResource(R.mipmap.ic_checked)
        }

        private fun handleJoinRequests(view: View, actions: INotificationActions, position: Int) {
            val button = view.findViewById<Button>(R.id.btn_accept)
            button.visibility = View.GONE
            val button2 = view.findViewById<Button>(R.id.btn_decline)
            button2.visibility = View.GONE
            val requests = view.findViewById<RecyclerView>(R.id.list_join_requests)
            requests.visibility = View.VISIBLE
            // Unchecked cast: a join-request action must carry a list of approval entries, each
            // shown by EventRequestAdapter with this adapter's emitter and the row position.
            val requestsData = actions.data as List<OnePlayerAdminApprovalAction>
            view.findViewById<RecyclerView>(R.id.list_join_requests).apply {
                adapter = EventRequestAdapter(requestsData, emitter, position)
                layoutManager = LinearLayoutManager(
                    view.context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            }
        }

        private fun declinedView(){
            val btnDecline = view.findViewById<Button>(R.id.btn_decline)
            btnDecline.visibility = View.GONE
            val btnAccept = view.findViewById<Button>(R.id.btn_accept)
            btnAccept.visibility = View.GONE
            val btnLayout = view.findViewById<LinearLayout>(R.id.lyt_acepted_declined)
            btnLayout.visibility = View.VISIBLE
            val txtDesc = view.findViewById<TextView>(R.id.txt_acceted_declined)
            txtDesc.text = "DECLINED"
            val img = view.findViewById<ImageView>(R.id.img_acceted_declined)
            img.setImageResource(R.drawable.ic_cross)
        }
        private fun handleInviteRequests(view: View, actions: INotificationActions, position: Int) {
            val requests = view.findViewById<RecyclerView>(R.id.list_join_requests)
            requests.visibility = View.GONE
            val notiActionData = actions.data as NotiActionDataView
            // States other than these three leave every action view hidden, as reset in bind.
            when(notiActionData.state){
                NotificationActionState.declined -> {
                    declinedView()
                }
                NotificationActionState.accepted -> {
                    invidedView()
                }
                NotificationActionState.awaitingAppproval -> {
                    val btnDecline = view.findViewById<Button>(R.id.btn_decline)
                    btnDecline.visibility = View.VISIBLE
                    val btnAccept = view.findViewById<Button>(R.id.btn_accept)
                    btnAccept.visibility = View.VISIBLE
                    val btnLayout = view.findViewById<LinearLayout>(R.id.lyt_acepted_declined)
                    btnLayout.visibility = View.GONE
                    val button2 = view.findViewById<Button>(R.id.btn_accept)
                    button2.visibility = View.VISIBLE
                    // Accept and decline send the same notification id; only the page name from
                    // the action data chooses which action runs.
                    button2.setOnClickListener {
                        val data = actions.data as NotiActionDataView
                        handleAttendenceActions(data.acceptPageName, position, data.id)
                    }
                    val button3 = view.findViewById<Button>(R.id.btn_decline)
                    button3.visibility = View.VISIBLE
                    button3.setOnClickListener {
                        val data = actions.data as NotiActionDataView
                        handleAttendenceActions(data.declinePageName, position, data.id)
                    }
                }
                else -> {}
            }
        }



        override fun bind(position: Int, notification: INotification?) {
            // onCreateViewHolder sends every type other than header and progress bar to this
            // holder, so the cast fails for any other item kind.
            val actualNotification = notification as NotificationItem
            val not = actualNotification.notification
            val thumbnail = view.findViewById<CircleImageView>(R.id.img_thumbnail)
            thumbnail.loadImage(not.thumbnail)
            bindHeadingDetails(not)
            val txtTime: TextView = view.findViewById(R.id.txt_time)
            txtTime.text = not.time
            val onClickListener = getListener(view, not.link)
            view.findViewById<View>(R.id.listener).setOnClickListener(onClickListener)
            view.setOnClickListener(onClickListener)
            // Rows are recycled, so every action view is hidden first; otherwise buttons or a
            // request list from an earlier row would stay visible on a row without actions.
            val button = view.findViewById<RecyclerView>(R.id.list_join_requests)
            button.visibility = View.GONE
            val btnLayout = view.findViewById<LinearLayout>(R.id.lyt_acepted_declined)
            btnLayout.visibility = View.GONE
            val btnAccept = view.findViewById<Button>(R.id.btn_accept)
            btnAccept.visibility = View.GONE
            val btnDecline = view.findViewById<Button>(R.id.btn_decline)
            btnDecline.visibility = View.GONE
            val acts = not.actions
            acts?.let {
                when(it.type){
                    NotificationActionType.joinRequest -> {
                        handleJoinRequests(view, it, position)
                    }
                    NotificationActionType.invited ->{
                        handleInviteRequests(view, it, position)
                    }
                    else -> {}
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if(!::notifications.isInitialized){
            return 0
        }
        val size = notifications.size
        // One extra slot holds the progress row while more pages remain: 10 notifications give 11
        // rows, or 10 once isEnd is set.
        return if (isEnd) size else size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: AbstractViewHolder
        // Any type that is neither header nor progress bar gets the notification item layout.
        holder = if (viewType == NotificationType.HEADER.value) {
            NotificationGroupViewHolder(
                inflater.inflate(
                    R.layout.item_notification_group, parent, false
                )
            )
        } else if (viewType == NotificationType.PROGRESS_BAR.value) {
            ProgressBarViewHolder(
                inflater.inflate(
                    R.layout.progress_bar_layout, parent, false
                )
            )
        } else {
            NotificationViewHolder(
                inflater.inflate(
                    R.layout.item_notification, parent, false
                )
            )
        }
        return holder
    }

    override fun onBindViewHolder(holder: AbstractViewHolder, position: Int) {
        // Positions past the list occur only for the progress row, which is bound with null since
        // it has no data.
        if (!::notifications.isInitialized || position >= notifications.size) {
            holder.bind(position, null)
        } else {
            holder.bind(position, notifications[position])
        }
    }

    abstract class AbstractViewHolder(open val view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * onBindViewHolder passes both arguments; notification is null only for the progress row.
         */
        abstract fun bind(position: Int, notification: INotification? = null)
    }
}
