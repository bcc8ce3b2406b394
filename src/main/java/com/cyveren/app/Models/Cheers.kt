/*
 * Holds a cheers list, a total count and an optional CheerMe entry.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Cheers (
    val list: List<CheersHigh5PlayerLink>,
    val me: CheerMe?,
    val cnt: Int
) : Serializable
