/*
 * Shows a dialog that lets the scorer pick a bowler, striker or non striker from a grid of
 * players, then pushes that choice into the scoring script. onCreateDialog reads the role and a
 * LiveScoresView from the fragment arguments, picks that role's candidate list and hands it to
 * playersGrid, which lays the players out three per row. Tapping a tile stores its list index in
 * selectedPlayer. The submit button reads that index, serializes the player, runs the matching
 * script function and emits the returned live score through the host activity's emitter. The host
 * activity must be a LiveScoreScorerViewActivity, since both the submit path and the grid cast to
 * it.
 */
package com.cyveren.app.Views.AddMatch

import android.os.Bundle
import android.app.Dialog
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.eclipsesource.v8.V8Array
import com.cyveren.app.AndroidApplication
import com.cyveren.app.Models.LiveScoresView
import com.cyveren.app.Models.SideMemberPlayer
import com.cyveren.app.NetworkIO.JsonBuilder
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.runBlocking

import kotlin.math.ceil

class LiveScoreSelectPlayerDialog : AppCompatDialogFragment() {

    /**
     * Index of the picked tile in the shown player list, or -1 when none is picked. The grid's
     * click listeners set it and the submit button reads it.
     */
    var selectedPlayer = -1

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val rootView = activity!!.layoutInflater.inflate(R.layout.live_score_select_player_dialog, null)
        builder.setView(rootView)
        val dlg = builder.create()
        // The dialog must be shown with arguments holding "playerType" and a serialized
        // LiveScoresView under "PlayersListModel"; if the arguments are missing, this line throws.
        val arguments: Bundle = arguments!!
        val title = arguments.getString("playerType")
        val players: LiveScoresView = arguments.getSerializable("PlayersListModel") as LiveScoresView
        val selectPlayer = "Select $title"
        val txtSelectPlayer: TextView = rootView.findViewById(R.id.txt_select_player_title)
        txtSelectPlayer.text = selectPlayer
        // Stays empty when the role title matches none of the three branches, so the grid then
        // shows no players.
        var playersList: List<SideMemberPlayer> =  ArrayList()

        // The title also serves as the role key. It picks the candidate list here and the script
        // function on submit, so both when blocks must use the same strings.
        when (title) {

            "Bowler" -> {
                playersList = players.bowler.playersToSelectFrom
            }

            "Striker" -> {
                playersList = players.striker.playersToSelectFrom
            }

            "Non Striker" -> {
                playersList = players.nonStriker.playersToSelectFrom
            }
        }
        rootView.findViewById<ImageButton>(R.id.btn_cancel).setOnClickListener {
            dlg.dismiss()
        }
        rootView.findViewById<Button>(R.id.btn_submit).setOnClickListener {
            // Submitting with no tile picked only shows the "Select <role>" prompt and leaves the
            // dialog open.
            if(selectedPlayer == -1){
                val toast = Toast.makeText((activity as LiveScoreScorerViewActivity), selectPlayer, Toast.LENGTH_SHORT)
                toast.show()
            }else {
                // Pass the chosen player as JSON to the scoring script and read back the updated live score
                val liveScore: LiveScoresView? = when (title) {

                    "Bowler" -> {
                        // selectedPlayer indexes the same role list that was passed to
                        // playersGrid, so it matches the tapped tile.
                        val player = players.bowler.playersToSelectFrom[selectedPlayer]
                        val jsVM = (activity as LiveScoreScorerViewActivity).vm.jsVM
                        // runBlocking holds the calling thread until the script call finishes on
                        // the JS dispatcher. The argument array is released in finally because V8
                        // objects hold native memory that garbage collection does not free.
                        val result = runBlocking(AndroidApplication.JS) {
                            val jsParams = V8Array(AndroidApplication.jsRuntime)
                            jsParams.push(JsonBuilder.instance.adapter(SideMemberPlayer::class.java).toJson(player))
                            Log.v("execute function :", "function Hitted")
                            try { jsVM.jsPage.executeStringFunction("setBowler", jsParams) } finally { jsParams.release() }
                        }
                        Log.v("execute function :", "function result$result")
                        // The script returns the updated live score as a JSON string; if it parses
                        // to null, the double-bang throws.
                        JsonBuilder.instance.adapter(LiveScoresView::class.java).fromJson(result)!!
                    }

                    "Striker" -> {
                        val player = players.striker.playersToSelectFrom[selectedPlayer]
                        val jsVM = (activity as LiveScoreScorerViewActivity).vm.jsVM
                        val result = runBlocking(AndroidApplication.JS) {
                            val jsParams = V8Array(AndroidApplication.jsRuntime)
                            jsParams.push(JsonBuilder.instance.adapter(SideMemberPlayer::class.java).toJson(player))
                            Log.v("execute function :", "function Hitted")
                            try { jsVM.jsPage.executeStringFunction("setStriker", jsParams) } finally { jsParams.release() }
                        }
                        Log.v("execute function :", "function result$result")
                        JsonBuilder.instance.adapter(LiveScoresView::class.java).fromJson(result)!!
                    }

                    "Non Striker" -> {
                        val player = players.nonStriker.playersToSelectFrom[selectedPlayer]
                        val jsVM = (activity as LiveScoreScorerViewActivity).vm.jsVM
                        val result = runBlocking(AndroidApplication.JS) {
                            val jsParams = V8Array(AndroidApplication.jsRuntime)
                            jsParams.push(JsonBuilder.instance.adapter(SideMemberPlayer::class.java).toJson(player))
                            Log.v("execute function :", "function Hitted")
                            try { jsVM.jsPage.executeStringFunction("setNonStriker", jsParams) } finally { jsParams.release() }
                        }
                        Log.v("execute function :", "function result$result")
                        JsonBuilder.instance.adapter(LiveScoresView::class.java).fromJson(result)!!
                    }

                    else -> null
                }
                val emitter = (activity as LiveScoreScorerViewActivity).emitter
                // For a title outside the three roles liveScore is null and this double-bang
                // throws. Otherwise the new score goes to the activity's emitter before the dialog
                // closes.
                emitter.emit("get-match-live-score-updates", liveScore!!)
                dlg.dismiss()
            }
        }

