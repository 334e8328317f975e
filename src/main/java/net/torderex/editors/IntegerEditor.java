/*
 * Parses property text as a decimal Integer; bad text throws NumberFormatException, an
 * IllegalArgumentException.
 */
package net.torderex.editors;

import java.beans.PropertyEditorSupport;

public class IntegerEditor extends PropertyEditorSupport {

    @Override
    public void setAsText(String text) throws IllegalArgumentException {
        setValue(Integer.valueOf(text));
    }

}
