/*
 * Five delivery states; query values bind only when equal to a constant's name.
 */
package net.torderex.mobilniplatby.enums;

public enum  DeliveryStatus {
    DELIVERED,UNDELIVERED,PENDING,WAITING,UNKNOWN
}
