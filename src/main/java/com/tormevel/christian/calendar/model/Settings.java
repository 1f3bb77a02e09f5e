/*
 * Holds a country code, a page id and a list of ringtones. The country is set at construction and
 * can be changed, and the ringtone list starts empty rather than null.
 */
package com.tormevel.christian.calendar.model;

import java.util.ArrayList;
import java.util.List;

public class Settings {
    private List<Ringtone> ringtones = new ArrayList<>();
    private String country;
    private String pageId;

    public Settings(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getPageId() {
        return pageId;
    }

    public List<Ringtone> getRingtones() {
        return ringtones;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setRingtones(List<Ringtone> ringtones) {
        this.ringtones = ringtones;
    }
}
