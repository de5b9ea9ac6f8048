/*
 * Holds the application's constants: preference keys, default folders, service endpoints for the
 * live and beta back ends, HTTP and log limits, printing preference keys and integer codes for the
 * operating system. Every member is a static final value, so nothing here changes at run time.
 */
package elrotro;

import java.awt.Color;

public class Config {
    /* Release Information */
    public static final String VERSION = "1.1.0";
    public static final boolean BETA_MODE = true;
 
    /* Pref Locations */
    public static final String PREF_LOC = "/PTQP-ElroTro";
    public static final String PREF_NOTSET = "Not Set!";

    /* Account Preferences */
    public static final String PREF_ACCOUNT = "account";
    public static final String PREF_ACCOUNT_NAME = "accountname";
    public static final String PREF_LOCATION = "location";
    public static final String PREF_LOCATION_NAME = "locationname";
    public static final String PREF_BETA = "beta";

    /* Print Preferences */
    public static final String PREF_DATEFOLDERFORMAT = "datefolderformat";
    public static final String PREF_PRINTSFOLDER = "printsfolder";
    public static final String PREF_BACKGROUND = "printbackground";
    public static final String PREF_TERMSOFUSE = "termsofuse";
    public static final String PREF_FINGERPRINT = "fingerprint";
    
    /* Colors */
    public static final Color GREEN = new Color(20, 120, 40);
    /**
     * Like GREEN above, this is an RGB triple; 180 red with no green or blue gives a dark red.
     */
    public static final Color RED = new Color(180, 0, 0);

    /* Defaults */
    public static final String DEFAULT_LOG_FOLDER = System.getProperty("user.home") + "/PTQP-ElroTro/Log/";
    /**
     * The default folders are fixed when the class loads, from the user.home system property plus
     * a forward-slash path. Each ends in a separator, so a file name can be appended directly.
     */
    public static final String DEFAULT_PRINTS_FOLDER = System.getProperty("user.home") + "/PTQP-ElroTro/Prints/";
    public static final String DEFAULT_BACKGROUND_FOLDER = System.getProperty("user.home") + "/PTQP-ElroTro/Background/";
    public static final String DEFAULT_SAVETOFOLDER = "Save to Folder";
    /**
     * SimpleDateFormat-style pattern: two-digit month, two-digit day and four-digit year,
     * separated by hyphens.
     */
    public static final String DEFAULT_DATEFOLDERFORMAT = "MM-dd-yyyy";

    /* Locations */
    public static final String COPYRIGHT_YEAR = "2016";
    /**
     * Live endpoints. The job endpoints end with a slash, while the background one ends with a
     * query parameter name, so a location code is appended straight after it.
     */
    public static final String PRINT_URL = "http://api.printservice.example/prints/getjob/";
    public static final String CONFIRM_URL = "http://api.printservice.example/prints/confirmjob/";
    public static final String ERROR_URL = "http://api.printservice.example/prints/errorjob/";
    public static final String BACKGROUND_URL = "http://api.printservice.example/imagebackground?locationcode=";
    public static final String USERJOB_URL = "http://api.printservice.example/prints/userjob/";

    /**
     * Beta counterparts of the job endpoints, using the same paths as the live ones.
     */
    public static final String BETA_PRINT_URL = "http://beta.api.imagehost.example/prints/getjob/";
    public static final String BETA_CONFIRM_URL = "http://beta.api.imagehost.example/prints/confirmjob/";
    public static final String BETA_ERROR_URL = "http://beta.api.imagehost.example/prints/errorjob/";
    public static final String BETA_USERJOB_URL = "http://beta.api.printservice.example/prints/userjob/";


    /* HTTP Settings, timeouts in milliseconds */
    public static final int HTTP_TIMEOUT = 15000;
    /**
     * With the millisecond unit stated above, HTTP_TIMEOUT is 15 seconds and this read timeout is
     * 5 seconds.
     */
    public static final int HTTP_READTIMEOUT = 5000;
    public static final int HTTP_RETRIES = 5;

    /* Log Settings */
    public static final int RECENT_LOG_SIZE = 100;
    public static final boolean VERBOSELOGGING = true;
    
    /* Printing Settings */
    public static final String PREF_PRINTER_NAME = "printer_name";
    public static final String PREF_PAPER_SIZE = "paper_size";
    public static final String PREF_PRINT_METHOD = "print_method";
    public static final String PRINT_METHOD = "Print Job";

    /* OS Settings */

    public static final int OS_INIT_PROBLEM = -1;
    /**
     * OS_INIT_PROBLEM is the only negative code, which keeps it apart from the codes for detected
     * systems.
     */
    public static final int OS_OTHER = 0;
    public static final int OS_WINDOWS = 1;
    public static final int OS_UNIX = 2;
    public static final int OS_POSIX_UNIX = 3;
    public static final int OS_MAC = 3;

}
