package app.plugin

import app.context.KeyedElement
import app.diff.DiffItemCallback

/**
 * The item that represents the whole trace of plugins.
 */
internal data class PluginsTrace(
    val traces: MutableList<Any?> = mutableListOf()
) : KeyedElement(diffCallback) {

    /**
     * The traces are joined with ", "; an empty list prints "PluginsTrace()".
     */
    override fun toString(): String = "PluginsTrace(${traces.joinToString()})"

    /**
     * One callback instance, value 13, is shared by all PluginsTrace items.
     */
    companion object {
        @JvmField
        val diffCallback =
            DiffItemCallback(13)
    }
}
