/*
 * Serializable mutable flags: party-video state, which defaults to false, plus mark and unmark
 * permissions.
 */
package com.cyveren.app.Models

import java.io.Serializable

class PartyDance(
    var isPartyVideo: Boolean = false,
    var canMark: Boolean,
    var canUnmark: Boolean
): Serializable {}
