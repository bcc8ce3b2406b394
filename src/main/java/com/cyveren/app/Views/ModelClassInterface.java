/*
 * Declares a generic getter and setter pair for a model of type T.
 */
package com.cyveren.app.Views;

public interface ModelClassInterface<T> {
    T getModel();
    void setModel(T model);
}
