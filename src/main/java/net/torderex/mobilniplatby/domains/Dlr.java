/*
 * Carries a delivery report whose fields are each filled from the query parameter named in their
 * RequestValue annotation, then handed to the process method of DlrServlet subclasses.
 */
package net.torderex.mobilniplatby.domains;

import java.util.Date;

import net.torderex.mobilniplatby.enums.DeliveryStatus;
import net.torderex.mobilniplatby.enums.UndeliveryStatus;
import net.torderex.reflection.RequestValue;

/**
 * The delivery report of an answer, bound from the gateway's query string.
 */
public class Dlr {
    @RequestValue(paramName = "id")
    private String id;

    @RequestValue(paramName = "status")
    private DeliveryStatus status;

    /**
     * Enum values are matched by constant name, so undeliveryStatus=NOT_ENOUGHT_CREDIT binds
     * UndeliveryStatus.NOT_ENOUGHT_CREDIT in the servlet tests.
     */
    @RequestValue(paramName = "undeliveryStatus")
    private UndeliveryStatus undeliveryStatus;

    /**
     * In the servlet tests, timestamp=2026-12-17T09:15:30Z binds that UTC instant.
     */
    @RequestValue(paramName = "timestamp")
    private Date timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DeliveryStatus getStatus() {
        return status;
    }

    public void setStatus(DeliveryStatus status) {
        this.status = status;
    }

    public UndeliveryStatus getUndeliveryStatus() {
        return undeliveryStatus;
    }

    public void setUndeliveryStatus(UndeliveryStatus undeliveryStatus) {
        this.undeliveryStatus = undeliveryStatus;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
