/*
 * Starts stubs/StandIn.java as a separate Java process on port 8100, the default ens.address, so
 * links in this JVM and in the launched programs reach it. Two tests run the GetFecInfo and
 * GetAlarmInfo main classes and look for expected text in their output; two call TLink and
 * TAlarmSystem directly.
 */
package de.pellerio.tine.test.classes;

import static org.junit.Assert.*;

import de.pellerio.tine.alarmUtils.TAlarmSystem;
import de.pellerio.tine.client.TLink;
import de.pellerio.tine.dataUtils.TDataType;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.stream.Collectors;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Runs both programs, and the rules they rest on, against the stand-in servers. */
public class ProgramsTest {
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    private static Process standIn;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // Launched as a single source file; the relative path resolves against the working
        // directory.
        standIn = new ProcessBuilder(JAVA, "stubs/StandIn.java").start();
        // Blocks on the first printed line, so no test runs before the port is open.
        assertTrue(standIn.inputReader().readLine().endsWith("listening on port 8100"));
    }

    @AfterClass
    public static void stopStandIn() {
        standIn.destroy();
    }

    private static Process run(String program) throws Exception {
        // Same classpath as the test JVM; stderr is merged so exceptions show up in the checked
        // output.
        return new ProcessBuilder(JAVA, "-cp", System.getProperty("java.class.path"),
                "de.pellerio.tine.test.classes." + program).redirectErrorStream(true).start();
    }

    private static void assertHas(String out, String... lines) {
        for (String line : lines) {
            // The missing line serves as the failure message.
            assertTrue(line, out.contains(line));
        }
    }

    @Test(timeout = 60000)
    public void getFecInfoDoesEachJob() throws Exception {
        // Reads until the program exits, bounded by the 60 s test timeout.
        String out = run("GetFecInfo").inputReader().lines().collect(Collectors.joining("\n"));
        assertHas(out, "DEVICES [32 NAME64] Device names", "frequency 1 DOUBLE", "ATT-1\nATT-2",
                "/SERVICE/GENS GROUPS : 0\nMag.Group\nRF.Group", "/LINAC2/Quadrupole", "\nIMPORTANT\n",
                "getServers TEST oops !", "OL-N1\nWL-1\n", "size 141 fmt 4", "on HECASSRV at",
                "HERA, CAS, HECASSRV", "XYZ not registered", "operator, hepc1, 2", "ORBIT.X, #1",
                "calls 1520", "calls/s 42", "HEBPM1 registered", "wasn't up and running",
                "HERA, RFPhase", "HERA, BPM, HEBPM1", "BPM.NL1\nBPM.NR1");
        assertFalse("one server per FEC", out.contains("RFMonitor"));
    }

    @Test(timeout = 60000)
    public void getAlarmInfoDoesEachJob() throws Exception {
        Process p = run("GetAlarmInfo");
        BufferedReader in = p.inputReader();
        String out = "", l = "";
        // Reads up to the line starting Alarm #1 and one more, then destroys the process instead
        // of waiting for it to end.
        while (!l.startsWith("Alarm #1")) {
            out += (l = in.readLine()) + "\n";
        }
        out += in.readLine();
        p.destroy();
        assertHas(out, "VAC\nStart-Up\nLINAC2\nHERA\nDORIS\nVAC\nRF\nStart-Up\nL2VAC\nL2RF\nL2MAIN",
                "severity 3 new Start-up step pending\nPressure above limit\nnew\n2.5E-6,1.0E-6",
                "PUMP_OFF severity 4 oscillating\n", "found 4 alarms in interval",
                "HEATER_WARMING severity 2 terminated",
                "data format : FLOAT\nVAC", "new alarm set at", "Alarm #1");
        assertFalse("older than two hours", out.contains("REFLECTED_POWER"));
    }

    @Test
    public void failedCallsGiveTheirCodes() {
        TDataType rows = new TDataType(new ArrayList<String[]>());
        // Both calls use a 200 ms timeout with one retry; LINK_ERROR comes only from an exception
        // and NOT_FOUND only from an empty reply.
        assertEquals(TLink.LINK_ERROR, new TLink("/WORKSHOP/WKSineGen", "PROPS", rows, null, (short) 1)
                .execute(200, true));
        assertEquals(TLink.NOT_FOUND, new TLink("/HERA/BPM", "NOPROP", rows, null, (short) 1).execute(200, true));
    }

    @Test
    public void alarmFilterAndViewerColumn() {
        assertEquals(2, TAlarmSystem.getNumberOfAlarms("LINAC2", "ALL", 0, Long.MAX_VALUE, 5));
        // 7200000 ms is two hours, so the window ends two hours before now.
        assertEquals(1, TAlarmSystem.getNumberOfAlarms("LINAC2", "ALL", 0, System.currentTimeMillis() - 7200000, 0));
        assertEquals(4, TAlarmSystem.getAlarmsWithText("LINAC2", "ALL", 0, Long.MAX_VALUE, 0, true).length);
        assertArrayEquals(new String[] {"VAC", null, "Start-Up"},
                TAlarmSystem.getAlarmSystemsViewerColumn("LINAC2", 3));
        // A query with no rows gives an empty array, not null.
        assertEquals(0, TAlarmSystem.getAlarmSystemsViewerColumn("TEST", 3).length);
    }
}
