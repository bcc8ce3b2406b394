package com.cyveren.app.Models

import java.io.Serializable

/**
 * Represents, one series, and list of galery items of a player in particular this series
 */
class GalleryPlayerOneSeriesUploads(val sBasic: SeriesBasic, val list: List<GalleryItem>?) : Serializable
