/*
 * Serializable wrapper around the list of IBodyLink items used by LinkGroupFragment.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LinkGroupFragmentData(val links: List<IBodyLink>) : Serializable {
}
