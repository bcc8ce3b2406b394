/*
 * Serializable bundle of five strings for background, court and three named colours.
 */
package com.cyveren.app.Models

import java.io.Serializable

class MatchAssets(val bg: String, val court: String, val actionBarColor: String, val hi5BgColor: String, val filledIconColor: String) :
    Serializable
{

}
