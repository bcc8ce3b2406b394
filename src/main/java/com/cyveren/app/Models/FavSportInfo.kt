/*
 * Pairs a sport id and name with an integer skill value.
 */
package com.cyveren.app.Models

import java.io.Serializable

class FavSportInfo(val id: Int, val name: String, val skill: Int) : Serializable
