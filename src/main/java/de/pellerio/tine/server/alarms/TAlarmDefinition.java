/*
 * Wraps a DEFINITIONS row and parses severity and data format afresh on each call, so a
 * non-numeric field throws NumberFormatException when read, not when built.
 */
package de.pellerio.tine.server.alarms;

/** An alarm definition from a DEFINITIONS row: server, tag, code, severity, data format, system, text. */
public class TAlarmDefinition {
    private final String[] row;

    public TAlarmDefinition(String[] row) {
        this.row = row;
    }

    public String getAlarmTag() {
        return row[1];
    }

    public int getSeverity() {
        return Integer.parseInt(row[3]);
    }

    public int getAlarmDataFormat() {
        return Integer.parseInt(row[4]);
    }

    @Override
    public String toString() {
        return String.join(", ", row);
    }
}
