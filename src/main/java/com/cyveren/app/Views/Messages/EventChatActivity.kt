/*
 * Shows one chat conversation as a scrolling list and keeps it in step with a view model chosen by
 * the chat id in the launching intent. Each Chat that the view model's live model publishes
 * replaces the shared `chats` list and redraws the screen through bindData. Server pushes,
 * older-page loads, and the edit, reply and seen handlers then change `chats` in place by position
 * and tell the adapter. Remote work goes through named calls to executeAsyncOn and
 * executeAsyncWithErrorSnackbar, whose replies arrive as Either values; every handler here acts
 * only on Right and ignores Left. Menu-dependent updates in bindData wait until
 * onCreateOptionsMenu has stored the menu.
 */
package com.cyveren.app.Views.Messages

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.AndroidApplication
import com.cyveren.app.R
import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.ChatMe
import com.cyveren.app.Models.ChatType
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.MessageUpdateType
import com.cyveren.app.Models.MuteChatPeriod
import com.cyveren.app.Models.OneChatMessage
import com.cyveren.app.Models.ResponseOfSeenPercentagage
import com.cyveren.app.Models.TypingUpdate
import com.cyveren.app.Models.UpdateOneChatMessage
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.Utils.SpacingItemDecoration
import com.cyveren.app.Utils.getViewModel
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Event.EventActivity
import com.cyveren.app.Views.Home.HomeActivity
import com.cyveren.app.Views.Profile.ProfileActivity

import kotlinx.android.synthetic.main.activity_event_chat.*

import org.jetbrains.anko.startActivity

class EventChatActivity : BaseActivity<Chat>() {

    /**
     * The scroll listener asks for older messages when the first visible position is at most this
     * value, so with 0 that happens only once the topmost item is on screen.
     */
    val THRESHOLD = 0
    /**
     * Read from the intent. When true, back navigation starts HomeActivity with CLEAR_TOP before
     * this screen finishes.
     */
    var needHomePageCall: Boolean = false
    /**
     * When true, the next bindData jumps to position 0 instead of the end and then resets the
     * flag.
     */
    var isRedirect: Boolean = false
    /**
     * Assigned in onCreateOptionsMenu. Reading a lateinit property before assignment throws, which
     * is why bindData checks isInitialized first.
     */
    lateinit var menuView: Menu
    /**
     * True while no older-page fetch is running. loadOldMessages clears it, and its callback sets
     * it back on both success and failure.
     */
    var isLoad: Boolean = true
    /**
     * True once the server reports there are no older messages. It is taken from the model and
     * from each older page.
     */
    var isEnd: Boolean = false
    /**
     * Positions in this list are the indexes used by the edit, reply, delete, edit-push and seen
     * handlers. The observer replaces it with the model's own message list.
     */
    var chats: MutableList<OneChatMessage> = mutableListOf()
    /**
     * While true, bindData jumps to startMsgIndex or to the last message. Only the jump to the
     * last message clears it, so later binds keep the reader's position.
     */
    var needScrolltoEnd: Boolean = true
    /**
     * The edit and reply handlers set exactly one of editMsg and isReplyToOtherMsg and clear the
     * other.
     */
    var editMsg: Boolean = false
    var isReplyToOtherMsg: Boolean = false
    /**
     * Both positions stay -1 until an edit or reply handler records one.
     */
    var editPosition: Int = -1
    var repliedPosition: Int = -1
    /**
     * The latest online text from the server. It is shown again when the typing indicator hides;
     * while null, the status line is hidden.
     */
    var isOnlineStatus: String? = null
    var currentVisibleItem: Int = -1
    var flag: Boolean = true

    /**
     * setContentView runs before super.onCreate. The adapter, listeners and callbacks are all set
     * up before observing, so the first published Chat finds list_chat's adapter in place for
     * bindData's cast.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Specify the layout you want to be used in this activity
        setContentView(R.layout.activity_event_chat)

        super.onCreate(savedInstanceState)

        // MAKE TYPE TEXT SELECTED
        txt_typing_status.isSelected = true

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // To avoid automatic popup of keyboard
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        // Get the passed chat id
        val chatId = intent.getIntExtra(getString(R.string.chatId), 1)
        // The chat id read just above falls back to 1 when the extra is missing.
        needHomePageCall = intent.getBooleanExtra("needHomePageCall", false)
        this.vm = getViewModel<Chat>(chatId, false)

        this.addAdapters()
        this.addListners()
        this.regisaterCallBacks()
        this.emittorFunctions()

        // Runs on every publish, so the online and seen-percentage subscriptions are requested
        // again each time. `it!!` throws if a null value is published.
        this.vm.liveModel.observe(this, Observer<Chat> {
            registerForOnline()
            this.model = it!!
            // After this cast, `chats` is the model's list rather than the one given to the
            // adapter at construction, and bindData hands the new list to the adapter.
            this.chats = this.model.messages as MutableList<OneChatMessage>
            this.isEnd = this.model.isEnd
            this.bindData()
        })
    }

    /**
     * The adapter gets the list, the shared emitter and a callback that loads older messages. The
     * scroll listener below gives a second path to the same call.
     */
    private fun addAdapters() {
        val adapter = EventChatAdapter(this.chats, this.emitter, {
            this.loadOldMessages()
        })
        list_chat.adapter = adapter

        var linearLayoutManager = LinearLayoutManager(getBaseContext())
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL)
        // Stacking from the end keeps a short list at the bottom of the view, matching newest-last
        // order.
        linearLayoutManager.setStackFromEnd(true)
        list_chat.layoutManager = linearLayoutManager

