package elrotro;

import static elrotro.SwingFinder.click;
import static elrotro.SwingFinder.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import common.CPrefs;

class ElroTroTest {

    @Test
    void termsOfUseOnceThenTheMainWindowWhichAsksBeforeClosing() throws Exception {
        CPrefs.startPref(Config.PREF_LOC);
        CPrefs.setStringPref(Config.PREF_TERMSOFUSE, "1.0.0");

        ElroTro.main(new String[0]);
        TOUDialog terms = waitForWindow(TOUDialog.class);
        assertNull(ElroTro.sw);
        click(terms, "Accept");

        assertEquals(Config.VERSION, CPrefs.getStringPref(Config.PREF_TERMSOFUSE));
        assertFalse(terms.isDisplayable());
        ElroTroWindow first = waitForWindow(ElroTroWindow.class);

        ElroTro.tou = null;
        ElroTro.main(new String[0]);
        assertNull(ElroTro.tou);
        assertNotSame(first, ElroTro.sw);
        assertTrue(ElroTro.sw.isShowing());

        ElroTroWindow window = ElroTro.sw;
        SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
        ConfirmExitDialog confirm = waitForWindow(ConfirmExitDialog.class);
        click(confirm, "No");
        assertFalse(confirm.isDisplayable());
        assertTrue(window.isShowing());
    }
}
