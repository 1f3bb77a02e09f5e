/*
 * Holds app-wide keys, user id, token, a back-exit flag and the ringtone list in one shared
 * instance created on first use. clear resets only the ringtone list.
 */
package app.calendar.core;

import com.tormevel.christian.calendar.model.Ringtone;

import java.util.ArrayList;
import java.util.List;

public class AppConfig {

    public String appKey = "YOUR_APP_KEY";
    public String appSecret = "YOUR_APP_SECRET";
    public String userId = "";
    public String token = "";
    public boolean exitPromptOnBack = true;
    public static AppConfig sharedInstance;
    public List<Ringtone> ringtones = new ArrayList<>();

    public AppConfig(){
        new ArrayList<>();
    }

    public static AppConfig getInstance(){
        // Built on the first call only; every later call returns the same object.
        if(null == sharedInstance)sharedInstance = new AppConfig();
        return sharedInstance;
    }

    public void clear(){
        ringtones = new ArrayList<>();
    }
 
}
