/*
 * Supplies the template name that showEmbeddedUseTemplate hands to the container.
 */
package com.daltedex.business.func.carrack

interface TemplateNameProvider {
    fun name(): String
}
