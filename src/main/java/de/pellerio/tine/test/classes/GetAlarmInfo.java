/*
 * Queries an alarm system through static TAlarmSystem calls and prints what comes back, then
 * registers itself as an alarm monitor handler and keeps the process alive so notifications can
 * arrive. main lists viewer columns, server contexts, systems and servers, then fetches alarms
 * over a two-hour window ending now, counts them, reads archived alarms for the first server
 * listed, lists alarm definitions and finally starts monitoring. For each alarm set it prints
 * every entry and then the details of one chosen entry. alarmsHandler runs on each monitor
 * notification and prints the active alarms the monitor holds.
 */
package de.pellerio.tine.test.classes;

import de.pellerio.tine.alarmUtils.AlarmMonitor;
import de.pellerio.tine.alarmUtils.AlarmMonitorHandler;
import de.pellerio.tine.alarmUtils.TAlarmSystem;
import de.pellerio.tine.dataUtils.TDataType;
import de.pellerio.tine.definitions.TFormat;
import de.pellerio.tine.server.alarms.TAlarmDefinition;
import de.pellerio.tine.server.alarms.TAlarmMessage;
import de.pellerio.tine.server.alarms.TCASAlarmMessage;
import de.pellerio.tine.types.NAME64;

import java.util.Date;

/**
 * Example class to set up a monitor on all alarm objects.
 * <br>
 * 
 */
public class GetAlarmInfo implements AlarmMonitorHandler {
    // create an array for property data and a container for passing it around
    static NAME64[] slf = new NAME64[32];
    static TDataType slfdt = new TDataType(slf);
    // create an instance of this class
    static GetAlarmInfo instance = new GetAlarmInfo();

    /**
     * Seconds in one day: 24 * 60 * 60 = 86400.
     */
    static final double oneday = 24. * 60. * 60.;

    /**
     * GetAlarmInfo program start.
     * 
     * @param args
     *            command line arguments
     */

