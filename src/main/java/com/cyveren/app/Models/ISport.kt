/*
 * A sport's id and name; unlike the models beside it, not Serializable.
 */
package com.cyveren.app.Models

interface ISport {

    val id: Int

    val name: String
}
