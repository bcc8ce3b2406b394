/*
 * Pairs a canShow flag with a text string, and both are required.
 */
package com.cyveren.app.Models

import java.io.Serializable

class CanShowAndText(
    val canShow: Boolean,
    val text: String,
) : Serializable
