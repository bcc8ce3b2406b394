package com.cyveren.app.Models;

/**
 * Level of a Tournament; the app only passes it through (new tournaments leave it null).
 */
public enum TournamentLevel {
}
