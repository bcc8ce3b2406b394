/*
 * Serializable list of integer scores paired with an isSet flag.
 */
package com.cyveren.app.Models

import java.io.Serializable

class MainSetScores(val scores: List<Int>, val isSet: Boolean) : Serializable
{

}
