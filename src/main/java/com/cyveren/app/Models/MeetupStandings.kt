/*
 * Serializable wrapper holding a list of PlayerStandings and no other state.
 */
package com.cyveren.app.Models

import java.io.Serializable

class MeetupStandings(val playerStandings: List<PlayerStandings>): Serializable {}
