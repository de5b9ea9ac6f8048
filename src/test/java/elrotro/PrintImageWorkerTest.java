/*
 * Runs the print-image worker against a new prints folder set up by StandIns.station, with the
 * printer folder as the place where printed jobs appear. The first test clicks the menu's test
 * print and expects a job at the pixel size of the chosen paper, followed by the photo moving into
 * today's printed folder. The other two run the worker directly and wait for it to end. They check
 * that an unreadable photo stays in the prints folder, and that the save-to-folder printer setting
 * prints nothing and moves nothing.
 */
package elrotro;

import static elrotro.StandIns.printedJobs;
import static elrotro.StandIns.printedToday;
import static elrotro.StandIns.station;
import static elrotro.StandIns.waitFor;
import static elrotro.StandIns.waitForNewPrint;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

class PrintImageWorkerTest {

    @Test
    void printTestImagePrintsOnTheChosenPaperAndKeepsIt() throws Exception {
        File prints = station("Not Set!", "PhotoPrinter", "5x7");
        // The printer folder is listed before startup so that the job this test causes can be told
        // apart from files already there.
        Set<String> before = printedJobs();
        ElroTro.main(new String[0]);
        JMenu file = ElroTro.sw.getJMenuBar().getMenu(0);
        // Every item of the first menu is checked, and any item with this exact text is clicked.
        for (int i = 0; i < file.getItemCount(); i++) {
            JMenuItem item = file.getItem(i);
            if (item.getText().equals("Print Test Image")) {
                // onEdt waits through invokeAndWait, so the click runs on the event thread and the
                // loop goes on only after the item's listeners have returned.
                SwingFinder.onEdt(() -> {
                    item.doClick();
                    return null;
                });
            }
        }

        // waitForNewPrint polls for up to 60 s for a file name that was not in the earlier
        // listing.
        BufferedImage printed = ImageIO.read(waitForNewPrint(before));
        // This is the expected size for the 5x7 paper chosen above; the 4x6 job in PrintWorkerTest
        // expects 1830 by 1230.
        assertEquals(2130, printed.getWidth());
        assertEquals(1530, printed.getHeight());
        // The kept copy is named Printed-testprint.jpg in printedFolder/yyyyMMdd beside the prints
        // folder. It can appear after the print itself, so the test polls for up to 10 s.
        waitFor(10, () -> printedToday(prints, "testprint.jpg").isFile());
        assertFalse(new File(prints, "testprint.jpg").exists());
    }

    @Test
    void aPhotoThatCannotBePrintedStaysInThePrintsFolder() throws Exception {
        File prints = station("Not Set!", "PhotoPrinter", "4x6");
        File broken = new File(prints, "broken.jpg");
        // Text bytes under a .jpg name make the file impossible to read as an image.
        Files.write(broken.toPath(), "not a picture".getBytes("UTF-8"));

        PrintImageWorker worker = new PrintImageWorker();
        worker.execute();
        // get() blocks until the worker's run has ended, so the check below sees the final state
        // of the folder.
        worker.get();

        assertTrue(broken.isFile());
    }

    @Test
    void saveToFolderKeepsThePrintsAndPrintsNothing() throws Exception {
        // Config.DEFAULT_SAVETOFOLDER is given as the printer name.
        File prints = station("Not Set!", Config.DEFAULT_SAVETOFOLDER, "4x6");
        File photo = new File(prints, "ABC123.jpg");
        // The photo is a readable picture, so only the printer setting can account for nothing
        // being printed.
        Files.copy(Paths.get("stubs/printservice/photos/ABC123.jpg"), photo.toPath());
        Set<String> before = printedJobs();

        PrintImageWorker worker = new PrintImageWorker();
        worker.execute();
        worker.get();

        assertTrue(photo.isFile());
        assertFalse(printedToday(prints, "ABC123.jpg").exists());
        // An unchanged printer-folder listing means no job reached the printer.
        assertEquals(before, printedJobs());
    }
}
