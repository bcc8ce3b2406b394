/*
 * Serializable list of option strings paired with a nullable selected Int.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TieResultOptions(
    val list: List<String>,
    val selected: Int?
) : Serializable
