/*
 * Serializable pair of an optional sender name and a required message string.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LastMsgInChats (val fromName: String?, val msg: String) : Serializable
{

}
