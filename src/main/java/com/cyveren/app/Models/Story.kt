/*
 * Models a feed story with activity id, title, body and thumbnail links and time; expandComments
 * may be null and canShare defaults to false.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Story(
    val activityId: Int,
    val title: StoryTitle,
    val body: IBodyLink,
    val thumbnail: IBodyLink,
    val time: StoryTime,
    val expandComments: Boolean?,
    val canShare: Boolean = false) : Serializable {

}
