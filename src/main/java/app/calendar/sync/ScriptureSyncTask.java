/*
 * Brings the local scripture collections and calendar events up to date with a server. It first
 * makes sure the bundled calendar has been copied into the cache. When the server's scripture
 * timestamp is newer than the stored one, it downloads scripture JSON (falling back to the default
 * server's latest-data endpoint) and rebuilds the scripture, collection and link tables in one
 * transaction, carrying over stored collections that differ from the download. If the collections
 * table is still empty afterwards, it imports the bundled asset instead. Last, when events are
 * stale, missing or timestamped zero, it downloads them, removes offline events, inserts the
 * online ones and broadcasts an update.
 */
package app.calendar.sync;

import android.content.ContentValues;
import android.content.Intent;

import com.tormevel.christian.calendar.R;
import com.tormevel.christian.calendar.TPApplication;
import com.tormevel.christian.calendar.model.CollectionScripture;
import com.tormevel.christian.calendar.model.Collections;
import com.tormevel.christian.calendar.model.CommonInfo;
import com.tormevel.christian.calendar.model.EventCalendar;
import com.tormevel.christian.calendar.model.ObjectJson;
import com.tormevel.christian.calendar.model.ObjectKinh;
import com.tormevel.christian.calendar.model.Scriptures;

import app.database.AppDatabase;
import app.database.dao.CollectionDao;
import app.database.dao.CollectionScriptureDao;
import app.database.dao.EventCalendarDao;
import app.database.dao.ScriptureDao;
import app.async.job.BaseTask;
import app.async.job.RequestBuilder;
import app.async.job.RequestType;
import app.calendar.config.CalendarConfig;
import app.support.util.AppLog;
import app.support.util.AppUtils;
import app.support.util.CollectionUtils;
import app.support.util.SettingsManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The only entry point is doInBackground, which holds the class lock for the whole sync; the
 * public helpers below are pure list checks except isCollectionModified, which reads the link
 * table.
 */
public class ScriptureSyncTask extends BaseTask {

    @Override
    public Object doInBackground() {
        // Each config load starts one of these, and several can overlap at the start: one at a
        // time, so that one's bundled calendar can't be written after another has replaced it.
        synchronized (ScriptureSyncTask.class) {
            return sync();
        }
    }

