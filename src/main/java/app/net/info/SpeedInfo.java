/*
 * Serializable record of one network speed test result, holding addresses, delays, network
 * identity, a rank and average and maximum speeds as public fields. Only three of those fields
 * have accessors, so the rest are read and written directly.
 */
package app.net.info;

import java.io.Serializable;

public class SpeedInfo implements Serializable {
    public String ip;
    public String time;
    public int dnsDelay;
    public int netDelay;
    public String innerIp;;
    public String netName;
    public String netType;
    public int rankLevel;
    public int averageSpeed;
    public int maxSpeed;
    public long id;

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }
    public void setNetDelay(int netDelay){
        this.netDelay=netDelay;
    }
}
