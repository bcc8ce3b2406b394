/*
 * Binds like, view and comment counts into a match item view and runs a one-time, two-step
 * tutorial over its cheers and high-five controls. The count binders look up fixed ids under the
 * given view and either show a count or hide its widget. Tutorial state lives in one private
 * SharedPreferences file as two string flags that read as "freshUse" until written.
 * checkNeedTourGuideForMatch only reads those flags, while showTourGuide starts the cheers step
 * first, and its got-it button can chain into the high-five step. Each step writes its flag as
 * "notFreshUse" as it starts, and both cast the activity to TutorialListener.
 */
package com.cyveren.app.Utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.cyveren.app.Models.Comments
import com.cyveren.app.Models.Likes
import com.cyveren.app.Models.Match
import com.cyveren.app.R
import com.cyveren.app.Views.Event.LikesCheersActivity
import com.cyveren.app.Views.Home.TutorialListener

import org.jetbrains.anko.internals.AnkoInternals

import tourguide.tourguide.TourGuide

fun bindLikesCommentsCount(view: View, likes: Likes?, comments: Comments?) {
    bindLikesCount(view, likes)
    bindCommentsCount(view, comments)
}

/**
 * A null likes changes nothing, so the layout keeps its earlier text and visibility. A count of 0
 * hides the layout, and a positive count shows it and wires a click that opens LikesCheersActivity
 * with "Page" set to "likes" and the likes object as extras.
 */
fun bindLikesCount(view: View, likes: Likes?) {
    if (likes != null ) {
        if (likes.cnt > 0) {
            val likesCountTV = view.findViewById<TextView>(R.id.txt_likes_count)
            likesCountTV.text = likes!!.cnt.toString()
            val likesCountLayout = view!!.findViewById<LinearLayout>(R.id.lyt_likes_count)
            likesCountLayout!!.visibility = View.VISIBLE
            // Binding again replaces this listener, so the click always opens the most recently
            // bound likes.
            likesCountLayout!!.setOnClickListener {
                AnkoInternals.internalStartActivity(likesCountLayout!!.context, LikesCheersActivity::class.java,
                        arrayOf<Pair<String, Any?>>("Page" to "likes", "likes" to likes))
            }
        } else {
            val likesCountLayout = view!!.findViewById<LinearLayout>(R.id.lyt_likes_count)
            likesCountLayout!!.visibility = View.GONE
        }
    }
}

/**
 * Only a positive count is applied, so 0 never hides lyt_view_count and it keeps whatever state it
 * had. A count of 12 shows "12".
 */
fun bindViewCount(view: View, Count : Int) {
    if(Count > 0) {
        val viewCountTV =  view.findViewById<TextView>(R.id.txt_view_count)
        val lytViewCount = view.findViewById<View>(R.id.lyt_view_count)
        lytViewCount!!.visibility = View.VISIBLE
        viewCountTV!!.text = Count.toString()
    }
}

/**
 * A null comments leaves the view untouched, and 0 hides it. A cnt of 3 shows "3 Comments", and a
 * cnt of 1 shows "1 Comments".
 */
fun bindCommentsCount(view: View, comments: Comments?) {
    val commentsCountTV = view.findViewById<TextView>(R.id.txt_comment_count)
    if(comments != null ){

        if (comments.cnt>0){
            commentsCountTV!!.visibility = View.VISIBLE
            commentsCountTV!!.text = comments.cnt.toString()+ " Comments"
        }else{
            commentsCountTV!!.visibility = View.GONE
        }
    }

}

/**
 * Copies the current constraints and changes only this element's horizontal bias (0 is start, 0.5
 * centre, 1 end). beginDelayedTransition must run before applyTo so the move animates instead of
 * jumping.
 */
fun changeBias(cl: ConstraintLayout, value: Float, elementResId: Int) {
    val constraintSet = ConstraintSet()
    constraintSet.clone(cl)
    constraintSet.setHorizontalBias(elementResId, value)
    TransitionManager.beginDelayedTransition(cl)
    constraintSet.applyTo(cl)
}

/**
 * A missing key counts as "freshUse", so a first launch returns true. It returns false only after
 * both flags were written with another value.
 */
fun checkNeedTourGuideForMatch(context : Context): Boolean {
    val sharedPref = context.getSharedPreferences(
            context.getString(R.string.cheers_high5_tour_guide_pref), Context.MODE_PRIVATE)

    val cheersTGStatus = sharedPref?.getString(context.getString(R.string.cheers_status), "freshUse")
    val high5TGStatus = sharedPref?.getString(context.getString(R.string.high5s_status), "freshUse")

    return (cheersTGStatus == "freshUse" || high5TGStatus == "freshUse")
}

/**
 * Cheers takes priority, so the high-five step starts here only when cheers has already been
 * marked. When neither flag is "freshUse", nothing happens.
 */
