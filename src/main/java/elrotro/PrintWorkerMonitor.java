package elrotro;

import common.CLog;

import java.util.List;

import javax.swing.SwingWorker;

public class PrintWorkerMonitor extends SwingWorker<Void, String>
{

    @Override
    protected void done()
    {
        CLog.verbose("Finished monitoring print worker...");
    }

    @Override
    protected void process(List<String> messages)
    {
        String msg = messages.get(messages.size() - 1); // get last message

        CLog.log("Status update: " + msg);
    }

    @Override
    protected Void doInBackground() throws Exception
    {
        CLog.verbose("Starting background thread to get monitor print worker");

        // do not go forward until the PrintWorker has been set up.
        Thread.sleep(15000);

        boolean keepgoing = true;
        while (keepgoing)
        {
            publish("Checking print worker");
            
            if (ElroTroWindow.pw == null || ElroTroWindow.pw.isDone() || ElroTroWindow.pw.isCancelled())
            {
                CLog.log("Print worker stopped.  Restarting...");
                ElroTroWindow.startPrintWorker();
            }            
            
            // wait a little before refreshing
            Thread.sleep(15000);
        }
        return null;
    }

 
}
