/*
 * Checks JsonBuilder's polymorphic reading and writing of fragments, where the type label of each
 * JSON object picks the model class. It covers a mixed StoryTitle, a write-then-read round trip,
 * and an unknown label that must throw JsonDataException.
 */
package com.cyveren.app.NetworkIO

import com.cyveren.app.Models.BodyLinkPlayer
import com.cyveren.app.Models.IFragment
import com.cyveren.app.Models.LabelFragment
import com.cyveren.app.Models.LinkFragment
import com.cyveren.app.Models.LinkGroupFragment
import com.cyveren.app.Models.StoryTitle
import com.squareup.moshi.JsonDataException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class JsonBuilderTest {
    /**
     * One player link, reused both in the link fragment and inside the link group below.
     */
    private val player = """{"type":"player","text":"Asha","data":{"id":7,"type":"player","name":"Asha","dp":{},"cover":"c.png","path":null,"isClickable":true}}"""

    @Test
    fun readsInterfaceTypedModelsByTheirLabels() {
        val title = JsonBuilder.fromJson<StoryTitle>(
            """{"fragments":[{"type":"label","data":{"text":"scored"}},{"type":"link","data":$player},""" +
                """{"type":"linkgroup","data":{"links":[$player]}}]}""")

        // Fragments keep their JSON order: label, link and linkgroup land at indices 0, 1 and 2.
        val label = title.fragments[0] as LabelFragment
        assertEquals("scored", label.data.text)
        val link = (title.fragments[1] as LinkFragment).data as BodyLinkPlayer
        assertEquals(7, link.data.id)
        assertTrue((title.fragments[2] as LinkGroupFragment).data.links[0] is BodyLinkPlayer)
    }

    @Test
    fun writesTheLabelBackAndReadsItAgain() {
        val json = JsonBuilder.toJsonArray<IFragment>(JsonBuilder.fromJsonArray<IFragment>("""[{"type":"label","data":{"text":"won"}}]"""))
        // The written JSON carries the label again, which is what lets the second read pick
        // LabelFragment.
        assertTrue(json.contains("\"type\":\"label\""))
        assertEquals("won", (JsonBuilder.fromJsonArray<IFragment>(json)[0] as LabelFragment).data.text)
    }

    @Test(expected = JsonDataException::class)
    fun anUnknownLabelIsAnError() {
        JsonBuilder.fromJsonArray<IFragment>("""[{"type":"poster","data":{}}]""")
    }
}
