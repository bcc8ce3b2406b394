package com.cyveren.app.Views.Home

/**
* @class: MatchPreviewInfo
* @description: Holds an optional [storyIndex] and an optional [matchIndex].
*/

class MatchPreviewInfo(var storyIndex: Int? = null, var matchIndex: Int? = null)
