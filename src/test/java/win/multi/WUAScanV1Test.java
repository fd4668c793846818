/*
 * Tests the WUAScanV1 collector end to end. Each test runs it through CollectorHost.run with
 * NAME=VALUE parameters and checks the printed text: the definition header, then either the two
 * tables or a final error line. setUp rewrites the shared files in the working directory before
 * every test, so a test that changes them cannot affect the next one. In each catalog line the
 * fields are update id, vendor, product and description.
 */
package win.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.jac.client.CollectorHost;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Timestamp;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the collector as the client does, through the client stand-in, in Surefire's working directory
 * with the Windows stand-in stubs/bin first on PATH.
 */
public class WUAScanV1Test {

    private static final String NAME = "win.multi.WUAScanV1";
    private static final String CATALOG = "KB1|Microsoft|Windows XP|Security Update\nKB2|Contoso|Office|Fix\n";
    /**
     * The row order is product, vendor, update id, status, description. The product keeps a
     * trailing space before the comma.
     */
    private static final String ROW_KB1 = "[Windows XP , Microsoft, KB1, Not Found, Security Update]";
    private static final String ROW_KB2 = "[Office , Contoso, KB2, Not Found, Fix]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * This is a Windows-style path under the working directory, where the collector is expected to
     * look for its catalog when WSUSSCAN_DIR is not given.
     */
    private final Path defaultCatalog = Paths.get(System.getProperty("user.dir")
            + "\\scripts\\" + NAME + "\\wsusscn2.cab");

    /** Deploys the script as the start does and leaves only the default catalog, with KB2 installed. */
    @Before
    public void setUp() throws Exception {
        // Copies the script from the test classpath to the relative path
        // scripts\win.multi.WUAScanV1 under the working directory, where the collector runs it.
        try (InputStream script = getClass().getResourceAsStream("/scripts/" + NAME + "/scm_wua.vbs")) {
            Files.write(Paths.get("scripts\\" + NAME + "\\scm_wua.vbs"), script.readAllBytes());
        }
        // With no service-catalog.txt, network mode fails. networkMode writes this file and
        // errorsReported relies on its absence.
        Files.deleteIfExists(Paths.get("service-catalog.txt"));
        // KB2 is listed as installed, so the offline scan of CATALOG expects only the KB1 row.
        Files.writeString(Paths.get("installed-updates.txt"), "KB2\n");
        // The catalog is restored each time because scriptLineParsing overwrites it.
        Files.writeString(defaultCatalog, CATALOG);
    }

    private static String run(String... params) throws Exception {
        // CollectorHost.run takes the collector class name first. It splits each later argument at
        // its first '=', so "WSUSSCAN_DIR= " hands the value " ".
        String[] args = new String[params.length + 1];
        args[0] = NAME;
        System.arraycopy(params, 0, args, 1, params.length);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CollectorHost.run(args, new PrintStream(out, true));
        return out.toString();
    }

    private static String catalogRow(Path catalog) throws Exception {
        File f = catalog.toFile();
        // NETWORK_MODE_USED is 0 for a scan from a catalog file. Network mode prints [null, null,
        // 1] instead.
        return "[" + f.getCanonicalPath() + ", " + new Timestamp(f.lastModified()) + ", 0]";
    }

    @Test
    public void definition() throws Exception {
        String out = run();
        assertTrue(out.contains("Release: 9"));
        assertTrue(out.contains("Parameters: [WUA_NETWORK_MODE, WSUSSCAN_DIR, WSUSSCAN_URL, PRESERVE_CAB]"));
        assertTrue(out.contains("Table WIN_WUASCAN_V1: [PRODUCT, VENDOR_ID, HOTFIX_ID, STATUS, DESCRIPTION]"));
        assertTrue(out.contains(
                "Table WIN_WUASCAN_CAB_DATA_V1: [CAB_FILE_PATH, CAB_FILE_DATE, NETWORK_MODE_USED]"));
    }

    @Test
    public void offlineScanWithDefaultCatalog() throws Exception {
        String out = run();
        // endsWith requires both tables to be the last output, in this order, with exactly one row
        // each.
        assertTrue(out.endsWith("WIN_WUASCAN_V1\n"
                + "    [PRODUCT, VENDOR_ID, HOTFIX_ID, STATUS, DESCRIPTION]\n"
                + "    " + ROW_KB1 + "\n"
                + "WIN_WUASCAN_CAB_DATA_V1\n"
                + "    [CAB_FILE_PATH, CAB_FILE_DATE, NETWORK_MODE_USED]\n"
                + "    " + catalogRow(defaultCatalog) + "\n"));
    }

