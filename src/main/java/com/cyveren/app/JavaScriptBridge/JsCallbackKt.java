/*
 * Declares an empty final class in the JavaScript bridge package that holds no state and offers no
 * methods.
 */
package com.cyveren.app.JavaScriptBridge;

@SuppressWarnings("unused")
public final class JsCallbackKt {
}
