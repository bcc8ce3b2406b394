/*
 * Serializable fragment holding label data, its type defaulting to FragmentType.label.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LabelFragment(override val type: FragmentType = FragmentType.label, override val data: LabelFragmentData) : IFragment, Serializable
{

}
