/*
 * Pairs a series name with a list of IGalleryItem, which accepts any implementation of that
 * interface.
 */
package com.cyveren.app.Models

import java.io.Serializable

class GalleryViewDetails(val seriesName: String,
                                val gallery: List<IGalleryItem>) : Serializable
