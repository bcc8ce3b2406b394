/*
 * Serializable out record; caughtBy may be null while how and batsman are required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneBallOutView(val how:OutType, val batsman: SideMemberPlayer, val caughtBy: SideMemberPlayer?): Serializable  {}
