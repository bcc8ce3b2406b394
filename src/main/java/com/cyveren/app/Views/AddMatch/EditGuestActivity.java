/*
 * Specializes GuestActivity for the Series model, passing the same "seriesVm" string as the add
 * variant.
 */
package com.cyveren.app.Views.AddMatch;

import com.cyveren.app.Models.Series;

public final class EditGuestActivity extends GuestActivity<Series> {
    public EditGuestActivity() {
        super("seriesVm");
    }
}
