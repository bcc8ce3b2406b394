/*
 * Carries a single mutable flag, isTournament, which starts as false.
 */
package com.cyveren.app.Models

import java.io.Serializable

class CreateEventInputData(var isTournament: Boolean = false) : Serializable
