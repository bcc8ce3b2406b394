/*
 * Serializable record of a ballNumber string with striker and nonStriker details, all required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneBallStats(val ballNumber:String,val striker: OneballStatStriker,val nonStriker: OneballExtraInfo): Serializable {}
