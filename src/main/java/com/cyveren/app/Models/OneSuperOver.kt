/*
 * Pairs the first-innings super over Stats with the second-innings Stats, which may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneSuperOver(
    val firstInningsSuperOverStat:Stats,
    val secondInningsSuperOverStat:Stats?,
):Serializable
