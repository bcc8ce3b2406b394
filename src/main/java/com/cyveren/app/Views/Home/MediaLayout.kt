/*
 * Serializable span and padding flag for one grid item, defaulting to one cell.
 */
package com.cyveren.app.Views.Home

import java.io.Serializable

class MediaLayout(
    val rowSpan: Int = 1,
    val colSpan: Int = 1, val padding: Boolean = false
) : Serializable
