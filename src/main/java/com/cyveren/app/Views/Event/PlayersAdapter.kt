/*
 * Displays a row or grid of circular player photos, where the constructor's type chooses which
 * bind routine handles each item and which class the list elements are cast to. Callers supply
 * data through bindData or updatePlayers, and both refresh every visible row. getItemCount caps
 * the list at showMaxGoingPlayers when the card is not full, or always for Player lists. The last
 * visible slot then shows a tinted "+N" count of hidden entries. Every bind routine resets the
 * views it changes, because recycled holders keep the state of the item they showed before.
 */
package com.cyveren.app.Views.Event

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cyveren.app.Models.GoingInvitedPlayerInfo
import com.cyveren.app.Models.GuestProfileView
import com.cyveren.app.Models.ISideMember
import com.cyveren.app.Models.Link
import com.cyveren.app.Models.PlayerStandings
import com.cyveren.app.Models.ProfilePlayerLink
import com.cyveren.app.Models.SideMemberPlayer
import com.cyveren.app.NetworkIO.loadImage
import com.cyveren.app.R
import com.cyveren.app.Utils.getPrefixPosition
import com.cyveren.app.Utils.viewFullPhoto
import com.cyveren.app.Views.Commons.FollowersActivity
import com.cyveren.app.Views.Profile.ProfileActivity

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.android.synthetic.main.rank_image.view.*

import org.jetbrains.anko.startActivity

class PlayersAdapter(val type: Int, val isFullCard: Boolean = false, var showMaxGoingPlayers: Int = 4, private val isFbShare: Boolean = false, val isRedirectToPlayerGuest: Boolean = false, val teamDp: Boolean = false) : RecyclerView.Adapter<PlayersAdapter.ViewHolder>() {

    /**
     * Elements must be of the class that matches type (ProfilePlayerLink, GoingInvitedPlayerInfo,
     * PlayerStandings, Link or ISideMember), or the cast in onBindViewHolder throws
     * ClassCastException.
     */
    var playerList:List<Any?> = emptyList()
    /**
     * Read only when an invited player is tapped; it is forwarded to PlayersGuestsActivity and its
     * size is added to the count sent there.
     */
    var guestList: List<GuestProfileView>? = emptyList()
    /**
     * Together with numRows, picks the photo size and name handling in bindPlayer; when null,
     * photos keep the inflated layout size.
     */
    var playersPerRow: Int? = null
    var numRows: Int? = null
    var admin: Boolean? = null
    var hasScores = false

    /**
     * value is what the constructor's type parameter is compared against; SideMemberRight,
     * SideMemberLeft and any unlisted number all fall through to bindPlayer.
     */
    enum class ListType(var value: Int) {
        Player(0),
        SeriesStanding(1),
        SideMemberRight(2),
        SideMemberLeft(3),
        PremierLeagueStandings(4),
        Follower(5)
    }

    /**
     * Sets width and height to the same pixel size, so the photo stays square and the circle keeps
     * its shape.
     */
    private fun View.changeDimen(dimenRes: Int) {
        val layoutParams = findViewById<CircleImageView>(R.id.img_photo).layoutParams
        layoutParams.width = context.resources.getDimensionPixelSize(dimenRes)
        layoutParams.height = context.resources.getDimensionPixelSize(dimenRes)
    }

    /**
     * Facebook-share cards get a thick white ring; otherwise the left side is ringed blue and
     * every other list uses the primary colour.
     */
    private fun View.setProfileBoarderColor() {
        if (isFbShare) {
            this.findViewById<CircleImageView>(R.id.img_photo).borderColor = Color.WHITE
            this.findViewById<CircleImageView>(R.id.img_photo).borderWidth = 5
        } else {
            val resourceColor = if (type == PlayersAdapter.ListType.SideMemberLeft.value) R.color.blue else R.color.colorPrimary
            val color = ContextCompat.getColor(this.context, resourceColor)
            this.findViewById<CircleImageView>(R.id.img_photo).borderColor = color
            this.findViewById<CircleImageView>(R.id.img_photo).borderWidth = 3
        }
    }

