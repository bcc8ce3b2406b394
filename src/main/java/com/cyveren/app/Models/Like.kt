/*
 * Serializable record of an id, a sending player link and a posted-time string.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Like (val id: Int, val sender: ProfilePlayerLink, val postedTime: String) :Serializable
{

}
