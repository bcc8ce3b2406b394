/*
 * Serializable marker point plus integer zoom; within this package the name Map means this class,
 * not Kotlin's Map.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Map(val marker: MapPoint, val zoom: Int) : Serializable
{

}
