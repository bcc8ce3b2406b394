package com.cyveren.app.Models

import java.io.Serializable

/**
 * One side offered for first batting; id is the side id as text.
 */
class SideToSelect(val id: String, val name: String) : Serializable
