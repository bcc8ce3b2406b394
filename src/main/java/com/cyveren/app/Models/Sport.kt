/*
 * Serializable ISport holding only the id and name it overrides.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Sport(override val id: Int, override val name: String) : ISport, Serializable
