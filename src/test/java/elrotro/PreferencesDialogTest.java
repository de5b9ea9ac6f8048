package elrotro;

import static elrotro.SwingFinder.click;
import static elrotro.SwingFinder.combo;
import static elrotro.SwingFinder.find;
import static elrotro.SwingFinder.labelEndingWith;
import static elrotro.SwingFinder.onEdt;
import static elrotro.SwingFinder.waitForWindow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import common.CPrefs;

class PreferencesDialogTest {

    @Test
    void saveStoresTheSettingsThatReopenAndCancelLeavesThem() throws Exception {
        CPrefs.startPref(Config.PREF_LOC);
        CPrefs.setStringPref(Config.PREF_TERMSOFUSE, Config.VERSION);
        CPrefs.setStringPref(Config.PREF_LOCATION, "Not Set!");
        File folder = Files.createTempDirectory("prints").toFile();

        ElroTro.main(new String[0]);
        click(ElroTro.sw, "Settings");
        PreferencesDialog prefs = waitForWindow(PreferencesDialog.class);
        onEdt(() -> {
            find(prefs, JTextField.class, f -> true).setText("LOC1");
            combo(prefs, "4x6").setSelectedItem("8x10");
            combo(prefs, Config.DEFAULT_SAVETOFOLDER).setSelectedItem(Config.DEFAULT_SAVETOFOLDER);
            return null;
        });
        click(prefs, "Browse");
        JFileChooser chooser = waitForWindow(JFileChooser.class);
        onEdt(() -> {
            chooser.setSelectedFile(folder);
            chooser.approveSelection();
            return null;
        });
        click(prefs, "Save");

        assertEquals("LOC1", CPrefs.getStringPref(Config.PREF_LOCATION));
        assertEquals(Config.DEFAULT_SAVETOFOLDER, CPrefs.getStringPref(Config.PREF_PRINTER_NAME));
        assertEquals("8x10", CPrefs.getStringPref(Config.PREF_PAPER_SIZE));
        assertEquals(folder.getAbsolutePath() + File.separator, CPrefs.getStringPref(Config.PREF_PRINTSFOLDER));

        click(ElroTro.sw, "Settings");
        PreferencesDialog reopened = waitForWindow(PreferencesDialog.class);
        assertEquals("LOC1", find(reopened, JTextField.class, f -> true).getText());
        assertEquals(Config.DEFAULT_SAVETOFOLDER, combo(reopened, Config.DEFAULT_SAVETOFOLDER).getSelectedItem());
        assertEquals("8x10", combo(reopened, "4x6").getSelectedItem());
        assertNotNull(labelEndingWith(reopened, folder.getName() + File.separator));

        onEdt(() -> {
            find(reopened, JTextField.class, f -> true).setText("LOC2");
            combo(reopened, "4x6").setSelectedItem("5x7");
            return null;
        });
        click(reopened, "Cancel");
        assertEquals("LOC1", CPrefs.getStringPref(Config.PREF_LOCATION));
        assertEquals("8x10", CPrefs.getStringPref(Config.PREF_PAPER_SIZE));
    }
}
