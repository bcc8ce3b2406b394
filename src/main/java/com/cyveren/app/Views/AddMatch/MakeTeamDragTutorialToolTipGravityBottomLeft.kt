package com.cyveren.app.Views.AddMatch

/**
 * Always yields 83. MakeTeamDragTutorialInflater passes this object to ToolTip.gravity.
 */
internal object MakeTeamDragTutorialToolTipGravityBottomLeft : () -> Int {
    override fun invoke(): Int {
        return 83
    }
}
