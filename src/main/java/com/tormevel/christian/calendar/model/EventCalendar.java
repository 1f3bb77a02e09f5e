/*
 * A Calendar entry with an owner, a category string, start and end times, an offline flag,
 * attached notes and dynamic content. Notes and dynamic content can be set either as objects or as
 * JSON strings, and the *Str getters produce those strings, so both can be held as text and
 * rebuilt into objects.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EventCalendar extends Calendar {

    private List<CalendarNote> notes;
    private CalendarDynamic dynamic;
    private String owner;
    /**
     * The no-argument and two-argument constructors leave categories at "1"; the three-argument
     * constructor overwrites it with its argument and also passes that argument to super.
     */
    private String categories = "1";
    private Long start = 0L, end = 0L;
    /**
     * Kept as an int, 1 or 0. getOffline is true only for 1, so any other stored value reads as
     * false.
     */
    private int offline = TRUE;
    public static final int TRUE = 1,FALSE = 0;
    public EventCalendar() {
    }

    public EventCalendar(String name, String description) {
        super(name, description);
    }

    public EventCalendar(String name, String description, String categories) {
        super(name, description, categories);
        this.categories = categories;
    }
    public static EventCalendar newEventCalendar(String name, String description){
        return new EventCalendar(name,description);
    }

    public static Type getType(){
        return new TypeToken<EventCalendar>(){}.getType();
    };
    public static Type getListType(){
        return new TypeToken<List<EventCalendar>>(){}.getType();
    }

    public Long getStart() {
        return start;
    }



    public boolean getOffline() {
        return offline == TRUE;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline ? TRUE : FALSE;
    }

    public void setStart(Long start) {
        this.start = start;
    }

    public String getCategories() {
        return categories;
    }

    public Long getEnd() {
        return end;
    }

    public CalendarDynamic getDynamic() {
        return dynamic;
    }

    /**
     * When dynamic is null, Gson returns the text "null", which setDynamic(String) turns back into
     * null.
     */
    public String getDynamicStr() {
        return CalendarDynamic.toJsonFromObject(dynamic);
    }

    public List<CalendarNote> getNotes() {
        // Creates and keeps an empty list so that items added to the returned list stay attached;
        // after this call getNotesStr returns "[]" rather than "".
        if(notes==null){
            notes = new ArrayList<>();
        }
        return notes;
    }

    public String getNotesStr() {
        // Returns "" for a null list; passing that to setNotes(String) leaves notes null, because
        // Gson parses empty input as null.
        if(notes==null)
            return "";
        return CalendarNote.toJsonFromObject(notes);
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setEnd(Long end) {
        this.end = end;
    }

    public void setDynamic(CalendarDynamic dynamic) {
        this.dynamic = dynamic;
    }

    public void setDynamic(String dynamic) {
        this.dynamic = CalendarDynamic.toObjectFromJson(dynamic);
    }

    public void setNotes(List<CalendarNote> notes) {
        this.notes = notes;
    }

    public void setNotes(String notes) {
        this.notes = CalendarNote.toObjectFromJson(notes);
    }

    @Override
    public String toString() {
        return new Gson().toJson(this,getType());
    }
}
