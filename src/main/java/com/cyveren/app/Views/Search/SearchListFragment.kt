/*
 * Shows one tab of search results, players or events depending on the "tab" argument, in a single
 * RecyclerView. onViewCreated first builds the adapter around resultList and registers an emitter
 * listener, then observes the host activity's view model. Each emitted Search refills resultList
 * and notifies the adapter, or hides the list and shows a status message when the matching list is
 * empty. The host activity is cast to SearchActivity and to BaseActivity<Search>, so the fragment
 * only works inside such a host.
 */
package com.cyveren.app.Views.Search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.Search
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Utils.getEmitter
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Home.EventAdapterInSearch
import com.cyveren.app.Views.Messages.EventChatActivity
import org.jetbrains.anko.startActivity

@SuppressLint("ValidFragment")
class SearchListFragment() : Fragment() {

    lateinit var emitter: EventEmitter
    /**
     * Both adapters hold this same list instance, so results are refreshed by clearing and
     * refilling it, never by assigning a new list.
     */
    val resultList = mutableListOf<Any>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val fromActivity = (activity as SearchActivity).fromActivity
        // Must be set before addAdapters and emittorFunctions, which both read emitter.
        emitter = activity!!.getEmitter()
        // Runs before the observer is registered, so the adapter already exists when the first
        // result arrives.
        addAdapters(view, fromActivity)
        emittorFunctions()

        // live data
        activity?.let {
            (it as BaseActivity<Search>).vm?.liveModel?.observe(viewLifecycleOwner, Observer<Search> { liveModel ->
                liveModel?.let {
                    retriveResults(view, it as Search)
                }
            })
        }
    }

    private fun bindEventsData(view: View, search: Search?) {
        // A null search or null events list leaves the screen as it is, while an empty list
        // replaces it with the status text.
        val events = search?.events ?: return

        if (events.size == 0) {
            view.findViewById<RecyclerView>(R.id.list_filter_people).visibility = View.GONE
            view.findViewById<TextView>(R.id.txt_result_status).run {
                visibility = View.VISIBLE
                text = "No events found!"
            }
        } else {
            view.findViewById<TextView>(R.id.txt_result_status).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.list_filter_people).visibility = View.VISIBLE
            resultList.clear()
            resultList.addAll(events)
            view.findViewById<RecyclerView>(R.id.list_filter_people).adapter?.notifyDataSetChanged()
        }
    }

    private fun bindPeopleData(view: View, search: Search?) {
        // Mirrors bindEventsData for players, with the same null and empty handling.
        val players = search?.players ?: return

        if (players.size == 0) {
            view.findViewById<RecyclerView>(R.id.list_filter_people).visibility = View.GONE
            view.findViewById<TextView>(R.id.txt_result_status).run {
                visibility = View.VISIBLE
                text = "No players found!"
            }
        } else {
            view.findViewById<TextView>(R.id.txt_result_status).visibility = View.GONE
            view.findViewById<RecyclerView>(R.id.list_filter_people).visibility = View.VISIBLE
            resultList.clear()
            resultList.addAll(players)
            view.findViewById<RecyclerView>(R.id.list_filter_people).adapter?.notifyDataSetChanged()
        }
    }

    // Resolves the chat id for the selected result and opens that chat
    private fun emittorFunctions() {
        val userTab = arguments?.getInt("tab")
        // The event name is the resource string with the tab number appended, so each tab's
        // fragment reacts only to its own start-chat events. If there are no arguments, the word
        // null is appended instead.
        emitter.on<String?>(getString(R.string.start_chat_from_search) + userTab) { chatCheckMap ->
            val activity = activity as BaseActivity<*>
            // On success, the returned data is passed as chatId to EventChatActivity, and the
            // search activity is then finished.
            val callback: (Either<ErrorResponse, AsyncResponse<Int>>) -> Unit = { res ->
                when (res) {
                    is Either.Left -> {
                    }
                    is Either.Right -> {
                        context?.startActivity<EventChatActivity>("chatId" to res.value.data)
                        this@SearchListFragment.activity?.finish()
                    }
                }
            }
            // Sends chatCheckMap as the payload of the getChatId request through the activity's
            // async helper, which reports results to the callback above.
            activity.initateExecuteAsync(activity.executeAsyncWithErrorSnackbar<String, Int>("getChatId", chatCheckMap, null, false, callback, false))
        }
    }

    private fun retriveResults(view: View, search: Search?) {
        search?.let {
            // Any tab value other than SEARCH_PLAYERS, including a missing argument, which getInt
            // reads as 0, is bound as events.
            if (arguments?.getInt("tab") == SearchPagerAdapter.SearchTabType.SEARCH_PLAYERS.value) {
                bindPeopleData(view, search)
            } else {
                bindEventsData(view, search)
            }
        }
    }

    fun addAdapters(view: View, fromActivity: String?) {
        val model = activity.run {
            (this as BaseActivity<*>?)?.vm
        }

        view.findViewById<RecyclerView>(R.id.list_filter_people).run {
            // Uses the same tab test as retriveResults, so the adapter type always matches the
            // data bound later. fromActivity falls back to SearchActivity when the host supplies
            // none.
            adapter = if (arguments!!.getInt("tab") == SearchPagerAdapter.SearchTabType.SEARCH_PLAYERS.value) {
                PeopleResultAdaper(activity!!, resultList, fromActivity ?: "SearchActivity", emitter)
            } else {
                EventAdapterInSearch(resultList, fromActivity ?: "SearchActivity", model, emitter)
            }
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }
    }
}
