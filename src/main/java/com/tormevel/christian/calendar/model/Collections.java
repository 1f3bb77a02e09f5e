/*
 * A named, ordered collection with a numeric type, a note, a country and a user-created flag,
 * whose lists convert to and from JSON with Gson. Because the class name matches
 * java.util.Collections, any file that uses both must fully qualify one of them.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class Collections implements Serializable {

    private int id;
    private String name;
    private int order;
    private int type;
    private String note;
    /**
     * Stored as an int, so it serializes as a number rather than a boolean. isUserCreated treats
     * only 1 as true: a stored 2 reads as false there, while getIsUserCreated still returns 2.
     */
    private int isUserCreated = 0;
    private String country;

    public Collections() {
    }

    public Collections(int id, String name, int order, int type) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.type = type;
    }

    /**
     * Leaves id, order and isUserCreated at 0, and note and country null.
     */
    public Collections(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public static Type getListType() {
        return new TypeToken<List<Collections>>() {
        }.getType();
    }

    public static Type getType() {
        return new TypeToken<Collections>() {
        }.getType();
    }

    public static Collections newCollection(String name, int type) {
        return new Collections(name, type);
    }

    public static String toJsonFromObject(List<Collections> o) {
        return new Gson().toJson(o);
    }

    public static List<Collections> toObjectFromJson(String s) {
        return new Gson().fromJson(s, new TypeToken<List<Collections>>() {
        }.getType());
    }

    public int getIdCollection() {
        return id;
    }

    public void setIdCollection(int id) {
        this.id = id;
    }

    public String getNameCollection() {
        return name;
    }

    public void setNameCollection(String name) {
        this.name = name;
    }

    public int getTypeCol() {
        return type;
    }

    public void setTypeCol(int type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getIsUserCreated() {
        return isUserCreated;
    }

    public boolean isUserCreated() {
        return isUserCreated == 1;
    }

    public void setUserCreated(int isUserCreated) {
        this.isUserCreated = isUserCreated;
    }

    public void setUserCreated(boolean userCreated) {
        this.isUserCreated = userCreated ? 1 : 0;
    }

    /**
     * Backed by the field country, which is also the JSON key Gson uses for this value.
     */
    public String getCountryCodeKinh() {
        return country;
    }

    public void setCountryCodeKinh(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this, getType());
    }
}
