/*
 * Writes plain-text HTTP answers. A non-empty message becomes a 200 body, optionally reduced to
 * ASCII by normalize and suffixed with ";" and an upper-cased level. A null or empty message falls
 * back to an empty 204 reply.
 */
package net.torderex.mobilniplatby.renderer;

import java.io.IOException;
import java.text.Normalizer;

import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ResponseRenderer {
    private static final Logger logger = Logger.getLogger(ResponseRenderer.class);

    public static void renderSuspendAnswer(HttpServletResponse response) {
        response.setContentLength(0);
        response.setContentType("text/plain");
        response.setStatus(HttpServletResponse.SC_NO_CONTENT);
    }

    public static void renderDirectAnswer(String message, String level, boolean normalizeMessage, HttpServletResponse response) {

        // The check runs before trimming, so a whitespace-only message is still sent as a 200 with
        // an empty body.
        if (message == null || message.isEmpty()) {
            logger.error("Render direct answer with empty/null response message. Skip rendering. RenderSuspendAnswer");
            renderSuspendAnswer(response);
        } else {
            // Example: message " Děkujeme " with level "ok" and normalization on gives the body
            // "Dekujeme;OK".
            String msg = normalizeMessage ? normalize(message.trim(), false) : message.trim();
            StringBuilder sb = new StringBuilder(256);
            sb.append(msg);
            if (level != null && !level.isEmpty()) {
                sb.append(";").append(level.toUpperCase().trim());
            }
            // Bytes use the platform default charset, and the length header comes from this same
            // array, so it matches what is written.
            byte[] body = sb.toString().getBytes();
            response.setContentLength(body.length);
            response.setContentType("text/plain");
            response.setStatus(HttpServletResponse.SC_OK);
            try {
                response.getOutputStream().write(body);
            } catch (IOException e) {
                // Status and headers are already set when the write fails; the error is only
                // logged.
                logger.error("Can not render response: " + sb.toString());
            }
        }
    }

    public static String normalize(String source, boolean toUpperCase) {
        if (source != null) {
            // NFD splits accented letters into a base letter plus a combining mark. The ASCII
            // filter then drops those marks and every other non-ASCII character, and runs of
            // whitespace collapse to a single space.
            String ns = Normalizer.normalize(source, Normalizer.Form.NFD)
                    .replaceAll("[^\\p{ASCII}]", "")
                    .trim()
                    .replaceAll("\\s+", " ");
            if (toUpperCase) {
                return ns.toUpperCase();
            } else {
                return ns;
            }
        }

        return source;
    }
}
