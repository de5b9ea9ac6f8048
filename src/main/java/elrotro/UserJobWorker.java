package elrotro;

import common.CLog;
import common.CNetwork;
import common.CPrefs;
import common.RequestObject;

import java.util.List;

import javax.swing.SwingWorker;

public class UserJobWorker extends SwingWorker<Void, String>
{

    @Override
    protected void done()
    {
        CLog.verbose("Finished getting user print jobs...");
        KioskWindow.userJobWorkerDone();
    }

    @Override
    protected void process(List<String> messages)
    {
        String msg = messages.get(messages.size() - 1); // get last message

        CLog.log("Status update: " + msg);
        String[] elements = msg.split("~", 2); // the message after the first '~' may be empty
        if (elements[0].equalsIgnoreCase("OK"))
        {
            KioskWindow.showSuccess(elements[1]);
        }
        else
        {
            KioskWindow.showError(elements[1]);
        }

    }

    @Override
    protected Void doInBackground() throws Exception
    {
        CLog.verbose("Starting background thread to get send user print job");

        RequestObject sro = new RequestObject();
        String fingerprint = CNetwork.generateCode(32);
        String userCode = KioskWindow.userCode;
        userCode = userCode.replace("-", "~");
        userCode = userCode.replace(" ", "~");
        userCode = userCode.replace("_", "~");

        String starturl = "http://beta.api.snapfolio.example/prints/userjob/";

        sro.url = starturl + "?userjobcode=" + CPrefs.getStringPref(Config.PREF_LOCATION) + "~" + userCode + "&fingerprint=" + fingerprint;

        CLog.log("Url Request: " + sro.url);
        RequestObject rro = CNetwork.sendGetRequest(sro);
        int statusCode = rro.statusCode;
        String response = rro.response;

        switch (statusCode)
        {
            case 200:
                CLog.verbose("status code 200");
                CLog.verbose("Response: " + response);
                //update status.
                publish("OK~Your Photo Will Print Shortly");
                Thread.sleep(15000);
                break;
            case 403:
                CLog.verbose("status code 403");
                CLog.verbose("Response: " + response);
                publish("Error~" + response);
                Thread.sleep(5000);
                break;
            case 404:
                CLog.verbose("status code 404");
                CLog.verbose("Response: " + response);
                publish("Error~" + response);
                Thread.sleep(5000);

                break;
            default:
                // Unknown statusCode
                CLog.verbose("status code Unknown");
                CLog.verbose("Response: " + response);
                publish("Error~" + response);
                Thread.sleep(5000);

                break;
        }

        return null;
    }
}
