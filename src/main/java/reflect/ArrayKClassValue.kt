/*
 * Describes an array class by its element class name and nesting depth, with value equality and a
 * text form built once.
 */
package reflect

public class ArrayKClassValue(public val className: String, public val dimensions: Int) : KClassValue() {
    private val description: String

    init {
        require(dimensions > 0) { "ArrayKClassValue must have at least one dimension. For regular X::class argument, use KClassValue." }
        // For className kotlin/String and dimensions 2, description is
        // ArrayKClassValue(kotlin/Array<kotlin/Array<kotlin/String>>).
        description = buildString {
            append("ArrayKClassValue(")
            repeat(dimensions) { append("kotlin/Array<") }
            append(className)
            repeat(dimensions) { append(">") }
            append(")")
        }
    }

    /**
     * Two values are equal exactly when className and dimensions match, and hashCode uses the same
     * two fields, so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayKClassValue) return false
        if (className != other.className) return false
        if (dimensions != other.dimensions) return false
        return true
    }

    override fun hashCode(): Int {
        val result = className.hashCode()
        return result * 31 + dimensions
    }

    override fun toString() = description
}
