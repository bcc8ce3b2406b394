/*
 * Serializable sport id and name with a mutable status flag defaulting to false.
 */
package com.cyveren.app.Models

import java.io.Serializable

class MSport (val id: Int, val name: String, var status: Boolean = false) : Serializable
{

}
