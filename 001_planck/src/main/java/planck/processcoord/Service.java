package planck.processcoord;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

public class Service {

    private static final String SERVICES_FILENAME = "/etc/services";

    /**
     * get the port number of a local service or <code>-1</code> if the service
     * was not found.
     *
     * @param tcpipService
     *            the service name as it appears in the first column of
     *            <code>/etc/services</code>
     * @param tcpipClass
     *            <code>tcp</code> or <code>udp</code>
     */
    public static int getServiceByName(String tcpipService, String tcpipClass) {
        // Stops at the first line that matches both name and protocol. A missing or unreadable
        // file gives -1.
        int port = -1;
        try {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(SERVICES_FILENAME)));
                String line;
                while ((line = br.readLine()) != null && port == -1) {
                    // Blank lines and comment lines are skipped.
                    if (line.length() != 0 && line.charAt(0) != '#') {
                        port = parseServicesLine(line, tcpipService, tcpipClass);
                    }
                }

            } finally {
                if (br != null) {
                    br.close();
                }
            }
        } catch (IOException ioe) {
            // ignore
            port = -1;
        }
        return port;
    }

    /**
     * Tokens split on blanks, '/' and '#', so "ssh 22/tcp # comment" gives ssh, 22 and tcp. Only
     * the first column is compared, not aliases, and matching is case-sensitive. Missing tokens or
     * a non-numeric port give -1.
     */
    private static int parseServicesLine(String line, String tcpipService, String tcpipClass) {
        try {
            StringTokenizer st = new StringTokenizer(line, " \t/#");
            String name = st.nextToken().trim();

            if (!name.equals(tcpipService)) {
                return -1;
            }
            String port = st.nextToken().trim();
            String proto = st.nextToken().trim();
            if (!proto.equals(tcpipClass)) {
                return -1;
            }
            return Integer.parseInt(port);
        } catch (Exception e) {
            // line misformed
            return -1;
        }
    }
}
