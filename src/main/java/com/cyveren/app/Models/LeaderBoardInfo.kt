/*
 * Serializable pairing of a bowling and a batting info object, neither nullable.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LeaderBoardInfo (val bowling: LB_BowlingInfo, val batting: LB_BattingInfo) : Serializable
{

}
