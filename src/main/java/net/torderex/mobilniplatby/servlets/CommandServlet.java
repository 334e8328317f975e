/*
 * Base servlet that turns each GET or POST query string into an object of the class given to
 * setCommandClass. It passes that object, with the client address, to the subclass's abstract
 * doGet or doPost. setCommandClass must be called before the first request, or every request fails
 * with ServletException. The PojoFactory is built on the first request and reused afterwards, and
 * it registers a Date editor in the JVM-wide PropertyEditorManager.
 */
package net.torderex.mobilniplatby.servlets;

import java.io.IOException;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.torderex.editors.DateEditor;
import net.torderex.reflection.PojoFactory;

public abstract class CommandServlet extends HttpServlet {
    public static final String REAL_IP_HEADER_NAME = "X-Real-IP";
    private Class commandClass;

    private PojoFactory factory = null;

    protected CommandServlet() {
        initPropertyEditors();
    }

    protected abstract void doPost(Object command, HttpServletRequest request, HttpServletResponse response, String realIP)
            throws ServletException, IOException;

    protected abstract void doGet(Object command, HttpServletRequest request, HttpServletResponse response, String realIP)
            throws ServletException, IOException;

    protected final void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        checkFactory();
        if (commandClass == null) {
            doPost(null, request, response, getRealIP(request));
        } else {
            doPost(factory.create(factory.getMapFromQueryString(request.getQueryString())), request, response, getRealIP(request));
        }

    }

    protected final void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        checkFactory();
        if (commandClass == null) {
            doGet(null, request, response, getRealIP(request));
        } else {
            doGet(factory.create(factory.getMapFromQueryString(request.getQueryString())), request, response, getRealIP(request));
        }
    }

    /**
     * Uses the X-Real-IP header value exactly as sent when it is present, otherwise the
     * connection's remote address.
     */
    private String getRealIP(HttpServletRequest request) {
        String realIP;
        if (request.getHeader(REAL_IP_HEADER_NAME) != null) {
            realIP = request.getHeader(REAL_IP_HEADER_NAME);
        } else {
            realIP = request.getRemoteAddr();
        }
        return realIP;
    }

    private void checkFactory() throws ServletException {
        if (commandClass == null) {
            throw new ServletException("Command class is not set. Use setCommandClass(Class commandClass) in servlet constructor.");
        }
        // date8601 is passed as false, so the Date editor is registered right after, through
        // initPropertyEditors.
        if (factory == null && commandClass != null) {
            factory = new PojoFactory(commandClass, false);
            initPropertyEditors();
        }
    }


    /**
     * Overridable hook for adding editors. It does nothing while the factory is null, so the call
     * from the constructor registers nothing.
     */
    protected void initPropertyEditors() {
        if (factory != null) {
            factory.registerCustomEditor(Date.class, DateEditor.class);
        }
    }

    public void setCommandClass(Class commandClass) {
        this.commandClass = commandClass;
    }
}
