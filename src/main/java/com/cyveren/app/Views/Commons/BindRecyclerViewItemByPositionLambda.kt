/*
 * Function object that stores each position it receives into the given gallery item's viewCnt.
 */
package com.cyveren.app.Views.Commons

import com.cyveren.app.Models.IGalleryItem

internal class BindRecyclerViewItemByPositionLambda(
  private val item: IGalleryItem
): (Int) -> Unit {
  override operator fun invoke(position: Int) {
    item.viewCnt = position
  }
}
