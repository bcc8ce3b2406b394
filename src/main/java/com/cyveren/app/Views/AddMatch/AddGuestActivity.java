/*
 * Specializes GuestActivity for AddEditGuestRespView, handing the string "seriesVm" to the parent
 * constructor.
 */
package com.cyveren.app.Views.AddMatch;

import com.cyveren.app.Models.AddEditGuestRespView;

public final class AddGuestActivity extends GuestActivity<AddEditGuestRespView> {
    public AddGuestActivity() {
        super("seriesVm");
    }
}
