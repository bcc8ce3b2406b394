package com.cyveren.app.Models

import java.io.Serializable

/**
 * The background picture or video of a shared story; an empty URL means there is none.
 */
class SharedItemData(val backgroundAssetUrl: String, val backgroundAssetType: String) : Serializable
