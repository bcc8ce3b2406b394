/*
 * Holds one side's runs and wickets, keyed by sideId; overs defaults to 0f.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneSideCricketScore(
    val sideId:Int,
    val runs:Int,
    val wkts:Int,
    val overs:Float =0f
):Serializable{
}