    /**
     * Every path returns null; the results go to the database, the preferences and a broadcast.
     */
    private Object sync() {
        // The first argument must be a CommonInfo; anything else ends the task before even the
        // bundled calendar is copied.
        Object param = arguments.argumentList.getArgument(0);
        if (!(param instanceof CommonInfo)) {
            return null;
        }
        CommonInfo commonInfo = (CommonInfo) param;
        TPApplication context = TPApplication.instance;
        // The cached data.json is the marker for the bundled calendar: when it is missing, the raw
        // calendar resource is copied into the "calendar" cache folder with
        // OfflineCalendarInserter.INSTANCE passed along.
        File calendarFile = new File(AppUtils.getCacheFilesDir(context, "calendar"), "data.json");

        if (!calendarFile.exists()) {
            //copy to local
            AppUtils.copyRawResource(context,
                    "calendar",
                    R.raw.calendar,
                    OfflineCalendarInserter.INSTANCE);
        }

        // Used only to time the offline scripture import; the online import and the calendar
        // download keep their own start times.
        long startTime = System.currentTimeMillis();

        // Without an open database both scripture sections are skipped, but the calendar section
        // below still runs.
        if(AppDatabase.getDatabase() != null) {
            SettingsManager setting = SettingsManager.getInstance();
            CollectionDao collDao = AppDatabase.collectionDao;
            ScriptureDao kinhDao = AppDatabase.scriptureDao;
            CollectionScriptureDao colScriDao = AppDatabase.collectionScriptureDao;

            // The key is written only after an online rebuild whose three inserts all succeed, so
            // until then the fallback value is what the server timestamp is compared with.
            long lastUpdateScripture = setting.prefs.getLong("setting_last_update_scripture", 1457836462781L);
            AppLog.logInfo("lastUpdateScripture %s ----- common %s", lastUpdateScripture, commonInfo.getLastUpdateScripture());
            //leaving this block skips the online scripture sync and goes on with the offline one
            scriptureSync:
            if (commonInfo.getLastUpdateScripture() > lastUpdateScripture) {
                String scriptureUrl = commonInfo.getScriptureServer();

                long start = System.currentTimeMillis();
                AppLog.logInfo("---------Start Insert Scriptures online scriptureUrl : %s ", scriptureUrl);
                // A null or empty scripture URL skips the whole online part, including the
                // fallback request.
                if(!CollectionUtils.isNullOrEmpty(scriptureUrl)) {
                    RequestBuilder scriptureRequest = new RequestBuilder(RequestType.GET_SERVER);
                    scriptureRequest.params.add(scriptureUrl);
                    scriptureRequest.params.add(true);
                    scriptureRequest.params.add(true);
                    // Only a String result counts as the JSON body; any other result type sends
                    // the request to the default server instead.
                    Object scriptureData = scriptureRequest.execute().getResult();
                    String kinhJson = "";
                    if (scriptureData instanceof String) {
                        kinhJson = (String) scriptureData;
                    } else {
                        //request latest data from the default server
                        CalendarConfig calendarConfig = CalendarConfig.getInstance();
                        String latestDataUrl = calendarConfig.defaultUrl;
                        // The path is appended directly, with no separator added between it and
                        // defaultUrl.
                        latestDataUrl += "rest/requestLatestData";

                        RequestBuilder latestRequest = new RequestBuilder(RequestType.GET_SERVER);
                        latestRequest.params.add(latestDataUrl);
                        latestRequest.params.add(true);
                        latestRequest.params.add(true);
                        scriptureData = latestRequest.execute().getResult();
                        if (scriptureData instanceof String) {
                            kinhJson = (String) scriptureData;
                        } else {
                            // This leaves the online part; the offline asset import below
                            // still runs while no collection is stored.
                            break scriptureSync;
                        }
                    }

                    boolean fullCompare = false;

                    try {
                        ObjectKinh objectKinh = ObjectKinh.toObjectFromJson(kinhJson);
                        // A null parse leaves before the transaction is begun, so there is nothing
                        // to end here.
                        if(objectKinh == null) break scriptureSync;
                        List<Scriptures> scriptureList = objectKinh.getScripture();
                        List<Collections> collectionsList = objectKinh.getCollections();
                        // The ids keep the order of collectionsList, so an index found in
                        // idCollections is also that collection's position in collectionsList,
                        // which isCollectionModified relies on.
                        List<Integer> idCollections = collectCollectionIds(collectionsList);
                        List<CollectionScripture> kinhColsList = objectKinh.getKinhCols();
                        // Orders are set on the downloaded links before anything is inserted, so
                        // the stored links carry their position within each collection.
                        assignScriptureOrder(collectionsList, kinhColsList);

                        //Collections to insert again after the tables are refilled
                        List<Collections> collectionsFromUser = new ArrayList<>();
                        //CollectionScripture saved per collection id
                        Map<Integer, List<CollectionScripture>> myCollectionScriptures = new HashMap<>();

                        // From here on, exits pass through the finally block below, which ends the
                        // transaction; it is marked successful only after all three bulk inserts
                        // succeed, so otherwise the deletes below are rolled back.
                        AppDatabase.getDatabase().beginTransaction();
                        int collectionCount = collDao.countRows("collections");
                        // With no stored collections there is nothing to carry over, and the
                        // download is inserted straight into the empty tables.
                        if(collectionCount > 0) {
                            // When the flag is set, every stored collection is compared with the
                            // download once, and the flag is then cleared.
                            fullCompare = setting.prefs.getBoolean("udpate_db_to_2", false);
                            if (fullCompare) {
                                //keep stored collections that are new or changed compared to the json data
                                List<Collections> myCollections = collDao.getAll();
                                // For example, with downloaded ids [1, 2, 3], a stored collection
                                // 7 is kept because the download lacks it, and a stored collection
                                // 2 is kept only if its name or links differ from the downloaded
                                // collection 2.
                                for (Collections collection : myCollections) {
                                    if (!idCollections.contains(collection.getIdCollection())) {
                                        collectionsFromUser.add(collection);
                                    } else {
                                        int index = idCollections.indexOf(collection.getIdCollection());
                                        if (isCollectionModified(collection, collectionsList, kinhColsList, index))
                                            collectionsFromUser.add(collection);
                                    }
                                }

                                // The links are read now because the delete below removes the
                                // whole link table.
                                for (Collections userCollection : collectionsFromUser) {
                                    //get all CollectionScripture data from userCollection
                                    List<CollectionScripture> colScriList = AppDatabase.collectionScriptureDao.getByCollection(String.valueOf(userCollection.getIdCollection()));
                                    myCollectionScriptures.put(userCollection.getIdCollection(), colScriList);
                                }

                                setting.putValue("udpate_db_to_2", false);

                            } else {
                                // Without the flag, only collections marked user-created are
                                // carried over, and their links are saved only when they differ
                                // from the downloaded links for the same id.
                                collectionsFromUser = collDao.getUserCreated();

                                if (!CollectionUtils.isEmpty(kinhColsList)) {
                                    for (Collections collection : collectionsFromUser) {
                                        //check CollectionScript and save to hashmap
                                        List<CollectionScripture> colScriList = AppDatabase.collectionScriptureDao.getByCollection(String.valueOf(collection.getIdCollection()));
                                        //check change on Collections-CollectionScripture Tables
                                        if (isCollectionChanged(collection, kinhColsList, colScriList)) {
                                            myCollectionScriptures.put(collection.getIdCollection(), colScriList);
                                        }
                                    }
                                } else {
                                    // With stored collections present but no downloaded links, the
                                    // rebuild is abandoned before any delete; the offline import
                                    // below then sees a nonzero count and also does nothing.
                                    if (AppDatabase.getDatabase().inTransaction()) {
                                        AppDatabase.getDatabase().endTransaction();
                                    }
                                    break scriptureSync;
                                }
                            }

                            // All three tables are cleared only when they held collections; the
                            // saved collections and links are re-added after the bulk inserts.
                            collDao.database.delete("collections", null, null);
                            colScriDao.database.delete("collection_scripture", null, null);
                            kinhDao.database.delete("scriptures", null, null);
                        }

                        // The inserts short-circuit: if the scripture insert fails, the others are
                        // not tried, nothing is marked successful and the rolled-back deletes
                        // leave the old rows in place.
                        if (kinhDao.insertAll(scriptureList)
                                && collDao.insertAll(collectionsList)
                                && colScriDao.insertAll(kinhColsList)) {
                            if (!CollectionUtils.isEmpty(collectionsFromUser)) {
                                for (Collections insertCollection : collectionsFromUser) {
                                    //update Collection
                                    List<CollectionScripture> collectionScriptures = myCollectionScriptures.get(insertCollection.getIdCollection());
                                    if (CollectionUtils.isEmpty(collectionScriptures))
                                        collectionScriptures = new ArrayList<>();
                                    // The stored rows are counted again on each pass because each
                                    // carried-over collection adds one.
                                    List<Collections> storedCollections = collDao.getAll();
                                    // For example, after 5 downloaded collections are inserted,
                                    // the first carried-over collection gets id 6 and the next 7;
                                    // the id is unused only if the stored ids run exactly from 1
                                    // to the count.
                                    int newCollectionId = storedCollections.size() + 1;

                                    // Saved links are moved to the new id before the collection
                                    // row is written; both stay inside the same transaction.
                                    for (CollectionScripture collectionScripture : collectionScriptures) {
                                        collectionScripture.setIdCollection(newCollectionId);
                                        colScriDao.insert(collectionScripture);
                                    }

                                    //insert Collection
                                    insertCollection.setUserCreated(true);
                                    insertCollection.setIdCollection(newCollectionId);//stored collections count + 1

                                    ContentValues values = collDao.toContentValues(insertCollection);
                                    collDao.database.insert("collections", null, values);
                                }
                            }

                            // Storing the server timestamp stops the same scripture version from
                            // being applied again on the next run.
                            setting.putValue("setting_last_update_scripture", commonInfo.getLastUpdateScripture());
                            AppDatabase.getDatabase().setTransactionSuccessful();

                            AppLog.logInfo("insert kinh online DONE!!!!!! All time %s", (System.currentTimeMillis() - start));
                        }
                    } catch (Exception ex) {
                        // Any failure is logged, and the finally block ends the transaction,
                        // rolling it back unless it was marked successful.
                        AppLog.logError(ex, "Insert Scriptures online : ");
                    } finally {
                        if (AppDatabase.getDatabase().inTransaction()) {
                            AppDatabase.getDatabase().endTransaction();
                        }
                    }
                }
            }

            //offline
            int collectionCount = collDao.countRows("collections");
            if (collectionCount <= 0) {
                try {
                    AppLog.logInfo("---------Start Insert Scriptures offline : ");
                    InputStream kinhStream = TPApplication.instance.getAssets().open("kinhdata.json");
                    String kinhJson = AppUtils.readStream(kinhStream);
                    // A null result makes the next line throw, which the catch below logs; the
                    // transaction has not yet begun then.
                    ObjectKinh objectKinh = ObjectKinh.toObjectFromJson(kinhJson);

                    List<Scriptures> scriptureList = objectKinh.getScripture();
                    List<Collections> collectionsList = objectKinh.getCollections();
                    List<CollectionScripture> kinhColsList = objectKinh.getKinhCols();

                    assignScriptureOrder(collectionsList, kinhColsList);

                    // The nested checks commit only when all three inserts succeed; otherwise the
                    // finally block rolls the transaction back.
                    AppDatabase.getDatabase().beginTransaction();
                    if (kinhDao.insertAll(scriptureList)) {
                        if (collDao.insertAll(collectionsList)) {
                            if (colScriDao.insertAll(kinhColsList)) {
                                AppDatabase.getDatabase().setTransactionSuccessful();
                                AppLog.logInfo("insert kinh offline DONE!!!!!! All time %s", (System.currentTimeMillis() - startTime));
                            }
                        }
                    }
                } catch (Exception ex) {
                    AppLog.logError(ex, "---------convert kinh data default json");
                } finally {
                    if (AppDatabase.getDatabase().inTransaction()) {
                        AppDatabase.getDatabase().endTransaction();
                    }
                }
            }
        } //finish scripture table

        SettingsManager setting = SettingsManager.getInstance();
        // The same fallback as the scripture timestamp applies until an event insert has
        // succeeded.
        long lastUpdateTime = setting.prefs.getLong("setting_last_update", 1457836462781L);
        String fromDate = setting.prefs.getString("from_date", "");
        String toDate = setting.prefs.getString("to_date", "");
        EventCalendarDao dao = AppDatabase.calendarDao;
        // An empty calendar table forces a download even when the timestamps match.
        int currentCalendarCount = dao.countRows("calendar");

        // For example, a server lastUpdate of 0 forces a download on every run, and one equal to
        // the stored value downloads only if the table is empty.
        if (commonInfo.getLastUpdate() > lastUpdateTime || commonInfo.getLastUpdate() == 0 || currentCalendarCount == 0) {
            // CalendarUrl is an inner class, so it is created from the config instance.
            CalendarConfig.CalendarUrl calUrl = CalendarConfig.getInstance().new CalendarUrl();
            calUrl.type = "all";
            calUrl.fromDate = fromDate;
            calUrl.toDate = toDate;
            String url = calUrl.build();
            AppLog.logInfo("*********eventsUrl  %s", url);

            final long requestStart = System.currentTimeMillis();
            RequestBuilder calRequest = new RequestBuilder(RequestType.GET_SERVER);
            calRequest.params.add(url);
            calRequest.params.add(true);
            calRequest.params.add(true);
            Object calData = calRequest.execute().getResult();
            AppLog.logInfo("Time load Event from API %s", System.currentTimeMillis() - requestStart);

            // One retry is made with the fallback flag set. If it also returns no string, the task
            // ends without touching the calendar table.
            if (!(calData instanceof String)) {
                //retry with the fallback events url
                CalendarConfig.CalendarUrl fallbackCalUrl = CalendarConfig.getInstance().new CalendarUrl();
                fallbackCalUrl.type = "all";
                fallbackCalUrl.fromDate = fromDate;
                fallbackCalUrl.toDate = toDate;
                fallbackCalUrl.useDefaultServer = true;
                String fallbackUrl = fallbackCalUrl.build();
                RequestBuilder fallbackRequest = new RequestBuilder(RequestType.GET_SERVER);
                fallbackRequest.params.add(fallbackUrl);
                fallbackRequest.params.add(true);
                fallbackRequest.params.add(true);
                calData = fallbackRequest.execute().getResult();
                if (!(calData instanceof String)) {
                    return null;
                }
            }

            String json = (String) calData;
            // A null or empty body ends the task without touching the calendar table.
            if (CollectionUtils.isNullOrEmpty(json)) return null;

            if (AppDatabase.getDatabase() != null) {
                try {
                    //convert json data back to model
                    List<EventCalendar> calendarList = new ArrayList<>();
                    // A body that does not parse throws, and the catch below logs it without
                    // touching the table.
                    ObjectJson objectJson = new Gson().fromJson(json, ObjectJson.getType(EventCalendar.class));
                    if (!objectJson.getData().isEmpty())
                        calendarList.addAll(objectJson.getData());

                    // An empty event list returns before the offline rows are deleted, so they
                    // stay when the server sends no events.
                    if (CollectionUtils.isEmpty(calendarList)) return null;

                    //remove the offline data once the online one is here
                    List<EventCalendar> offlineCalendars = dao.getEventsFromTo(fromDate, toDate, true);
                    if (!CollectionUtils.isEmpty(offlineCalendars) && offlineCalendars.size() > 0) {
                        AppDatabase.getDatabase().beginTransaction();
                        try {
                            for (EventCalendar offlineCalendar : offlineCalendars) {
                                dao.database.delete("calendar", "id = ?", new String[]{String.valueOf(offlineCalendar.getId())});
                            }
                            AppDatabase.getDatabase().setTransactionSuccessful();
                        } catch (Exception ex) {
                            AppLog.logError(ex, "Delete Calendar Offline");
                        } finally {
                            if (AppDatabase.getDatabase().inTransaction()) {
                                AppDatabase.getDatabase().endTransaction();
                            }
                        }
                    }

                    long insertStart = System.currentTimeMillis();
                    // The stored timestamp advances only when insertAll succeeds, so a failed
                    // insert is retried on the next run.
                    AppDatabase.getDatabase().beginTransaction();
                    if (dao.insertAll(calendarList)) {
                        //save changes of current Date here
                        setting.putValue("setting_last_update", commonInfo.getLastUpdate());
                        AppDatabase.getDatabase().setTransactionSuccessful();
                        AppLog.logInfo("Insert Online DONE!!!!!! time Insert %s  ---- allTime load-insert %s", (System.currentTimeMillis() - insertStart), (System.currentTimeMillis() - requestStart));
                    }
                    // The broadcast is sent even when insertAll returns false, and it is sent
                    // before the finally block ends the transaction.
                    TPApplication.instance.sendBroadcast(new Intent("update_calendar_intent"));
                } catch (Exception ex) {
                    AppLog.logError(ex, "convert Calendar json");
                } finally {
                    if (AppDatabase.getDatabase().inTransaction()) {
                        AppDatabase.getDatabase().endTransaction();
                    }
                }
            } //finish calendar table
        }

        return null;
    }

