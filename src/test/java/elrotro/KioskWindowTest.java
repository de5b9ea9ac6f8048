package elrotro;

import static elrotro.StandIns.call;
import static elrotro.StandIns.station;
import static elrotro.StandIns.waitFor;
import static elrotro.SwingFinder.click;
import static elrotro.SwingFinder.find;
import static elrotro.SwingFinder.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import common.CXml;
import common.RequestObject;

class KioskWindowTest {

    private KioskWindow kiosk;
    private JTextField code;

    @Test
    void aCodeQueuesTheCustomersPhotoAndAWrongOneShowsTheServicesMessage() throws Exception {
        station("LOC1", Config.DEFAULT_SAVETOFOLDER, "4x6");
        kiosk = onEdt(KioskWindow::new);
        code = find(kiosk, JTextField.class, f -> true);

        onEdt(() -> {
            code.setText("abc-123");
            return null;
        });
        click(kiosk, "Continue");
        waitForMessage("Your Photo Will Print Shortly");
        assertEquals("ABC123.jpg", takeQueuedJob());
        waitForTheCodeField();

        // a scanner types the code and a trailing '~'
        onEdt(() -> {
            code.setText("XYZ 789");
            code.dispatchEvent(new KeyEvent(code, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, '~'));
            return null;
        });
        waitForMessage("Your Photo Will Print Shortly");
        assertEquals("XYZ789.jpg", takeQueuedJob());
        waitForTheCodeField();

        onEdt(() -> {
            code.setText("NOPE99");
            code.dispatchEvent(new KeyEvent(code, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });
        waitForMessage("No photo found for code NOPE99");
        waitForTheCodeField();
    }

    private void waitForMessage(String message) throws Exception {
        waitFor(10, () -> find(kiosk, JLabel.class, l -> l.isVisible() && message.equals(l.getText())));
    }

    private void waitForTheCodeField() throws Exception {
        waitFor(20, () -> code.isVisible() && code.getText().isEmpty());
    }

    // the photo of LOC1's waiting job, which then leaves the queue
    private String takeQueuedJob() {
        RequestObject job = call("/prints/getjob/?locationid=LOC1");
        assertEquals(200, job.statusCode);
        String id = CXml.getXMLFieldAttribute(job.response, "print", 0, "id");
        assertEquals(200, call("/prints/confirmjob/?locationid=LOC1&printjobid=" + id).statusCode);
        String imageurl = CXml.parseXMLString(job.response, "imageurl", 0);
        return imageurl.substring(imageurl.lastIndexOf('/') + 1);
    }
}
