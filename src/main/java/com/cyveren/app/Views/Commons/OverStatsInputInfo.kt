/*
 * Carries an optional bowler, batsman and over, with a required innings string.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.FbMember

class OverStatsInputInfo(val bowler: FbMember? = null, val batsman: FbMember? = null, val over: Int? = null, val innings : String)
