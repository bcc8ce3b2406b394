/*
 * Serializable event buckets, where only the now list is nullable and the other three lists are
 * always present.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PlayerEvents(
    val now:  List<IPlayerEventsItem>?,
    val today:  List<IPlayerEventsItem>,
    val upcoming:  List<IPlayerEventsItem>,
    val past:  List<IPlayerEventsItem>
): Serializable {
}
