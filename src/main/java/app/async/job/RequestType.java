package app.async.job;

/**
 * Identifies the job RequestBuilder creates and is passed back to DownloadCallback.onCompleted.
 */
public enum RequestType {
    /** initialize service config */
    LOAD_REMOTE_CONFIG(0),
    /** Get the basic token (without permission)*/
    GET_TOKEN(1),
    /** Get the token with the front end logged in member permission */
    GET_SECURITY_TOKEN(2),
    /** apply private key for transfer sequence */
    INIT_PRIVATE_KEY(3),
    /** Get a stream corresponding to a server address, such as JSON */
    GET_INPUT_STREAM(4),

    /** Get data from the server store */
    GET_SERVER(5),
    /** get the default popular category from local */
    LOAD_POPULAR(6),

    /** Fetch a ringtone collection */
    FETCH_COLLECTION_RINGTONE(7),
    /** Get Notify content from storage */
    FETCH_NOTIFY(8),
    /** Send Feedback to the developer server */
    SEND_FEEDBACK(9),

    FETCH_ORIGIN_STORAGE(10),

    /** get the more apps info from storage */
    FETCH_MORE_APP(11),

    /** Find the best storage for ringtones */
    FIND_BEST_STORAGE(12),

    GET_MP3_FILE(13),

    SEND_REQUEST(14),

    /** Fetch the wallpaper list */
    FETCH_WALLPAPER(15),

    /** Download, cache bitmap files */
    GET_BITMAP_FILE(16),

    INIT_DEFAULT_DATA_OFFLINE(17),

    /** get the event in month*/
    GET_EVENT_IN_MONTH(18),
    GET_EVENT_PRIMARY_IN_MONTH(19),
    DEFAULT_CALENDAR(20),

    INIT_DEFAULT_DATA_RINGTONE(21),
    DEFAULT_CATEGORY_RING(22),

    /** Find the best storage for wallpapers */
    FIND_BEST_WALL_STORAGE(23),

    INIT_UNZIP_IMAGE_BG_CALENDAR(24);

    /**
     * The number is not stored; it equals the ordinal only while constants stay in this order, and
     * reordering changes ordinal() but not these literals.
     */
    RequestType(int value) {}
}
