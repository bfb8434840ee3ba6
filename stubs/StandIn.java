// Stand-in for the outside servers (name, group name, alarm and front end servers), from stubs/servers.csv.

import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/** Answers a request with the rows its input matches: java stubs/StandIn.java [port [table]]. */
public class StandIn {
    public static void main(String[] args) throws Exception {
        long start = System.currentTimeMillis();
        Map<String, List<String[]>> table = new HashMap<>();
        List<String[]> rows = null;
        for (String line : Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/servers.csv"))) {
            if (line.startsWith("/")) {
                table.put(line, rows = new ArrayList<>());
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                String[] row = line.split(",", -1);
                for (int i = 0; i < row.length; i++) {
                    if (row[i].startsWith("@")) {
                        row[i] = "" + (start + 1000 * Long.parseLong(row[i].substring(1)));
                    }
                }
                rows.add(row);
            }
        }
        try (ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 8100)) {
            System.out.println("StandIn listening on port " + server.getLocalPort());
            while (true) {
                try (Socket socket = server.accept(); PrintWriter out = new PrintWriter(socket.getOutputStream())) {
                    String[] w = new Scanner(socket.getInputStream()).nextLine().trim().split(" ");
                    String[] name = w[0].split("/");
                    if (w[1].equals("SRVLOGFILE")) {
                        Files.readAllLines(Path.of("stubs", w[3])).forEach(out::println);
                    }
                    for (String[] row : table.getOrDefault("/" + name[1] + "/" + name[2] + " " + w[1], List.of())) {
                        if (matches(row, w)) {
                            out.println(String.join(",", row));
                        }
                    }
                    out.println();
                } catch (Exception e) {
                    System.out.println("StandIn: " + e);
                }
            }
        }
    }

    /** Whether the row's fields match the input words w[3..] in turn, * matching anything. */
    static boolean matches(String[] row, String[] w) {
        for (int i = 3; i < w.length; i++) {
            String field = i - 3 < row.length ? row[i - 3] : "";
            if (!w[i].equals("*") && !field.equals("*") && !field.equals(w[i])) {
                return false;
            }
        }
        return true;
    }
}
