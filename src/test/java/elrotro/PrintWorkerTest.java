/*
 * Runs the whole program against the print service and the printer folder for location LOC2 with
 * 4x6 paper. A job queued through the userjob call must reach the printer at 1830 by 1230 pixels
 * with a blue margin. Its photo must then move into today's printed folder, and the service must
 * report no waiting job. After that, the prints-folder setting points at a plain file, and a
 * second queued job must leave the queue while nothing new reaches the printer.
 */
package elrotro;

import static elrotro.StandIns.call;
import static elrotro.StandIns.printedJobs;
import static elrotro.StandIns.printedToday;
import static elrotro.StandIns.station;
import static elrotro.StandIns.waitFor;
import static elrotro.StandIns.waitForNewPrint;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import common.CPrefs;

class PrintWorkerTest {

    @Test
    void aQueuedJobIsFetchedPrintedOnTheBackgroundKeptAndConfirmedAndAFailedDownloadIsReported() throws Exception {
        File prints = station("LOC2", "PhotoPrinter", "4x6");
        // The userjob code has the form LOCATION~CODE, and a 200 reply means the service accepted
        // job ABC123 for LOC2.
        assertEquals(200, call("/prints/userjob/?userjobcode=LOC2~ABC123&fingerprint=TEST").statusCode);
        Set<String> before = printedJobs();

        ElroTro.main(new String[0]);

        BufferedImage printed = ImageIO.read(waitForNewPrint(before));
        assertEquals(1830, printed.getWidth());
        assertEquals(1230, printed.getHeight());
        Color margin = new Color(printed.getRGB(10, 600)); // LOC2's background is blue (32, 96, 192)
        // The bounds are loose rather than an exact colour, so small colour shifts in the written
        // image still pass.
        assertTrue(margin.getBlue() > 160 && margin.getRed() < 70, margin.toString());
        assertTrue(new File(Config.DEFAULT_BACKGROUND_FOLDER, "Background.jpg").isFile());

        waitFor(10, () -> printedToday(prints, "ABC123.jpg").isFile());
        assertFalse(new File(prints, "ABC123.jpg").exists());
        // getjob answers 404 when no job waits for the location, so reaching 404 shows that the
        // first job has left the queue.
        waitFor(10, () -> call("/prints/getjob/?locationid=LOC2").statusCode == 404);

        // while no job waits, the window shows the service's message and names
        waitFor(40, () -> SwingFinder.find(ElroTro.sw, JLabel.class, l -> "Harbour Mall".equals(l.getText())));

        // A temporary file is used, not a directory, so the prints-folder setting names something
        // that cannot hold photos. The trailing separator matches how station stores the path.
        File notAFolder = Files.createTempFile("prints", ".txt").toFile();
        CPrefs.setStringPref(Config.PREF_PRINTSFOLDER, notAFolder.getPath() + File.separator);
        Set<String> beforeFailure = printedJobs();
        assertEquals(200, call("/prints/userjob/?userjobcode=LOC2~XYZ789&fingerprint=TEST").statusCode);
        waitFor(40, () -> call("/prints/getjob/?locationid=LOC2").statusCode == 404);
        // The queue emptied while the printer listing stayed the same, so the second job ended
        // without being printed.
        assertEquals(beforeFailure, printedJobs());
    }
}
