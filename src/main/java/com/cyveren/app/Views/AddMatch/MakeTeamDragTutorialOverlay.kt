package com.cyveren.app.Views.AddMatch

import tourguide.tourguide.Overlay

/**
 * Sets the translucent colour and passes true to both disableClick and disableClickThroughHole.
 */
internal object MakeTeamDragTutorialOverlay : (Overlay) -> Unit {
    override fun invoke(it: Overlay) {
        it.backgroundColor(MakeTeamDragTutorialColor)
        it.disableClick(MakeTeamDragTutorialTrueA)
        it.disableClickThroughHole(MakeTeamDragTutorialTrueB)
    }
}
