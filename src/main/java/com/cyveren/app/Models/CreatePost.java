/*
 * Empty Serializable class with no fields or methods.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class CreatePost implements Serializable {
}
