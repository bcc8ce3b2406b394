/*
 * IBodyLink variant whose type defaults to organiserBasic and whose data is an OrganiserBasic;
 * text may be null.
 */
package com.cyveren.app.Models

import java.io.Serializable

class BodyLinkOrganiser(
    override val type: BodyLinkType = BodyLinkType.organiserBasic,
    override val data: OrganiserBasic,
    override val text: String?
): IBodyLink, Serializable
