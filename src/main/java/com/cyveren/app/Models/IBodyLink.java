/*
 * A link inside body text: its display text, a BodyLinkType, and untyped data.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IBodyLink extends Serializable {
    String getText();

    BodyLinkType getType();

    Object getData();
}
