/*
 * A Calendar subclass with one extra type string; lists of notes convert to and from JSON with
 * Gson, and toString writes a single note.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class CalendarNote extends Calendar {

    /**
     * Read and written through getTypeCalendar and setTypeCalendar, because the name getType is
     * taken by the static method that returns the Gson Type.
     */
    private String type;

    public CalendarNote(String name, String description) {
        super(name, description);
    }

    public CalendarNote(String name, String description, String categories) {
        super(name, description, categories);
    }

    public static Type getType(){
        return new TypeToken<CalendarNote>(){

        }.getType();
    };

    public static String toJsonFromObject(List<CalendarNote> o){
        return new Gson().toJson(o);
    }

    public static List<CalendarNote> toObjectFromJson(String s){
        return new Gson().fromJson(s,new TypeToken<List<CalendarNote>>(){}.getType());
    }

    public String getTypeCalendar() {
        return type;
    }

    public void setTypeCalendar(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this,getType());
    }
}
