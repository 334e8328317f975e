/*
 * Six fixed constants; query binding sets them only on an exact name match.
 */
package net.torderex.mobilniplatby.enums;

public enum Country {
    CZ,SK,PL,RU,UK,DE;
}
