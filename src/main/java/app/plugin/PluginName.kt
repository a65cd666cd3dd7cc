package app.plugin

import app.context.KeyedElement
import app.diff.DiffItemCallback

/**
 * The item that represents a name of a plugin.
 */
internal data class PluginName(
    val name: String
) : KeyedElement(diffCallback) {

    /**
     * Omits the "name=" label that the data-class default would print.
     */
    override fun toString(): String = "PluginName($name)"

    /**
     * One callback instance, value 12, is shared by all PluginName items.
     */
    companion object {
        @JvmField
        val diffCallback =
            DiffItemCallback(12)
    }
}
