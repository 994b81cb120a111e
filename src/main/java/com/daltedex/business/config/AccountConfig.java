package com.daltedex.business.config;

/**
 * The account config (assets/bbase/account.json): ad spaces, umeng keys and channel codes.
 */
public class AccountConfig {
    /**
     * Gson fills these from the asset. A field absent from the JSON stays null, or 0 for
     * davinciId.
     */
    public Material material;
    public Umeng umeng;
    public String manifestPkg;
    public String channel;
    public String recommendChannel;
    public String domain;

    public static class Material {
        public Space enterskip;
    }

    public static class Space {
        public int davinciId;
    }

    public static class Umeng {
        public String appKey;
        public String messageSecret;
    }
}
