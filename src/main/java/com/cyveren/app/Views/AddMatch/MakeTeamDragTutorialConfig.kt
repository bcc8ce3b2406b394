package com.cyveren.app.Views.AddMatch

import tourguide.tourguide.a_2

/**
 * Hands the fixed value 17 from MakeTeamDragTutorialInt17 to the a_2 it receives.
 */
internal object MakeTeamDragTutorialConfig : (a_2) -> Unit {
    override fun invoke(it: a_2) {
        it.a(MakeTeamDragTutorialInt17)
    }
}
