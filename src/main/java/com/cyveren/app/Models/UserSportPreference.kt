/*
 * Serializable sport preference; its mutable status defaults to SportInterest.NO_PREFERENCE.
 */
package com.cyveren.app.Models

import java.io.Serializable

class UserSportPreference (val sport: SportWithImages, var status: SportInterest = SportInterest.NO_PREFERENCE): Serializable
