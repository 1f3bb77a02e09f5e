/*
 * Describes one text entry with content, note, country, name, order and id, which Gson turns into
 * and out of JSON singly or as a list. Gson uses field names rather than getter names, so the JSON
 * keys are "country" and "id", not countryCode or idKinh.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class Scriptures implements Serializable {
    private String content, note, country;
    private String name;
    private int order;
    private int id;

    public static Type getType() {
        return new TypeToken<Scriptures>() {
        }.getType();
    }

    /**
     * Takes the whole list and writes each element with the same field-name keys that
     * toObjectFromJson reads.
     */
    public static String toJsonFromObject(List<Scriptures> lst) {
        Gson gson = new Gson();
        return gson.toJson(lst);
    }

    /**
     * The TypeToken for List<Scriptures> makes Gson build Scriptures elements, where a raw List
     * type would yield maps instead.
     */
    public static List<Scriptures> toObjectFromJson(String data) {
        Type type = new TypeToken<List<Scriptures>>() {
        }.getType();
        Gson gson = new Gson();
        return gson.fromJson(data, type);
    }

    public String getContent() {
        return content;
    }

    public String getCountryCode() {
        return country;
    }

    public int getIdKinh() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNote() {
        return note;
    }

    public int getOrder() {
        return order;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountryCode(String country) {
        this.country = country;
    }

    public void setIdKinh(int idKinh) {
        this.id = idKinh;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this, getType());
    }
}
