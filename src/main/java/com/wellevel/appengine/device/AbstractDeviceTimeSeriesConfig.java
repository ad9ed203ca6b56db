package com.wellevel.appengine.device;

/**
 * Definition class for a time series query. It contains the device identifier
 * and the time range along with the number of data points required.
 *
 */
public abstract class AbstractDeviceTimeSeriesConfig {

    protected int deviceId;
    protected long startTime;
    protected long endTime;
    protected int points;

    /**
     * Values are stored as given. Nothing here checks that startTime precedes endTime or that
     * points is positive.
     */
    protected AbstractDeviceTimeSeriesConfig(int deviceId, long startTime, long endTime, int points) {
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.points = points;
    }

    public int getDeviceId() { return deviceId; }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getPoints() {
        return points;
    }
}
