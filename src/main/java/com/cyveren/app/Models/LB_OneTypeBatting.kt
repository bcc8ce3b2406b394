/*
 * Holds an LB_Batsman list plus a separate notOut list, which may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LB_OneTypeBatting(val list: List<LB_Batsman>, val notOut: List<LB_Batsman>?) : Serializable {
}
