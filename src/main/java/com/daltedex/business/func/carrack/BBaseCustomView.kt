package com.daltedex.business.func.carrack

/**
 * For media 1280 by 720 the ratio is 1280 / 720, about 1.78.
 */
interface BBaseCustomView {

    /** Width to height of the template's media. */
    fun widthHeightRatio(): Float
}
