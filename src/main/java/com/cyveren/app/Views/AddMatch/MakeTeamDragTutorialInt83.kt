package com.cyveren.app.Views.AddMatch

/**
 * Always yields 83. MakeTeamDragTutorialInflater passes this object to ToolTip.gravity.
 */
internal object MakeTeamDragTutorialInt83 : () -> Int {
    override fun invoke(): Int {
        return 83
    }
}
