/*
 * Holds batRuns and byes as Ints, both defaulting to zero when omitted.
 */
package com.cyveren.app.Models

class NoBallObj(val batRuns:Int=0,
                val byes:Int=0) {}
