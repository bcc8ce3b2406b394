/*
 * Bundles one player's id, thumbnail and name with the NotiActionDataView action attached to that
 * entry.
 */
package com.cyveren.app.Models

import java.io.Serializable

class OnePlayerAdminApprovalAction(
    val id:Int,
    val thumbnail:String,
    val name:String,
    val action:NotiActionDataView
):Serializable{
}
