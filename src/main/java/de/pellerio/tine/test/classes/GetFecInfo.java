/*
 * Queries name and equipment servers through static TQuery and ENSTools calls and prints property,
 * device, group, server, client and contract information, then reads structured data and a log
 * file with synchronous TLink calls. Each synchronous execute returns a completion code; the code
 * prints the data only when it is 0 and prints the code otherwise. Near the end it starts one
 * asynchronous TLink read of device names into the shared slf array, whose callback prints them,
 * and sleeps a second before exiting so the callback has time to run.
 */
package de.pellerio.tine.test.classes;

import de.pellerio.tine.addrUtils.ENSTools;
import de.pellerio.tine.addrUtils.FECInfo;
import de.pellerio.tine.addrUtils.TFecEntry;
import de.pellerio.tine.client.TLink;
import de.pellerio.tine.client.TLinkCallback;
import de.pellerio.tine.client.TLinkFactory;
import de.pellerio.tine.dataUtils.TDataType;
import de.pellerio.tine.definitions.TFormat;
import de.pellerio.tine.queryUtils.PropertyQueryEx;
import de.pellerio.tine.queryUtils.ServerQuery;
import de.pellerio.tine.queryUtils.TPropertyQuery;
import de.pellerio.tine.queryUtils.TQuery;
import de.pellerio.tine.server.TActivityStruct;
import de.pellerio.tine.server.TStatsStruct;
import de.pellerio.tine.server.connections.TClientStruct;
import de.pellerio.tine.server.connections.TContractStruct;
import de.pellerio.tine.types.NAME64;

/**
 * Example class to obtain info from an FEC/name server.
 */
public class GetFecInfo implements TLinkCallback {
    // create an array for property data and a container for passing it around
    static NAME64[] slf = new NAME64[32];
    /**
     * slfdt wraps slf, so the asynchronous DEVICES read at the end targets the same array that
     * callback prints from.
     */
    static TDataType slfdt = new TDataType(slf);
    // create an instance of this class
    static GetFecInfo instance = new GetFecInfo();

    /**
     * Seconds in one day: 24 * 60 * 60 = 86400.
     */
    static final double oneday = 24. * 60. * 60.;

    /**
     * GetFecInfo program start.
     * 
     * @param args
     *            command line arguments
     */

