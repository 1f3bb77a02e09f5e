/*
 * Holds the app's endpoint and behavior settings. newCommonInfo builds it from saved preferences;
 * it is also a field of JsonSetting, so it can be filled from JSON. Several getters fall back to
 * RingtoneConfig defaults when their field is null or empty. Two of them chain through getServer,
 * so one unset field can resolve to another field's value or to the default. Most setters return
 * this so calls can be chained.
 */
package com.tormevel.christian.calendar.model;

import app.calendar.config.CalendarConfig;
import app.calendar.config.RingtoneConfig;
import app.calendar.config.WallConfig;
import app.support.util.SettingsManager;

public class CommonInfo {


    /**
     * Defaults are empty strings. newCommonInfo replaces most endpoint fields, and haServers and
     * wallHaServers become null when their preference key is absent, because null is the default
     * passed there.
     */
    private String haServers = "";
    private String wallHaServers = "";
    private String server = "";
    private String reqServer = "";
    private String storage = "";
    private String reqStorage = "";

    private String wallServer = "";
    private String wallStorage = "";

    private String serverNtf = "";
    private String serverClt = "";
    private String calServer = "";
    private String calStorage = "";

    /**
     * Fields that have only a getter, such as awaitSend, maxListen and lastUpdate, are never
     * assigned in this class, so they keep these defaults unless filled reflectively, for example
     * by Gson.
     */
    private int awaitSend = 60;
    private int maxListen = 5;
    private int maxItems = 0;
    private Long lastUpdate = 1457836462781L;
    private Long lastUpdateScripture = 1593661739330L;
    private boolean activeServer = false;
    /**
     * All four flags start true. newCommonInfo reads only isCoordinator from preferences, so the
     * wall and calendar flags stay true unless their setters are called, and isPlayHandler has no
     * setter.
     */
    private boolean isCoordinator = true,isWallCoordinator=true,isCalendarCoordinator = true,isPlayHandler=true;
    private String fromDate = "";
    private String toDate = "";
    private String defaultImage = "";
    private String defaultBackground = "";
    private String countryCodeURL = "", originStoragePattern = "",checkServer = "",checkStorage = "",checkWallStorage ="";
    private String interUnitId = "",endpointMnt="",delayConfig="";
    private String latestVersion = "";
    private String packageName = "";
    private boolean keepScreenOn = true;
    private String scenarioNotify = "";
    private boolean isCheckServer = true;
    private boolean isLogPlay = false;
    private String shareServer = "";
    private boolean supportS3Default = false;
    private String supportOpenWeb = "";
    private String ifbCountries = "",delayCountries = "";
    private String urlDefaultInfo = "";
    private String urlDefaultWall = "";
    private String urlStorageFailed = "";

    /**
     * Copies each endpoint from the SettingsManager preferences, supplying RingtoneConfig,
     * WallConfig or CalendarConfig defaults when a key is missing. A key that holds an empty
     * string is kept as empty here and left to the getters' fallbacks, where those exist.
     */
    public static CommonInfo newCommonInfo(SettingsManager manager){
        CommonInfo commonInfo = new CommonInfo();
        commonInfo.setServer(manager.getServer());
        commonInfo.setHaServers(manager.prefs.getString("ha_servers_key", null));
        commonInfo.setWallHaServers(manager.prefs.getString("wall_ha_servers_key", null));
        commonInfo.setReqServer(manager.prefs.getString("ring_req_server",
                RingtoneConfig.searchFormat));
        commonInfo.setCalendarServer(manager.prefs.getString("calendar_setting_domain",
                CalendarConfig.defaultServer));
        commonInfo.setStorage(manager.prefs.getString("setting_storage", RingtoneConfig.ringtoneFormat));
        commonInfo.setReqStorage(manager.prefs.getString("ring_req_storage",
                RingtoneConfig.ringtoneFormat));
        commonInfo.setWallStorage(manager.prefs.getString("wall_setting_storage", WallConfig.defaultStorage));
        commonInfo.setCalendarStorage(manager.prefs.getString("calendar_setting_storage", CalendarConfig.defaultStorage));
        commonInfo.setServerNtf(manager.prefs.getString("notify_domain",
                RingtoneConfig.detailFormat));
        // With the empty default, getServerClt returns getServer() unless this key holds a value.
        commonInfo.setServerClt(manager.prefs.getString("setting_domain_clt", ""));
        commonInfo.setShareServer(manager.prefs.getString("setting_domain_share", ""));
        commonInfo.setCoordinator(manager.prefs.getBoolean("coordinator", true));
        return  commonInfo;
    }

    public CommonInfo() {

    }

    public String getHaServers() {
        return haServers;
    }

    public CommonInfo setHaServers(String haServers) {
        this.haServers = haServers;
        return this;
    }

    public String getServer() {
        // Example: a server set to "" from preferences returns RingtoneConfig.searchFormat, while
        // a non-empty value is returned unchanged.
        return server == null|| server.isEmpty() ? RingtoneConfig.searchFormat : server;
    }

    public CommonInfo setServer(String server) {
        this.server = server;
        return this;
    }

    public String getReqServer() {
        // Falls back through getServer: with reqServer and server both empty, the result is
        // RingtoneConfig.searchFormat.
        return reqServer == null || reqServer.isEmpty() ? getServer() : reqServer;
    }
    /**
     * No fallback here; newCommonInfo fills calServer from CalendarConfig.defaultServer when the
     * preference is missing.
     */
    public String getCalendarServer() {
        return calServer;
    }


