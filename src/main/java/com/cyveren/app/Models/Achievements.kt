/*
 * Serializable holder pairing the counts momCnt and winCnt with a SeriesBasic.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Achievements(val momCnt: Int, val winCnt: Int, val series: SeriesBasic): Serializable
