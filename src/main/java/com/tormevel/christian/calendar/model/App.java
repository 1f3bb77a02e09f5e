package com.tormevel.christian.calendar.model;

/**
 * An entry of the more-apps list; the field names are its JSON keys.
 */
public class App {
    /**
     * The field names are the JSON keys, so renaming a field changes the key read.
     */
    private String id;
    private String name;
    private String url;
    private String images;
}
