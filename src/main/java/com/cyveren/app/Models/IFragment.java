/*
 * Pairs a FragmentType tag with untyped data; the tag is the only hint offered for casting
 * getData's Object result.
 */
package com.cyveren.app.Models;

import java.io.Serializable;

public interface IFragment extends Serializable {
    FragmentType getType();

    Object getData();
}
