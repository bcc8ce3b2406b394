/*
 * Groups CheersHigh5PlayerLink entries, an optional High5Me, and a count kept separately in cnt.
 */
package com.cyveren.app.Models

import java.io.Serializable

class High5s(
    val list: List<CheersHigh5PlayerLink>,
    val me: High5Me?,
    val cnt: Int
) : Serializable {
}
