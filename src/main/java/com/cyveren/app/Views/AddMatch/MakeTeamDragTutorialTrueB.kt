package com.cyveren.app.Views.AddMatch

/**
 * Always true. MakeTeamDragTutorialOverlay passes it to Overlay.disableClickThroughHole.
 */
internal object MakeTeamDragTutorialTrueB : () -> Boolean {
    override fun invoke(): Boolean {
        return true
    }
}
