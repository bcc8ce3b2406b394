/*
 * Serializable match side with a renamable name, a fixed id and its members.
 */
package com.cyveren.app.Models

import java.io.Serializable

class AddMatchSide(var name: String, val id: Int, val members: List<ISideMember>): Serializable
