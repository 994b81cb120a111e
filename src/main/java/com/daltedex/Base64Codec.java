/*
 * Static wrappers that pass input through Base64Fog encode and decode with the fixed key
 * "ct_core".
 */
package com.daltedex;

import com.github.megatronking.stringfog.lib.Base64Fog;

public final class Base64Codec {
    public static String encode(String input) {
        return Base64Fog.encode(input, "ct_core");
    }

    public static String decode(String input) {
        return Base64Fog.decode(input, "ct_core");
    }
}
