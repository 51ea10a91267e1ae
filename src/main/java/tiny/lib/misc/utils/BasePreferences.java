package tiny.lib.misc.utils;

import android.content.Context;
import android.content.SharedPreferences;

// A settings file read by resource ids: keys are string resources, defaults are string, bool or integer resources.
public abstract class BasePreferences {
    protected Context context;
    private SharedPreferences prefs;

    public BasePreferences(Context context) {
        this.context = context;
    }

    public abstract String getPreferencesName();

    // Opened on first use, once the subclass can name the file.
    private SharedPreferences prefs() {
        if (prefs == null)
            prefs = context.getSharedPreferences(getPreferencesName(), Context.MODE_PRIVATE);
        return prefs;
    }

    public String getString(int keyRes, int defRes) {
        // If the key holds a value of another type, the getter throws ClassCastException.
        return prefs().getString(context.getString(keyRes), context.getString(defRes));
    }

    public boolean getBoolean(int keyRes, int defRes) {
        return prefs().getBoolean(context.getString(keyRes), context.getResources().getBoolean(defRes));
    }

    public int getInt(int keyRes, int defRes) {
        // defRes must name an integer resource; an unknown id throws Resources.NotFoundException.
        return prefs().getInt(context.getString(keyRes), context.getResources().getInteger(defRes));
    }

    public void putString(int keyRes, String value) {
        // commit writes on the calling thread and returns false on failure; that result is not
        // used here.
        prefs().edit().putString(context.getString(keyRes), value).commit();
    }

    public void putInt(int keyRes, int value) {
        prefs().edit().putInt(context.getString(keyRes), value).commit();
    }

    // Stores true under the key.
    public void setFlag(int keyRes) {
        prefs().edit().putBoolean(context.getString(keyRes), true).commit();
    }

    // Re-reads the file, picking up changes written outside this object.
    public void refresh() {
        // MODE_MULTI_PROCESS makes getSharedPreferences reload the file from disk. Later calls
        // keep this instance.
        prefs = context.getSharedPreferences(getPreferencesName(), Context.MODE_MULTI_PROCESS);
    }
}
