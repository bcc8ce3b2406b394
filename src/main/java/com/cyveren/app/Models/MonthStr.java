package com.cyveren.app.Models;

/**
 * Month names as the server writes them; DateTime prints the constant name.
 */
public enum MonthStr {
    jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec
}
