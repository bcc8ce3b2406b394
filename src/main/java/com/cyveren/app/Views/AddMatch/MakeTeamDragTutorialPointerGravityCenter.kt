package com.cyveren.app.Views.AddMatch

import android.view.Gravity

/**
 * Always yields Gravity.CENTER. MakeTeamDragTutorialConfig passes this object to Pointer.gravity.
 */
internal object MakeTeamDragTutorialPointerGravityCenter : () -> Int {
    override fun invoke(): Int {
        return Gravity.CENTER
    }
}