    public static void main(String[] args) {
        // Both hold milliseconds since the epoch, the unit System.currentTimeMillis returns and
        // java.util.Date expects.
        long stopt, startt;

        // Entries of the returned column may be null, so only non-null ones are printed.
        String[] st = TAlarmSystem.getAlarmSystemsViewerColumn("LINAC2", 3);
        for (String element : st) {
            if (element != null) {
                System.out.println(element);
            }
        }

        String[] ctxs = TAlarmSystem.getAlarmServerContexts();
        if (ctxs != null) {
            for (int i = 0; i < ctxs.length; i++) {
                System.out.println(ctxs[i]);
            }
        }
        String[] syss = TAlarmSystem.getAlarmSystems("LINAC2");
        if (syss != null) {
            for (int i = 0; i < syss.length; i++) {
                System.out.println(syss[i]);
            }
        }
        String[] srvs = TAlarmSystem.getAlarmServerServers("LINAC2", "ALL");
        if (srvs != null) {
            for (int i = 0; i < srvs.length; i++) {
                System.out.println(srvs[i]);
            }
        }

        stopt = System.currentTimeMillis();

        // 2 * 3600 * 1000 = 7,200,000 ms, a two-hour window; the product fits in int before being
        // widened to long.
        startt = stopt - 2 * 3600 * 1000;

        TCASAlarmMessage[] xams = TAlarmSystem.getAlarmsWithText("LINAC2", "ALL", startt, stopt, 0, true);

        // itgt picks the alarm whose details are printed; it stays 0 when no alarm has data, so
        // the details fall back to the first alarm.
        int itgt = 0;
        if (xams != null) {
            for (int i = 0; i < xams.length; i++) {
                System.out.println(xams[i].toString());
                // Example: with hasData false, true, true for indices 0, 1, 2, itgt becomes 1 and
                // keeps that value.
                if ((itgt == 0) && xams[i].hasData()) {
                    itgt = i;
                }
            }

            // Guards the index for an empty result array.
            if (xams.length > 0) {
                System.out.println(xams[itgt].getAlarmText());
                System.out.println(xams[itgt].getAlarmDescriptorAsString());
                System.out.println(xams[itgt].getAlarmData().toString());
            }
        }

        TAlarmMessage[] ams = TAlarmSystem.getAlarms("LINAC2", "VAC", startt, stopt, 0);

        itgt = 0;
        if (ams != null) {
            for (int i = 0; i < ams.length; i++) {
                System.out.println(ams[i].toString());
                if ((itgt == 0) && ams[i].hasData()) {
                    itgt = i;
                }
            }

            if (ams.length > 0) {
                System.out.println(ams[itgt].getAlarmTag());
                System.out.println(ams[itgt].getAlarmDescriptorAsString());
                System.out.println(ams[itgt].getAlarmData().toString());
            }
        }
        // Counts alarms over the same window as the fetches above.
        int na = TAlarmSystem.getNumberOfAlarms("LINAC2", "ALL", startt, stopt, 0);

        System.out.println("found " + na + " alarms in interval");

        startt = stopt - 2 * 3600 * 1000;
        // Archived alarms are fetched only if the server listing returned at least one entry;
        // otherwise ams is null and the block below is skipped.
        ams = srvs != null && srvs.length > 0 ? TAlarmSystem.getArchivedServerAlarms("LINAC2", srvs[0], startt, stopt, 0) : null;
        itgt = 0;
        if (ams != null) {
            for (int i = 0; i < ams.length; i++) {
                System.out.println(ams[i].toString());
                if ((itgt == 0) && ams[i].hasData()) {
                    itgt = i;
                }
            }

            if (ams.length > 0) {
                System.out.println(ams[itgt].getAlarmTag());
                System.out.println(ams[itgt].getAlarmDescriptorAsString());
                System.out.println(ams[itgt].getAlarmData().toString());
                // getTimeStamp and getStartTime are passed to Date as milliseconds.
                System.out.println("timestamp " + new Date(ams[itgt].getTimeStamp()).toString());
                System.out.println("start time" + new Date(ams[itgt].getStartTime()).toString());
            }
        }

        ams = TAlarmSystem.getAlarms("LINAC2", "ALL", startt, stopt, 0);
        itgt = 0;
        if (ams != null) {
            for (int i = 0; i < ams.length; i++) {
                System.out.println(ams[i].toString());
                if ((itgt == 0) && ams[i].hasData()) {
                    itgt = i;
                }
            }

            if (ams.length > 0) {
                System.out.println(ams[itgt].getAlarmTag());
                System.out.println(ams[itgt].getAlarmDescriptorAsString());
                System.out.println(ams[itgt].getAlarmData().toString());
                System.out.println("timestamp " + new Date(ams[itgt].getTimeStamp()).toString());
                System.out.println("start time" + new Date(ams[itgt].getStartTime()).toString());
            }
        }

        TAlarmDefinition[] ads = TAlarmSystem.getAlarmDefinitions("DORIS", "DORISGLOBALS", 0);
        if (ads != null) {
            for (int i = 0; i < ads.length; i++) {
                System.out.println(ads[i].toString());
            }

            if (ads.length > 0) {
                System.out.println(ads[0].getAlarmTag());
                // The data format is cast to short, the argument type passed to TFormat.toString.
                System.out.println("data format : " + TFormat.toString((short) ads[0].getAlarmDataFormat()));
                System.out.println(TAlarmSystem.getAlarmSystem("LINAC2", 100));
            }
        }

        // The AlarmMonitor wraps the shared instance, so its alarmsHandler receives the
        // notifications this call starts.
        TAlarmSystem.monitorAlarms("LINAC2", null, "Start-Up", 0, new AlarmMonitor(instance), true);

        int i = 0;
        try {
            // 1000 one-second sleeps keep main alive for roughly 1000 seconds; an interrupt ends
            // the wait early and falls through to exit.
            for (; i < 1000; i++) {
                Thread.sleep(1000);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // System.exit ends the JVM, and with it the monitoring.
        System.exit(0);
    }

    @Override
    public void alarmsHandler(AlarmMonitor almMon) {

        System.out.println("new alarm set at : " + new Date(almMon.getLastAcquiredAlarmTime()).toString());

        TAlarmMessage[] ams = almMon.getAlarms(0, false);
        // n counts only active alarms, so for active, inactive, active the output is numbered #1
        // and #2.
        int n = 0;
        for (TAlarmMessage a : ams) {
            if (a.isActive()) {
                System.out.println("Alarm #" + ++n);
                System.out.println(a.toString());
            }
        }
    }
}
