package com.cyveren.app.Views.AddMatch

import tourguide.tourguide.Overlay

/**
 * Sets the translucent colour and passes true to both b and c.
 */
internal object MakeTeamDragTutorialOverlay : (Overlay) -> Unit {
    override fun invoke(it: Overlay) {
        it.a(MakeTeamDragTutorialColor)
        it.b(MakeTeamDragTutorialTrueA)
        it.c(MakeTeamDragTutorialTrueB)
    }
}
