/*
 * Shared helpers for the end-to-end tests. station writes the preferences for a new prints folder,
 * call sends a GET to the print service, and printedJobs lists the printer folder. waitFor polls a
 * condition ten times a second. A test lists the printer folder before acting, then waits for a
 * name outside that listing. It also finds processed photos under printedFolder/yyyyMMdd, next to
 * the prints folder.
 */
package elrotro;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import common.CNetwork;
import common.CPrefs;
import common.RequestObject;

/* The stand-ins that stubs/start runs: the print service (reached through the test JVM's proxy setting) and the
 * photo printer's folder. */
final class StandIns {

    /**
     * The system property photoprinter.folder overrides the default path.
     */
    static final File PRINTER_FOLDER = new File(System.getProperty("photoprinter.folder", "/var/spool/photo-printer"));

    static RequestObject call(String pathAndQuery) {
        RequestObject ro = new RequestObject();
        ro.url = "http://api.printservice.example" + pathAndQuery;
        return CNetwork.sendGetRequest(ro);
    }

    static Set<String> printedJobs() {
        // A new HashSet is returned each time, so callers may change it; waitForNewPrint removes
        // names from it.
        return new HashSet<>(Arrays.asList(PRINTER_FOLDER.list()));
    }

    // the one job that reached the printer since 'before'
    static File waitForNewPrint(Set<String> before) throws Exception {
        return waitFor(60, () -> {
            Set<String> now = printedJobs();
            // Only names that are new since 'before' remain. If there are several, the file
            // returned is whichever one the set's iterator gives first.
            now.removeAll(before);
            return now.isEmpty() ? null : new File(PRINTER_FOLDER, now.iterator().next());
        });
    }

    static <T> T waitFor(int seconds, Callable<T> found) throws Exception {
        // The loop makes seconds times 10 tries 100 ms apart, so 10 gives 100 tries, plus the time
        // each call takes.
        for (int i = 0; i < seconds * 10; i++) {
            T result = found.call();
            // Both null and Boolean.FALSE mean "not yet". A callable can therefore return a
            // boolean condition or the object it looked for, and Boolean.TRUE is returned as it
            // is.
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
            Thread.sleep(100);
        }
        // An AssertionError makes JUnit report a timeout as a test failure.
        throw new AssertionError("not within " + seconds + " s");
    }

    // a station whose terms are accepted, printing to 'printer' from a new prints folder, which it returns
    static File station(String location, String printer, String paper) throws Exception {
        // The prints folder sits inside its own temporary directory, so the printedFolder that
        // printedToday finds through getParentFile belongs to this station alone.
        File prints = new File(Files.createTempDirectory("station").toFile(), "prints");
        prints.mkdirs();
        CPrefs.startPref(Config.PREF_LOC);
        CPrefs.setStringPref(Config.PREF_TERMSOFUSE, Config.VERSION);
        CPrefs.setStringPref(Config.PREF_LOCATION, location);
        CPrefs.setStringPref(Config.PREF_PRINTER_NAME, printer);
        CPrefs.setStringPref(Config.PREF_PAPER_SIZE, paper);
        // The stored path ends with a separator.
        CPrefs.setStringPref(Config.PREF_PRINTSFOLDER, prints.getPath() + File.separator);
        CPrefs.setStringPref(Config.PREF_BACKGROUND, "");
        return prints;
    }

    static File printedToday(File prints, String name) {
        // The date is taken when the method is called and formatted as eight digits: year, month,
        // day.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return new File(prints.getParentFile(), "printedFolder" + File.separator + day + File.separator + "Printed-" + name);
    }
}
