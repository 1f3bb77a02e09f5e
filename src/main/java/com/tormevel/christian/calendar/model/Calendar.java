package com.tormevel.christian.calendar.model;

/**
 * Base of the calendar items; id, name and description are their JSON keys. The categories a
 * subclass keeps are its own field, so the value given here is not serialized.
 */
public class Calendar {
    private String id;
    private String name;
    private String description;
    /**
     * transient, and there is no getter here, so this value stays inside this object.
     */
    private transient String categories;

    public Calendar() {
    }

    /**
     * id stays null until setId.
     */
    public Calendar(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public Calendar(String name, String description, String categories) {
        this(name, description);
        this.categories = categories;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
