/*
 * Serializable group of Notification items under one dateStr, the element type of
 * Notifications.dateWiseList.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneCategoryNotifications(val dateStr: String, val list: List<Notification>): Serializable {}
