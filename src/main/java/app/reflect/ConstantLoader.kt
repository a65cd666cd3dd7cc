/*
 * Looks a key up in one of two VariableRegistry constant tables, chosen once by the loader's kind.
 */
package app.reflect

class ConstantLoader(private val loaderKind: Int) : Function2<VariableRegistry, PropertyKey, Any?> {

    override fun invoke(registry: VariableRegistry, key: PropertyKey): Any? {
        // Only kind 0 selects constantsC; any other kind, including 1, reads constantsB.
        return when (loaderKind) {
            0 -> registry.constantsC[key]
            else -> registry.constantsB[key]
        }
    }

    companion object {
        @JvmField
        val LOADER_FROM_C: ConstantLoader = ConstantLoader(0)

        @JvmField
        val LOADER_FROM_B: ConstantLoader = ConstantLoader(1)
    }
}
