/*
 * Shows the user's chat list and keeps it fresh. A view model loads Chats, and each emitted value
 * is bound into the RecyclerView adapter, which also toggles the empty-state block. Row taps come
 * back through the shared emitter and open EventChatActivity, while the FAB opens SearchActivity.
 * Both use request code 1, so returning from either reloads the chats, as does the global
 * messageCb while this activity exists.
 */
package com.cyveren.app.Views.Messages

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.AsyncTaskOwner
import com.cyveren.app.Models.AysncTaskListener
import com.cyveren.app.Models.Chats
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Search.SearchActivity
import kotlinx.android.synthetic.main.activity_messages.*
import org.jetbrains.anko.startActivityForResult

class MessagesActivity : BaseActivity<Chats>(), AsyncTaskOwner {


    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    /**
     * Target of onAsyncStarted/onAsyncComplete; while null, those calls do nothing.
     */
    override var asyncListener: AysncTaskListener? = null

    override fun onAsyncStarted() {
        this.asyncListener?.onAsyncStarted()
    }

    override fun onAsyncComplete() {
        this.asyncListener?.onAsyncComplete()
    }

    override fun onBackPressed() {
        finish()
        super.onBackPressed()
    }


    private fun addAdapters() {
        // The adapter shares this activity's emitter, so row taps reach the "chat_click" handler
        // below.
        list_messages.adapter = MessagesAdapter(emitter)
        list_messages.layoutManager = LinearLayoutManager(list_messages.context, LinearLayoutManager.VERTICAL, false)
    }


    private fun addListenrs() {
        fab_message.setOnClickListener {
            // Request code 1 is what onActivityResult checks to trigger a reload.
            startActivityForResult<SearchActivity>(1, "activity" to getString(R.string.MessageActivity))
        }

    }

    override fun onResume() {
        super.onResume()

        val nMgr = applicationContext
            .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Cancels the notification for each recorded chat id, then clears the shared list so the
        // ids are not cancelled again.
        if( AndroidApplication.currentChatIdList.size>0) {
            for (id in AndroidApplication.currentChatIdList) {
                nMgr.cancel(id)
            }
            AndroidApplication.currentChatIdList.clear()
        }
    }

    private fun emittorFunctions() {
        emitter.on("chat_click") { position: Int? ->
            val chatId = this@MessagesActivity.model.list[position!!].chatId
            startActivityForResult<EventChatActivity>(1, "chatId" to chatId)

        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The result code is ignored, so even a cancelled child screen causes a reload.
        if(requestCode == 1 ) {
            vm.onInit<Chats>()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)


        setSupportActionBar(toolbar)
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Raise a flag saying that we are about to execute async sections in this activity
        onAsyncStarted()

        // No input model, page refresh disabled
        vm = getViewModel<Chats>(null, false)

        // Lets code outside this activity reload the chat list.
        AndroidApplication.messageCb = {
            vm.onInit<Chats>()
        }

        addAdapters()
        onAsyncComplete()
        emittorFunctions()
        addListenrs()


        // Each value replaces model; an empty list shows empty_msg_blk, and a list of three hides
        // it.
        vm.liveModel.observe(this, Observer{

            this@MessagesActivity.model = it!!

            empty_msg_blk.visibility = if (this@MessagesActivity.model.list.size > 0) View.GONE else View.VISIBLE

            (list_messages.adapter as MessagesAdapter).bindData(this@MessagesActivity.model.list)


            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        })


    }

    override fun onDestroy() {
        // Cleared so the application stops calling into a destroyed activity's view model.
        AndroidApplication.messageCb = null
        super.onDestroy()
    }

}
