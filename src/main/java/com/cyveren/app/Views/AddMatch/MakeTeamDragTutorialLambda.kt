/*
 * Sets up a TourGuide for the drag-a-player tutorial, then plays it on the available-player image.
 */
package com.cyveren.app.Views.AddMatch

import android.view.View

import de.hdodenhof.circleimageview.CircleImageView

import tourguide.tourguide.TourGuide

internal class MakeTeamDragTutorialLambda(
    val fragment: MakeTeamFragment,
    val view: View,
    val availPlayerImgView: CircleImageView
) : (TourGuide) -> Unit {
    override fun invoke(tourGuide: TourGuide) {
        tourGuide.pointer(MakeTeamDragTutorialConfig)
        // Passing this lets the tooltip inflater reach fragment and view when the tooltip is
        // built.
        tourGuide.toolTip(MakeTeamDragTutorialInflater(this, tourGuide))
        tourGuide.overlay(MakeTeamDragTutorialOverlay)
        tourGuide.playOn(availPlayerImgView)
    }
}
