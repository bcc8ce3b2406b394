package com.cyveren.app.Models

/**
 * Height and width of one gallery item, in pixels.
 */
class GalleryCustomView(val height: Int, val width: Int)
