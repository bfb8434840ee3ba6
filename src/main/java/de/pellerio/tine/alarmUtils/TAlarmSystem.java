/*
 * Builds queries of a context's CAS server through TQuery, turns ALARMS rows into alarm objects
 * and narrows them with filter by time window, minimum severity and activity. monitorAlarms
 * repeats the same query on a timer and hands each result to an AlarmMonitor, which decides
 * whether it changed.
 */
package de.pellerio.tine.alarmUtils;

import de.pellerio.tine.queryUtils.TQuery;
import de.pellerio.tine.server.alarms.TAlarmDefinition;
import de.pellerio.tine.server.alarms.TAlarmMessage;
import de.pellerio.tine.server.alarms.TCASAlarmMessage;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** Queries of a context's alarm server /CONTEXT/CAS: null where the call fails or finds nothing. */
public class TAlarmSystem {
    public static String[] getAlarmServerContexts() {
        // Contexts of the name server rows whose server is CAS, without repeats.
        return TQuery.getColumn(TQuery.getRows("/SERVICE/ENS", "SERVERS", "*", "CAS"), 0);
    }

    public static String[] getAlarmSystems(String ctx) {
        return TQuery.getColumn(rows(ctx, "SYSTEMS"), 1);
    }

    public static String getAlarmSystem(String ctx, int code) {
        String[] names = TQuery.getColumn(rows(ctx, "SYSTEMS", "" + code), 1);
        // First name found for the code, or null.
        return names == null ? null : names[0];
    }

    /** Each system at its slot, null in empty slots. */
    public static String[] getAlarmSystemsViewerColumn(String ctx, int column) {
        // The third input word selects the viewer column; row field 3 is the slot index and field
        // 1 the system name.
        List<String[]> rows = rows(ctx, "SYSTEMS", "*", "*", "" + column);
        if (rows == null) {
            // An empty array, not null, when the query fails or finds nothing.
            return new String[0];
        }
        // Sized by the highest slot: slots 0 and 2 give length 3 with null at 1. The rows are
        // non-empty here, so getAsInt does not throw.
        String[] names = new String[rows.stream().mapToInt(r -> Integer.parseInt(r[3])).max().getAsInt() + 1];
        for (String[] r : rows) {
            names[Integer.parseInt(r[3])] = r[1];
        }
        return names;
    }

    public static String[] getAlarmServerServers(String ctx, String system) {
        return TQuery.getColumn(rows(ctx, "ALARMS", system), 1);
    }

    public static TCASAlarmMessage[] getAlarmsWithText(String ctx, String system, long start, long stop,
            int minSeverity, boolean activeOnly) {
        // TCASAlarmMessage keeps the text field that plain alarms do not expose.
        return filter(TQuery.map(rows(ctx, "ALARMS", system), TCASAlarmMessage::new, TCASAlarmMessage[]::new), start,
                stop, minSeverity, activeOnly);
    }

    public static TAlarmMessage[] getAlarms(String ctx, String system, long start, long stop, int minSeverity) {
        return alarms(ctx, start, stop, minSeverity, false, system);
    }

    public static TAlarmMessage[] getArchivedServerAlarms(String ctx, String srv, long start, long stop,
            int minSeverity) {
        // System * with the server as second input word gives one server's alarms across all
        // systems.
        return alarms(ctx, start, stop, minSeverity, false, "*", srv);
    }

    public static int getNumberOfAlarms(String ctx, String system, long start, long stop, int minSeverity) {
        TAlarmMessage[] alarms = getAlarms(ctx, system, start, stop, minSeverity);
        // Gives 0 both when nothing matches and when the query fails.
        return alarms == null ? 0 : alarms.length;
    }

    public static TAlarmDefinition[] getAlarmDefinitions(String ctx, String srv, int minSeverity) {
        List<String[]> rows = rows(ctx, "DEFINITIONS", srv);
        return rows == null ? null : rows.stream().map(TAlarmDefinition::new)
                .filter(d -> d.getSeverity() >= minSeverity).toArray(TAlarmDefinition[]::new);
    }

    /** Hands the alarms to monitor every second. */
    public static void monitorAlarms(String ctx, String srv, String system, int minSeverity, AlarmMonitor monitor,
            boolean activeOnly) {
        // A daemon timer, so it does not keep the JVM alive; it runs at once and then every 1000
        // ms, is never cancelled, and setAlarms and the handler run on its thread.
        new Timer(true).schedule(new TimerTask() {
            @Override
            public void run() {
                // Whole time range; a null srv asks for all servers.
                monitor.setAlarms(alarms(ctx, Long.MIN_VALUE, Long.MAX_VALUE, minSeverity, activeOnly, system,
                        srv == null ? "*" : srv));
            }
        }, 0, 1000);
    }

    private static TAlarmMessage[] alarms(String ctx, long start, long stop, int minSeverity, boolean activeOnly,
            String... args) {
        return filter(TQuery.map(rows(ctx, "ALARMS", args), TAlarmMessage::new, TAlarmMessage[]::new), start, stop,
                minSeverity, activeOnly);
    }

    private static List<String[]> rows(String ctx, String property, String... args) {
        // ctx LINAC2 addresses /LINAC2/CAS.
        return TQuery.getRows("/" + ctx + "/CAS", property, args);
    }

    static <T extends TAlarmMessage> T[] filter(T[] alarms, long start, long stop, int minSeverity,
            boolean activeOnly) {
        // Both time bounds are inclusive; copyOf keeps the runtime array type, so TCASAlarmMessage
        // arrays stay TCASAlarmMessage arrays.
        return alarms == null ? null : Arrays.stream(alarms).filter(a -> a.getTimeStamp() >= start
                && a.getTimeStamp() <= stop && a.getSeverity() >= minSeverity && (a.isActive() || !activeOnly))
                .toArray(n -> Arrays.copyOf(alarms, n));
    }
}
