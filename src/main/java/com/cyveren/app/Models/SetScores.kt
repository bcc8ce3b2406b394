/*
 * Holds per-set scores in a replaceable var list, plus an optional MainSetScores.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SetScores(var sets: List<OneSetScore>, val mainScores: MainSetScores?) : Serializable {

}
