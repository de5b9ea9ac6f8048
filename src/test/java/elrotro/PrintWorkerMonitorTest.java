/*
 * Starts the program, cancels the PrintWorker found in ElroTroWindow.pw, and expects that field to
 * hold a different worker within 40 s, and that worker must not be done.
 */
package elrotro;

import static elrotro.StandIns.station;
import static elrotro.StandIns.waitFor;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PrintWorkerMonitorTest {

    @Test
    void theMonitorRestartsAStoppedPrintWorker() throws Exception {
        station("Not Set!", "Save to Folder", "4x6");
        ElroTro.main(new String[0]);
        PrintWorker stopped = waitFor(10, () -> ElroTroWindow.pw);
        stopped.cancel(true);

        // The objects are compared by identity; the callable returns null until the field holds a
        // new object, which keeps waitFor polling.
        PrintWorker restarted = waitFor(40, () -> ElroTroWindow.pw != stopped ? ElroTroWindow.pw : null);
        assertFalse(restarted.isDone());
    }
}
