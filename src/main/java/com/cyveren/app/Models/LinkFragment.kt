/*
 * Fragment wrapping one IBodyLink as its data, its type defaulting to FragmentType.link.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LinkFragment(override val type: FragmentType = FragmentType.link, override val data: IBodyLink) : IFragment,
    Serializable {
}
