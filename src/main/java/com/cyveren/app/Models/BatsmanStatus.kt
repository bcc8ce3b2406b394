/*
 * Both fields default to null, so a status built without arguments carries no batting or out info.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BatsmanStatus(
    val isBatting: Boolean? = null,
    val outInfo: OutInfo? = null
): Serializable
