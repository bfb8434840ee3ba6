/*
 * Adds the text in field 8 of an ALARMS row to the getters and to toString.
 */
package de.pellerio.tine.server.alarms;

/** An alarm with its text. */
public class TCASAlarmMessage extends TAlarmMessage {
    public TCASAlarmMessage(String[] row) {
        super(row);
    }

    public String getAlarmText() {
        return row[8];
    }

    @Override
    public String toString() {
        return super.toString() + " " + row[8];
    }
}
