package com.cyveren.app.Views.AddMatch

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cyveren.app.R

import tourguide.tourguide.TourGuide
import tourguide.tourguide.ToolTip

internal class MakeTeamDragTutorialInflater(
    private val outer: MakeTeamDragTutorialLambda,
    private val tourGuide: TourGuide
) : (ToolTip) -> Unit {
    override fun invoke(it: ToolTip) {
        val mInflater = LayoutInflater.from(outer.view.context)
        val mViewGroup = outer.fragment.rootView as ViewGroup
        // attachToRoot is false, so the root only supplies layout params. The view is handed to
        // the ToolTip rather than added.
        val mView = mInflater.inflate(R.layout.drag_and_drop_player_tutorial, mViewGroup, false)
        it.setCustomView(mView as ViewGroup)
        // If toolTip is null, the safe call skips setShadow(false).
        tourGuide.toolTip?.setShadow(false)
        it.gravity(MakeTeamDragTutorialToolTipGravityBottomLeft)
        val txt = mView.findViewById<TextView>(R.id.txt_got_it)
        // Tapping "got it" calls tourGuide.cleanUp() first and only then starts the add-team-name
        // tutorial.
        txt.setOnClickListener {view->
            tourGuide.cleanUp()
            outer.fragment.showAddTeamNameTutorial(outer.view)
        }
    }
}
