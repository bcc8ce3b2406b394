/*
 * Builds the setup step for a team-name tutorial shown with TourGuide. The returned lambda centers
 * the pointer and shows an inflated tutorial layout as the tooltip. It adds a shadow when a
 * tooltip is present and puts a click-blocking overlay behind everything. The finish text in the
 * layout ends the tour through cleanUp.
 */
package com.cyveren.app.Views.AddMatch

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyveren.app.R
import tourguide.tourguide.TourGuide

fun makeTeamFragmentAddTeamNameTourGuideSetup(view: View): (TourGuide) -> Unit {
    return {
        it.pointer {
            gravity { Gravity.CENTER }
        }
        it.toolTip {
            // The inflater comes from the passed view's context. A new layout is inflated each
            // time the returned lambda runs.
            val lInflater: LayoutInflater = LayoutInflater.from(view.context)
            // Inflating with a null parent leaves the root's layout_ attributes from the XML
            // unapplied.
            val tutorialView: ViewGroup =
                lInflater.inflate(R.layout.add_team_name_tutorial, null, false) as ViewGroup
            setCustomView(tutorialView)
            val lLayoutParams = it.toolTip
            // If toolTip is null, this call is skipped.
            lLayoutParams?.setShadow(true)
            gravity { Gravity.CENTER_HORIZONTAL }

            // Here it is the TourGuide passed to the outer lambda, so the tap clears that tour.
            tutorialView.findViewById<TextView>(R.id.finish_txt).setOnClickListener { v: View? -> it.cleanUp() }
        }
        it.overlay {
            backgroundColor { Color.parseColor("#aa065a06") }
            // Together with the next line, this stops touches on the overlay and through its
            // highlighted hole.
            disableClick { true }
            disableClickThroughHole { true }
        }
    }
}
