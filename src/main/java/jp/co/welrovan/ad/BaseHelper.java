package jp.co.welrovan.ad;

import java.util.List;

/**
 * Constants shared by the movie ad helpers, and the request code of the ad being shown.
 */
public class BaseHelper {
    public static final int AD_MOVIE_INIT_DIRECT = 0;

    public static final int AD_MOVIE_TYPE_Adcolony = 0;
    public static final int AD_MOVIE_TYPE_Maio = 1;
    public static final int AD_MOVIE_TYPE_Vungle = 2;
    public static final int AD_MOVIE_TYPE_Smaad = 3;
    public static final int AD_MOVIE_TYPE_Chartboost = 4;

    public static final int MOVIE_PRIORITY_HIGH = 0;
    public static final int MOVIE_PRIORITY_LOW = 1;

    // Stored by show() and reported back through MovieAdFinishListener.
    protected int mMovieAdReqCode = 0;

    /**
     * Zone ids come two per request code, high priority first. Returns null when the list is null
     * or has no such entry; the helpers treat a null zone as not ready.
     */
    public static String getZoneIdByReqCode(List<String> zoneIds, int reqCode, int priority) {
        int index = reqCode * 2 + priority;
        if (zoneIds == null || index < 0 || index >= zoneIds.size()) {
            return null;
        }
        return zoneIds.get(index);
    }
}
