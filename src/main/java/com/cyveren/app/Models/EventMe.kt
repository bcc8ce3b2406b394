/*
 * Holds one deletion permission, which is false when no value is given.
 */
package com.cyveren.app.Models

import java.io.Serializable

class EventMe(val canDelete: Boolean = false) : Serializable
