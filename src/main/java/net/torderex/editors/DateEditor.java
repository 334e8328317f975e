/*
 * Converts between Date values and ISO 8601 date-time text, which must carry an offset or Z, or it
 * is rejected.
 */
package net.torderex.editors;

import java.beans.PropertyEditorSupport;
import java.time.OffsetDateTime;
import java.time.format.DateTimeParseException;
import java.util.Date;

/**
 * ISO 8601 date-time with its zone, e.g. 2026-12-17T10:15:30+01:00 or 2026-12-17T09:15:30Z.
 */
public class DateEditor extends PropertyEditorSupport {

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        try {
            setValue(Date.from(OffsetDateTime.parse(text).toInstant()));
        } catch (DateTimeParseException e) {
            throw new IllegalArgumentException("Not an ISO 8601 date-time: " + text, e);
        }
    }

    @Override
    public String getAsText() {
        // Output is always UTC, so 2026-12-17T10:15:30+01:00 reads back as 2026-12-17T09:15:30Z; a
        // null value gives null text.
        return getValue() != null ? ((Date) getValue()).toInstant().toString() : null;
    }

}
