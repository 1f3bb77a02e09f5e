/*
 * Generic response envelope with a status, a message and a list of data items of type T. Because T
 * is erased at runtime, getType maps a class object to a concrete parameterized Type, so that Gson
 * builds items of that class when parsing.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ObjectJson<T> {
    private String status;
    private List<T> data;
    private String message;

    /**
     * Classes are compared by identity, so a subclass matches no branch unless it has its own, as
     * EventCalendar does even though it extends Calendar. Any unlisted class gets ObjectJson<?>,
     * whose items Gson parses into generic maps and lists rather than model objects.
     */
    public static Type getType(Class<?> cls){
        if(cls == Ringtone.class){
            return new TypeToken<ObjectJson<Ringtone>>(){}.getType();
        }
        else if(cls == Settings.class){
            return new TypeToken<ObjectJson<Settings>>(){}.getType();
        }
        else if(cls == Notify.class){
            return new TypeToken<ObjectJson<Notify>>(){}.getType();
        }
        else if(cls == App.class){
            return new TypeToken<ObjectJson<App>>(){}.getType();
        }else if(cls == Wallpaper.class){
            return new TypeToken<ObjectJson<Wallpaper>>(){}.getType();
        }
        else if(cls == EventCalendar.class){
            return new TypeToken<ObjectJson<EventCalendar>>(){}.getType();
        }
        else if(cls == Calendar.class){
            return new TypeToken<ObjectJson<Calendar>>(){}.getType();
        }
        else if(cls == CalendarNote.class){
            return new TypeToken<ObjectJson<CalendarNote>>(){}.getType();
        }
        else if(cls == CalendarDynamic.class){
            return new TypeToken<ObjectJson<CalendarDynamic>>(){}.getType();
        }
        else if(cls == Collections.class){
            return new TypeToken<ObjectJson<Collections>>(){}.getType();
        }
        else if(cls == Scriptures.class){
            return new TypeToken<ObjectJson<Scriptures>>(){}.getType();
        }
        else if(cls == CollectionScripture.class){
            return new TypeToken<ObjectJson<CollectionScripture>>(){}.getType();
        }

        return new TypeToken<ObjectJson<?>>(){}.getType();
    }


    public List<T> getData() {
        // A missing data list yields a new empty list on each call, so items added to it are lost;
        // setData is needed to keep them.
        return data == null ? new ArrayList<>() : data;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
