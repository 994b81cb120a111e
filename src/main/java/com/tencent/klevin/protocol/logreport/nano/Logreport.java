package com.tencent.klevin.protocol.logreport.nano;

import com.google.gson.Gson;
import com.tencent.klevin.protocol.sspservice.nano.Sspservice;

import java.nio.charset.StandardCharsets;

/**
 * The log report protocol, carried as JSON.
 */
public final class Logreport {

    public static class MsgItem {
        public String module;
        public String requestId;
        public String cmd;
        public String resultCode;
        public String errMsg;
        public String param;
        public int logLevel;
        public String message;
        public long msgTimestamp;
        public String reportState;
        public Sspservice.Position positions;
        public int costTime;
    }

    /**
     * The upload request: a batch of log items together with the app and device they came from.
     */
    public static class SDKReportLogCgiReq {
        public String bizId;
        public String env;
        public MsgItem[] msg;
        public Sspservice.App app;
        public Sspservice.Device device;
    }

    /** The server's answer, with the log level, batch size and interval (seconds) it asks for. */
    public static class SDKReportLogCgiResponse {
        public int code;
        public int logLevel;
        public int uploadNum;
        public int intervalTime;

        /** Null for an empty body; throws for a body that is not this message. */
        public static SDKReportLogCgiResponse parseFrom(byte[] data) {
            if (data == null || data.length == 0) {
                return null;
            }
            // A new Gson for each parse; fields missing from the JSON keep 0, so a reply without
            // uploadNum or intervalTime reads them as 0.
            return new Gson().fromJson(new String(data, StandardCharsets.UTF_8), SDKReportLogCgiResponse.class);
        }
    }
}
