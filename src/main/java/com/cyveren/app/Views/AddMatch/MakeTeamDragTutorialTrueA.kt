package com.cyveren.app.Views.AddMatch

/**
 * Always true. MakeTeamDragTutorialOverlay passes it to Overlay.disableClick.
 */
internal object MakeTeamDragTutorialTrueA : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
