/*
 * Shows people search results in a RecyclerView, inflating one player_admin_item row per entry of
 * list and filling it only when the entry is a FollowPlayerInfo. bind wires the row tap, image,
 * name, favourite sports, location and a follow toggle. Tapping a row emits a chat event when page
 * is "MessageActivity", and otherwise opens ProfileActivity. The follow toggle runs an async
 * session call through the hosting BaseActivity, and on success it flips isFollowing in the shared
 * list and redraws that row.
 */
package com.cyveren.app.Views.Search

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cyveren.app.Models.AsyncResponse
import com.cyveren.app.Models.Either
import com.cyveren.app.Models.ErrorResponse
import com.cyveren.app.Models.FollowPlayerInfo
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.EventEmitter
import com.cyveren.app.Views.BaseActivity
import com.cyveren.app.Views.Profile.ProfileActivity
import com.cyveren.app.Views.Profile.ProfileOptionsActivity
import de.hdodenhof.circleimageview.CircleImageView
import org.jetbrains.anko.startActivity

/**
 * page defaults to the ProfileOptionsActivity class name, so the chat branch runs only when a
 * caller passes the literal "MessageActivity". list is a var, and holders read it by position at
 * bind time and again in the follow callback.
 */
class PeopleResultAdaper(
        val context: Context,
        var list: List<Any>,
        val page: String = ProfileOptionsActivity::class.java.name,
        val emitter: EventEmitter = EventEmitter()
) : RecyclerView.Adapter<PeopleResultAdaper.PeopleViewHolder>() {
    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: PeopleViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PeopleViewHolder {
        val v =
                LayoutInflater.from(parent.context).inflate(R.layout.player_admin_item, parent, false)
        return PeopleViewHolder(v)
    }

    inner class PeopleViewHolder(
            val view: View
    ) : RecyclerView.ViewHolder(view) {

        /**
         * Examples: 0 sports gives "---", 1 gives "A " with no count, and 3 gives "A, B " plus "+1
         * more". The "< 2" branch can only match 0, because 1 is caught first.
         */
        private fun addFavSports(sportsView: TextView, moreSports: TextView, info: FollowPlayerInfo) {
            var sport = ""
            val favSportsSize = info.favSports.size
            when {
                favSportsSize == 1 -> sport += "${info.favSports[0].name} "
                favSportsSize < 2 -> {}
                else -> sport += "${info.favSports[0].name}, ${info.favSports[1].name} "
            }

            moreSports.text = if (favSportsSize > 2)
                "+${favSportsSize - 2} more"
            else ""

            sportsView.text = if (sport.isNotEmpty()) sport else "---"
        }


        private fun addListners(view: View, info: FollowPlayerInfo) {
            view.setOnClickListener {
                // The event key is the start_chat_from_search string with "0" appended, and the
                // payload is info.path.
                if (page == "MessageActivity") emitter.emit(context.getString(R.string.start_chat_from_search) + "0", info.path)

                else {
                    // The intent carries both the id and the whole info object, under the extras
                    // "id" and "link".
                    context.startActivity<ProfileActivity>(
                            "id" to info.id,
                            "link" to info
                    )
                }
            }
        }

        /**
         * Views are recycled, so both branches set the text, color and background. The following
         * state clears the background to null, and the other state uses the bordered drawable.
         */
        private fun bindFollowStatus(button: Button, isFollowing: Boolean) {
            var buttonBackground: Drawable?
            if (!isFollowing) {
                button.text = "FOLLOW"
                button.setTextColor(ContextCompat.getColor(button.context, R.color.colorPrimary))
                buttonBackground =
                        ContextCompat.getDrawable(button.context, R.drawable.primary_color_boder)
            } else {
                button.text = "FOLLOWING"
                button.setTextColor(ContextCompat.getColor(button.context, R.color.colorPrimary))
                buttonBackground = null
            }
            button.background = buttonBackground
        }

        private fun bindToggleButton(button: Button, info: FollowPlayerInfo, position: Int) {
            button.visibility = View.VISIBLE
            bindFollowStatus(button, info.isFollowing)
            button.setOnClickListener {
                followUnfollow(info, position)
            }
        }

        /**
         * Asks the session to follow or unfollow the player and flips the follow state on success
         */
        fun followUnfollow(info: FollowPlayerInfo, position: Int) {
            // This cast assumes the adapter's context is a BaseActivity, and it throws if it is
            // not.
            val activity = context as BaseActivity<*>
            val id = info.id
            // Only an Either.Right result changes anything. On a Left the row and list stay as
            // they were.
            activity.initateExecuteAsync(activity.executeAsyncRetryOnSession(
                    funName = "followUnfollow",
                    data = id,
                    args = null,
                    repeatable = false,
                    cb = { res: Either<ErrorResponse, AsyncResponse<Boolean>> ->
                        if (res is Either.Right) {
                            (list[position] as FollowPlayerInfo)
                                    .apply {
                                        // Flips the entry at the position captured when the row
                                        // was bound, reading the list as it is when the callback
                                        // arrives.
                                        isFollowing =
                                                !(list[position] as FollowPlayerInfo).isFollowing

                                    }
                            // Rebinding the row redraws the button from the new isFollowing. The
                            // activity is also flagged so the page is refreshed later.
                            notifyItemChanged(position)
                            (context as BaseActivity<*>).setNeedsPageRefreshTrue()
                        }
                    },
                    isErrorFullPage = false
            ))
        }

        fun bind(position: Int) {
            val model = list[position]

            if (model is FollowPlayerInfo) {
                val info = model
                addListners(view, info)
                loadImage(view.findViewById<CircleImageView>(R.id.img_profile), info.dp.small)
                view.findViewById<TextView>(R.id.txt_profile_name).text = info.name
                addFavSports(
                        view.findViewById(R.id.txt_games_played),
                        view.findViewById(R.id.txt_sport_more_count),
                        info
                )

                val button = view.findViewById<Button>(R.id.btn_admin)
                // A recycled holder may have hidden the button for the user's own row, which is
                // why bindToggleButton sets it VISIBLE again.
                if (info.myself) button.visibility = View.GONE
                else bindToggleButton(button, info, position)
                // A null location leaves the place text empty.
                view.findViewById<TextView>(R.id.txt_player_place).text = info.location?.address
            }
        }
    }
}
