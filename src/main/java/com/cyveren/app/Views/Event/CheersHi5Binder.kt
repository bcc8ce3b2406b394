/*
 * Binds one match row's cheer and High5 UI: a total-count badge for each side that opens a list
 * screen, a cheer toggle for each side, and one High5 toggle for the match.
 * bindCheersAndHigh5Views is the entry point; it fills the counts first, then wires each side's
 * cheer buttons, then the High5 button. A tap flips the on-icon at once and emits "like_action" or
 * "high5_action" through the emitter with a path-and-position payload. A new cheer or High5 also
 * adds a bounce or confetti and a toast. All handlers read the match, holder and position fields
 * captured at construction.
 */
package com.cyveren.app.Views.Event

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.animation.BounceInterpolator
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.cyveren.app.R
import com.cyveren.app.Models.Cheers
import com.cyveren.app.Models.High5s
import com.cyveren.app.Models.IEventOuting
import com.cyveren.app.Models.Match
import com.cyveren.app.Models.Side
import com.cyveren.app.Models.SideIndex
import com.cyveren.app.Utils.EventEmitter

import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

import org.jetbrains.anko.internals.AnkoInternals

/**
 * Binds the cheer and High5 counts, buttons and effects of one match row. Click handlers adjust
 * a copy of position per click, so position itself stays the same across clicks.
 */
