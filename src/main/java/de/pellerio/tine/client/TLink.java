/*
 * Performs request-reply exchanges over a fresh socket each: unless the target is the name server
 * itself, it asks /SERVICE/ENS for the server's address, then sends device, property, access and
 * input on one line and hands the reply rows to the output TDataType. Codes are 0, NOT_FOUND for
 * an empty reply and LINK_ERROR for any exception.
 */
package de.pellerio.tine.client;

import de.pellerio.tine.dataUtils.TDataType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/** A link to one property of a server, found through the name server at the setting ens.address. */
public class TLink {
    public static final int NOT_FOUND = 1;
    public static final int LINK_ERROR = 2;
    private final String devName, property;
    private final TDataType dout, din;
    private final short access;

    public TLink(String devName, String property, TDataType dout, TDataType din, short access) {
        this.devName = devName;
        this.property = property;
        this.dout = dout;
        this.din = din;
        this.access = access;
    }

    /** Once more where retry is set and the call failed. */
    public int execute(int timeout, boolean retry) {
        int cc = call(timeout);
        // The retry repeats lookup and exchange; rows are stored only on success, so a list output
        // is never filled twice.
        if (cc != 0 && retry) {
            cc = call(timeout);
        }
        if (TLinkFactory.getInstance().getDebugLevel() > 0) {
            System.out.println(devName + " " + property + " : " + cc);
        }
        return cc;
    }

    public void execute(int timeout, TLinkCallback cb) {
        // Runs the blocking call on a new thread without retry; the callback gets only the link,
        // so results are read from the output.
        new Thread(() -> {
            execute(timeout, false);
            cb.callback(this);
        }).start();
    }

    private int call(int timeout) {
        // /HERA/BPM splits to an empty string, HERA and BPM, so name[1] is the context and name[2]
        // the server.
        String[] name = devName.split("/");
        String address = System.getProperty("ens.address", "localhost:8100");
        try {
            if (!(name[1] + "/" + name[2]).equals("SERVICE/ENS")) {
                // The 1 is the access word; field 5 of the first reply row is the host:port
                // address used next.
                List<String[]> rows = request(address, "/SERVICE/ENS SERVERS 1 " + name[1] + " " + name[2], timeout);
                if (rows.isEmpty()) {
                    return NOT_FOUND;
                }
                address = rows.get(0)[5];
            }
            List<String[]> rows = request(address,
                    devName + " " + property + " " + access + (din == null ? "" : " " + din), timeout);
            if (rows.isEmpty()) {
                return NOT_FOUND;
            }
            // A putData exception, such as a failed number parse, also ends in LINK_ERROR.
            dout.putData(rows);
            return 0;
        } catch (Exception e) {
            return LINK_ERROR;
        }
    }

    private static List<String[]> request(String address, String line, int timeout) throws Exception {
        String[] hostPort = address.split(":");
        try (Socket socket = new Socket()) {
            // The timeout bounds both the connect and each read, in milliseconds.
            socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), timeout);
            socket.setSoTimeout(timeout);
            new PrintWriter(socket.getOutputStream(), true).println(line);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            List<String[]> rows = new ArrayList<>();
            for (String l = in.readLine(); !l.isEmpty(); l = in.readLine()) {
                // The reply ends at an empty line; the -1 limit keeps trailing empty fields, so
                // a,, gives three fields.
                rows.add(l.split(",", -1));
            }
            return rows;
        }
    }
}
