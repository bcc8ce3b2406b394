/*
 * A serializable body link carrying a SeriesOpenedStory, typed seriesStory by default, with
 * optional text.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkSeries (
    override val type: BodyLinkType = BodyLinkType.seriesStory,
    override val data: SeriesOpenedStory,
    override val text: String?
) : IBodyLink, Serializable
