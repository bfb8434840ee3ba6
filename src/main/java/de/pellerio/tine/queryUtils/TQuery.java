/*
 * Each query builds a TLink whose output TDataType collects the reply rows into a list, with a
 * 1000 ms timeout and one retry; getColumn and map then reduce the rows or build one object per
 * row, passing null through. Server names take the form /context/server.
 */
package de.pellerio.tine.queryUtils;

import de.pellerio.tine.addrUtils.FECInfo;
import de.pellerio.tine.client.TLink;
import de.pellerio.tine.dataUtils.TDataType;
import de.pellerio.tine.server.connections.TClientStruct;
import de.pellerio.tine.server.connections.TContractStruct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

/** Queries of the name server and of front end servers: null where the call fails or finds nothing. */
public class TQuery {
    /** Asks devName for property with the args (ALL sent as *) as input: the rows, or null. */
    public static List<String[]> getRows(String devName, String property, String... args) {
        List<String[]> rows = new ArrayList<>();
        // Args are joined by spaces into the input; ALL becomes *, so args a and ALL give a *.
        String input = Arrays.stream(args).map(a -> a.equals("ALL") ? "*" : a).collect(Collectors.joining(" "));
        TLink link = new TLink(devName, property, new TDataType(rows), new TDataType(input), (short) 1);
        // The list is filled only on success and is never empty then, so callers may read row 0 of
        // a non-null result.
        return link.execute(1000, true) == 0 ? rows : null;
    }

    public static String[] getColumn(List<String[]> rows, int i) {
        // distinct keeps first-seen order: column 1 of rows [A,x] and [B,x] gives just x.
        return rows == null ? null : rows.stream().map(r -> r[i]).distinct().toArray(String[]::new);
    }

    public static <T> T[] map(List<String[]> rows, Function<String[], T> make, IntFunction<T[]> array) {
        return rows == null ? null : rows.stream().map(make).toArray(array);
    }

    public static TPropertyQuery[] getPropertyInformation(String ctx, String srv, String dev, String prp) {
        // The PROPS input names the property first, then the device.
        return map(getRows("/" + ctx + "/" + srv, "PROPS", prp, dev), TPropertyQuery::new, TPropertyQuery[]::new);
    }

    public static PropertyQueryEx[] getDevicePropertyInformation(String ctx, String srv, String dev, String prp) {
        return map(getRows("/" + ctx + "/" + srv, "PROPS", prp, dev), PropertyQueryEx::new, PropertyQueryEx[]::new);
    }

    /** Throws where the call fails. */
    public static TPropertyQuery[] getStockPropertyInformationX(String ctx, String srv, String dev, String prp) {
        // Same query with STOCKPROPS; unlike its siblings it throws instead of returning null.
        TPropertyQuery[] props = map(getRows("/" + ctx + "/" + srv, "STOCKPROPS", prp, dev), TPropertyQuery::new,
                TPropertyQuery[]::new);
        if (props == null) {
            throw new IllegalStateException("no STOCKPROPS from /" + ctx + "/" + srv);
        }
        return props;
    }

    public static String[] getDeviceNames(String ctx, String srv) {
        return getColumn(getRows("/" + ctx + "/" + srv, "DEVICES"), 0);
    }

    public static String[] getDeviceNames(String ctx, String srv, String prp) {
        return getColumn(getRows("/" + ctx + "/" + srv, "DEVICES", "*", prp), 0);
    }

    public static String[] getServers(String ctx) {
        return getColumn(getRows("/SERVICE/ENS", "SERVERS", ctx), 1);
    }

    public static String getModuleAddressInfo(String srv, String ctx) {
        List<String[]> rows = getRows("/SERVICE/ENS", "SERVERS", ctx, srv);
        // Field 2 of the first row is the FEC and field 5 the address TLink would connect to.
        return rows == null ? null : "/" + ctx + "/" + srv + " on " + rows.get(0)[2] + " at " + rows.get(0)[5];
    }

    public static FECInfo getServerInformation(String fec) {
        List<String[]> rows = getRows("/SERVICE/ENS", "SERVERS", "*", "*", fec);
        // Never null: a failed lookup yields a FECInfo that prints as not registered.
        return new FECInfo(fec, rows == null ? null : rows.get(0));
    }

    /** One per FEC. */
    public static ServerQuery[] getServersEx(String ctx, String subsystem, String importance) {
        List<String[]> rows = getRows("/SERVICE/ENS", "SERVERS", ctx, "*", "*", subsystem, importance);
        Set<String> fecs = new HashSet<>();
        if (rows != null) {
            // HashSet.add is false for a FEC already seen, so only the first row per FEC stays:
            // FECs A, A, B keep the first A and B.
            rows.removeIf(r -> !fecs.add(r[2]));
        }
        return map(rows, ServerQuery::new, ServerQuery[]::new);
    }

    /** One per server. */
    public static ServerQuery[] getDeviceServersEx(String ctx, String subsystem, String importance) {
        // Same query without the FEC filter, so servers sharing a FEC all appear.
        return map(getRows("/SERVICE/ENS", "SERVERS", ctx, "*", "*", subsystem, importance), ServerQuery::new,
                ServerQuery[]::new);
    }

    public static TClientStruct[] getServerClients(String devName) {
        // devName is the full /context/server name.
        return map(getRows(devName, "CLIENTS"), TClientStruct::new, TClientStruct[]::new);
    }

    public static TContractStruct[] getServerContracts(String devName) {
        return map(getRows(devName, "CONTRACTS"), TContractStruct::new, TContractStruct[]::new);
    }
}
