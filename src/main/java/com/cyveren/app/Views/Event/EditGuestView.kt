/*
 * Holds a guest profile together with an Int position.
 */
package com.cyveren.app.Views.Event

import com.cyveren.app.Models.GuestProfileView

class EditGuestView(val position:Int,val guest:GuestProfileView)
