/*
 * Serializable like count plus list of Like entries; nothing here ties cnt to the list size.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Likes(val cnt: Int, val list: List<Like>, val hasLike: Boolean?):Serializable
{

}
