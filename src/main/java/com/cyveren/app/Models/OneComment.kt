/*
 * Serializable comment with id, text, a ProfilePlayerLink sender, postedTime, and edit and delete
 * flags; only path may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneComment(val id:Int,val comment:String,val sender: ProfilePlayerLink,val postedTime:String,
                 val edit:Boolean,
                 val  delete:Boolean,
                 val path:String?): Serializable {

}
