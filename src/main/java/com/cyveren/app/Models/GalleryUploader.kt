/*
 * Wraps the list of series upload entries into one serializable value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GalleryUploader(val list: List<GalleryUploadSeriesItem>) : Serializable
