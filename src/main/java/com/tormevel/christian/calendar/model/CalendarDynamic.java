/*
 * Holds five text fields of a calendar entry's dynamic content and converts it to and from JSON
 * with Gson, which reads and writes the private fields directly under their field names.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;

public class CalendarDynamic {

    private String image;
    private String phucam;
    private String shortTitle;
    private String loichua;
    private String aole;

    public CalendarDynamic() {
    }

    /**
     * A null argument yields the text "null", which toObjectFromJson turns back into null.
     */
    public static String toJsonFromObject(CalendarDynamic o){
        return new Gson().toJson(o);
    }

    public static CalendarDynamic toObjectFromJson(String s){
        return new Gson().fromJson(s,CalendarDynamic.class);
    }

    public String getAole() {
        return aole;
    }

    public String getImage() {
        return image;
    }

    public String getLoichua() {
        return loichua;
    }

    public String getPhucam() {
        return phucam;
    }

    public String getShortTitle() {
        return shortTitle;
    }
}
