/*
 * Top-level settings payload that pairs one CommonInfo with a list of Settings; getType supplies
 * its Gson type.
 */
package com.tormevel.christian.calendar.model;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class JsonSetting {

    private CommonInfo commonInfo;
    /**
     * Gson matches JSON keys to field names, so the key read and written here is the capitalized
     * ServerInfo.
     */
    private List<Settings> ServerInfo;

    public static Type getType(){
        return new TypeToken<JsonSetting>(){}.getType();
    }

    public CommonInfo getCommonInfo() {
        return commonInfo;
    }

    public List<Settings> getServerInfo() {
        return ServerInfo;
    }

    public void setCommonInfo(CommonInfo commonInfo) {
        this.commonInfo = commonInfo;
    }

    public void setServerInfo(List<Settings> serverInfo) {
        ServerInfo = serverInfo;
    }
}
