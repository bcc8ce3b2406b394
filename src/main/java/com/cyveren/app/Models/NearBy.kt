/*
 * Serializable wrapper around one required ActFeed value, adding no further state.
 */
package com.cyveren.app.Models

import java.io.Serializable

class NearBy(val actFeed: ActFeed): Serializable {}
