/*
 * Implements ISport with id and name, adding a SportImages bundle.
 */
package com.cyveren.app.Models

import java.io.Serializable

class SportWithImages(override val id: Int, override val name: String, val images: SportImages) : ISport, Serializable {

}
