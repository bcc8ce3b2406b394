/*
 * Pairs a ScoreType with a SetAddEditMatch view, exposing both through IAddEditMatch.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SetAddEditMatchParent(override val scoreType: ScoreType, override val view: SetAddEditMatch):
    IAddEditMatch, Serializable
