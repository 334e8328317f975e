/*
 * Specialises CommandServlet for Dlr objects. GET requests are bound to a Dlr and handed to the
 * subclass's process method, while POST only sets status 405 and writes no body.
 */
package net.torderex.mobilniplatby.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torderex.mobilniplatby.domains.Dlr;

public abstract class DlrServlet extends CommandServlet {

    protected abstract void process(Dlr dlr, HttpServletRequest request, HttpServletResponse response, String realIP);

    protected DlrServlet() {
        setCommandClass(Dlr.class);
    }

    @Override
    protected void doGet(Object o, HttpServletRequest request, HttpServletResponse response, String realIP)
            throws ServletException, IOException {
        // The object can be null when PojoFactory fails to build it, for example when an annotated
        // field has no matching setter.
        process((Dlr) o, request, response, realIP);
    }

    @Override
    protected void doPost(Object o, HttpServletRequest request, HttpServletResponse response, String realIP)
            throws ServletException, IOException {
        response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);
    }
}
