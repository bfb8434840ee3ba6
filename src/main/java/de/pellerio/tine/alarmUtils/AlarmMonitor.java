/*
 * Keeps the latest alarm set a poller hands in, notes its newest timestamp and calls the handler
 * only when the set differs from the one held.
 */
package de.pellerio.tine.alarmUtils;

import de.pellerio.tine.server.alarms.TAlarmMessage;

import java.util.Arrays;

/** Holds the last alarm set of a monitor and tells its handler when the set changes. */
public class AlarmMonitor {
    private final AlarmMonitorHandler handler;
    private TAlarmMessage[] alarms;
    private long lastAcquiredAlarmTime;

    public AlarmMonitor(AlarmMonitorHandler handler) {
        this.handler = handler;
    }

    void setAlarms(TAlarmMessage[] set) {
        // A null set from a failed query keeps the old one; sets compare by toString text, so
        // fields TAlarmMessage.toString leaves out, such as start time or data, never count as a
        // change.
        if (set != null && (alarms == null || !Arrays.toString(set).equals(Arrays.toString(alarms)))) {
            alarms = set;
            // Newest timestamp in the set, 0 for an empty set.
            lastAcquiredAlarmTime = Arrays.stream(set).mapToLong(TAlarmMessage::getTimeStamp).max().orElse(0);
            handler.alarmsHandler(this);
        }
    }

    public long getLastAcquiredAlarmTime() {
        return lastAcquiredAlarmTime;
    }

    public TAlarmMessage[] getAlarms(int minSeverity, boolean activeOnly) {
        // Null until a first set arrives, since filter passes null through.
        return TAlarmSystem.filter(alarms, Long.MIN_VALUE, Long.MAX_VALUE, minSeverity, activeOnly);
    }
}