        playersGrid(rootView, playersList)
        return dlg
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun playersGrid(view: View, players: List<SideMemberPlayer>) {
        // Integer division runs before ceil, so ceil has no effect. For 7 players, 7/3 = 2, plus 1
        // gives rowCount 3, so rows 0..3 are tried and the break at the end stops the loop once
        // the players run out.
        val rowCount = ceil((players.size / 3).toDouble()).toInt() + 1
        for (row in 0..rowCount) {
            val tableRow = TableRow(activity)
            val playersTable: TableLayout = view.findViewById(R.id.playersTable)
            // Each row is attached to the table before its tiles are added.
            playersTable.addView(tableRow)
            // First list index for this row; for example, row 2 starts at index 6.
            val iCount = row * 3
            for (col: Int in 0..2) {
                val index = iCount + col
                // Ends a short last row, for example at index 7 when there are 7 players.
                if (index >= players.size) {
                    break
                }
                val playerView: View = activity!!.layoutInflater.inflate(R.layout.each_player, null)
                val itemName = playerView.findViewById<TextView>(R.id.txt_player_name)
                itemName.text = players[index].name
                val itemValue = playerView.findViewById<CircleImageView>(R.id.player_profile_pic)
                itemValue.loadImage(players[index].dp.big)
                val selectPlayer = playerView.findViewById<ImageView>(R.id.select_player)
                // Every tile starts unselected, with the check mark hidden and the name in black.
                selectPlayer.visibility = View.GONE
                val playerName = playerView.findViewById<TextView>(R.id.txt_player_name)
                playerName.setTextColor(ContextCompat.getColor(context!!, R.color.black))
                // Each listener captures its own tile's index, so it toggles only that player.
                playerView.findViewById<ConstraintLayout>(R.id.lyt_player).setOnClickListener {

                    // Only one player can be picked at a time. A tile can toggle only when nothing
                    // is picked or it is the picked one.
                    if(selectedPlayer == -1 || index == selectedPlayer) {
                        val selectImg = playerView.findViewById<ImageView>(R.id.select_player)
                        // The check mark's visibility holds the tile's selection state. If it is
                        // hidden, this tap selects the tile; if it is visible, the tap deselects
                        // it and resets selectedPlayer to -1.
                        if (selectImg.visibility == View.GONE) {
                            playerView.findViewById<ConstraintLayout>(R.id.player)
                                .setBackgroundColor(
                                    ContextCompat.getColor(context!!, R.color.darkSlateGray)
                                )
                            playerView.findViewById<TextView>(R.id.txt_player_name).setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.white
                                )
                            )
                            playerView.findViewById<ImageView>(R.id.select_player).visibility =
                                View.VISIBLE
                            selectedPlayer = index
                        } else {
                            selectedPlayer = -1
                            playerView.findViewById<ConstraintLayout>(R.id.player)
                                .setBackgroundColor(
                                    ContextCompat.getColor(
                                        context!!,
                                        R.color.transparent
                                    )
                                )
                            playerView.findViewById<TextView>(R.id.txt_player_name).setTextColor(
                                ContextCompat.getColor(
                                    context!!,
                                    R.color.black
                                )
                            )
                            playerView.findViewById<ImageView>(R.id.select_player).visibility =
                                View.GONE
                        }
                    }else{
                        // Tapping a different tile while one is picked shows the picked player's
                        // name, so the scorer deselects that one first.
                        val toast = Toast.makeText((activity as LiveScoreScorerViewActivity), "Deselect ${players[selectedPlayer].name}", Toast.LENGTH_SHORT)
                        toast.show()
                    }
                }
                tableRow.addView(playerView)
            }
            // Stop after a row that could not be filled, or after the last row
            if(iCount + 2 >= players.size || row == rowCount){
                break
            }
        }
    }
}
