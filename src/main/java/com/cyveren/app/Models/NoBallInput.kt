/*
 * Pairs a NoBallObj with an optional Out that defaults to null; not Serializable.
 */
package com.cyveren.app.Models

class NoBallInput(val noballObjStr: NoBallObj, val outStr: Out?=null) {}
