/*
 * Holds one dismissal: its kind, the batsman out, and an optional catcher.
 */
package com.cyveren.app.Models

class Out(
    val how: OutType,
    val batsman: FbMember,
    val caughtBy: FbMember? = null
) {
}
