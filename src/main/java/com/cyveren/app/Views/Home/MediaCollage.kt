/*
 * Serializable grid description: item layouts, column count and cell aspect ratio.
 */
package com.cyveren.app.Views.Home

import java.io.Serializable

class MediaCollage(
    val mediaCollection: List<MediaLayout>,
    val colCount: Int, val cellAspectRatio: Float
) : Serializable
