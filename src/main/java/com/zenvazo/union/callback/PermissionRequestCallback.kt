/*
 * Names the permissions to request and receives the granted and denied lists.
 */
package com.zenvazo.union.callback

interface PermissionRequestCallback {

    fun permissions(): List<String>

    fun onGranted(permissions: List<String>)

    fun onDenied(permissions: List<String>)
}
