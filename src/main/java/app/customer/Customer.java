/*
 * Holds one customer row (id, name, birth date, event name) as public fields and derives the age
 * in whole years from the birth date.
 */
package app.customer;

import org.joda.time.LocalDate;
import org.joda.time.Years;

import java.util.Date;

public final class Customer {
    public int customerId;
    public String customerName;
    public Date birthDate;
    public String eventName;

    /**
     * Lets CustomerDatabase fill the public fields one at a time.
     */
    public Customer() {}

    public Customer(int customerId, String customerName, Date birthDate, String eventName) {
        this.customerId = customerId;
        this.customerName = customerName;
        this.birthDate = birthDate;
        this.eventName = eventName;
    }

    public String getName() {
        return customerName;
    }

    /**
     * Whole years from the birth date to today.
     */
    public int getAge() {
        return Years.yearsBetween(new LocalDate(birthDate), new LocalDate()).getYears();
    }
}
