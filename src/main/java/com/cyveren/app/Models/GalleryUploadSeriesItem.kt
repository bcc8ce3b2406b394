/*
 * Groups a SeriesBasic with the event id and date entries listed under it.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GalleryUploadSeriesItem(val seriesBasic: SeriesBasic, val eventsInfo: List<EventInfoInGalleryUploadSeriesItem>) : Serializable
