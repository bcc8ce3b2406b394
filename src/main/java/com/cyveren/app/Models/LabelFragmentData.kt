/*
 * Serializable holder of the single text string used as LabelFragment's data.
 */
package com.cyveren.app.Models

import java.io.Serializable

class LabelFragmentData(val text: String) : Serializable
{

}
