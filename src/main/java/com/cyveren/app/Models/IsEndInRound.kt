/*
 * Holds isForwardEnd and isBackwardEnd, both true unless the caller passes false.
 */
package com.cyveren.app.Models

import java.io.Serializable

class IsEndInRound(
    val isForwardEnd: Boolean = true,
    val isBackwardEnd: Boolean = true
) : Serializable {
}