    public String getScriptureServer() {
        // Appends the path with no separator, so the calendar server value must end with a slash.
        // A base ending in one gives base + "rest/requestLatestData", and a null base gives a
        // string that starts with "null".
        return getCalendarServer()+"rest/requestLatestData";
    }

    /**
     * newCommonInfo does not set wallServer, so it stays empty unless setWallServer is called or
     * it is filled from JSON.
     */
    public String getWallServer() {
        return wallServer;
    }

    public CommonInfo setWallServer(String wallServer) {
        this.wallServer = wallServer;
        return this;
    }

    public CommonInfo setReqServer(String reqServer) {
        this.reqServer = reqServer;
        return this;
    }

    public CommonInfo setCalendarServer(String calendarServer) {
        this.calServer = calendarServer;
        return this;
    }

    public String getStorage() {
        // Falls back to RingtoneConfig.ringtoneFormat when storage is null or empty, the same
        // default getReqStorage uses.
        return storage == null || storage.isEmpty() ? RingtoneConfig.ringtoneFormat : storage;
    }

    public CommonInfo setStorage(String storage) {
        this.storage = storage;
        return this;
    }

    public String getReqStorage() {
        return reqStorage == null || reqStorage.isEmpty() ? RingtoneConfig.ringtoneFormat : reqStorage;
    }

    public CommonInfo setReqStorage(String reqStorage) {
        this.reqStorage = reqStorage;
        return this;
    }

    /**
     * Unlike getStorage, this has no fallback, so an empty stored preference is returned as empty.
     */
    public String getWallStorage() {
        return wallStorage;
    }

    public CommonInfo setWallStorage(String storage) {
        this.wallStorage = storage;
        return this;
    }

    public String getCalendarStorage() {
        return calStorage;
    }

    public CommonInfo setCalendarStorage(String storage) {
        this.calStorage = storage;
        return this;
    }

    public int getAwaitSend() {
        return awaitSend;
    }

    public int getMaxListen() {
        return maxListen;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public Long getLastUpdateScripture() {
        return lastUpdateScripture;
    }

    public int getMaxItems() {
        return maxItems;
    }

    public boolean isActiveServer() {
        return activeServer;
    }


    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public CommonInfo setFromDate(String fromDate) {
        this.fromDate = fromDate;
        return this;
    }

    public CommonInfo setToDate(String toDate) {
        this.toDate = toDate;
        return this;
    }

    public String getServerNtf() {
        // Falls back to RingtoneConfig.detailFormat, the same value newCommonInfo uses when
        // notify_domain is missing.
        return serverNtf == null || serverNtf.isEmpty() ? RingtoneConfig.detailFormat : serverNtf;
    }

    public CommonInfo setServerNtf(String serverNtf) {
        this.serverNtf = serverNtf;
        return this;
    }

    public String getServerClt() {
        // Falls back through getServer, so an empty serverClt together with an empty server yields
        // RingtoneConfig.searchFormat.
        return serverClt == null || serverClt.isEmpty() ? getServer() : serverClt;
    }

    public CommonInfo setServerClt(String serverClt) {
        this.serverClt = serverClt;
        return this;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public String getDefaultBackground() {
        return defaultBackground;
    }



    public boolean isCoordinator() {
        return isCoordinator;
    }

    public boolean isWallCoordinator() {
        return isWallCoordinator;
    }

    public CommonInfo setCoordinator(boolean coordinator) {
        isCoordinator = coordinator;
        return this;
    }

    public CommonInfo setWallCoordinator(boolean wallCoordinator) {
        isWallCoordinator = wallCoordinator;
        return this;
    }

    public boolean isCalendarCoordinator() {
        return isCalendarCoordinator;
    }

    public CommonInfo setCalendarCoordinator(boolean calendarCoordinator) {
        isCalendarCoordinator = calendarCoordinator;
        return this;
    }

    public String getCountryCodeURL() {
        return countryCodeURL;
    }

    public String getOriginStoragePattern() {
        return originStoragePattern;
    }

    public String getCheckServer() {
        return checkServer;
    }

    public String getCheckStorage() {
        return checkStorage;
    }
    public String getCheckWallStorage() {
        return checkWallStorage;
    }

    public String getInterUnitId() {
        return interUnitId;
    }

    public String getEndpointMnt() {
        return endpointMnt;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public CommonInfo setWallHaServers(String wallHaServers) {
        this.wallHaServers = wallHaServers;
        return this;
    }

    public String getWallHaServers() {
        return wallHaServers;
    }

    public boolean isPlayHandler() {
        return isPlayHandler;
    }

    public boolean isKeepScreenOn() {
        return keepScreenOn;
    }

    public String getScenarioNotify() {
        return scenarioNotify;
    }

    public boolean isCheckServer() {
        return isCheckServer;
    }

    public boolean isLogPlay() {
        return isLogPlay;
    }

    public String getShareServer() {
        return shareServer;
    }

    public String getDelayConfig() {
        return delayConfig;
    }

    public String getSupportOpenWeb() {
        return supportOpenWeb;
    }

    public boolean isSupportS3Default() {
        return supportS3Default;
    }

    public String getIfbCountries() {
        return ifbCountries;
    }

    public String getDelayCountries() {
        return delayCountries;
    }

    public String getUrlDefaultInfo() {
        return urlDefaultInfo;
    }

    public String getUrlDefaultWall() {
        return urlDefaultWall;
    }

    public String getUrlStorageFailed() {
        return urlStorageFailed;
    }

    public CommonInfo setShareServer(String shareServer) {
        this.shareServer = shareServer;
        return this;
    }

    /**
     * Unlike the other setters, this returns void and cannot be chained.
     */
    public void setUrlDefaultWall(String url) {
        this.urlDefaultWall = url;
    }
}
