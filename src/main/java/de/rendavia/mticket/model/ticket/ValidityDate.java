/*
 * Plain value holder for a week number, a year and a color string, each exposed through a getter.
 */
package de.rendavia.mticket.model.ticket;

public class ValidityDate {

    private int week;
    private int year;
    private String color;

    public int getWeek() {
        return week;
    }

    public int getYear() {
        return year;
    }

    public String getColor() {
        return color;
    }
}
