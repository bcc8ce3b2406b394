package com.cyveren.app.Views.AddMatch

import tourguide.tourguide.Pointer

/**
 * Hands the fixed value 17 from MakeTeamDragTutorialPointerGravityCenter to the Pointer it receives as its gravity.
 */
internal object MakeTeamDragTutorialConfig : (Pointer) -> Unit {
    override fun invoke(it: Pointer) {
        it.gravity(MakeTeamDragTutorialPointerGravityCenter)
    }
}
