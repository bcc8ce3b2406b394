/*
 * Holds a comment count and a list; both are vars and can be replaced.
 */
package com.cyveren.app.Models

import java.io.Serializable

class Comments(
    var cnt: Int,
    var list: List<OneComment>
) : Serializable
