/*
 * Wraps a list of SeriesInvitePlayerInfo; it does not implement Serializable.
 */
package com.cyveren.app.Models

class InviteResults(
    val list: List<SeriesInvitePlayerInfo>
) {
}
