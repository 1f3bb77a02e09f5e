/*
 * Holds three lists parsed by Gson from one JSON document whose keys match the field names
 * scriptureCollections, collections and scripture. Each list can be replaced from a JSON string
 * through its element type's own parser, or set directly. It can also be read back as a list that
 * is created empty on first access, or turned back into a JSON string.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ObjectKinh {

    private List<CollectionScripture> scriptureCollections;
    private List<Collections> collections;
    private List<Scriptures> scripture;

    /**
     * Gson fills only the fields whose keys appear in data, so absent lists stay null until a list
     * getter replaces them.
     */
    public static ObjectKinh toObjectFromJson(String data) {
        Gson gson = new Gson();
        return gson.fromJson(data, ObjectKinh.class);
    }

    /**
     * Returns "" while the list is null, but once getCollections has created the empty list this
     * returns whatever Collections.toJsonFromObject makes of that empty list.
     */
    public String getColKinhsStr() {
        if (collections == null) return "";
        return Collections.toJsonFromObject(collections);
    }

    public List<Collections> getCollections() {
        if (collections == null) collections = new ArrayList<>();
        return collections;
    }

    public String getKinhColStr() {
        if (scriptureCollections == null) return "";
        return CollectionScripture.toJsonFromObject(scriptureCollections);
    }

    public List<CollectionScripture> getKinhCols() {
        if (scriptureCollections == null) scriptureCollections = new ArrayList<>();
        return scriptureCollections;
    }

    public String getKinhsStr() {
        if (scripture == null) return "";
        return Scriptures.toJsonFromObject(scripture);
    }

    public List<Scriptures> getScripture() {
        if (scripture == null) scripture = new ArrayList<>();
        return scripture;
    }

    public void setColectionKinh(String data) {
        collections = Collections.toObjectFromJson(data);
    }

    public void setColectionKinh(List<Collections> lst) {
        this.collections = lst;
    }

    public void setKinh(String data) {
        scripture = Scriptures.toObjectFromJson(data);
    }

    public void setKinhCol(String data) {
        scriptureCollections = CollectionScripture.toObjectFromJson(data);
    }

    public void setKinhCol(List<CollectionScripture> lst) {
        this.scriptureCollections = lst;
    }

    public void setScripture(List<Scriptures> lst) {
        this.scripture = lst;
    }
}
