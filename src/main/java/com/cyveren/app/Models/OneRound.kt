/*
 * Implements IOneRound with a name, a mutable match list, an id and a path; the end state is
 * private and can only be read through isEnd().
 */
package com.cyveren.app.Models

import java.io.Serializable

class OneRound(
    override val name: String?,
    override val matches: MutableList<Match>,
    override val id: Int,
    private val isEnd: IsEndInRound,
    override val path: String
):IOneRound,Serializable{
    override fun isEnd(): IsEndInRound {
        return this.isEnd
    }

}