class CheersHi5Binder (val eventOuting: IEventOuting,
                       val view :MatchViewHolder,
                       val match: Match,
                       val outingPosition:Int,
                       var position:Int,
                       val emitter: EventEmitter,
                       val roundIndex:Int) {


     /**
      * Shows each side's total in its count badge and the High5 icon beside the winning side's
      * count. The left badge gets sides[0] (held in right) and the right badge gets sides[1] (held
      * in left).
      */
     private fun bindCheersHi5Count(holder: MatchViewHolder, match: Match) {

        val sides = match!!.sides!!
        val right = sides[0]
        val left = sides[1]

        val lytLeft = holder.lyt_cheers_hi5_count_left
        val txtLeft = holder.txt_cheer_hi5_count_left

        bindTotalCount(lytLeft, txtLeft, right, match)

        val lytRight = holder.lyt_cheers_hi5_count_right
        val txtRight = holder.txt_cheer_hi5_count_right

        bindTotalCount(lytRight, txtRight, left, match)

        // A missing result or High5 count falls back to -1, so only a positive count shows an
        // icon; e.g. cnt 2 with winner SIDEA shows only the left icon.
        if (match.result?.high5s?.cnt ?: -1 > 0) {
            if(match.result?.winnerSideIndex == SideIndex.SIDEA.value) {
                holder.img_hi5_count_left.visibility = View.VISIBLE
                holder.img_hi5_count_right.visibility = View.GONE
                return
            } else {
                holder.img_hi5_count_left.visibility = View.GONE
                holder.img_hi5_count_right.visibility = View.VISIBLE
                return
            }
        } else {
            holder.img_hi5_count_left.visibility = View.GONE
        }
        // Reached only when there are no High5s, because both branches above return, so both icons
        // end up hidden.
        holder.img_hi5_count_right.visibility = View.GONE

    }

    /**
     * Shows the badge with the side's cheers plus, for the winning side only, the match's High5s;
     * a zero total clears the text and hides the badge. Tapping a shown badge opens the list
     * screen for that side.
     */
    private fun bindTotalCount(lyt: View, textView: TextView,
                               side: Side, match: Match) {
        val cheers = side.cheers
        // E.g. a winner with 3 cheers and 2 High5s shows 5, while a losing side with 3 cheers
        // shows 3.
        val totalCount = getTotalCount(cheers,
            if (match?.result?.winnerSideIndex == side.index) match?.result?.high5s else null)
        if(totalCount > 0) {
            textView.text = totalCount.toString()
            lyt.visibility = View.VISIBLE
            lyt.setOnClickListener(object: View.OnClickListener {
                override fun onClick(view: View) {
                    showCheersHi5List(lyt.context, match, side.index!!)
                }
            })
        } else {
            textView.text = ""
            lyt.visibility = View.GONE

        }
    }

    /**
     * A null group counts as zero.
     */
    private fun getTotalCount(cheers: Cheers?, high5s: High5s?): Int {
        val cheersCount = cheers?.cnt ?: 0
        val high5sCount = high5s?.cnt ?: 0
        val totalCount = cheersCount + high5sCount
        return totalCount
    }

    /**
     * Opens CheersHi5ListActivity on its High5 tab only when the side is the winner and has at
     * least one High5. Otherwise it opens LikesCheersActivity with the side's name and cheers, one
     * of them keyed by the localized cheers string.
     */
    private fun showCheersHi5List(context: Context, match: Match, sideIndex: Int) {
        var showNow = "cheers"
        if(match.result != null) {
            if(sideIndex == match.result!!.winnerSideIndex && match!!.result!!.high5s.cnt > 0)
                showNow = "high5"
        }
        if(showNow == "cheers") {
            val sides = match.sides!!
            val side = sides[sideIndex]
            AnkoInternals.internalStartActivity(context, LikesCheersActivity::class.java, arrayOf("Page" to "cheers", "team" to side.name, context.getString(R.string.cheers) to side.cheers))
        } else {
            AnkoInternals.internalStartActivity(context, CheersHi5ListActivity::class.java, arrayOf("show" to showNow, "match" to match, "sideIndex" to sideIndex))
        }

    }

    /**
     * Bounces the given image up 25 pixels and back down over 500 ms.
     */
    fun animateCheers( view: ImageView){
        val oa = ObjectAnimator.ofFloat(view, "translationY", 0.0f, -25f, 0f)
        oa.interpolator = BounceInterpolator()
        oa.startDelay = 0
        oa.duration = 500
        oa.start()
    }

    fun bindCheersAndHigh5Views( activity: Activity) {
        bindCheersHi5Count(view,match)
        val sides  = match.sides
        // With no sides, no cheer buttons are wired, but the High5 binding below still runs.
        if (sides != null) {
            bindOneSideCheers(sides[0], 0, activity)
            bindOneSideCheers(sides[1], 1, activity)
        }
        bindMyHi5View(match, activity)
    }

    /**
     * Shows the High5 button only when the result carries a per-user entry with enableHigh5 set;
     * otherwise the whole High5 layout is hidden.
     */
    fun bindMyHi5View( match: Match, activity: Activity) {
        val high5s = match?.result?.high5s
        val me = high5s?.me
        if (me != null) {
            // Sets the on-icon for the given state and registers the tap handler again; that
            // handler calls this function with the flipped state. The icon is tinted with the
            // match's filled color only when it is turned on.
            fun bindHigh5State(isHigh5ed: Boolean) {

                val highFiveOnImg = view.btn_high5_on
                val highFiveOffImg = view.btn_high5
                if(isHigh5ed)
                    highFiveOnImg.setColorFilter(Color.parseColor(match.assets.filledIconColor))

                if(isHigh5ed) {
                    highFiveOnImg.visibility = View.VISIBLE

                } else
                    highFiveOnImg.visibility  = View.GONE

                highFiveOffImg.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        // The new state comes from me.hasHigh5ed as stored in the model; this
                        // handler never writes it back, so the branch below reads the same stored
                        // value.
                        var high5 = !me.hasHigh5ed
                        bindHigh5State(high5)
                        val path = match.path
                        // step the position back unless the round is at a backward end
                        val eventPosition = if(eventOuting!!.rounds!![roundIndex]!!.isEnd()!!.isBackwardEnd) {
                            position
                        } else {
                            position - 1
                        }
                        // Payload order is path, outingPosition, roundIndex, eventPosition; e.g.
                        // position 4 in a round that is not at a backward end sends 3.
                        val payLoad = arrayOf<Any?>(path,outingPosition,roundIndex, eventPosition)
                        // The event is emitted in both cases; only a new High5 adds confetti and a
                        // toast naming the winning side.
                        if (me.hasHigh5ed) {
                            emitter?.emit("high5_action", payLoad)
                        } else {
                            renderConfetti(this@CheersHi5Binder.view)
                            emitter?.emit("high5_action", payLoad)
                            val winningSideIndex = match.result!!.winnerSideIndex
                            Toast.makeText(activity, "You High5ed  " + match.sides!![winningSideIndex].name.uppercase(), Toast.LENGTH_LONG).show()

                        }

                    }
                })

            }
            if (me.enableHigh5) {
                view.lyt_high5.visibility = View.VISIBLE
                bindHigh5State(me.hasHigh5ed)
            } else {
                view.lyt_high5.visibility = View.GONE
                return
            }

        } else {
            view.lyt_high5.visibility = View.GONE
            return
        }

    }


    /**
     * Wires the cheer on/off images of one side; sideIndex picks the first or the second set of
     * holder views.
     */
    fun bindOneSideCheers( side: Side, sideIndex: Int, activity: Activity) {
        val cheers = side.cheers
        //0 indicates left match view holder
        val cheersOff = if (sideIndex == 0) view.img_cheers_off1 else view.img_cheers_off2
        val cheersOn = if (sideIndex == 0) view.img_cheers_on1 else view.img_cheers_on2
        val animateCheerImageIndicator = if (sideIndex == 0) view.img_cheers_count_left else view.img_cheers_count_right
        var isCheeredStateBinder = fun (cheered: Boolean) {
            if(cheered){
                cheersOn.visibility = View.VISIBLE
                cheersOn.setColorFilter(Color.parseColor(match.assets.filledIconColor))
            }else
                cheersOn.visibility  = View.GONE
        }
        val path = side.path
        // Without a per-user entry, the on-icon keeps whatever visibility it already had.
        if (cheers.me != null) {
            isCheeredStateBinder(cheers.me!!.hasCheered)
        }
        val countChangedOnClick = object : View.OnClickListener {
            override fun onClick(view: View) {
                // A tap only shows a short toast unless the user entry exists with enableCheer
                // true.
                if( cheers.me?.enableCheer != null && cheers.me!!.enableCheer) {
                    // step the position back unless the round is at a backward end
                    val eventPosition = if(eventOuting!!.rounds!![roundIndex]!!.isEnd()!!.isBackwardEnd)  {
                        position
                    } else {
                        position - 1
                    }
                    val payLoad = arrayOf<Any?>(path,outingPosition,roundIndex, eventPosition)
                    // As with High5s, both the flip and the branch read the stored hasCheered,
                    // which this handler does not change.
                    var cheered = !cheers.me!!.hasCheered
                    isCheeredStateBinder(cheered)
                    // Un-cheering only emits; a new cheer also bounces the count image and shows a
                    // toast with the side name.
                    if (cheers.me!!.hasCheered){
                        emitter.emit("like_action", payLoad)
                    } else {
                        animateCheers(animateCheerImageIndicator)
                        emitter.emit("like_action", payLoad)
                        Toast.makeText(activity, "You Cheered " + side.name.uppercase(), Toast.LENGTH_LONG).show()
                    }

                } else {
                    val toastMessage = "match already completed"
                    val duration = Toast.LENGTH_SHORT
                    val toast = Toast.makeText(this@CheersHi5Binder.view.context, toastMessage, duration)
                    toast.show()
                }
            }

        }
        // Both images share one listener, so tapping either one toggles the cheer.
        cheersOff.setOnClickListener(countChangedOnClick)
        cheersOn.setOnClickListener(countChangedOnClick)

    }

    fun renderConfetti(view: MatchViewHolder) {
        if(match.result!!.winnerSideIndex == 0) {
            val konfettiView = view.team_card_a_confetti
            var confettiBuilder = konfettiView.build()
            confettiBuilder.addColors(Color.GREEN, Color.DKGRAY)
            confettiBuilder.setDirection(0.0, 359.0)
            confettiBuilder.setSpeed(4f, 5f)
            confettiBuilder.setFadeOutEnabled(true)
            confettiBuilder.setTimeToLive(2000L)
            confettiBuilder.addShapes(Shape.RECT, Shape.CIRCLE)
            confettiBuilder.addSizes(Size(8))
            confettiBuilder.setPosition(-50f, konfettiView.width + 50f, -50f, -50f)
            confettiBuilder.streamFor(300, 1000L)
            view.confettiView = konfettiView
        } else {
            val konfettiView = view.team_card_b_confetti
            var confettiBuilder = konfettiView.build()
            confettiBuilder.addColors(Color.GREEN, Color.DKGRAY)
            confettiBuilder.setDirection(0.0, 359.0)
            confettiBuilder.setSpeed(4f, 5f)
            confettiBuilder.setFadeOutEnabled(true)
            confettiBuilder.setTimeToLive(2000L)
            confettiBuilder.addShapes(Shape.RECT, Shape.CIRCLE)
            confettiBuilder.addSizes(Size(8))
            confettiBuilder.setPosition(-50f, konfettiView.width + 50f, -50f, -50f)
            confettiBuilder.streamFor(300, 1000L)
            view.confettiView = konfettiView
        }

    }
}