    /**
     * The ids keep the order of the input list; duplicates are kept as they are.
     */
    public final List<Integer> collectCollectionIds(List<Collections> allCollectionList) {
        List<Integer> ids = new ArrayList<>();

        for (Collections collection : allCollectionList) {
            ids.add(collection.getIdCollection());
        }

        return ids;
    }

    /**
     * The downloaded links for this collection's id are compared with the stored links by count
     * and then by scripture id position by position, so the same scriptures in another order count
     * as a change: downloaded [3, 5] against stored [5, 3] returns true.
     */
    public final boolean isCollectionChanged(Collections collection, List<CollectionScripture> downloadedLinks, List<CollectionScripture> storedLinks) {
        List<CollectionScripture> downloadedForCollection = new ArrayList<>();
        for (CollectionScripture collectionScripture : downloadedLinks) {
            if (collectionScripture.getIdCollection() == collection.getIdCollection())
                downloadedForCollection.add(collectionScripture);
        }

        // Equal sizes are checked first so the loop below can index both lists with the same i.
        if (downloadedForCollection.size() != storedLinks.size()) return true;

        for (int i = 0; i < storedLinks.size(); i++) {
            if (storedLinks.get(i).getIdKinh() != downloadedForCollection.get(i).getIdKinh()) {
                return true;
            }
        }

        return false;
    }

