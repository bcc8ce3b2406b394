/*
 * Immutable snapshot of an upload in progress: the total item count, how many are done, the file
 * now being sent and its percentage.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public final class UploadStatus implements Serializable {
  private final int numItems;
  private final int uploadedItemCnt;
  private final String uploadingFileName;
  /**
   * Boxed, unlike the counts above, so it may be null; callers of getUploadedPercentage must check
   * before unboxing or a NullPointerException follows.
   */
  private final Integer uploadedPercentage;

  public UploadStatus(
    int numItems,
    int uploadedItemCnt,
    String uploadingFileName,
    Integer uploadedPercentage) {
    this.numItems = numItems;
    this.uploadedItemCnt = uploadedItemCnt;
    this.uploadingFileName = uploadingFileName;
    this.uploadedPercentage = uploadedPercentage;
  }

  public final int getNumItems() {
    return this.numItems;
  }

  public final int getUploadedItemCnt() {
    return this.uploadedItemCnt;
  }

  public final Integer getUploadedPercentage() {
    return this.uploadedPercentage;
  }

  public final String getUploadingFileName() {
    return this.uploadingFileName;
  }
}
