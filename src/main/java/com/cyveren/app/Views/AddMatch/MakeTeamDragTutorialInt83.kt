package com.cyveren.app.Views.AddMatch

/**
 * Always yields 83. MakeTeamDragTutorialInflater passes this object to e_2.a.
 */
internal object MakeTeamDragTutorialInt83 : () -> Int {
    override fun invoke(): Int {
        return 83
    }
}
