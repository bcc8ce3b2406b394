/*
 * Pairs an id with a ProfileType; unlike most neighbouring models, it is not Serializable.
 */
package com.cyveren.app.Models

class FbMember(val id: Int, val type: ProfileType)