    /**
     * The index must be this collection's position in downloadedCollections. Names are compared
     * ignoring case, so a change only in letter case does not count as modified.
     */
    public final boolean isCollectionModified(Collections storedCollection, List<Collections> downloadedCollections, List<CollectionScripture> downloadedLinks, int index) {
        Collections downloadedCollection = downloadedCollections.get(index);
        if (!downloadedCollection.getNameCollection().equalsIgnoreCase(storedCollection.getNameCollection()))
            return true;

        // The stored id equals the downloaded one here, since the index was found by that id.
        List<CollectionScripture> storedLinks = AppDatabase.collectionScriptureDao.getByCollection(String.valueOf(storedCollection.getIdCollection()));

        return isCollectionChanged(storedCollection, downloadedLinks, storedLinks);
    }

    /**
     * Each collection's links are numbered 0, 1, 2 in list order; links for collection 4 at list
     * positions 0, 3 and 5 get orders 0, 1 and 2, and links whose collection id matches no
     * collection keep their existing order.
     */
    public final void assignScriptureOrder(List<Collections> collections, List<CollectionScripture> collectionScriptureList) {
        for (Collections collection : collections) {
            int index = 0;
            for (CollectionScripture collectionScripture : collectionScriptureList) {
                if (collection.getIdCollection() == collectionScripture.getIdCollection()) {
                    collectionScripture.setOrder(index);
                    index++;
                }
            }
        }
    }
}
