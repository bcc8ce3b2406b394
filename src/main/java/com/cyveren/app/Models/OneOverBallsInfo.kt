/*
 * Records one ball of an over: its number, the bowler, optional runs and other batsman, and the
 * batsman's balls faced and runs.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneOverBallsInfo(
    val ballNumber:String,
    val bowler:SideMemberPlayer,
    val runs: BatsmanRunsInfo?,
    val otherBatsman:SideMemberPlayer?,
    val ballsFaced:Int,
    val batsmanRuns:Int
):Serializable
