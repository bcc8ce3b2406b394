/*
 * Serializable per-match flags; canDelete defaults to false when omitted, while cntOfNoti may be
 * null.
 */
package com.cyveren.app.Models

import java.io.Serializable

/**
 * canEdit and vs have no defaults and must be passed.
 */
class MeMatch(val cntOfNoti: Int?,
              val canEdit:Boolean,
              val canDelete:Boolean=false,
              val vs: List<ISideMember>) : Serializable {}
