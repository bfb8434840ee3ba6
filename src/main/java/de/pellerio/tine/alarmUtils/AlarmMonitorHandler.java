/*
 * Callback an AlarmMonitor runs after storing a changed alarm set.
 */
package de.pellerio.tine.alarmUtils;

/** Told when an alarm monitor holds a new alarm set. */
public interface AlarmMonitorHandler {
    void alarmsHandler(AlarmMonitor almMon);
}
