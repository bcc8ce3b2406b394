/*
 * Holds the runs for one ball and an optional Out, which is null when omitted.
 */
package com.cyveren.app.Models

class GoodBallInput(
    val runs: Int,
    val outStr: Out? = null
)
