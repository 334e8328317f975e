/*
 * Carries an incoming SMS as fields, one per query parameter named in RequestValue. A missing
 * parameter takes the annotation's defaultValue where one is given, while the servlet tests show
 * that a value that is present but cannot be read leaves its field null rather than defaulted.
 */
package net.torderex.mobilniplatby.domains;

import java.util.Date;

import net.torderex.mobilniplatby.enums.Country;
import net.torderex.reflection.RequestValue;

/**
 * An incoming premium-rate SMS, bound from the gateway's query string.
 */
public class Sms {
    @RequestValue(paramName = "id")
    private String id;

    @RequestValue(paramName = "phone")
    private String phone;

    @RequestValue(paramName = "shortcode")
    private String shortcode;

    /**
     * Arrives percent-encoded as UTF-8, e.g. D%C4%9Bkuji%20moc binds as Děkuji moc.
     */
    @RequestValue(paramName = "text")
    private String text;

    @RequestValue(paramName = "operator")
    private String operator;

    /**
     * An absent country gives CZ, but an unknown code such as XX leaves null, not CZ.
     */
    @RequestValue(paramName = "country", defaultValue = "CZ")
    private Country country;

    /**
     * Non-numeric text such as price=abc leaves this null.
     */
    @RequestValue(paramName = "price")
    private Integer price;

    /**
     * Absent means false.
     */
    @RequestValue(paramName = "test", defaultValue = "false")
    private Boolean test;

    /**
     * 2026-12-17T10:15:30+01:00 binds the same instant as 2026-12-17T09:15:30Z; text such as
     * yesterday leaves null.
     */
    @RequestValue(paramName = "timestamp")
    private Date timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getShortcode() {
        return shortcode;
    }

    public void setShortcode(String shortcode) {
        this.shortcode = shortcode;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Country getCountry() {
        return country;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public Boolean getTest() {
        return test;
    }

    public void setTest(Boolean test) {
        this.test = test;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }
}
