/*
 * A Swing dialog that edits stored settings: the location code, the printer name, the paper size
 * and the folder that prints are saved to. The constructor builds the widgets, fills them from
 * CPrefs and then shows itself. Save writes the widget values back through CPrefs and reloads
 * them; Cancel reloads the stored values and disposes. Picking the save-to-folder entry in the
 * printer list enables the folder controls, and any other entry disables them. Most widgets are
 * static, so all instances share them, and each new dialog replaces them in initComponents.
 */
package elrotro;

import common.CFile;
import common.CLog;
import common.CPrefs;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class PreferencesDialog extends JDialog
{

    /**
     * One chooser is shared by every dialog, so it opens at the folder last browsed to.
     */
    private static final JFileChooser fc = new JFileChooser();
    private JButton          browsePrintFolderButton;
    private JButton          btnPrintTest;
    static private JButton   cancelButton;
    static private JComboBox<String> cbPaperSize;
    static private JComboBox<String> cbSelectedPrinter;
    private String           strSelectedPrintServiceName;
    /**
     * Holds the full chosen folder path, while printFolderLabel may show only a shortened form of
     * it.
     */
    private static String    printFolderPath   = "";
    /**
     * Paths longer than this many characters are shortened by CFile.getShortPath before they are
     * shown in printFolderLabel.
     */
    private static final int labelSize         = 36;
    private JLabel           jLabel1;
    private JLabel           jLabel2;
    private JLabel           jLabel3;
    private JLabel           jLabel9;
    private JPanel           jPanel2;
    private JPanel           jPanel3;
    private JTabbedPane      jTabbedPane1;
    static private JTextField locationField;
    static private JLabel    mainTitle;
    static private JLabel    printFolderLabel;
    static private JButton   saveButton;

    /** Creates new form PreferencesDialog */
    public PreferencesDialog(final Frame parent, final boolean modal)
    {
        // The parent and modality go to JDialog; when modal is true, setVisible below blocks until
        // the dialog closes.
        super(parent, modal);
        setLocationRelativeTo(null);
        // initComponents must run first, because it creates the static widgets that the two
        // settings loaders write into.
        this.initComponents();
        this.startSettings();
        // Runs after startSettings, so the printer list is filled after the location and folder
        // fields.
        this.startPrinterSettings();
        this.setVisible(true);
    }

    @SuppressWarnings("unchecked")
    private void startPrinterSettings()
    {
        // Every print service name the platform reports is collected, with no filter on format or
        // attributes.
        final ArrayList printersList = this.findPrintService();
        final int len = printersList.size();
        final DefaultComboBoxModel selectedPrinterModel = (DefaultComboBoxModel) cbSelectedPrinter.getModel();
        for (int i = 0; i < len; i++)
        {
            selectedPrinterModel.addElement(printersList.get(i).toString());
        }

        // The save-to-folder entry is always added last, so the list is never empty even with no
        // printers installed.
        selectedPrinterModel.addElement(Config.DEFAULT_SAVETOFOLDER);
        // For this non-editable combo, a stored name that is not in the list leaves the current
        // selection, which is the first entry added.
        cbSelectedPrinter.setSelectedItem(CPrefs.getStringPref(Config.PREF_PRINTER_NAME));

        // The folder controls start disabled in initComponents, so they are enabled here only when
        // the stored printer is the save-to-folder entry, compared ignoring case.
        if (CPrefs.getStringPref(Config.PREF_PRINTER_NAME).equalsIgnoreCase(Config.DEFAULT_SAVETOFOLDER))
        {
            this.enableSaveToFile();
        }

        // The paper size must match one of the four fixed strings exactly; any other stored value
        // leaves the selection unchanged.
        cbPaperSize.setSelectedItem(CPrefs.getStringPref(Config.PREF_PAPER_SIZE));
    }//end startPrinterSettings method

    /**
     * Loads the location and the folder from stored preferences into the static widgets; Cancel
     * also calls it to throw away unsaved edits.
     */
    private static void startSettings()
    {
        locationField.setText(CPrefs.getStringPref(Config.PREF_LOCATION));

        // The label shows a shortened form of the stored folder, while printFolderPath below keeps
        // the full value for saving.
        printFolderLabel.setText(CFile.getShortPath(CPrefs.getStringPref(Config.PREF_PRINTSFOLDER), PreferencesDialog.labelSize));
        PreferencesDialog.printFolderPath = CPrefs.getStringPref(Config.PREF_PRINTSFOLDER);
    }//end startSettings method

    /**
     * Writes the dialog values to preferences, then reloads every widget from what was stored.
     */
    private void saveSettings()
    {
        // An empty location is not written, so clearing the field keeps the previously stored
        // code.
        if (locationField.getText().length() > 0)
        {
            CPrefs.setStringPref(Config.PREF_LOCATION, locationField.getText());
        }

        // The folder is stored only once the label no longer reads "Not Set!", the text
        // initComponents gives it before any folder is loaded or chosen.
        if (!printFolderLabel.getText().equalsIgnoreCase("Not Set!"))
        {
            CPrefs.setStringPref(Config.PREF_PRINTSFOLDER, PreferencesDialog.printFolderPath);
        }

        // Printer name and paper size are always written; the reload calls that follow show the
        // stored values.
        PreferencesDialog.savePrinterSettings();
        PreferencesDialog.startSettings();
        this.startPrinterSettings();
    }//end saveSettings method

    /**
     * Returns the name of every print service, in lookup order; the list is empty when none is
     * installed.
     */
    private ArrayList<String> findPrintService()
    {
        PrintService service = null;
        final ArrayList<String> names = new ArrayList<String>();

        // Look up all available print services.
        final PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (int index = 0; index < services.length; index++)
        {
            service = services[index];
            names.add(service.getName());

        }

        return names;
    }//end findPrintService method

    /**
     * The printer combo always holds at least the save-to-folder entry and selects the first entry
     * added, so a selection exists when this runs.
     */
    private static void savePrinterSettings()
    {

        CLog.log("selected Printer Name=" + cbSelectedPrinter.getSelectedItem().toString());
        CPrefs.setStringPref(Config.PREF_PRINTER_NAME, cbSelectedPrinter.getSelectedItem().toString());
        CPrefs.setStringPref(Config.PREF_PAPER_SIZE, cbPaperSize.getSelectedItem().toString());

    }//end savePrinterSettings method

    /**
     * Lets the user pick a directory; the result stays in printFolderPath and the label until
     * saveSettings stores it.
     */
    private void browsePrintsFolder()
    {
        // Only directories may be chosen, because the path names the folder that prints are saved
        // to.
        PreferencesDialog.fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        final int returnVal = PreferencesDialog.fc.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            final File file = PreferencesDialog.fc.getSelectedFile();

            // A trailing separator is appended, so stored folder paths end with one.
            PreferencesDialog.printFolderPath = file.getAbsolutePath() + File.separator;

            // Paths over labelSize characters (36) are shortened for display; shorter ones are
            // shown in full with the separator added, and printFolderPath keeps the full path
            // either way.
            if (file.getAbsolutePath().length() > PreferencesDialog.labelSize)
            {
                printFolderLabel.setText(CFile.getShortPath(file.getAbsolutePath(), PreferencesDialog.labelSize));
            }

            else
            {
                printFolderLabel.setText(file.getAbsolutePath() + File.separator);
            }
        }

        else
        {
            // On cancel the previous choice is kept and only a log line is written.
            CLog.log("operation cancelled");
        }
    }//end browsePrintsFolder method

    /**
     * Returns the first service whose name matches ignoring case, or null when none matches, as
     * with the save-to-folder entry.
     */
    private PrintService getSelectedPrintService(final String strPrintService)
    {
        // Look up all available print services.
        final PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (int index = 0; index < services.length; index++)
        {
            final PrintService service = services[index];

            if (service.getName().equalsIgnoreCase(strPrintService))
            {
                return service;
            }
        }

        return null;
    }//end getSelectedPrintService method

    /**
     * Enables the folder label, its caption and the Browse button together.
     */
    private void enableSaveToFile()
    {
        this.enableSaveToFile(true);
    }//end enableSaveToFile method

    /**
     * Sets the three controls that belong to saving to a folder to the same enabled state.
     */
    private void enableSaveToFile(final boolean value)
    {
        this.jLabel3.setEnabled(value);
        printFolderLabel.setEnabled(value);
        this.browsePrintFolderButton.setEnabled(value);
    }//end enableSaveToFile method

    /**
     * Builds the widgets and the GroupLayout for the two tabs and the button row, then packs the
     * dialog; the static widgets are replaced on each call.
     */
    private void initComponents()
    {

        mainTitle = new JLabel();
        this.jTabbedPane1 = new JTabbedPane();
        this.jPanel2 = new JPanel();
        this.jLabel9 = new JLabel();
        locationField = new JTextField();
        this.jPanel3 = new JPanel();
        this.jLabel1 = new JLabel();
        cbSelectedPrinter = new JComboBox<>();
        this.jLabel2 = new JLabel();
        cbPaperSize = new JComboBox<>();
        this.btnPrintTest = new JButton();
        this.jLabel3 = new JLabel();
        printFolderLabel = new JLabel();
        this.browsePrintFolderButton = new JButton();
        saveButton = new JButton();
        cancelButton = new JButton();

        // Closing the window disposes the dialog without saving, the same as Cancel apart from the
        // reload.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        mainTitle.setFont(new Font("Lucida Grande", 1, 24));
        mainTitle.setHorizontalAlignment(SwingConstants.CENTER);
        mainTitle.setText("Preferences");

        this.jPanel2.setBackground(new Color(230, 230, 230));

        this.jLabel9.setText("Location Code:");

        locationField.setToolTipText("");

        final GroupLayout jPanel2Layout = new GroupLayout(this.jPanel2);
        this.jPanel2.setLayout(jPanel2Layout);
        // The location row has a 106-pixel caption and a 355-pixel field between container gaps.
        jPanel2Layout.setHorizontalGroup(jPanel2Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                        jPanel2Layout
                                .createSequentialGroup()
                                .addContainerGap()
                                .addComponent(this.jLabel9, GroupLayout.PREFERRED_SIZE, 106,
                                        GroupLayout.PREFERRED_SIZE).addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(locationField, GroupLayout.PREFERRED_SIZE, 355, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap()));
        // A 40-pixel gap sits above the location row, and the space below it may grow.
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                jPanel2Layout
                        .createSequentialGroup()
                        .addGap(40, 40, 40)
                        .addGroup(
                                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(this.jLabel9, GroupLayout.PREFERRED_SIZE, 29,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(locationField, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(108, Short.MAX_VALUE)));

        this.jTabbedPane1.addTab("Account Settings", this.jPanel2);

        this.jLabel1.setText("Choose Printer:");

        // Each listener only forwards to a named handler method on this dialog.
        cbSelectedPrinter.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                PreferencesDialog.this.cbSelectedPrinterActionPerformed(evt);
            }
        });

        this.jLabel2.setText("Paper Size:");

        // Stored paper sizes must equal one of these strings, since startPrinterSettings selects
        // by value.
        cbPaperSize.setModel(new DefaultComboBoxModel<>(new String[]
        {"4x6", "5x7", "6x8", "8x10"}));
        cbPaperSize.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                PreferencesDialog.this.cbPaperSizeActionPerformed(evt);
            }
        });

        // This button starts a print scan rather than a test page.
        this.btnPrintTest.setText("Rescan Print Folder");
        this.btnPrintTest.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                PreferencesDialog.this.btnPrintTestActionPerformed(evt);
            }
        });

        this.jLabel3.setText("Save File To:");
        // The folder caption, label and Browse button start disabled; startPrinterSettings and the
        // printer handler enable them for the save-to-folder entry.
        this.jLabel3.setEnabled(false);

        // This text is the marker saveSettings checks to decide whether a folder has been set.
        printFolderLabel.setText("Not Set!");
        printFolderLabel.setEnabled(false);

        this.browsePrintFolderButton.setText("Browse");
        this.browsePrintFolderButton.setEnabled(false);
        this.browsePrintFolderButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                PreferencesDialog.this.browsePrintFolderButtonActionPerformed(evt);
            }
        });

        final GroupLayout jPanel3Layout = new GroupLayout(this.jPanel3);
        this.jPanel3.setLayout(jPanel3Layout);
        // Captions sit in a trailing-aligned column, and the combos, folder row and scan button
        // share a second column that grows with the dialog.
        jPanel3Layout
                .setHorizontalGroup(jPanel3Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel3Layout
                                                        .createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                                        .addComponent(this.jLabel3, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.jLabel1, GroupLayout.DEFAULT_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                        .addComponent(this.jLabel2, GroupLayout.Alignment.LEADING))
                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                        .addGroup(
                                                jPanel3Layout
                                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                jPanel3Layout.createSequentialGroup()
                                                                        .addComponent(this.btnPrintTest)
                                                                        .addGap(0, 195, Short.MAX_VALUE))
                                                        .addComponent(cbPaperSize, 0, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addComponent(cbSelectedPrinter, 0, GroupLayout.DEFAULT_SIZE,
                                                                Short.MAX_VALUE)
                                                        .addGroup(
                                                                jPanel3Layout
                                                                        .createSequentialGroup()
                                                                        .addGap(6, 6, 6)
                                                                        .addComponent(printFolderLabel,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                Short.MAX_VALUE)
                                                                        .addPreferredGap(ComponentPlacement.RELATED)
                                                                        .addComponent(this.browsePrintFolderButton)))
                                        .addContainerGap()));
        // Rows run printer, paper size, folder, then the scan button, each row aligned on its
        // baseline.
        jPanel3Layout
                .setVerticalGroup(jPanel3Layout
                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel3Layout
                                        .createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(this.jLabel1)
                                                        .addComponent(cbSelectedPrinter, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(this.jLabel2)
                                                        .addComponent(cbPaperSize, GroupLayout.PREFERRED_SIZE,
                                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addGroup(
                                                jPanel3Layout
                                                        .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                        .addComponent(this.jLabel3, GroupLayout.PREFERRED_SIZE, 24,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(printFolderLabel, GroupLayout.PREFERRED_SIZE, 24,
                                                                GroupLayout.PREFERRED_SIZE)
                                                        .addComponent(this.browsePrintFolderButton))
                                        .addGap(4, 4, 4).addComponent(this.btnPrintTest).addGap(17, 17, 17)));

        this.jTabbedPane1.addTab("Printer Settings", this.jPanel3);

        saveButton.setText("Save");
        saveButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                PreferencesDialog.this.saveButtonActionPerformed(evt);
            }
        });

        cancelButton.setText("Cancel");
        cancelButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(final ActionEvent evt)
            {
                PreferencesDialog.this.cancelButtonActionPerformed(evt);
            }
        });

        final GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        // The title and tabs span the width, and Save and Cancel are pushed to opposite sides by a
        // gap that can grow.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(mainTitle, GroupLayout.Alignment.TRAILING,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(this.jTabbedPane1, GroupLayout.Alignment.TRAILING)
                                        .addGroup(
                                                layout.createSequentialGroup().addComponent(saveButton)
                                                        .addPreferredGap(ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                                                        .addComponent(cancelButton))).addContainerGap()));
        // The title is 54 pixels tall, and the gap above the buttons can grow when the dialog is
        // stretched.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(mainTitle, GroupLayout.PREFERRED_SIZE, 54, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(this.jTabbedPane1)
                        .addPreferredGap(ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                        .addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(saveButton)
                                        .addComponent(cancelButton)).addContainerGap()));

        // pack sizes the dialog from the preferred sizes set above.
        this.pack();
    }//end initComponents method

    private void btnPrintTestActionPerformed(final ActionEvent evt)
    {
        // Starts a scan of the prints folder at once, without saving the dialog's current values
        // first.
        ElroTroWindow.startPrintImageWorker();
    }//end btnPrintTestActionPerformed method

    private void cbPaperSizeActionPerformed(final ActionEvent evt)
    {
    }//end cbPaperSizeActionPerformed method

    /**
     * The folder controls are enabled only when the chosen entry is the save-to-folder entry,
     * compared ignoring case.
     */
    private void cbSelectedPrinterActionPerformed(final ActionEvent evt)
    {
        this.strSelectedPrintServiceName = cbSelectedPrinter.getSelectedItem().toString();
        this.enableSaveToFile(this.strSelectedPrintServiceName.equalsIgnoreCase(Config.DEFAULT_SAVETOFOLDER));
        CLog.log("SelectedPrinter - Printer=" + this.strSelectedPrintServiceName);
    }//end cbSelectedPrinterActionPerformed method

    /**
     * Reloads the location and folder widgets from preferences before disposing; the printer and
     * paper combos are not reset.
     */
    private void cancelButtonActionPerformed(final ActionEvent evt)
    {
        PreferencesDialog.startSettings();
        this.dispose();
    }//end cancelButtonActionPerformed method

    /**
     * Saves and reloads before disposing, so the shared static widgets hold the stored values
     * afterwards.
     */
    private void saveButtonActionPerformed(final ActionEvent evt)
    {
        this.saveSettings();
        this.dispose();
    }//end saveButtonActionPerformed method

    private void browsePrintFolderButtonActionPerformed(final ActionEvent evt)
    {
        this.browsePrintsFolder();
    }//end browsePrintFolderButtonActionPerformed method

    /**
     * @param args the command line arguments
     */
    public static void main(final String args[])
    {
        // Uses the Nimbus look and feel when it is installed; any failure is logged and the
        // default look and feel stays.
        try
        {
            for (final UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            {
                if ("Nimbus".equals(info.getName()))
                {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        }
        catch (final ClassNotFoundException ex)
        {
            Logger.getLogger(PreferencesDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (final InstantiationException ex)
        {
            Logger.getLogger(PreferencesDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (final IllegalAccessException ex)
        {
            Logger.getLogger(PreferencesDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (final UnsupportedLookAndFeelException ex)
        {
            Logger.getLogger(PreferencesDialog.class.getName()).log(Level.SEVERE, null, ex);
        }

        /* Create and display the dialog */
        EventQueue.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                // Preferences must be loaded before the constructor, which reads them.
                CPrefs.startPref(Config.PREF_LOC);
                // the constructor shows the dialog, and a modal one would wait there until it was closed
                final PreferencesDialog dialog = new PreferencesDialog(new JFrame(), false);
                // Closing this standalone dialog ends the whole JVM.
                dialog.addWindowListener(new WindowAdapter()
                {
                    @Override
                    public void windowClosing(final WindowEvent e)
                    {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }//end method main method
}
