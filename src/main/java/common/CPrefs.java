/*
 * Keeps string settings in the user Preferences node named by startPref, which must run before any
 * get or set; unset keys read as "Not Set!".
 */
package common;

import java.util.prefs.Preferences;

public class CPrefs {
	
	private static String PREF_LOC = "/Preferences/";
	private static Preferences prefs;
	private static boolean prefStarted = false;
	
    public static void startPref(String prefloc){
    	PREF_LOC = prefloc;
    	prefs = Preferences.userRoot().node(PREF_LOC);
    	prefStarted = true;
    }
	
	
	public static String getStringPref(String pref){
		return prefs.get(pref, "Not Set!");
	}
	
	public static void setStringPref(String pref, String value){
		prefs.put(pref,value);
	}
	
	
}