        list_chat.addItemDecoration(SpacingItemDecoration(5, SpacingItemDecoration.vertical))

        list_chat.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Runs only when the scroll state changes, not on every scrolled pixel. The guard also
            // skips while a load is running or after the last page.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

                // older messages sit at the top of the list
                if (!isEnd && isLoad && firstVisibleItem <= THRESHOLD) {
                    loadOldMessages()
                }
            }
        })
    }

    private fun addListners() {
        // Hides the reply preview and clears the reply flag; repliedPosition keeps its old value.
        img_cancel.setOnClickListener {
            lyt_replied_blk.visibility = View.GONE
            isReplyToOtherMsg = false
        }
        // Sends the text (sendMsg, with the replied message) or the edit (editMessage) of the message at editPosition.
        img_send.setOnClickListener(SendMessageClickListener(this))
        txt_share_message.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable) { }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }

            // Fires for every text change, including the setText calls made by the edit and reply
            // handlers, and each one calls userIsTyping.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                vm.jsVM.executeVoid<Any>("userIsTyping")
            }
        })

        img_down_arrow.setOnClickListener(object: View.OnClickListener {
            override fun onClick(p0: View?) {
                img_down_arrow.visibility = View.GONE
                list_chat.scrollToPosition(chats.size - 1)
            }
        })
    }

    /**
     * A canSendMsg of false replaces the send bar with the notice; true or null leaves both views
     * as they are.
     */
    private fun bindData() {
        if (this.model.info.canSendMsg == false) {
            lyt_send_message.visibility = View.GONE
            txt_allow_msg.visibility = View.VISIBLE
        }

        // Clears system notifications whose key is the hash code of this chat's alink.
        AndroidApplication.systemNotifications.clearNotificationsByHashCode(this.model.alink.hashCode())
        this.img_profile_pic.loadImage(this.model.info.img)
        this.txt_chat_title.text = this.model.info.title

        this.img_profile_pic.setOnClickListener {
            this.onClickListener()
        }

        this.txt_chat_title.setOnClickListener {
            this.onClickListener()
        }

        val adapter = list_chat.adapter as EventChatAdapter
        // The adapter gets the list, the chat type string, startMsgIndex and canSendMsg.
        adapter.bindData(chats, this.model.info.chatType.value, this.model.startMsgIndex, this.model.info.canSendMsg)

        // Order of choice: a redirect wins. Otherwise, while needScrolltoEnd is set, startMsgIndex
        // 12 jumps to 12 and keeps the flag; a null index with 40 messages jumps to 39 and clears
        // the flag.
        if (this.isRedirect) {
            this.scrollToParticularPosition(0)
            this.isRedirect = false
        } else if (this.needScrolltoEnd) {
            if (this.model.startMsgIndex != null) {
                list_chat.scrollToPosition(this.model.startMsgIndex!!)
            } else {
                list_chat.scrollToPosition(chats.size - 1)
                this.needScrolltoEnd = false
            }
        }

        if (this::menuView.isInitialized) {
            this.menuView.findItem(R.id.group_settings).setVisible(this.model.info.isAdmin)
            this.flipMuteUnmuteString(this.model.me.isMuted)
            this.flipBlockUnblockString(this.model.me)
        }
    }

    /**
     * Each handler receives a position in `chats` from the adapter's emitter.
     */
    private fun emittorFunctions() {
        // Loads the message into the input box with the cursor at the end, opens the keyboard,
        // records the position, and cancels any pending reply.
        this.emitter.on("editMessage") { data: Int? ->
            txt_share_message.setText(this.chats[data!!].msg)
            txt_share_message.setSelection(txt_share_message.text!!.length)

            this.showSoftKeyboard(txt_share_message)
            this.editPosition = data
            this.editMsg = true

            this.isReplyToOtherMsg = false
            lyt_replied_blk.visibility = View.GONE
        }

        // Clears the input box and shows the chosen message's sender and text in the reply
        // preview.
        this.emitter.on("replyMessage") { data: Int? ->
            this.editMsg = false
            this.isReplyToOtherMsg = true
            this.repliedPosition = data!!
            lyt_replied_blk.visibility = View.VISIBLE
            txt_msg_sender_name.text = this.chats[data].fromName
            txt_sent_msg.text = this.chats[data].msg
            txt_share_message.setText("")
            this.showSoftKeyboard(txt_share_message)
        }

        // A null position is ignored.
        this.emitter.on("repliedMsg") { data: Int? ->
            if (data != null) {
                this.scrollToParticularPosition(data)
            }
        }
    }

    /**
     * The guard makes overlapping triggers from the scroll listener and the adapter callback start
     * at most one fetch at a time.
     */
    private fun loadOldMessages() {

        Log.e("function call", "in the function loadOldMessages()")

        // skip while a load is running or the last page was reached
        if (!this.isLoad || this.isEnd) {
            return
        }

        this.isLoad = false
        // The default spinner is off during this fetch and turned back on in the callback, while
        // this screen's progressbar is shown instead.
        this.canShowDefaultSpinner = false
        progressbar.visibility = View.VISIBLE

        this.initateExecuteAsync(executeAsyncWithErrorSnackbar<Chat>("loadOlderMsg", null, null, false) { it ->
            progressbar.visibility = View.GONE
            this.canShowDefaultSpinner = true

            when(it) {
                is Either.Right -> {
                    // prepend the older messages to the chat
                    this.chats.addAll(0, it.value.data.messages)
                    this.isEnd = it.value.data.isEnd

                    val adapter = list_chat.adapter as EventChatAdapter
                    // With 20 older messages, positions 0 to 19 are reported as updated, and the
                    // existing messages move down by 20.
                    adapter.messageRangeUpdated(0, it.value.data.messages.size)

                    val linearLayoutManager = list_chat.layoutManager as LinearLayoutManager
                    linearLayoutManager.findLastCompletelyVisibleItemPosition()

                    // This rebind passes no startMsgIndex.
                    adapter.bindData(chats, this.model.info.chatType.value, canSendMsg = this.model.info.canSendMsg)

                    this.isLoad = true
                }
                is Either.Left -> { this.isLoad = true }
            }
        })
    }

    /**
     * Series chats open EventActivity; every other chat type opens ProfileActivity. Both get
     * chatObjId as "id".
     */
    private fun onClickListener() {
        if (this.model.info.chatType.value == "series") {
            startActivity<EventActivity>(
                    "id" to this.model.info.chatObjId
            )
        } else {
            startActivity<ProfileActivity>(
                    "id" to this.model.info.chatObjId
            )
        }
    }

    private fun regisaterCallBacks() {
        executeAsyncOn<UpdateOneChatMessage>("registerForMsg", null, null, true) { it ->
            when(it){
                is Either.Right -> {
                    // New messages are appended at the end of the list.
                    if (it.value.data.type.value == MessageUpdateType.add.value) {
                        this.chats.add(it.value.data.data)
                        list_chat.adapter?.notifyItemInserted(this.chats.size - 1)

                        // Example: after an add that makes 30 messages, a last fully visible
                        // position of 28 means the reader was at the bottom, so the list follows
                        // to 29. At 20 the arrow appears instead, unless the message is the user's
                        // own.
                        if ((list_chat.layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition() == this.chats.size - 2 || it.value.data.data.me) {
                            img_down_arrow.visibility = View.GONE
                            list_chat.scrollToPosition(this.chats.size - 1)
                        } else {
                            img_down_arrow.visibility = View.VISIBLE
                        }
                    } else if (it.value.data.type.value == MessageUpdateType.delete.value) {
                        // The pushed index is removed, and the whole list is redrawn.
                        this.chats.removeAt(it.value.data.index)
                        list_chat.adapter!!.notifyDataSetChanged()

                    } else if (it.value.data.type.value == MessageUpdateType.edit.value) {
                        this.chats[it.value.data.index] = it.value.data.data
                        list_chat.adapter?.notifyDataSetChanged()
                    }
                }
                is Either.Left -> {}
            }
        }

        executeAsyncOn<TypingUpdate>("registerForTypingUpdate", null, null, true) { it ->
            when (it) {
                is Either.Right -> {
                    // Player chats show only "typing.."; other chat types prefix the sender's
                    // name.
                    if (it.value.data.visibility) {
                        txt_typing_status.visibility = View.VISIBLE
                        var typingStatus = it.value.data.name

                        if (this.model.info.chatType.value == ChatType.player.value) {
                            typingStatus = "typing.."
                        } else {
                            typingStatus += " is typing..."
                        }

                        txt_typing_status.text = typingStatus
                    } else {
                        // When typing stops, the stored online text comes back, or the line hides
                        // if there is none.
                        if (this.isOnlineStatus != null) {
                            txt_typing_status.visibility = View.VISIBLE
                            txt_typing_status.text = this.isOnlineStatus
                        } else {
                            txt_typing_status.visibility = View.GONE
                        }
                    }
                }
                is Either.Left -> {}
            }
        }
    }

    /**
     * The keyboard is requested only when the view accepts focus, and only after a 100 ms delay.
     */
    private fun showSoftKeyboard(view: View) {
        if (view.requestFocus()) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // Open the keyboard after a short delay
            view.postDelayed(Runnable() {
                imm.showSoftInput(view, 0)
            }, 100)
        }
    }

    /**
     * Starts home if needed, finishes, tells the view model to "close", and then defers to the
     * superclass.
     */
    override fun onBackPressed() {

        if (needHomePageCall) {
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }

        this.finish()

        vm.jsVM.executeVoid<Any>("close")

        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.chat_menu, menu)
        menuView = menu
        // A model that came before the menu is shown on it.
        if (vm.liveModel.value != null) bindData()
        return true
    }

    /**
     * `item!!` throws on a null item. Any id not listed, such as the toolbar's up button enabled
     * in onCreate, goes to onBackPressed.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when(item!!.itemId) {
            R.id.group_settings -> {
                showAdminChatSettingsDialog()
            }
            R.id.clear_chat -> {
                // A successful clear is published to the live model, so the observer runs bindData
                // with the returned Chat.
                executeAsyncWithErrorSnackbar<Chat>("clearChat", null, null, false) { it ->
                    when(it) {
                        is Either.Right -> {
                            (this.vm.liveModel as MutableLiveData<Chat>).value = it.value.data
                        }
                        is Either.Left -> {}
                    }
                }()
            }
            R.id.mute_notifications -> {
                // An already muted chat is unmuted at once; otherwise the user picks a period
                // first.
                if (this.model.me.isMuted) {
                    submitMuteOrUmnute(MuteChatPeriod.UNMUTE.value)
                } else {
                    showMuteNotificationsDialog()
                }
            }
            R.id.block -> {
                // Action 1 blocks and action 0 unblocks.
                submitBlockUnblock(1)
            }
            R.id.unblock -> {
                submitBlockUnblock(0)
            }

            R.id.event_page -> {
                onClickListener()
            }

            else -> {
                onBackPressed()
            }
        }
        return true
    }

    /**
     * Subscribes to online-status text and to seen-percentage updates.
     */
    fun registerForOnline() {
        executeAsyncOn<String>("registerForIsOnline", null, null, true) { it ->
            when(it){
                is Either.Right -> {
                    this.isOnlineStatus = it.value.data
                    txt_typing_status.visibility = View.VISIBLE
                    txt_typing_status.text = this.isOnlineStatus
                }
                is Either.Left -> {}
            }
        }

        executeAsyncOn<ResponseOfSeenPercentagage>("registerForSeenPercentage", null, null, true) { it ->
            when(it){
                is Either.Right -> {
                    // Replaces the message at the pushed index and redraws only that row.
                    this.chats[it.value.data.index] = it.value.data.message
                    list_chat.adapter?.notifyItemChanged(it.value.data.index)
                }
                is Either.Left -> {}
            }
        }
    }

    /**
     * Jumps to the index, then 10 ms later, for an index of 2 or more, finds the first visible
     * item whose right edge reaches the list's inner right edge. When that item is at or below the
     * index, it smooth-scrolls to two rows past it. Another 10 ms later, if that row's bottom lies
     * within the list, it scrolls by bottom minus inner height, which is zero or negative: for
     * example, bottom 900 in a list 1000 high gives -100. The scan stops at the first such item in
     * either case.
     */
    fun scrollToParticularPosition(index: Int) {
        list_chat.scrollToPosition(index)

        list_chat.postDelayed(Runnable {
            if (index < 2) {
                return@Runnable
            }
            val lm = list_chat.layoutManager as LinearLayoutManager
            val right = list_chat.width - list_chat.paddingRight
            val first = lm.findFirstVisibleItemPosition()
            val last = lm.findLastVisibleItemPosition()
            for (i in first..last) {
                val v = lm.findViewByPosition(i)
                if (v != null && v.right >= right) {
                    if (index <= i) {
                        val next = i + 2
                        list_chat.smoothScrollToPosition(next)
                        list_chat.postDelayed(Runnable {
                            val itemPlus2 = lm.findViewByPosition(next)
                            if (itemPlus2 != null && itemPlus2.bottom <= list_chat.height - list_chat.paddingBottom) {
                                list_chat.smoothScrollBy(0, itemPlus2.bottom - (list_chat.height - list_chat.paddingBottom))
                            }
                        }, 10L)
                    }
                    break
                }
            }
        }, 10)
    }

    fun showAdminChatSettingsDialog() {
        // Becomes true on any radio change, so the dialog sends nothing when the user just presses
        // OK.
        var checkedChanged = false
        val dialogView = layoutInflater.inflate(R.layout.admin_chat_settings, null)

        val alertDialog = AlertDialog
                .Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Ok") { dialog, which ->
                    val onlyAdmins = dialogView.findViewById<RadioButton>(R.id.radio_only_admins).isChecked
                    if (checkedChanged && onlyAdmins != this.model.info.sendMsgAdminOnly) {
                        // Sends the checked option when it differs from the current
                        // sendMsgAdminOnly. The reply's value is stored as the new setting.
                        executeAsyncWithErrorSnackbar<Boolean>("admin_msg_only", onlyAdmins, null, false) { it ->
                            when(it) {
                                is Either.Right -> {
                                    this.model.info.sendMsgAdminOnly = it.value.data
                                }
                                is Either.Left -> {}
                            }
                        }()
                    }
                }
                .setNegativeButton("Cancel") { dialog, which -> }
                .create()

        // The radios are preset before the change listener is attached, so presetting does not
        // count as a change.
        dialogView.findViewById<RadioButton>(R.id.radio_all_players).isChecked = !this.model.info.sendMsgAdminOnly

        dialogView.findViewById<RadioButton>(R.id.radio_only_admins).isChecked = this.model.info.sendMsgAdminOnly

        dialogView.findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { group, checkedId ->
            checkedChanged = true
        }

        alertDialog.show()
    }

    fun showMuteNotificationsDialog() {
        // Defaults to one hour; a checked id not listed below keeps the previous value.
        var muteChatPeriod = MuteChatPeriod.HOUR.value
        val dialogView = layoutInflater.inflate(R.layout.chat_mute_notifications_settings, null)

        val builder = AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Ok") { dialog, which ->
                    submitMuteOrUmnute(muteChatPeriod)
                }
                .setNegativeButton("Cancel") { dialog, which -> }

        val dialog = builder.create()
        dialog.show()

        // The listener is attached after show(), and the radio views already exist from inflation.
        dialogView.findViewById<RadioGroup>(R.id.chat_mute_notifications_radio_group).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.one_hour     -> muteChatPeriod = MuteChatPeriod.HOUR.value
                R.id.one_day      -> muteChatPeriod = MuteChatPeriod.DAY.value
                R.id.three_days   -> muteChatPeriod = MuteChatPeriod.THREEDAYS.value
                R.id.one_week     -> muteChatPeriod = MuteChatPeriod.WEEK.value
            }
        }
    }

    /**
     * The returned ChatMe's canBlock and canUnblock decide which of the two menu items shows.
     */
    fun submitBlockUnblock(action: Int) {
        executeAsyncWithErrorSnackbar<ChatMe>("blockOrUnblockChat", action, null, false) { it ->
            when (it) {
                is Either.Right -> {
                    flipBlockUnblockString(it.value.data)
                }
                is Either.Left -> {}
            }
        }()
    }

    /**
     * The reply is stored as model.me, so the next mute tap reads the new isMuted.
     */
    fun submitMuteOrUmnute(muteChatPeriod: String) {
        executeAsyncWithErrorSnackbar<ChatMe>("muteChat", muteChatPeriod, null, false) { it ->
            when(it) {
                is Either.Right -> {
                    this.model.me = it.value.data
                    this.flipMuteUnmuteString(it.value.data.isMuted)
                }
                is Either.Left -> {}
            }
        }()
    }

    fun flipMuteUnmuteString(isMuted: Boolean) {
        this.menuView.findItem(R.id.mute_notifications).title = if (isMuted) "Unmute Notifications" else "Mute Notifications"
    }

    fun flipBlockUnblockString(chatMe: ChatMe) {
        this.menuView.findItem(R.id.block).isVisible = chatMe.canBlock
        this.menuView.findItem(R.id.unblock).isVisible = chatMe.canUnblock
    }
}
