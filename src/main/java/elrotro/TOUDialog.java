package elrotro;

import common.CLog;
import common.CPrefs;

public class TOUDialog extends javax.swing.JDialog
{

    public TOUDialog()
    {
        super((java.awt.Frame) null, false);
        initComponents();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    private void initComponents()
    {

        titleLabel = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        termsTextArea = new javax.swing.JTextArea();
        acceptButton = new javax.swing.JButton();
        declineButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Terms of Use");

        titleLabel.setFont(new java.awt.Font("Lucida Grande", 1, 24));
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        titleLabel.setText("Terms of Use");

        termsTextArea.setEditable(false);
        termsTextArea.setColumns(40);
        termsTextArea.setLineWrap(true);
        termsTextArea.setRows(12);
        termsTextArea.setWrapStyleWord(true);
        termsTextArea.setText("Print Station " + Config.VERSION + "\n\n"
                + "The Print Station fetches the print jobs of your location from the print service, "
                + "prints them on the printer chosen in its preferences and tells the service that they were printed. "
                + "Photos are kept on this computer in the prints folder while they wait to be printed, "
                + "and in the printed folder once printed.\n\n"
                + "Print only photos that you have the right to print. The software is provided as is, "
                + "without warranty of any kind.\n\n"
                + "Choose Accept to agree to these terms and start the Print Station, or Decline to quit.");
        termsTextArea.setCaretPosition(0);
        jScrollPane1.setViewportView(termsTextArea);

        acceptButton.setText("Accept");
        acceptButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                acceptButtonActionPerformed(evt);
            }
        });

        declineButton.setText("Decline");
        declineButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                declineButtonActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(titleLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(declineButton)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(acceptButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(titleLabel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 260, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(declineButton)
                    .addComponent(acceptButton))
                .addContainerGap())
        );

        pack();
    }

    private void acceptButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        CLog.log("Terms of Use accepted");
        CPrefs.setStringPref(Config.PREF_TERMSOFUSE, Config.VERSION);
        dispose();
        ElroTro.start();
    }

    private void declineButtonActionPerformed(java.awt.event.ActionEvent evt)
    {
        CLog.log("Terms of Use declined, quitting");
        System.exit(0);
    }

    private javax.swing.JButton acceptButton;
    private javax.swing.JButton declineButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea termsTextArea;
    private javax.swing.JLabel titleLabel;
}
