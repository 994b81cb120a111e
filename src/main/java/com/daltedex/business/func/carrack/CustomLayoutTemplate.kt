package com.daltedex.business.func.carrack

/**
 * A layout that bbase binds an embedded material into, by the ids of the mediation layer's templates.
 */
open class CustomLayoutTemplate(val layoutId: Int)
