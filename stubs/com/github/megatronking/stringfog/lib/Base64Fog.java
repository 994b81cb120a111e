// Stand-in for StringFog's Base64Fog (com.github.megatronking.stringfog), which no registry here
// serves. It has no working coder: both calls hand back their input unchanged.
package com.github.megatronking.stringfog.lib;

public final class Base64Fog {

    public static String encode(String data, String key) {
        return data;
    }

    public static String decode(String data, String key) {
        return data;
    }
}
