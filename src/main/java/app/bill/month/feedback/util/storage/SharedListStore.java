/*
 * Stores lists of BillSection as Gson JSON strings in the private "CACHE" preferences file, one
 * string per key; saveList writes what loadList reads back. getInstance lazily builds one shared
 * store from the application context, without synchronization.
 */
package app.bill.month.feedback.util.storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.bill.model.BillSection;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kc.wifi.superflash.app.CSMyApplication;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SharedListStore {

    public SharedPreferences preferences;

    public SharedListStore(Context context) {
        preferences = context.getSharedPreferences("CACHE", Context.MODE_PRIVATE);
    }

    public static SharedListStore instance;

    public static SharedListStore getInstance() {
        if (instance == null) {
            instance = new SharedListStore(CSMyApplication.Companion.getCONTEXT());
        }
        return instance;
    }

    public List<BillSection> loadList(String key) {
        List<BillSection> list = new ArrayList<>();
        String json = preferences.getString(key, null);
        // A missing key yields a new empty list. A stored JSON null, written by saving a null
        // list, makes fromJson return null instead.
        if (json == null) {
            return list;
        }
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // BillSection objects rather than maps.
        Type type = new TypeToken<List<BillSection>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void saveList(String key, List<BillSection> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, json);
        // commit writes synchronously, so this call blocks until the preferences file has been
        // written.
        editor.commit();
    }

}
