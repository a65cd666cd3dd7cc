/*
 * Defines a named attribute key and an extension that hands a response type to attributes.d.
 */
package app.attributes

val ResponseTypeKey = z3.a_2<H3.a_2>("ResponseTypeAttributeKey")

fun x3.a_2.setResponseType(responseType: H3.a_2) {
    return this.b().attributes.d(ResponseTypeKey, responseType)
}