    /**
     * Both icons are hidden first so a recycled holder does not keep a previous player's marker;
     * the method then returns early unless the member is a SideMemberPlayer whose isMom is true.
     */
    private fun View.showMom(member: ISideMember, isSmallLayout: Boolean = false) {
        this.findViewById<CardView>(R.id.mom_icon).visibility = View.GONE
        this.findViewById<FrameLayout>(R.id.mom_icon_small).visibility = View.GONE

        val player = member as? SideMemberPlayer ?: return

        if (player.isMom != null && player.isMom == true) {
            if (!isSmallLayout) {
                this.findViewById<CardView>(R.id.mom_icon).visibility = View.VISIBLE
            }
            // The small icon goes with the compact two-by-three layout and the card icon goes with
            // every other layout, so only one of them is ever visible.
            this.findViewById<CardView>(R.id.mom_icon).visibility = if (isSmallLayout) View.GONE else View.VISIBLE
            this.findViewById<FrameLayout>(R.id.mom_icon_small).visibility = if (isSmallLayout) View.VISIBLE else View.GONE
        }

    }

    // The last visible item shows how many players are hidden beyond the limit
    private fun View.showPlusMoreView(position: Int) {
        // Example: 7 players with a limit of 4 shows items 0 to 3, and item 3 is tinted and
        // labelled "+ 3 ". Full cards list everything, so they never show the count.
        if (position == showMaxGoingPlayers - 1 && !isFullCard && playerList.size > showMaxGoingPlayers) {
            this.findViewById<CircleImageView>(R.id.img_photo).setColorFilter(ContextCompat.getColor(context, R.color.transparentGray))
            this.findViewById<TextView>(R.id.text_number).visibility = View.VISIBLE
            this.findViewById<TextView>(R.id.text_number).text = "+ ${playerList.size - showMaxGoingPlayers} "
        } else {
            // Clearing the filter and the text undoes the overlay on a holder recycled from the
            // last slot.
            this.findViewById<CircleImageView>(R.id.img_photo).setColorFilter(null)
            this.findViewById<TextView>(R.id.text_number).visibility = View.INVISIBLE
            this.findViewById<TextView>(R.id.text_number).text = ""
        }
    }

    // Keeps only a first name longer than 4 characters (unless full card), then cuts to the max length with ".."
    private fun truncateName(name: String, isSingleColumn: Boolean, isFullCard: Boolean): String {
        // Example, not full card and not single column: a name whose first word has 11 letters is
        // cut to that word, then to 8 letters plus "..". A first word of 4 letters or fewer keeps
        // the whole name.
        val maxLength = if (isSingleColumn) 14 else if (isFullCard) 12 else 9

        var newName = name
        if (!isFullCard) {
            val firstSpaceIndex = newName.indexOf(" ")
            if (firstSpaceIndex > 0 && newName.substring(0, firstSpaceIndex).length > 4) {
                newName = newName.substring(0, firstSpaceIndex)
            }
        }
        if (newName.length > maxLength) {
            return newName.substring(0, maxLength - 1) + ".."
        }
        return newName
    }

    /**
     * Replaces all display state at once; arguments that are left out go back to their defaults
     * (admin false, guests null, no scores, no grid shape).
     */
    fun bindData(admin: Boolean? = false, guestList: List<GuestProfileView>? = null, playerList: List<Any?>, hasScores: Boolean = false, playersPerRow: Int? = null, numRows: Int? = null) {
        this.playerList = playerList
        this.guestList = guestList
        this.playersPerRow = playersPerRow
        this.numRows = numRows
        this.admin = admin
        this.hasScores = hasScores
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val singleRowItem = LayoutInflater.from(parent.context).inflate(R.layout.rank_image, parent, false)
        return ViewHolder(singleRowItem)
    }

