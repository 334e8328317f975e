/*
 * Starts one in-process Jetty server on a free port for the whole class and sends real HTTP
 * requests to its SMS, delivery-report and bare endpoints. The tests check both the objects the
 * servlets bind and the status codes and bodies they send back. The test servlets copy each bound
 * Sms, Dlr and caller address into static fields that every request overwrites, so each assertion
 * reads what the latest call stored.
 */
package net.torderex.mobilniplatby.servlets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import net.torderex.mobilniplatby.domains.Dlr;
import net.torderex.mobilniplatby.domains.Sms;
import net.torderex.mobilniplatby.enums.Country;
import net.torderex.mobilniplatby.enums.DeliveryStatus;
import net.torderex.mobilniplatby.enums.UndeliveryStatus;
import net.torderex.mobilniplatby.renderer.ResponseRenderer;

public class ServletsTest {
    /**
     * Both 2026-12-17T10:15:30+01:00 and 2026-12-17T09:15:30Z denote this instant, so one constant
     * checks both timestamp tests.
     */
    private static final Date TIMESTAMP = Date.from(Instant.parse("2026-12-17T09:15:30Z"));
    private static Server server;
    private static String base;
    /**
     * Written on a Jetty request thread and read on the test thread; volatile makes the write
     * visible once the response is received.
     */
    private static volatile Sms sms;
    private static volatile Dlr dlr;
    private static volatile String realIP;

    /** Answers the SMS's text with the level and normalization given in the extra parameters. */
    public static class AnsweringSmsServlet extends SmsServlet {
        @Override
        protected void process(Sms s, HttpServletRequest request, HttpServletResponse response, String ip) {
            sms = s;
            realIP = ip;
            // normalize is on whenever the parameter is present, even without a value as in
            // &normalize; an absent level passes null.
            ResponseRenderer.renderDirectAnswer(s.getText(), request.getParameter("level"),
                    request.getParameter("normalize") != null, response);
        }
    }

    public static class SuspendingDlrServlet extends DlrServlet {
        @Override
        protected void process(Dlr d, HttpServletRequest request, HttpServletResponse response, String ip) {
            dlr = d;
            ResponseRenderer.renderSuspendAnswer(response);
        }
    }

    /**
     * Extends CommandServlet with empty handlers and no command type; the 500 the /bare test
     * expects cannot come from these empty bodies, so it comes from CommandServlet itself.
     */
    public static class NoCommandServlet extends CommandServlet {
        @Override
        protected void doGet(Object command, HttpServletRequest request, HttpServletResponse response, String ip)
                throws ServletException, IOException {
        }

        @Override
        protected void doPost(Object command, HttpServletRequest request, HttpServletResponse response, String ip)
                throws ServletException, IOException {
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the OS pick a free port, read back from the first connector below.
        server = new Server(0);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new AnsweringSmsServlet()), "/sms");
        context.addServlet(new ServletHolder(new SuspendingDlrServlet()), "/dlr");
        context.addServlet(new ServletHolder(new NoCommandServlet()), "/bare");
        server.setHandler(context);
        server.start();
        base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    @AfterClass
    public static void stop() throws Exception {
        server.stop();
    }

