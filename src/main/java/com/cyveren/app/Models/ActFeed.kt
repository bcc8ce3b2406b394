/*
 * Serializable holder for a list of Story items and an Int isEnd; both can be replaced.
 */
package com.cyveren.app.Models

import java.io.Serializable

class ActFeed(var list: List<Story>, var isEnd: Int): Serializable {
}
