/*
 * Starts the application. It sets the log folder and loads preferences, then shows either the
 * terms-of-use dialog or, through start, the main window.
 */
package elrotro;

import common.CLog;
import common.CPrefs;

public class ElroTro {
    
    public static ElroTroWindow sw;
    public static TOUDialog tou;
    
    public static void main(String[] args) 
    {
        CLog.setLogFolder(Config.DEFAULT_LOG_FOLDER);
        CLog.log("Starting Up Print Station Version " + Config.VERSION);
        CPrefs.startPref(Config.PREF_LOC);
        
        
        System.setProperty("apple.laf.useScreenMenuBar", "true");
        
        // The dialog is shown whenever the stored accepted version differs from Config.VERSION, so
        // each new version asks again.
        if (!CPrefs.getStringPref(Config.PREF_TERMSOFUSE).equalsIgnoreCase(Config.VERSION)) {
            CLog.log("Displaying Terms of Use Dialog");
            tou = new TOUDialog();
        } else {
            CLog.log("Display Print Station Window");
            start();
        }
    }
    
    
    protected static void start() {

        sw = new ElroTroWindow();
    }//end start method
}
