package com.daltedex.business.func.ezalter

/**
 * bbase's ezalter module, as bbase hands it out; the app's code uses none of its members.
 */
class EzalterManager internal constructor()