    /**
     * Player lists are always capped at showMaxGoingPlayers, and other lists only when isFullCard
     * is false. Example: 10 entries with a limit of 4 give 4 items.
     */
    override fun getItemCount() =
        if (type ==
                ListType.Player.value) {
            if (playerList.size > showMaxGoingPlayers) showMaxGoingPlayers
            else playerList.size
        } else {
            if (!isFullCard) {
                if (playerList.size > showMaxGoingPlayers) showMaxGoingPlayers
                else playerList.size
            } else {
                playerList.size
            }
        }


    /**
     * Dispatches on the adapter-wide type rather than on each element, so a list must not mix
     * classes.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (type == ListType.Follower.value)
            holder.bindFollowedPlayer(position, playerList[position] as ProfilePlayerLink)
        else if (type == ListType.Player.value)
            holder.bindInvitedPlayer(position, playerList[position] as GoingInvitedPlayerInfo)
        else if (type == ListType.SeriesStanding.value)
            holder.bindPlayerStanding(position, playerList[position] as PlayerStandings)
        else if (type == ListType.PremierLeagueStandings.value)
            holder.bindPremierleagueStandings(position, playerList[position] as Link)
        else
            holder.bindPlayer(position, playerList[position] as ISideMember)
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        fun bindFollowedPlayer(position: Int, player: ProfilePlayerLink) {
            view.img_photo.loadImage(player.dp.big)
            view.showPlusMoreView(position)
            view.setOnClickListener {
                // Passes the whole list, including entries beyond the visible limit, to
                // FollowersActivity.
                view.context.startActivity<FollowersActivity>("playersList" to playerList)
            }
        }

        fun bindInvitedPlayer(position: Int, player: GoingInvitedPlayerInfo) {
            view.img_photo.loadImage(player.dp.big)
            if (isFbShare) {
                view.img_photo.borderColor = Color.WHITE
                view.img_photo.borderWidth = 5
                view.txt_name.visibility = View.GONE
            }
            // Repeats the overflow check from showPlusMoreView but ignores isFullCard, uses a grey
            // multiply tint and hides the count with GONE instead of INVISIBLE.
            if (position == showMaxGoingPlayers - 1 && playerList.size > showMaxGoingPlayers) {
                view.img_photo.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
                view.text_number.visibility = View.VISIBLE
                view.text_number.text = "+ ${playerList.size - showMaxGoingPlayers} "
                if (isFbShare) {
                    view.img_photo.borderColor = Color.WHITE
                    view.img_photo.borderWidth = 5
                    view.txt_name.visibility = View.GONE
                }
            } else {
                view.img_photo.setColorFilter(null)
                view.text_number.visibility = View.GONE
            }

            view.setOnClickListener {
                // A limit above 5 opens the tapped player's profile unless guest redirection is
                // requested; otherwise the full player and guest lists open, with the extra keys
                // taken from string resources.
                if (showMaxGoingPlayers > 5 && !isRedirectToPlayerGuest) {
                    view.context.startActivity<ProfileActivity>("id" to player.id, "link" to player)
                } else {
                    view.context.startActivity<PlayersGuestsActivity>(
                            view.context.getString(R.string.players_list) to playerList,
                            view.context.getString(R.string.guest_list) to guestList,
                            "count" to playerList.size + (guestList?.size ?: 0),
                            "Admin" to admin)
                }
            }
        }

        fun bindPlayer(position: Int, iSideMember: ISideMember) {
            var newName = iSideMember.name
            var showName = true
            var isSmallLayout = false
            // Only the six listed row and column pairs change size or name; any other pair, or a
            // null playersPerRow, leaves the inflated size and the untruncated name.
            if (playersPerRow != null) {
                when {
                    numRows == 1 && playersPerRow == 1 -> {
                        view.changeDimen(R.dimen.single_player_size)
                        // A single large photo shows its name only when teamDp is set.
                        showName = teamDp
                    }
                    numRows == 1 && playersPerRow == 2 -> {
                        view.changeDimen(R.dimen.one_two_player_size)
                        newName = truncateName(iSideMember.name, isSingleColumn = false, isFullCard = isFullCard)
                    }
                    numRows == 2 && playersPerRow == 1 -> {
                        // With scores this branch reuses the two-by-two scored size.
                        view.changeDimen(if (!hasScores) R.dimen.two_one_player_size else R.dimen.two_two_player_size_with_scores)
                        newName = truncateName(iSideMember.name, isSingleColumn = true, isFullCard = isFullCard)
                    }
                    numRows == 2 && playersPerRow == 2 -> {
                        view.changeDimen(if (hasScores) R.dimen.two_two_player_size_with_scores else if (!teamDp) R.dimen.two_two_player_size_no_scores else R.dimen.one_two_player_size)
                        newName = truncateName(iSideMember.name, isSingleColumn = false, isFullCard = isFullCard)
                    }
                    numRows == 3 && playersPerRow == 2 -> {
                        view.changeDimen(R.dimen.three_two_player_size)
                        newName = truncateName(iSideMember.name, isSingleColumn = false, isFullCard = isFullCard)
                        showName = false
                    }
                    numRows == 2 && playersPerRow == 3 -> {
                        view.changeDimen(R.dimen.two_three_player_size)
                        isSmallLayout = true
                        showName = false
                    }
                }
            }

            view.img_photo.loadImage(iSideMember.dp.small)
            if (showName) {
                view.txt_name.text = newName
                view.txt_name.visibility = View.VISIBLE
            } else
                view.txt_name.visibility = View.GONE

            // Full cards override the grid choice and always show a name truncated with full-card
            // rules (up to 12 characters before ".."), even where the grid hid it.
            if (isFullCard) {
                view.img_photo.setOnClickListener {
                    // Players open their profile; other side members have no profile, so their
                    // large photo is shown and their name is toasted.
                    if (iSideMember is SideMemberPlayer) {
                        view.context.startActivity<ProfileActivity>("id" to iSideMember.id)
                    } else {
                        viewFullPhoto(view.context, iSideMember.dp.big)
                        Toast.makeText(view.context, "${iSideMember.name}", Toast.LENGTH_SHORT).show()
                    }
                }
                view.txt_name.text = truncateName(iSideMember.name, isSingleColumn = false, isFullCard = true)
                view.txt_name.visibility = View.VISIBLE
            }

            // These run after the layout is chosen because showMom needs isSmallLayout, and the
            // overflow tint and border are applied to the photo on every bind.
            view.showMom(iSideMember, isSmallLayout)
            view.showPlusMoreView(position)
            view.setProfileBoarderColor()
        }

        fun bindPlayerStanding(position: Int, playerStanding: PlayerStandings) {
            val color = ContextCompat.getColor(view.context, R.color.colorPrimary)
            view.img_photo.loadImage(playerStanding.dp.big)
            view.btn_rank.visibility = View.VISIBLE
            view.btn_rank.text = playerStanding.rankInfo.points.toString()
            // The rank badge's background must be a GradientDrawable, or this cast throws. Its
            // fill is set to the primary colour on each bind.
            val bgShape = view.btn_rank.background as GradientDrawable
            bgShape.setColor(color)
            view.txt_position_standing.visibility = View.VISIBLE
            view.txt_position_prefix.visibility = View.VISIBLE
            view.txt_position_standing.text = playerStanding.rankInfo.rank.toString()
            // The helper receives the rank minus one, so rank 1 is passed as 0.
            view.txt_position_prefix.text = getPrefixPosition(playerStanding.rankInfo.rank - 1)
            view.showPlusMoreView(position)
        }

        fun bindPremierleagueStandings(position: Int, premierlegueStandings: Link) {
            view.img_photo.loadImage(premierlegueStandings.dp.small)
            view.txt_name.text = premierlegueStandings.name
            view.showPlusMoreView(position)
        }
    }

    /**
     * Only the list is replaced; guests, admin flag, grid shape and scores keep their values from
     * the last bindData call.
     */
    fun updatePlayers(updatedPlayers: List<Any?>) {
        this.playerList = updatedPlayers
        notifyDataSetChanged()
    }
}
