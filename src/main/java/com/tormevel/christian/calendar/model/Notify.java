/*
 * A notification record that can be built from an EventCalendar and serialized with Gson. Its
 * setters return this, so fields can be set in a chain.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class Notify{
    private String id;
    private String description;
    private Long start;
    private String name;
    private String objectId;
    private String countries;
    private Long timeOrigin;

    public Notify() {
    }

    /**
     * A null event leaves every field null. Otherwise id, name, description and start are copied,
     * and start is stored twice, in start and in timeOrigin, so timeOrigin keeps the original
     * start if start is changed later. objectId and countries stay null.
     */
    public Notify(EventCalendar eventCalendar) {
        if (eventCalendar != null) {
            setId(eventCalendar.getId());
            setDescription(eventCalendar.getDescription());
            setName(eventCalendar.getName());
            setStart(eventCalendar.getStart());
            setTimeOrigin(eventCalendar.getStart());
        }
    }

    public static Type getGsonType(){
        return new TypeToken<Notify>(){}.getType();
    }

    public Long getTimeOrigin() {
        return timeOrigin;
    }

    public Notify setTimeOrigin(Long timeOrigin) {
        this.timeOrigin = timeOrigin;
        return this;
    }

    public String getId() {
        return id;
    }

    public Notify setId(String id) {
        this.id = id;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public Notify setDescription(String description) {
        this.description = description;
        return this;
    }

    public Long getStart() {
        return start;
    }

    public Notify setStart(Long start) {
        this.start = start;
        return this;
    }

    public String getName() {
        return name;
    }

    public Notify setName(String name) {
        this.name = name;
        return this;
    }

    public String getObjectId() {
        return objectId;
    }

    public Notify setObjectId(String objectId) {
        this.objectId = objectId;
        return this;
    }

    public String getCountries() {
        return countries;
    }

    public Notify setCountries(String countries) {
        this.countries = countries;
        return this;
    }

    @androidx.annotation.NonNull
    @Override
    public String toString() {
        // Serializes with the single-object Type from getGsonType.
        return new Gson().toJson(this,getGsonType());
    }
}
