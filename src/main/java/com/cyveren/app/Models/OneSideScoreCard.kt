/*
 * Holds one side's runs, wickets and balls, with the number of overs kept as text.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneSideScoreCard(
    val runs:Int,
    val wkts:Int,
    val balls:Int,
    val noOfOvers:String
):Serializable
