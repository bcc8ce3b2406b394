/*
 * Fragment carrying grouped link data; unlike LinkFragment, its type has no default and must be
 * passed.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LinkGroupFragment (override val type: FragmentType, override val data: LinkGroupFragmentData) : IFragment , Serializable
{
}
