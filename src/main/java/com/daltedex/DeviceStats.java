/*
 * Holds device and traffic figures in public mutable fields. toString joins model, OS version,
 * carrier, received and sent bytes and sample count with labels from StringDecoder; startTime,
 * endTime and elapsed are not included in it.
 */
package com.daltedex;

import com.daltedex.business.StringDecoder;

public class DeviceStats {
    public String deviceModel;
    public long startTime;
    public long endTime;
    public long elapsed;
    public String osVersion;
    public String carrier;
    public long rxBytes;
    public long txBytes;
    public long sampleCount;

    @Override
    public String toString() {
        return StringDecoder.decode("") + deviceModel + "" + StringDecoder.decode("") + osVersion + "" +
                StringDecoder.decode("") + carrier + "" + StringDecoder.decode("") + rxBytes + "" +
                StringDecoder.decode("") + txBytes + "" + StringDecoder.decode("") + sampleCount + "";
    }
}
