/*
 * Open serializable base holding id, name, display picture and profile type, so subclasses can
 * extend it.
 */
package com.cyveren.app.Models

import java.io.Serializable

open class Link (val id: Int,val name: String, val dp: DisplayPicture, val type: ProfileType) : Serializable
{

}
