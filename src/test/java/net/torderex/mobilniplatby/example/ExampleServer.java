/*
 * Runs a standalone Jetty server with an SMS endpoint at /sms and a delivery-report endpoint at
 * /dlr. Each request arrives at process already bound, together with the caller's address. It is
 * logged in full and then answered: an SMS with its own text echoed back, a delivery report with
 * the suspend answer.
 */
package net.torderex.mobilniplatby.example;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

import net.torderex.mobilniplatby.domains.Dlr;
import net.torderex.mobilniplatby.domains.Sms;
import net.torderex.mobilniplatby.renderer.ResponseRenderer;
import net.torderex.mobilniplatby.servlets.DlrServlet;
import net.torderex.mobilniplatby.servlets.SmsServlet;

/**
 * The library's example: a merchant's application in Jetty that logs each SMS and delivery report it gets,
 * answers an SMS with its own text and a delivery report with no content.
 */
public class ExampleServer {
    private static final Logger logger = Logger.getLogger(ExampleServer.class);

    public static class EchoSmsServlet extends SmsServlet {
        @Override
        protected void process(Sms sms, HttpServletRequest request, HttpServletResponse response, String realIP) {
            // realIP is the real-IP header's value when the gateway sends one, otherwise the
            // connection's own address, as the servlet tests show.
            logger.info("SMS from " + realIP + ": id=" + sms.getId() + " phone=" + sms.getPhone()
                    + " shortcode=" + sms.getShortcode() + " text=" + sms.getText() + " operator=" + sms.getOperator()
                    + " country=" + sms.getCountry() + " price=" + sms.getPrice() + " test=" + sms.getTest()
                    + " timestamp=" + sms.getTimestamp());
            // No level and normalization on; in the tests normalization strips diacritics, and an
            // empty text yields 204.
            ResponseRenderer.renderDirectAnswer(sms.getText(), null, true, response);
        }
    }

    public static class LoggingDlrServlet extends DlrServlet {
        @Override
        protected void process(Dlr dlr, HttpServletRequest request, HttpServletResponse response, String realIP) {
            logger.info("DLR from " + realIP + ": id=" + dlr.getId() + " status=" + dlr.getStatus()
                    + " undeliveryStatus=" + dlr.getUndeliveryStatus() + " timestamp=" + dlr.getTimestamp());
            ResponseRenderer.renderSuspendAnswer(response);
        }
    }

    public static void main(String[] args) throws Exception {
        BasicConfigurator.configure();
        // The port comes from the system property port, e.g. -Dport=9000, else 8080; the log
        // message reads it again.
        Server server = new Server(Integer.getInteger("port", 8080));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new EchoSmsServlet()), "/sms");
        context.addServlet(new ServletHolder(new LoggingDlrServlet()), "/dlr");
        server.setHandler(context);
        server.start();
        logger.info("Listening on port " + Integer.getInteger("port", 8080));
        // Blocks main until the server stops, keeping the JVM alive.
        server.join();
    }
}
