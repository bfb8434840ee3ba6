/*
 * Wraps an ALARMS row and parses fields on demand; TAlarmSystem filters on timestamp, severity and
 * isActive.
 */
package de.pellerio.tine.server.alarms;

import de.pellerio.tine.dataUtils.TDataType;

import java.util.Arrays;
import java.util.Date;

/** An alarm from an ALARMS row: system, server, device, tag, severity, time, start, descriptor, text, data. */
public class TAlarmMessage {
    protected final String[] row;

    public TAlarmMessage(String[] row) {
        this.row = row;
    }

    public String getAlarmTag() {
        return row[3];
    }

    public int getSeverity() {
        return Integer.parseInt(row[4]);
    }

    public long getTimeStamp() {
        return Long.parseLong(row[5]);
    }

    public long getStartTime() {
        return Long.parseLong(row[6]);
    }

    public String getAlarmDescriptorAsString() {
        return row[7];
    }

    public boolean isActive() {
        // Any descriptor other than terminated counts as active.
        return !row[7].equals("terminated");
    }

    public boolean hasData() {
        // Fields from index 9 on are alarm data.
        return row.length > 9;
    }

    public TDataType getAlarmData() {
        // Rejoins the data fields with commas, since the row split breaks a comma list apart:
        // fields 2.5E-6 and 1.0E-6 give 2.5E-6,1.0E-6.
        return new TDataType(String.join(",", Arrays.copyOfRange(row, 9, row.length)));
    }

    @Override
    public String toString() {
        // The timestamp is read as milliseconds since the epoch.
        return new Date(getTimeStamp()) + " " + row[0] + " /" + row[1] + "/" + row[2] + " " + row[3] + " severity "
                + row[4] + " " + row[7];
    }
}
