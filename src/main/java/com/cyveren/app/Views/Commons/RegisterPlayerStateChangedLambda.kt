/*
 * Shared (Int) -> Unit callback whose invoke leaves its argument unused and has no effect.
 */
package com.cyveren.app.Views.Commons

internal object RegisterPlayerStateChangedLambda : (Int) -> Unit{
  override operator fun invoke(mediaSessionToken: Int) {

  }
}