    @Test
    public void catalogDirectory() throws Exception {
        Path dir = tmp.newFolder("cat").toPath();
        Path appended = Paths.get(dir + "\\wsusscn2.cab");
        Files.writeString(appended, "KB3|Contoso|Server|Patch\n");
        String out = run("WSUSSCAN_DIR=" + dir);
        assertTrue(out.contains("[Server , Contoso, KB3, Not Found, Patch]"));
        assertTrue(out.contains(catalogRow(appended)));

        Path named = dir.resolve("wsusscn2.cab");
        Files.writeString(named, "KB4|Contoso|Server|Other\n");
        // The same file is handed again, now by its own path rather than its directory, and the
        // collector accepts either form.
        out = run("WSUSSCAN_DIR=" + named);
        assertTrue(out.contains("[Server , Contoso, KB4, Not Found, Other]"));
        assertTrue(out.contains(catalogRow(named)));
    }

    @Test
    public void catalogDownloadedThenScanned() throws Exception {
        // Port 0 takes a free port, which is read back from getAddress for the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wsusscn2.cab", exchange -> {
            byte[] body = "KB5|Fabrikam|Server|Downloaded\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String out = run("WSUSSCAN_URL=http://127.0.0.1:" + server.getAddress().getPort() + "/wsusscn2.cab");
            assertTrue(out.contains("[Server , Fabrikam, KB5, Not Found, Downloaded]"));
            // The downloaded catalog is expected to be scanned instead of the default one.
            assertFalse(out.contains(ROW_KB1));
        }
        finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void networkMode() throws Exception {
        Files.writeString(Paths.get("service-catalog.txt"), "KB6|Microsoft|Windows 10|Online\n");
        String out = run("WUA_NETWORK_MODE=true");
        assertTrue(out.contains("[Windows 10 , Microsoft, KB6, Not Found, Online]\n"
                + "WIN_WUASCAN_CAB_DATA_V1\n"
                + "    [CAB_FILE_PATH, CAB_FILE_DATE, NETWORK_MODE_USED]\n"
                + "    [null, null, 1]\n"));
    }

    @Test
    public void scriptLineParsing() throws Exception {
        String product = "P".repeat(205);
        String description = "D".repeat(401);
        // An empty vendor field is expected to be reported as "Not Reported".
        Files.writeString(defaultCatalog, "KB7||Server (x64)|No vendor\nKB8|Contoso|" + product + "|"
                + description + "\n");
        String out = run();
        assertTrue(out.contains("[Server (x64) , Not Reported, KB7, Not Found, No vendor]"));
        // The 401 D's come out as 400 characters: 397 D's and "...". The 205 P's come out as 201
        // P's and "...", with no trailing space.
        assertTrue(out.contains("[" + "P".repeat(201) + "..., Contoso, KB8, Not Found, "
                + "D".repeat(397) + "...]"));
    }

    @Test
    public void catalogDirectoryRejected() throws Exception {
        // The blank value " " appears between "value " and " for", which gives three spaces.
        assertTrue(run("WSUSSCAN_DIR= ").endsWith(
                "HCVHC0030E: An incorrect value   for parameter WSUSSCAN_DIR was specified.\n"));
        String missing = tmp.getRoot() + "/none";
        // A path that does not exist ends the output with warning HCVHC0052W instead of the
        // tables.
        assertTrue(run("WSUSSCAN_DIR=" + missing).endsWith(
                "HCVHC0052W: The specified file or directory name is not valid: " + missing + ".\n"));
    }

    @Test
    public void failedDownload() throws Exception {
        String url = tmp.getRoot().toURI() + "missing.cab";
        assertTrue(run("WSUSSCAN_URL=" + url).endsWith(
                "HCVHC0030E: An incorrect value " + url + " for parameter WSUSSCAN_URL was specified.\n"));
        // With PRESERVE_CAB=true, a failed download still lets the scan go on from the existing
        // default catalog, and the assertion after it checks that the catalog is left unchanged.
        String out = run("WSUSSCAN_URL=" + url, "PRESERVE_CAB=true");
        assertTrue(out.contains(ROW_KB1));
        assertEquals(CATALOG, Files.readString(defaultCatalog));
    }

    @Test
    public void errorsReported() throws Exception {
        // setUp removed service-catalog.txt, so the script's failure text is expected to be passed
        // through as HCVHC0004E.
        assertTrue(run("WUA_NETWORK_MODE=true").endsWith("HCVHC0004E: The scripts\\" + NAME
                + "\\scm_wua.vbs command returned the following error message:  the update service"
                + " could not be reached (no service-catalog.txt)\n"));
        // A value other than true or false is rejected before any scan.
        assertTrue(run("WUA_NETWORK_MODE=maybe").endsWith(
                "HCVHC0030E: An incorrect value maybe for parameter WUA_NETWORK_MODE was specified.\n"));
    }
}
