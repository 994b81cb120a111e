package com.daltedex.business

/**
 * Stands for the strings that the code keeps hidden. It decodes nothing: both calls hand back what
 * they are given, and the code runs on with those values.
 */
object StringDecoder {

    /**
     * Identity: the caller gets its argument back as it is.
     */
    @JvmStatic
    fun decode(value: String): String = value

    @JvmStatic
    fun substance(value: String): String = value
}
