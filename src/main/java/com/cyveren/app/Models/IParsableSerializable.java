/*
 * Declares only getPath; unlike most model interfaces here it does not extend Serializable.
 */
package com.cyveren.app.Models;

public interface IParsableSerializable {
    String getPath();
}
