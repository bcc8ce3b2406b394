package com.cyveren.app.Views.AddMatch

/**
 * Always yields 17. MakeTeamDragTutorialConfig passes this object to Pointer.gravity.
 */
internal object MakeTeamDragTutorialPointerGravityCenter : () -> Int {
    override fun invoke(): Int {
        return 17
    }
}
