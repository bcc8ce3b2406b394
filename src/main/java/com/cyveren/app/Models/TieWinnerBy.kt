/*
 * Has the same shape as TieResultOptions: a serializable string list with a nullable selected Int.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TieWinnerBy(
    val list: List<String>,
    val selected: Int?
) : Serializable