    /**
     * Only prepares the connection; the request goes out on the first getResponseCode or
     * getInputStream call. Without a header the server falls back to the connection address.
     */
    private static HttpURLConnection call(String method, String pathAndQuery, String realIPHeader) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + pathAndQuery).openConnection();
        connection.setRequestMethod(method);
        if (realIPHeader != null) {
            connection.setRequestProperty(CommandServlet.REAL_IP_HEADER_NAME, realIPHeader);
        }
        return connection;
    }

    private static byte[] body(HttpURLConnection connection) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Used only on 2xx answers, since getInputStream throws IOException for error statuses.
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[256];
            // read returns -1 at end of stream and otherwise at least one byte here.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void smsGetIsBoundAndReachesProcessWithTheCallersAddress() throws IOException {
        // %2B carries the offset's +, since a bare + in a query decodes to a space; %C4%9B is
        // UTF-8 for ě.
        HttpURLConnection c = call("GET", "/sms?id=7&phone=420777123456&shortcode=9090&text=D%C4%9Bkuji%20moc"
                + "&operator=O2&price=30&test=true&timestamp=2026-12-17T10:15:30%2B01:00", "203.0.113.7");
        // getResponseCode sends the request and waits for the answer, so process has already
        // stored sms and realIP.
        assertEquals(200, c.getResponseCode());
        assertEquals("203.0.113.7", realIP);
        assertEquals("7", sms.getId());
        assertEquals("420777123456", sms.getPhone());
        assertEquals("9090", sms.getShortcode());
        assertEquals("Děkuji moc", sms.getText());
        assertEquals("O2", sms.getOperator());
        assertEquals(Country.CZ, sms.getCountry());
        assertEquals(Integer.valueOf(30), sms.getPrice());
        assertEquals(Boolean.TRUE, sms.getTest());
        assertEquals(TIMESTAMP, sms.getTimestamp());

        assertEquals(200, call("GET", "/sms?text=hi&country=SK", null).getResponseCode());
        // No header was sent, so the loopback client address is used.
        assertEquals("127.0.0.1", realIP);
        assertEquals(Country.SK, sms.getCountry());
        // test was absent, so its default false applies, while country=SK overrides the CZ
        // default.
        assertEquals(Boolean.FALSE, sms.getTest());
    }

    @Test
    public void valuesThatCannotBeReadLeaveTheirFieldsUnset() throws IOException {
        // price, timestamp and country are all unreadable, yet the request still succeeds.
        assertEquals(200, call("GET", "/sms?text=hi&price=abc&timestamp=yesterday&country=XX", null).getResponseCode());
        assertNull(sms.getPrice());
        assertNull(sms.getTimestamp());
        assertNull(sms.getCountry());
    }

    @Test
    public void dlrGetIsBound() throws IOException {
        HttpURLConnection c = call("GET",
                "/dlr?id=9&status=UNDELIVERED&undeliveryStatus=NOT_ENOUGHT_CREDIT&timestamp=2026-12-17T09:15:30Z", null);
        // The suspend answer is 204 No Content.
        assertEquals(204, c.getResponseCode());
        assertEquals("9", dlr.getId());
        assertEquals(DeliveryStatus.UNDELIVERED, dlr.getStatus());
        assertEquals(UndeliveryStatus.NOT_ENOUGHT_CREDIT, dlr.getUndeliveryStatus());
        assertEquals(TIMESTAMP, dlr.getTimestamp());
    }

    @Test
    public void postIsNotAllowed() throws IOException {
        assertEquals(405, call("POST", "/sms?id=1", null).getResponseCode());
        assertEquals(405, call("POST", "/dlr?id=1", null).getResponseCode());
    }

    @Test
    public void servletWithoutCommandClassFailsTheRequest() throws IOException {
        assertEquals(500, call("GET", "/bare?id=1", null).getResponseCode());
    }

    @Test
    public void directAnswerIsMessageAndLevelOrNoContent() throws IOException {
        // Normalization drops the diacritic and level ok appears as OK after a semicolon: Děkuji
        // moc with ok gives Dekuji moc;OK.
        assertArrayEquals("Dekuji moc;OK".getBytes(StandardCharsets.UTF_8),
                body(call("GET", "/sms?text=D%C4%9Bkuji%20moc&level=ok&normalize", null)));

        HttpURLConnection c = call("GET", "/sms?text=D%C4%9Bkujeme%20moc&level=hi", null);
        byte[] whole = body(c);
        // Content-Length counts bytes: unnormalized Děkujeme moc;HI is 15 characters but 16 UTF-8
        // bytes, since ě takes two.
        assertEquals(c.getContentLength(), whole.length);
        assertTrue(new String(whole, StandardCharsets.UTF_8).endsWith(";HI"));

        // Empty text yields 204 and no body even when a level is given.
        c = call("GET", "/sms?text=&level=ok", null);
        assertEquals(204, c.getResponseCode());
        assertEquals(0, body(c).length);
    }
}
