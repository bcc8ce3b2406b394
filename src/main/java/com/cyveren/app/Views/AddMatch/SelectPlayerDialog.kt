/*
 * A dialog fragment that shows a model's available players in a searchable, multi-select list and
 * hands the chosen ones back to the fragment that opened it. onCreateDialog reads a serialized
 * IAddEditMatch and a team name from the arguments and builds a PlayersSelectionAdapter over
 * availPlayerList. It also wires the search box to onQueryTextChange, which filters by name and
 * pushes the result into the adapter. On "Done", the position of every selected entry in the
 * adapter's origSelectablePlayers is passed, with the team name, to targetFragment, which must be
 * a MakeTeamFragment.
 */
package com.cyveren.app.Views.AddMatch

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.SearchView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.IAddEditMatch
import com.cyveren.app.Models.ISideMember
import com.cyveren.app.R

class SelectPlayerDialog: AppCompatDialogFragment(), SearchView.OnQueryTextListener {

    /**
     * The unfiltered list; every search filters from this, so clearing the query brings all
     * players back.
     */
    var availPlayer: List<ISideMember> = emptyList()
    lateinit var playersSelectionAdapter: PlayersSelectionAdapter

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity!!)
        val view = activity!!.layoutInflater.inflate(R.layout.plyers_selection_dialog, null)
        builder.setView(view)

        // The arguments must carry both "model" and "teamName"; teamName is force-unwrapped when
        // Done is pressed.
        val model = arguments!!.getSerializable("model") as IAddEditMatch
        val teamName = arguments!!.getString("teamName")
        val dialog: AlertDialog = builder.create()

        availPlayer = model.view.availPlayerList
        playersSelectionAdapter =
            PlayersSelectionAdapter(
                availPlayer
            )
        view.findViewById<RecyclerView>(R.id.recycler_view).run {
            layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = playersSelectionAdapter
        }

        val searchView = view.findViewById<SearchView>(R.id.searchView)
        searchView.setOnQueryTextListener(this)

        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            "Done"
        ) { _: DialogInterface, _: Int ->
            var positionList = playersSelectionAdapter.origSelectablePlayers
                    .filter { it.isSelected }
                    .map { it.position }

            (targetFragment as MakeTeamFragment).addPlayersFromDialog(positionList, teamName!!)
            dialog.dismiss()
        }

        // The empty message depends only on whether any players were available, not on search
        // results that match nothing.
        view.findViewById<TextView>(R.id.txt_no_players).visibility = View.GONE
        if (availPlayer.isEmpty()) {
            view.findViewById<TextView>(R.id.txt_no_players).visibility = View.VISIBLE
        }
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Matches are case-insensitive substrings of the name; for example, "an" keeps "Anna" and
     * "Dan". newText must be non-null.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        val filteredList = ArrayList<ISideMember>()
        val list = availPlayer

        for (item in list) {
            if (item.name.lowercase().contains(newText!!.lowercase())) {
                filteredList.add(item)
            }
        }
        playersSelectionAdapter.bindAllPlayers()
        playersSelectionAdapter.updateList(filteredList)

        return false
    }
}
