/*
 * Shows which players have and have not seen a message. onCreate reads a MessageSeenUnseenList
 * from the "msgSeenPlayersInfo" intent extra and then calls bindData, which fills two
 * RecyclerViews with SeenUnseenPlayersAdapter. Each section's title is made visible only when its
 * list is non-null. Seen players are stacked vertically, and unseen players sit in a four-column
 * grid.
 */
package com.cyveren.app.Views.Messages

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.Chat
import com.cyveren.app.Models.MessageSeenUnseenList
import com.cyveren.app.R
import com.cyveren.app.Views.BaseActivity

class MsgSeenPlayersInfoActivity : BaseActivity<Chat>() {
    /**
     * Set in onCreate before bindData reads it; reading it earlier throws.
     */
    lateinit var msgSeenUnseenPlayersList: MessageSeenUnseenList


    fun bindData() {
        // When a list is null, its title and RecyclerView stay as the layout defines them and get
        // no adapter.
        if (msgSeenUnseenPlayersList.seen != null) {
            val recyclerViewSeenPlayerList: RecyclerView = findViewById(R.id.list_seen_players)
            findViewById<TextView>(R.id.txt_seen_title).visibility = View.VISIBLE
            recyclerViewSeenPlayerList.adapter = SeenUnseenPlayersAdapter(msgSeenUnseenPlayersList.seen!!)

            /**
             *  set list of seen players as vertical
             */
            recyclerViewSeenPlayerList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        }

        if (msgSeenUnseenPlayersList.unseen != null) {
            val recyclerViewUnseenPlayerList: RecyclerView = findViewById(R.id.list_unseen_players)
            findViewById<TextView>(R.id.txt_unseen_title).visibility = View.VISIBLE
            recyclerViewUnseenPlayerList.adapter = SeenUnseenPlayersAdapter(msgSeenUnseenPlayersList.unseen!!)

            /**
             *  set list of unseen players as a grid with 4 items a row
             */
            recyclerViewUnseenPlayerList.layoutManager = GridLayoutManager(this, 4)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.msg_seen_players_info)
        setSupportActionBar(findViewById(R.id.seen_player_tool_bar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        /**
         *  Read the seen/unseen players list passed in the intent
         */
        msgSeenUnseenPlayersList = intent.getSerializableExtra("msgSeenPlayersInfo") as MessageSeenUnseenList

        // Must come after the field is assigned from the intent. A missing extra makes that cast
        // throw, so onCreate fails before this call.
        bindData()
    }


    override fun onSupportNavigateUp(): Boolean {
        // Up is routed through onBackPressed so it behaves the same as the Back key.
        onBackPressed()
        return super.onSupportNavigateUp()
    }
}
