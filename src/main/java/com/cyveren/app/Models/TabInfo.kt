/*
 * Serializable record of a CurrentTab with a required eventIndex and nullable matchIndex and
 * galleryIndex.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TabInfo(
    val currentTab: CurrentTab,
    val eventIndex: Int,
    val matchIndex: Int?,
    val galleryIndex: Int?
) : Serializable
