/*
 * Pairs an event id with its date, which is kept as plain text.
 */
package com.cyveren.app.Models

import java.io.Serializable

class EventInfoInGalleryUploadSeriesItem(val id: Int, val date: String) : Serializable
