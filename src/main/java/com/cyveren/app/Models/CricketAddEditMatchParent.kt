/*
 * Pairs a ScoreType with a CricketAddEditMatch view, as IAddEditMatch requires.
 */
package com.cyveren.app.Models

import java.io.Serializable

class CricketAddEditMatchParent(
    override val scoreType: ScoreType,
    override val view: CricketAddEditMatch
) : IAddEditMatch, Serializable
