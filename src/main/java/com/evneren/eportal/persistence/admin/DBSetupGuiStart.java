package com.evneren.eportal.persistence.admin;

import javax.swing.JFrame;
import javax.swing.JLabel;

/**
 * A simple startup class for the DB setup utility.
 */
public class DBSetupGuiStart {

    protected DBSetupGuiStart() {
        super();
    }

    /**
     * Starts up the SetupFrame dialog, or the ChoiceFrame if no persistence properties exist.
     */
    public static void main(String[] args) {
        // Reading this flag runs DBSetup's static block, which loads the persist file. The setup
        // dialog opens only if that file has content.
        if (DBSetup.hasPersistenceProperties) {
            SetupFrame f = new SetupFrame(new DBSetup(0), false);
            f.pack();
            f.setVisible(true);
        } else {
            ChoiceFrame f = new ChoiceFrame(args);
            f.pack();
            f.setVisible(true);

            // Add a reminder to the screen if in silent mode, then confirm the choice after a pause.
            if (args.length > 0){
                // Only the first argument is checked, ignoring case.
                if (args[0].equalsIgnoreCase("silent")){
                    JFrame tempFrame = new JFrame("Database setup: silent mode");
                    tempFrame.getContentPane().add(new JLabel("The Database Setup GUI is running in silent mode."));
                    tempFrame.pack();
                    tempFrame.setVisible(true);
                     try {
                        Thread.currentThread();
                        // Holds the main thread for 5 seconds while the reminder shows, then
                        // accepts the current choice.
                        Thread.sleep(5000);
                     } catch (Exception e){
                        e.printStackTrace();
                     }
                    f.clickOkButton();
                }
            }
        }
    }
}
