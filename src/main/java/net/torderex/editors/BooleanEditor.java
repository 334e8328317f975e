/*
 * Property editor for booleans: text parses to true only for "true" in any case, anything else
 * including null to false.
 */
package net.torderex.editors;

import java.beans.PropertyEditorSupport;

public class BooleanEditor extends PropertyEditorSupport {

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        setValue(Boolean.parseBoolean(text));
    }

    @Override
    public String getAsText() {
        return getValue() != null ? getValue().toString() : null;
    }

}
