/*
 * Carries a score type together with the common match edit view.
 */
package com.cyveren.app.Models

import java.io.Serializable

interface IAddEditMatch : Serializable {
    val scoreType: ScoreType

    val view: ICommonEditMatch
}
