/*
 * Groups an extras count, a canCountBall flag and an optional Out; unlike its neighbours, it is
 * not Serializable.
 */
package com.cyveren.app.Models

class ExtrasInput (val extras: Int,
                                    val canCountBall: Boolean,
                                   val outStr: Out? = null
)
