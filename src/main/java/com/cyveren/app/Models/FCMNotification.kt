/*
 * Holds thumbnail, heading, details, link and aggLink strings; only picture may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class FCMNotification (
        val thumbnail: String,
        val heading: String,
        val details: String,
        val link: String,
        val aggLink:String,
        val picture: String?) : Serializable
