/*
 * Holds an ad's description in four fields that only the nested Builder can set, because the
 * constructor is private. Callers chain the setters and then call build.
 */
package com.eldedor.android.mediation.tracking;

/**
 * What an ad is about: its format, conversion type, the app it advertises and the network's data.
 */
public class Adm {
    private String format;
    private int convType;
    private String app;
    private Object ext;

    private Adm() {
    }

    public String getFormat() {
        return format;
    }

    public int getConvType() {
        return convType;
    }

    public String getApp() {
        return app;
    }

    public Object getExt() {
        return ext;
    }

    public static class Builder {
        private final Adm adm = new Adm();

        public Builder format(String format) {
            adm.format = format;
            return this;
        }

        public Builder convType(int convType) {
            adm.convType = convType;
            return this;
        }

        public Builder app(String app) {
            adm.app = app;
            return this;
        }

        public Builder ext(Object ext) {
            adm.ext = ext;
            return this;
        }

        /**
         * Returns the builder's single Adm rather than a copy. Setters called after build still
         * change the object already handed out, and a second build returns that same object.
         */
        public Adm build() {
            return adm;
        }
    }
}
