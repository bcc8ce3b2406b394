/*
 * Pairs a High5s value with an integer winner side index.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Result(
        val high5s: High5s,
        val winnerSideIndex: Int
): Serializable
