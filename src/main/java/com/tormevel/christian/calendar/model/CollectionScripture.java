/*
 * Links one scripture to one collection at a given position, with an optional note. Lists of links
 * convert to and from JSON with Gson, and getType and getListType supply the Type objects that
 * Gson parsing calls need.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;

public class CollectionScripture implements Serializable {

    /**
     * Public, unlike the other fields, and stays 0 after either constructor until setId is called;
     * the three-argument constructor also leaves note null.
     */
    public int id;
    private int collectionId;
    private int scriptureId;
    private String note;
    private int order;

    public CollectionScripture() {
    }

    public CollectionScripture(int idCol, int kinhId, int order) {
        this.collectionId = idCol;
        this.scriptureId = kinhId;
        this.order = order;
    }

    public static Type getListType() {
        return new TypeToken<List<CollectionScripture>>() {
        }.getType();
    }

    public static Type getType() {
        return new TypeToken<CollectionScripture>() {
        }.getType();
    }

    public static CollectionScripture newCollectionScripture(int idCol, int kinhId, int order) {
        return new CollectionScripture(idCol, kinhId, order);
    }

    public static String toJsonFromObject(List<CollectionScripture> o) {
        return new Gson().toJson(o);
    }

    public static List<CollectionScripture> toObjectFromJson(String s) {
        return new Gson().fromJson(s, new TypeToken<List<CollectionScripture>>() {
        }.getType());
    }

    public int getId() {
        return id;
    }

    public int getIdCollection() {
        return collectionId;
    }

    public void setIdCollection(int collectionId) {
        this.collectionId = collectionId;
    }

    /**
     * Gson uses field names as JSON keys, so this value is written as scriptureId rather than
     * under the getter's name; likewise getIdCollection maps to the key collectionId.
     */
    public int getIdKinh() {
        return scriptureId;
    }

    public void setIdKinh(int kinhId) {
        this.scriptureId = kinhId;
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

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this, getType());
    }
}
