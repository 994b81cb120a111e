/*
 * Plain mutable record of activation and session data with public fields. fromSource copies the
 * identity and install fields of an ActivateSource, and toString joins every field behind a label
 * string from StringDecoder. Counters, durations, time lists and flags are filled by callers;
 * nothing in this class keeps them consistent with each other.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

import java.util.ArrayList;

public class ActivateRecord {
    public String label;
    public int state;
    public long startTime;

    public int appVersion;
    public String channel;
    public String token;
    public int sdkVersion;
    public long firstInstallTime;
    public long lastActivateTime;
    public String deviceId;

    /**
     * The lists start empty rather than null, so callers can append at once, and toString prints
     * them in bracketed form such as [1, 2].
     */
    public ArrayList<Long> startTimes = new ArrayList<>();

    public long sessionStartTime;
    public long sessionEndTime;
    public long sessionDuration;
    public boolean enabled;

    public int eventCount;
    public ArrayList<Long> endTimes = new ArrayList<>();
    public long minDuration;
    public long maxDuration;
    public long idleDuration;
    public long totalDuration;
    public long lastLaunchTime;
    public long lastPauseTime;
    public long lastResumeTime;
    public int  launchCount;
    public int  resumeCount;
    public int  pauseCount;
    public int  crashCount;
    public int  errorCount;
    public int  retryCount;
    public ArrayList<Long> eventTimes = new ArrayList<>();
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;
    public boolean flagI;

    /**
     * A null source yields an empty record rather than null. Only seven fields are copied, so
     * state, sdkVersion, label, the lists and all session counters stay at zero, false, null or
     * empty.
     */
    public static ActivateRecord fromSource(ActivateSource activate) {
        if (activate == null) {
            return new ActivateRecord();
        }
        ActivateRecord record = new ActivateRecord();
        record.appVersion = activate.appVersion;
        record.channel = activate.channel;
        record.token = activate.token;
        record.firstInstallTime = activate.firstInstallTime;
        record.lastActivateTime = activate.lastActivateTime;
        record.deviceId = activate.deviceId;
        record.startTime = activate.startTime;
        return record;
    }

    @Override
    public String toString() {
        // Each value follows its own label string; null strings print as the text null and lists
        // print through ArrayList.toString. The trailing empty literal adds nothing.
        return StringDecoder.substance("") + state
                + StringDecoder.substance("") + appVersion
                + StringDecoder.substance("") + channel
                + StringDecoder.substance("") + token
                + StringDecoder.substance("") + sdkVersion
                + StringDecoder.substance("") + firstInstallTime
                + StringDecoder.substance("") + lastActivateTime
                + StringDecoder.substance("") + deviceId
                + StringDecoder.substance("") + startTime
                + StringDecoder.substance("") + startTimes
                + StringDecoder.substance("") + endTimes
                + StringDecoder.substance("") + minDuration
                + StringDecoder.substance("") + idleDuration
                + StringDecoder.substance("") + lastLaunchTime + StringDecoder.substance("")
                + lastPauseTime + StringDecoder.substance("") + lastResumeTime
                + StringDecoder.substance("") + launchCount + StringDecoder.substance("")
                + resumeCount + StringDecoder.substance("") + pauseCount
                + StringDecoder.substance("") + crashCount
                + StringDecoder.substance("") + errorCount
                + StringDecoder.substance("") + retryCount
                + StringDecoder.substance("") + enabled
                + StringDecoder.substance("") + sessionStartTime
                + StringDecoder.substance("") + sessionEndTime
                + StringDecoder.substance("") + sessionDuration
                + StringDecoder.substance("") + totalDuration
                + StringDecoder.substance("") + maxDuration
                + StringDecoder.substance("") + eventTimes
                + StringDecoder.substance("") + eventCount
                + StringDecoder.substance("") + flagE
                + StringDecoder.substance("") + flagF
                + StringDecoder.substance("") + flagG
                + StringDecoder.substance("") + flagH
                + StringDecoder.substance("") + flagI
                + StringDecoder.substance("") + label + "";
    }
}
