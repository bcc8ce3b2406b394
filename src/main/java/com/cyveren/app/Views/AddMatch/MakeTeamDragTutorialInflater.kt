package com.cyveren.app.Views.AddMatch

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cyveren.app.R

import tourguide.tourguide.TourGuide
import tourguide.tourguide.e_2

internal class MakeTeamDragTutorialInflater(
    private val outer: MakeTeamDragTutorialLambda,
    private val tourGuide: TourGuide
) : (e_2) -> Unit {
    override fun invoke(it: e_2) {
        val mInflater = LayoutInflater.from(outer.view.context)
        val mViewGroup = outer.fragment.getRootView() as ViewGroup
        // attachToRoot is false, so the root only supplies layout params. The view is handed to
        // e_2 rather than added.
        val mView = mInflater.inflate(R.layout.drag_and_drop_player_tutorial, mViewGroup, false)
        it.a(mView as ViewGroup)
        // If c() returns null, the safe call skips a(false).
        tourGuide.c()?.a(false)
        it.a(MakeTeamDragTutorialInt83)
        val txt = mView.findViewById<TextView>(R.id.txt_got_it)
        // Tapping "got it" calls tourGuide.a() first and only then starts the add-team-name
        // tutorial.
        txt.setOnClickListener {view->
            tourGuide.a()
            outer.fragment.showAddTeamNameTutorial(outer.view)
        }
    }
}
