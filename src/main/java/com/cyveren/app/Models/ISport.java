/*
 * Minimal sport identity of id and name; not Serializable, unlike most models here.
 */
package com.cyveren.app.Models;

public interface ISport {

    int getId();

    String getName();
}
