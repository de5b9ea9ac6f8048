/*
 * Runs a kiosk screen where a code is scanned or typed. A code is submitted by Enter, by the
 * Continue button or by any '~' in the field. Submitting stores the text in userCode, switches to
 * the loading view and starts a UserJobWorker unless one is still running. The components are
 * static fields filled in by initComponents, so the static view methods can switch among the
 * input, loading, error and success views from anywhere, but only after a KioskWindow has been
 * built. Each view method sets the visibility of every component, so only one view shows at a
 * time.
 */
package elrotro;

import common.BackgroundPanel;
import common.CLog;

import java.awt.EventQueue;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class KioskWindow extends JFrame {

    /**
     * Last submitted code, set by codeEntered just before a worker is started; the package and
     * subclasses can read it.
     */
    protected static String userCode = null;
    /**
     * Worker started for the latest code, kept so that a second one is not started while it is
     * still running.
     */
    private static UserJobWorker ujw = null;
    private static JTextField codeField;
    private static JLabel codeFieldLabel;
    private static JButton continueButton;
    private static JLabel errorLabel;
    private static JLabel loadingLabel;
    private static JLabel successLabel;
    
    /**
     * The background panel must be installed before initComponents, because the layout is built on
     * whatever getContentPane returns. If the image fails to load, the error is logged and the
     * default content pane is used.
     */
    public KioskWindow() {
        try {
            Image img = ImageIO.read(getClass().getResource("/assets/kioskbg.jpg"));
            BackgroundPanel bp = new BackgroundPanel(img, 1);
            setContentPane(bp);    
        } catch (Exception e) {
            CLog.log("BG Error: " + e.toString());
        }
        initComponents();
        // Starts in the input view, which needs the components created just above.
        this.hideLoading();
        // A null argument centres the window on the screen.
        this.setLocationRelativeTo(null);
        this.setVisible(true);
    }

    protected static void startUserJobWorker() {
        // While a worker is still running, nothing new starts, although codeEntered has already
        // replaced userCode and shown the loading view.
        if (ujw == null || ujw.isDone()) {
            ujw = new UserJobWorker();
            ujw.execute();
        }
    }

    /**
     * Input view: hides all status labels, shows the field and Continue, clears the field and
     * moves the focus there so the next scan goes into it.
     */
    protected static void hideLoading() {
        loadingLabel.setVisible(false);
        errorLabel.setVisible(false);
        successLabel.setVisible(false);
        
        codeField.setVisible(true);
        codeFieldLabel.setVisible(true);
        codeField.setText("");
        codeField.requestFocus();

        continueButton.setVisible(true);
    }
    
    /**
     * Loading view: only the loading label is shown, and the field keeps its text until
     * hideLoading clears it.
     */
    protected static void showLoading() {
        loadingLabel.setVisible(true);
        errorLabel.setVisible(false);
        successLabel.setVisible(false);
        
        codeField.setVisible(false);
        codeFieldLabel.setVisible(false);
        
        continueButton.setVisible(false);
    }

    /**
     * Error view: puts message in the error label and hides the input controls, which stay hidden
     * until hideLoading runs.
     */
    protected static void showError(String message) {
        loadingLabel.setVisible(false);
        
        errorLabel.setText(message);
        errorLabel.setVisible(true);
        successLabel.setVisible(false);
        
        codeField.setVisible(false);
        codeFieldLabel.setVisible(false);
        
        continueButton.setVisible(false);
    }

    /**
     * Same as showError, but with the success label.
     */
    protected static void showSuccess(String message) {
        loadingLabel.setVisible(false);
        
        successLabel.setText(message);
        errorLabel.setVisible(false);
        successLabel.setVisible(true);
        
        codeField.setVisible(false);
        codeFieldLabel.setVisible(false);

        continueButton.setVisible(false);
    }

    protected static void messageTimeout() {
   
    }

    /**
     * Reads the field as it stands, including any '~' that triggered the submit.
     */
    protected static void codeEntered() {
        userCode = codeField.getText();
        showLoading();
        startUserJobWorker();
    }

    // A trailing '~' from the scanner submits the code.
    protected static void checkEntered() {
        CLog.log("Char Entered: " + codeField.getText());
        if (codeField.getText().contains("~")) {
            codeEntered();
        }
    }

    protected static void checkReturn(KeyEvent kevt) {
        // Enter is detected on key release, by its key code.
        if (kevt.getKeyCode() == KeyEvent.VK_ENTER) {
            codeEntered();
        }
    }

    /**
     * Returns to the input view, which clears the field for the next code.
     */
    protected static void userJobWorkerDone() {
        hideLoading();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Assigns the shared static fields; each new KioskWindow replaces them, so the static
        // methods act on the most recently built window.
        codeField = new JTextField();
        continueButton = new JButton();
        loadingLabel = new JLabel();
        errorLabel = new JLabel();
        successLabel = new JLabel();
        codeFieldLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        // Font style 0 is plain, and 1 (used below) is bold.
        codeField.setFont(new java.awt.Font("Lucida Grande", 0, 36));
        // keyTyped watches for the '~', and keyReleased watches for Enter.
        codeField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                codeFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                codeFieldKeyTyped(evt);
            }
        });

        continueButton.setFont(new java.awt.Font("Lucida Grande", 1, 24));
        continueButton.setText("Continue");
        continueButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                continueButtonActionPerformed(evt);
            }
        });

        loadingLabel.setFont(new java.awt.Font("Tahoma", 0, 24));
        // getResource returns null for a missing asset, so these images must be on the classpath
        // for the icons to load.
        loadingLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/assets/loading-bar.gif")));
        loadingLabel.setText("Searching...");

        errorLabel.setFont(new java.awt.Font("Tahoma", 0, 36));
        errorLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/assets/1367442335_onebit_36.png")));
        errorLabel.setText("Error!");

        successLabel.setFont(new java.awt.Font("Tahoma", 0, 36));
        successLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/assets/ok.png")));
        successLabel.setText("Photo will print shortly!");

        codeFieldLabel.setBackground(new java.awt.Color(255, 255, 255));
        codeFieldLabel.setFont(new java.awt.Font("Tahoma", 0, 36));
        codeFieldLabel.setText(" Scan or Enter Your Code to Continue: ");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the prompt label sits above the field, Continue sits to their right at a
        // fixed 165 pixels, and the status labels share the same column; flexible gaps of at least
        // 103 and 104 pixels centre the block.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(103, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                            .addComponent(codeField)
                            .addComponent(codeFieldLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(continueButton, GroupLayout.PREFERRED_SIZE, 165, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(successLabel, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE)
                            .addComponent(errorLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .addComponent(loadingLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(104, Short.MAX_VALUE))
        );
        // Vertically, the prompt label is 40 pixels tall, then the field and button share a row,
        // then the loading, error and success labels are stacked; flexible gaps of at least 191
        // pixels above and 213 below centre the block.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(191, Short.MAX_VALUE)
                .addComponent(codeFieldLabel, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(continueButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(codeField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(loadingLabel, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(errorLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(successLabel, GroupLayout.PREFERRED_SIZE, 42, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(213, Short.MAX_VALUE))
        );

        // Sizes the frame to the preferred sizes that come out of the layout.
        pack();
    }                       

    private void continueButtonActionPerformed(ActionEvent evt) {      
        codeEntered();
    }

    private void codeFieldKeyTyped(KeyEvent evt) {                                   
        EventQueue.invokeLater(KioskWindow::checkEntered); // once the typed character is in the field
    }
    private void codeFieldKeyReleased(KeyEvent evt) {                                   
        checkReturn(evt);
    }
    
    /**
     * Uses Nimbus if it is installed and otherwise keeps the default look and feel; any failure is
     * logged and startup goes on. The window is then built on the event dispatch thread.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(KioskWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(KioskWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(KioskWindow.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(KioskWindow.class.getName()).log(Level.SEVERE, null, ex);
        }

        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new KioskWindow().setVisible(true);
            }
        });
    }
}