    public static void main(String[] args) {

        // Holds the completion code of each synchronous execute below.
        int cc;
        TPropertyQuery[] propertyInfos = TQuery.getPropertyInformation("PETRA", "TurboPumpen", "xxxxxxxxxxxx",
                "DEVICES");
        for (TPropertyQuery tpq : propertyInfos) {
            System.out.println(tpq.toString());
        }
        TPropertyQuery[] pqry = TQuery.getPropertyInformation("LINAC2", "PiaScope", "IMR-PIA20", "Trace.Info");
        for (TPropertyQuery p : pqry) {
            System.out.println(p.toString());
        }

        String[] deviceNames = TQuery.getDeviceNames("LINAC2", "RF.Attenuator.CDI");
        for (String dn : deviceNames) {
            System.out.println(dn);
        }

        // Debug level 1 is set on the factory singleton before the ENS group lookups that follow.
        TLinkFactory.getInstance().setDebugLevel(1);
        String[] s = ENSTools.getGroupsFromGENS("LINAC2");
        for (String s1 : s) {
            System.out.println(s1);
        }
        s = ENSTools.getGroupMembersFromGENS("LINAC2", "Mag.Group");
        for (String s1 : s) {
            System.out.println(s1);
        }

        TPropertyQuery[] tpq0 = TQuery.getPropertyInformation("DESY2", "AMGEN-VXW", "AMGEN", "*");
        for (TPropertyQuery t : tpq0) {
            // Format is cast to short, the argument type passed to TFormat.toString.
            System.out.println(t.prpName + " " + t.prpDescription + " " + t.prpSize + " "
                    + TFormat.toString((short) t.prpFormat));
        }
        String fimp = TFecEntry.getImportance("IEDMON.6").toString();
        System.out.println(fimp);
        TPropertyQuery[] tpq = TQuery.getPropertyInformation("DESY2", "ARCHIVER", "Magnet", "AlarmsCount");
        for (TPropertyQuery q : tpq) {
            System.out.println(q.prpDescription);
        }

        // A null result prints an error line instead of a list; the same pattern repeats for the
        // other listing queries.
        String[] hlsrvs = TQuery.getServers("TEST");
        if (hlsrvs != null) {
            for (int i = 0; i < hlsrvs.length; i++) {
                System.out.println("" + hlsrvs[i]);
            }
        } else {
            System.out.println("getServers TEST oops ! ");
        }

        String[] devs = TQuery.getDeviceNames("HERA", "HEABSCALC", "AbsTemperatureN");
        if (devs != null) {
            for (int i = 0; i < devs.length; i++) {
                System.out.println("" + devs[i]);
            }
        } else {
            System.out.println("getDeviceNames oops ! ");
        }

        PropertyQueryEx[] lpqx = TQuery.getDevicePropertyInformation("HERA", "BPM", "#0", "ORBIT.X");
        System.out.println("size " + lpqx[0].prpSize + " fmt " + lpqx[0].prpFormat);

        System.out.println(TQuery.getModuleAddressInfo("CAS", "HERA"));

        System.out.println(TQuery.getModuleAddressInfo("ENS", "SERVICE"));

        // The same lookup is made for a second server name and the result printed as returned.
        FECInfo fi = TQuery.getServerInformation("HECASSRV");
        System.out.println(fi.toString());
        fi = TQuery.getServerInformation("XYZ");
        System.out.println(fi.toString());

        TClientStruct[] tcs = TQuery.getServerClients("/HERA/BPM");
        if (tcs != null) {
            for (int i = 0; i < tcs.length; i++) {
                System.out.println(tcs[i].toString());
            }
        } else {
            System.out.println("oops!");
        }
        TContractStruct[] tcns = TQuery.getServerContracts("/HERA/BPM");
        if (tcns != null) {
            for (int i = 0; i < tcns.length; i++) {
                System.out.println(tcns[i].toString());
            }
        } else {
            System.out.println("oops!");
        }

        TActivityStruct tas = new TActivityStruct();
        // tas is printed after a successful execute, so the code relies on the read to fill the
        // struct this container wraps.
        TDataType tasd = new TDataType(tas);

        TLink tl = new TLink("/HERA/HERASTAT", "ACTIVITY", tasd, null, (short) 1);

        if ((cc = tl.execute(200, true)) == 0) {
            System.out.println(tas.toString());
        } else {
            System.out.println("Oops! : " + cc);
        }

        TStatsStruct tss = new TStatsStruct();
        // The container wraps tss.payload rather than tss, while tss itself is printed after the
        // read.
        TDataType tssd = new TDataType(tss.payload);

        tl = new TLink("/HERA/BPM", "SRVSTATS", tssd, null, (short) 1);

        if ((cc = tl.execute(200, true)) == 0) {
            System.out.println(tss.toString());
        } else {
            System.out.println("Oops! : " + cc);
        }

        String[] srvs = TQuery.getServers("DEFAULT");

        String modinf = TQuery.getModuleAddressInfo("MSTXPDUVAL03.11", "WORKSHOP");
        System.out.println("mod inf : " + modinf);

        // Any exception from this query is caught and reported, so main continues with the next
        // lookups.
        try {
            TQuery.getStockPropertyInformationX("WORKSHOP", "WKSineGen", "*", "ACTIVITY");
        } catch (Exception e) {
            System.out.println("Oops!  I guess it wasn't up and running ....");
        }

        srvs = TQuery.getServers("WORKSHOP");
        modinf = TQuery.getModuleAddressInfo("WKSineGen", "WORKSHOP");
        System.out.println("mod inf : " + modinf);

        srvs = TQuery.getServers("SERVICE");
        modinf = TQuery.getModuleAddressInfo("ENS", "SERVICE");
        System.out.println("mod inf : " + modinf);

        // new String(logtxt) always yields 1600 characters; slots the read leaves unset keep the
        // default zero char.
        char[] logtxt = new char[1600];
        TDataType logdt = new TDataType(logtxt);
        // The file name travels in the second data container, while logdt receives the text.
        TDataType logfl = new TDataType("fec.log");

        TLink tl1 = new TLink("/SERVICE/ENS", "SRVLOGFILE", logdt, logfl, (short) 1);

        if ((cc = tl1.execute(200, true)) == 0) {
            System.out.print(new String(logtxt) + "\n");
        } else {
            System.out.println("Oops! : " + cc);
        }
        // The second read reuses the same link and buffer with a different first argument to
        // execute.
        if ((cc = tl1.execute(500, true)) == 0) {
            System.out.print(new String(logtxt) + "\n");
        } else {
            System.out.println("Oops! : " + cc);
        }
        ServerQuery[] xsrvs = TQuery.getServersEx("HERA", "RF", "IMPORTANT");
        if (xsrvs != null) {
            for (int i = 0; i < xsrvs.length; i++) {
                System.out.println(xsrvs[i].toString());
            }
        } else {
            System.out.println("oops !");
        }
        ServerQuery[] xdsrvs = TQuery.getDeviceServersEx("HERA", "ALL", "ESSENTIAL");
        if (xdsrvs != null) {
            for (int i = 0; i < xdsrvs.length; i++) {
                System.out.println(xdsrvs[i].toString());
            }
        } else {
            System.out.println("oops !");
        }
        // Passing instance makes this execute asynchronous: callback runs later, and main
        // continues without a completion code.
        new TLink("/HERA/BPM", "DEVICES", slfdt, null, (short) 1).execute(200, instance);
        try {
            // The one-second sleep gives the callback time to run before System.exit ends the JVM.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }

    @Override
    public void callback(TLink link) {
        // Bounded by both the 32-slot array and getLastDataSize: if 40 names are reported, 32 are
        // printed; if 5, only 5.
        for (int i = 0; i < slf.length && i < slfdt.getLastDataSize(); i++) {
            System.out.println(slf[i].toString());
        }

    }
}
