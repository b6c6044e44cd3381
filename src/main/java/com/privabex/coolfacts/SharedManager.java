/*
 * Holds app-wide state for a fact-browsing screen in one lazily created instance: the current fact
 * id, a favorites list stored in preferences as a JSON array of ints, and a favorites browsing
 * mode. In normal mode page numbers are fact ids from 1 to MAX_FACT_COUNT, read from and written
 * to preferences. In favorites mode they are one-based positions in a snapshot that
 * favoritesViewStart copies from the live list. It also caches portrait display sizes, reuses one
 * Toast and sizes an ad banner. Most instance methods dereference preferences or the favorites
 * list, so setupIfNecessary must have run before them.
 */
package com.privabex.coolfacts;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.Toast;

import com.adwhirl.AdWhirlTargeting;
import com.google.ads.AdSize;
import com.privabex.coolfacts.helper.AlertAdapter;
import com.privabex.coolfacts.helper.KMLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedManager {
    /**
     * Preference key under which the current fact id is stored as an int.
     */
    private static final String CURRENT_FACT_SQLITE_ID_KEY = "Collected";
    private static final String FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY = "FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY";
    /**
     * Highest fact id and the page count in normal mode.
     */
    public static final int MAX_FACT_COUNT = 10513;
    public static final String PREFERENCES_FILE_NAME_KEY = "COOLFACTS";
    public static final int STARTING_FACT_ID = 1;
    /**
     * Together with metricWidth, set by setupIfNecessary to the longer and shorter display sides
     * in pixels, whatever the current orientation.
     */
    public static int metricHeight;
    public static int metricWidth;
    /**
     * Held weakly so the Toast can be collected; while it is still reachable, later messages reuse
     * it instead of stacking new toasts.
     */
    private static WeakReference<Toast> toastReference = null;
    private static SharedManager instance = null;
    /**
     * Snapshot of the favorites taken when favorites mode starts; null until the first successful
     * favoritesViewStart.
     */
    private Vector<Integer> cachedFavoritesArray = null;
    /**
     * Live favorites list, loaded once from preferences and persisted after each add or remove.
     */
    private Vector<Integer> favoritedFactMutableArray = null;
    /**
     * -1 means the banner height has not been computed yet.
     */
    private int adViewHeightInPixels = -1;
    private SharedPreferences preferences = null;
    public boolean isFavoritesModeEnabled = false;
    /**
     * Zero-based position in cachedFavoritesArray; the page number shown is this plus one.
     */
    private int cachedFavoritesPageIndex = 0;
    /**
     * One worker thread, so queued favorites commits finish in the order they were submitted.
     */
    private static final ExecutorService favoritesSaveExecutor = Executors.newSingleThreadExecutor();

    private SharedManager() {
    }

    public static SharedManager getInstance() {
        if (instance == null) {
            instance = new SharedManager();
        }
        return instance;
    }

    /**
     * Each step runs only when its value is still missing, so repeated calls are cheap.
     */
    public void setupIfNecessary(Context context) {
        if (this.preferences == null) {
            this.preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME_KEY, Context.MODE_PRIVATE);
        }
        if (this.favoritedFactMutableArray == null) {
            this.favoritedFactMutableArray = getSavedFavoritesFactArrayFromSharedPreferences(this.preferences);
        }
        // Stores the shorter side as width: a 1920x1080 landscape display gives metricWidth 1080
        // and metricHeight 1920.
        if (metricWidth <= 0 || metricHeight <= 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            if (metrics.widthPixels < metrics.heightPixels) {
                metricWidth = metrics.widthPixels;
                metricHeight = metrics.heightPixels;
                return;
            }
            metricWidth = metrics.heightPixels;
            metricHeight = metrics.widthPixels;
        }
    }

    /**
     * Updates the duration and text of the still-reachable toast, or makes a new one and remembers
     * it weakly.
     */
    public static Toast getSharedToast(Context context, int stringID, int durationEnum) {
        Toast toast;
        if (toastReference != null) {
            toast = toastReference.get();
        } else {
            toast = null;
        }
        if (toast == null) {
            toast = Toast.makeText(context, stringID, durationEnum);
            toastReference = new WeakReference<>(toast);
        } else {
            toast.setDuration(durationEnum);
            toast.setText(stringID);
        }
        return toast;
    }

    /**
     * Same reuse as the resource-id overload, for a literal message.
     */
    public static Toast getSharedToast(Context context, String messageString, int durationEnum) {
        Toast toast;
        if (toastReference != null) {
            toast = toastReference.get();
        } else {
            toast = null;
        }
        if (toast == null) {
            toast = Toast.makeText(context, messageString, durationEnum);
            toastReference = new WeakReference<>(toast);
        } else {
            toast.setDuration(durationEnum);
            toast.setText(messageString);
        }
        return toast;
    }

    /**
     * The height is computed once and cached for later calls. It picks the widest banner size that
     * fits the display width in dp, falling back to BANNER.
     */
    public int getAdViewHeightInPixels(Activity activity) {
        if (this.adViewHeightInPixels == -1) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            // Converts the pixel width to dp, so a 1080-pixel display at density 3.0 is 360 dp;
            // the chain below picks the first size whose dp width fits.
            int width = (int) (display.getWidth() / activity.getResources().getDisplayMetrics().density);
            AdSize adSize = AdSize.BANNER;
            if (width >= AdSize.IAB_LEADERBOARD.getWidth()) {
                adSize = AdSize.IAB_LEADERBOARD;
            } else if (width >= AdSize.IAB_BANNER.getWidth()) {
                adSize = AdSize.IAB_BANNER;
            } else if (width >= AdSize.BANNER.getWidth()) {
                adSize = AdSize.BANNER;
            }
            this.adViewHeightInPixels = adSize.getHeightInPixels(activity);
        }
        return this.adViewHeightInPixels;
    }

    @Deprecated
    public static void setAdWhirlKeywords(String extraKeywordsString) {
        // The fixed keywords come first, separated from the extra ones by a space.
        AdWhirlTargeting.setKeywords("online games fun " + extraKeywordsString);
    }

    /**
     * Hands the runnable to a new cached thread pool made for this call only; the caller gets
     * nothing to wait on.
     */
    public static void executeRunnable(Runnable runnable) {
        ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(runnable);
    }

    /**
     * Returns an empty list when the key is absent. On bad JSON it logs and keeps the ids read so
     * far: "[3,x]" yields [3] because getInt fails on the second element.
     */
    private static Vector<Integer> getSavedFavoritesFactArrayFromSharedPreferences(SharedPreferences sharedPreferences) {
        Vector<Integer> savedFavoritesIDArray = new Vector<>();
        String mappedJSONString = sharedPreferences.getString(FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY, null);
        if (mappedJSONString != null) {
            try {
                JSONArray factIdJSONArray = new JSONArray(mappedJSONString);
                for (int i = 0; i < factIdJSONArray.length(); i++) {
                    int sqliteID = factIdJSONArray.getInt(i);
                    savedFavoritesIDArray.add(Integer.valueOf(sqliteID));
                }
            } catch (JSONException e) {
                KMLog.error(SharedManager.class.getSimpleName(), "getSavedFavoritesFactArrayFromSharedPreferences() caught: ", e);
            }
        }
        return savedFavoritesIDArray;
    }

    /**
     * The edit is staged on the calling thread, and only commit runs on a worker thread. The
     * commits run one at a time on that thread, in the order the edits were made.
     */
    private static void persistFavoritesArrayOnSharedPreferences(Vector<Integer> factIDArray, SharedPreferences preferences) {
        // The JSON is built here on the calling thread, so it reflects the list as it is at call
        // time, not at commit time.
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putString(FAVORITE_FACTS_ID_ARRAY_JSON_STRING_KEY, getFavoritesIDArrayJSONArray(factIDArray).toString());
        Runnable saveDataRunnable = new Runnable() {
            @Override
            public void run() {
                editor.commit();
            }
        };
        favoritesSaveExecutor.execute(saveDataRunnable);
    }

    /**
     * Keeps the list order, so favorites reload in the order they were added.
     */
    private static JSONArray getFavoritesIDArrayJSONArray(Vector<Integer> factIDArray) {
        JSONArray factIdJSONArray = new JSONArray();
        Iterator<Integer> it = factIDArray.iterator();
        while (it.hasNext()) {
            factIdJSONArray.put(it.next());
        }
        return factIdJSONArray;
    }

    /**
     * Returns STARTING_FACT_ID when no id has been saved yet.
     */
    private int getCurrentSqliteID() {
        return this.preferences.getInt(CURRENT_FACT_SQLITE_ID_KEY, STARTING_FACT_ID);
    }

    /**
     * In favorites mode the argument is a one-based page number: page 3 becomes index 2, then
     * clamped. Otherwise it is a fact id that is clamped and persisted.
     */
    public void setCurrentSqliteID(int newSqliteID) {
        if (this.isFavoritesModeEnabled) {
            int arrayIndex = newSqliteID - 1;
            setCachedFavoritesPageIndex(arrayIndex);
            return;
        }
        setAndPersistCurrentSqliteIDWithInteger(newSqliteID);
    }

    /**
     * Wraps past either end: with 3 favorites, page 0 becomes 3 and page 4 becomes 1. Favorites
     * mode reads the snapshot size directly, so favoritesViewStart must have succeeded first.
     */
    public int getWrappedAroundPageNumber(int pageNumber) {
        int lastPageNumber;
        if (this.isFavoritesModeEnabled) {
            lastPageNumber = this.cachedFavoritesArray.size();
        } else {
            lastPageNumber = MAX_FACT_COUNT;
        }
        if (pageNumber < 1) {
            return lastPageNumber;
        }
        if (pageNumber > lastPageNumber) {
            return 1;
        }
        return pageNumber;
    }

    private void setAndPersistCurrentSqliteIDWithInteger(int newSqliteID) {
        // Clamps to the valid id range: 0 becomes 1 and 10514 becomes 10513.
        if (newSqliteID < STARTING_FACT_ID) {
            newSqliteID = STARTING_FACT_ID;
        } else if (newSqliteID > MAX_FACT_COUNT) {
            newSqliteID = MAX_FACT_COUNT;
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(CURRENT_FACT_SQLITE_ID_KEY, newSqliteID);
        // Use apply() where the platform has it, otherwise fall back to commit()
        try {
            // Looks up apply by name; if the lookup or the call throws, the synchronous commit
            // below is used.
            Method method = SharedPreferences.Editor.class.getDeclaredMethod("apply");
            method.invoke(editor);
        } catch (Exception e) {
            editor.commit();
        }
    }

    /**
     * Clamps into 0 to size-1 of the snapshot; with no snapshot the upper bound is 1.
     */
    private void setCachedFavoritesPageIndex(int pageIndex) {
        int maxArrayIndex = 1;
        if (this.cachedFavoritesArray != null) {
            maxArrayIndex = this.cachedFavoritesArray.size() - 1;
        }
        if (pageIndex < 0) {
            pageIndex = 0;
        } else if (pageIndex > maxArrayIndex) {
            pageIndex = maxArrayIndex;
        }
        this.cachedFavoritesPageIndex = pageIndex;
    }

    /**
     * Returns a one-based page in favorites mode, otherwise the saved fact id.
     */
    public int getFactPageNumber() {
        if (this.isFavoritesModeEnabled) {
            return this.cachedFavoritesPageIndex + 1;
        }
        return getCurrentSqliteID();
    }

    /**
     * Returns 0 in favorites mode when no snapshot exists.
     */
    public int getMaxPageNumber() {
        int maxPageNumber = 0;
        if (this.isFavoritesModeEnabled) {
            if (this.cachedFavoritesArray != null) {
                maxPageNumber = this.cachedFavoritesArray.size();
            }
        } else {
            maxPageNumber = MAX_FACT_COUNT;
        }
        return maxPageNumber;
    }

    /**
     * With no favorites, alerts the user and leaves the mode off; otherwise starts on the first
     * snapshot page. The return value says whether the mode is now on.
     */
    public boolean favoritesViewStart(Activity activity) {
        if (this.favoritedFactMutableArray == null) {
            setupIfNecessary(activity);
        }
        if (this.favoritedFactMutableArray.size() <= 0) {
            this.isFavoritesModeEnabled = false;
            AlertAdapter.showAlert(activity, R.string.No_Favorites_Found_Title, R.string.No_Favorites_Found_Message);
        } else {
            // A copy, so adding or removing favorites while browsing does not change the page
            // count or shift pages.
            this.cachedFavoritesArray = (Vector<Integer>) this.favoritedFactMutableArray.clone();
            this.cachedFavoritesPageIndex = 0;
            this.isFavoritesModeEnabled = true;
        }
        return this.isFavoritesModeEnabled;
    }

    public void favoritesViewStop() {
        this.isFavoritesModeEnabled = false;
    }

    /**
     * Linear scan of the live list; it does not call setupIfNecessary, so that list must already
     * be loaded.
     */
    public boolean isAlreadyFavoritedWithSqliteID(int sqliteID) {
        Iterator<Integer> it = this.favoritedFactMutableArray.iterator();
        while (it.hasNext()) {
            int factID = it.next().intValue();
            if (sqliteID == factID) {
                return true;
            }
        }
        return false;
    }

    /**
     * In favorites mode this checks the id on the current snapshot page against the live list, so
     * a fact removed while browsing reports false.
     */
    public boolean isPresentedFactIsFavorited() {
        int sqliteID = getCurrentFactSqliteID();
        return isAlreadyFavoritedWithSqliteID(sqliteID);
    }

    public void addToFavoritesWithSqliteID(int sqliteID, Context context) {
        if (this.favoritedFactMutableArray == null) {
            setupIfNecessary(context);
        }
        // Duplicates are ignored; new ids are appended and the whole list is persisted.
        if (!isAlreadyFavoritedWithSqliteID(sqliteID)) {
            this.favoritedFactMutableArray.add(Integer.valueOf(sqliteID));
            persistFavoritesArrayOnSharedPreferences(this.favoritedFactMutableArray, this.preferences);
        }
    }

    public void removeSqliteIDFromFavoritesArray(int sqliteIDToRemove, Context context) {
        if (this.favoritedFactMutableArray == null) {
            setupIfNecessary(context);
        }
        // Persists once for each matching element removed.
        for (int arrayIndex = 0; arrayIndex < this.favoritedFactMutableArray.size(); arrayIndex++) {
            Integer sqliteID = this.favoritedFactMutableArray.get(arrayIndex);
            if (sqliteID.intValue() == sqliteIDToRemove) {
                this.favoritedFactMutableArray.removeElementAt(arrayIndex);
                persistFavoritesArrayOnSharedPreferences(this.favoritedFactMutableArray, this.preferences);
            }
        }
    }

    /**
     * Returns 1 when there is no snapshot or the index is at or past its end.
     */
    public int sqliteIDFromCachedFavoritesArrayAtIndex(int arrayIndex) {
        Integer sqliteID = 1;
        if (this.cachedFavoritesArray != null && arrayIndex < this.cachedFavoritesArray.size()) {
            sqliteID = this.cachedFavoritesArray.get(arrayIndex);
        }
        return sqliteID.intValue();
    }

    public int getCurrentFactSqliteID() {
        int sqliteID;
        if (this.isFavoritesModeEnabled) {
            sqliteID = sqliteIDFromCachedFavoritesArrayAtIndex(this.cachedFavoritesPageIndex);
        } else {
            sqliteID = getCurrentSqliteID();
        }
        return sqliteID;
    }

    /**
     * Same lookup against the live list instead of the snapshot, with the same fallback of 1.
     */
    public int sqliteIDAtSourceFavoritesArrayIndex(int arrayIndex) {
        Integer sqliteID = 1;
        if (this.favoritedFactMutableArray != null && arrayIndex < this.favoritedFactMutableArray.size()) {
            sqliteID = this.favoritedFactMutableArray.get(arrayIndex);
        }
        return sqliteID.intValue();
    }
}
