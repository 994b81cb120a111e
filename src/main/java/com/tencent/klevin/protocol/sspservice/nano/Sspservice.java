package com.tencent.klevin.protocol.sspservice.nano;

/**
 * The ad service protocol's messages that the SDK uses.
 */
public final class Sspservice {

    /**
     * A requested ad slot and how many ads it asks for.
     */
    public static class Position {
        public long posId;
        public int adCount;
    }

    public static class App {
        public String appId;
        public String packageName;
        public String version;
    }

    public static class Device {
        public String osVersion;
        public String brand;
        public String model;
        public int networkType;
    }

    /** The ad service's answer: the ads of each requested position. */
    public static class SspResponse {
        public AdPos[] adPos;
    }

    /**
     * The ads answered for one posId; ads may be null when the JSON leaves it out.
     */
    public static class AdPos {
        public long posId;
        public Ad[] ads;
    }

    /** An ad, with the app that it advertises. */
    public static class Ad {
        public long adId;
        public App app;
    }
}
