/*
 * Serializable dismissal record in which the kind, bowler and fielder may each be null.
 */
package com.cyveren.app.Models

class OutInfo(
    val out: OutType? = null,
    val bowler: SideMemberPlayer? = null,
    val fielder: SideMemberPlayer? = null
): java.io.Serializable {
}
