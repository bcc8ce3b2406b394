/*
 * Serializable page of OneCategoryNotifications plus isEnd and canMergeToLastDate flags, all
 * required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Notifications(val dateWiseList:List<OneCategoryNotifications>,val isEnd:Boolean,val canMergeToLastDate:Boolean): Serializable {}
