/*
 * Serializable input holding a path and a type, both plain strings.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LoadMoreMatchesInput(val path: String, val type: String) : Serializable
{

}
