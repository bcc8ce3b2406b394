/*
 * Serializable record of one over number and the balls listed for it.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BatsmanOversInfo(
    val overNumber: Int,
    val balls: List<OneOverBallsInfo>
): Serializable