fun showTourGuide(view: View, activity: Activity, match : Match) {
    val sharedPref = view.context.getSharedPreferences(
            view.context.getString(R.string.cheers_high5_tour_guide_pref), Context.MODE_PRIVATE)

    val cheersTGStatus = sharedPref?.getString(view.context.getString(R.string.cheers_status), "freshUse")
    val high5TGStatus = sharedPref?.getString(view.context.getString(R.string.high5s_status), "freshUse")

    val editor = sharedPref.edit()
    if (cheersTGStatus == "freshUse") {
        val cheersOnImg = view.findViewById<ImageView>(R.id.img_cheers_on1)
        val cheersOffImg = view.findViewById<ImageView>(R.id.img_cheers_off1)

        // Points at whichever cheers image is currently visible, the off image winning when it is
        // shown.
        val target = if (cheersOffImg.visibility == View.VISIBLE) cheersOffImg else cheersOnImg
        startCheersTutorial(view, target, editor, activity, match)

    } else if (high5TGStatus == "freshUse") {
        val lytHi5 = view.findViewById<ConstraintLayout>(R.id.lyt_high5)
        startTourGuideForHigh5(view, lytHi5, editor, match, activity)
    }
}

/**
 * When canShowTutorial is false nothing is written, so the flag stays "freshUse" for a later call.
 * Otherwise the flag is stored before the guide appears, so this step is not offered again.
 */
private fun startCheersTutorial(view: View, targetView: View, editor: SharedPreferences.Editor, activity: Activity, match: Match) {
    val cheerTutorialListener = activity as TutorialListener

    if (cheerTutorialListener.canShowTutorial()) {
        cheerTutorialListener.onTutorialStart()

        editor.putString(view.context.getString(R.string.cheers_status), "notFreshUse")
        editor.apply()

        // Pointer, tooltip and overlay of the guide shown on the cheers button
        TourGuide.create(activity) tourGuide@{
            pointer { gravity { 17 } }
            toolTip {
                val li = LayoutInflater.from(view.context)
                // Inflated with the view's layout params but not attached, because setCustomView
                // takes ownership of it.
                val overlay = li.inflate(R.layout.cheers_tutorial, view as ViewGroup, false)

                setCustomView(overlay as ViewGroup)
                this@tourGuide.toolTip?.setShadow(false)
                gravity { 51 }

                overlay.findViewById<TextView>(R.id.cheers_got_it).setOnClickListener {
                    this@tourGuide.cleanUp()

                    // Chains into the high-five step only for a match with a result whose
                    // winnerSideIndex is not -1. Otherwise the tutorial ends here.
                    if (match.result != null && match.result?.winnerSideIndex != -1) {
                        val lytHi5 = view.findViewById<ConstraintLayout>(R.id.lyt_high5)
                        startTourGuideForHigh5(view, lytHi5, editor, match, activity)
                    } else {
                        cheerTutorialListener.onTutorialEnd()
                    }
                }
            }
            // Blocks taps on both the dimmed area and the highlighted hole, so the got-it button
            // is the only way out of the guide.
            overlay {
                backgroundColor { Color.parseColor("#aa065a06") }
                disableClick { true }
                disableClickThroughHole { true }
            }
        }.playOn(targetView)
    }
}

/**
 * Returns without writing the flag or calling onTutorialStart when the listener refuses or the
 * match has no decided result (null or winnerSideIndex -1). The flag then stays "freshUse".
 */
private fun startTourGuideForHigh5(view: View, targetView: View, editor: SharedPreferences.Editor, match: Match, activity : Activity) {

    val hi5TutorialListener = activity as TutorialListener
    if (hi5TutorialListener.canShowTutorial()) {
        val result = match.result
        if (result != null ) {
            if(result.winnerSideIndex == -1){
                return
            }

            editor.putString(targetView.context.getString(R.string.high5s_status), "notFreshUse")
            editor.apply()

            hi5TutorialListener.onTutorialStart()

            // Pointer, tooltip and overlay of the guide shown on the high five layout
            TourGuide.create(activity) tourGuide@{
                pointer { gravity { 17 } }
                toolTip {
                    val li = LayoutInflater.from(view.context)
                    val overlay = li.inflate(R.layout.hi5_tutorial, view as ViewGroup, false)

                    setCustomView(overlay as ViewGroup)
                    // The tooltip is fixed at 280 dp, converted to pixels for this screen.
                    setWidth(getPxFromDp(view, 280 ))
                    this@tourGuide.toolTip?.setShadow(false)
                    gravity { 80 }

                    overlay.findViewById<TextView>(R.id.hi5_got_it).setOnClickListener {
                        this@tourGuide.cleanUp()
                        hi5TutorialListener.onTutorialEnd()
                    }
                }
                overlay {
                    backgroundColor { Color.parseColor("#aa065a06") }
                    disableClick { true }
                    disableClickThroughHole { true }
                }
            }.playOn(targetView)
        }
    }

}

/**
 * Multiplies by the display density and truncates toward zero. For example, 280 dp at density
 * 2.625 gives 735 px.
 */
private fun getPxFromDp(view: View, size: Int): Int = (size * view.getResources().getDisplayMetrics().density).toInt();
