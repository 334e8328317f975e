/*
 * Specialises CommandServlet for Sms objects. GET query parameters are bound to an Sms and passed
 * to the abstract process method, while POST just answers 405 with no body.
 */
package net.torderex.mobilniplatby.servlets;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torderex.mobilniplatby.domains.Sms;

public abstract class SmsServlet extends CommandServlet {

    protected abstract void process(Sms sms, HttpServletRequest request, HttpServletResponse response, String realIP);

    protected SmsServlet() {
        setCommandClass(Sms.class);
    }

    @Override
    protected void doGet(Object o, HttpServletRequest request, HttpServletResponse response, String realIP)
            throws ServletException, IOException {

        // The object is null if PojoFactory.create failed, for example when the Sms class has no
        // public no-argument constructor.
        process((Sms) o, request, response, realIP);

    }

    @Override
    protected void doPost(Object o, HttpServletRequest request, HttpServletResponse response, String realIP)
            throws ServletException, IOException {
        response.setStatus(HttpServletResponse.SC_METHOD_NOT_ALLOWED);

    }
}
