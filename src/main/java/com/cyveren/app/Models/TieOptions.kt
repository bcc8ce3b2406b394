/*
 * Serializable bundle of TieResultOptions, a nullable TieWinnerBy and an enableSubmit flag.
 */
package com.cyveren.app.Models

import java.io.Serializable

class TieOptions(
    val resultOptions: TieResultOptions,
    val tieWinnerBy: TieWinnerBy?,
    val enableSubmit: Boolean
) : Serializable
