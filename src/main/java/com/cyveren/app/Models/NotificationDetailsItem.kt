/*
 * Serializable text segment with a highlight flag; a list of these makes up a Notification title.
 */
package com.cyveren.app.Models

import java.io.Serializable

class NotificationDetailsItem(val text:String,val highlight:Boolean): Serializable {}
