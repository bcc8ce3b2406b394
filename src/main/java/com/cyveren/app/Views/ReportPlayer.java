/*
 * Ties the Report screen to Player, passing "player" to the parent constructor.
 */
package com.cyveren.app.Views;

import com.cyveren.app.Models.Player;

public final class ReportPlayer extends Report<Player> {
    public ReportPlayer() {
        super("player");
    }
}
