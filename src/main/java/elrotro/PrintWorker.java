package elrotro;

import common.CFile;
import common.CLog;
import common.CNetwork;
import common.CPrefs;
import common.CSource;
import common.CXml;
import common.RequestObject;

import java.util.List;

import javax.swing.SwingWorker;

public class PrintWorker extends SwingWorker<Void, String>
{

    @Override
    protected void done()
    {
        CLog.verbose("Finished getting print jobs...");
    }

    @Override
    protected void process(List<String> messages)
    {
        String msg = messages.get(messages.size() - 1); // get last message

        if (msg.equalsIgnoreCase("printitnow"))
        {
            ElroTroWindow.startPrintImageWorker(); // print the image
        }
        else
        {
            ElroTroWindow.updateStatus(msg); // update message
        }

        CLog.log("Status update: " + msg);
    }

    @Override
    protected Void doInBackground() throws Exception
    {
        CLog.verbose("Starting background thread to get print data");

        // delay the first start to give everything a chance to clear
        Thread.sleep(15000);
        // first run through download new background
        RequestObject sro = new RequestObject();
        
        downloadBackground("http://api.snapfolio.example/imagebackground?locationcode=" + CPrefs.getStringPref(Config.PREF_LOCATION) );

        boolean keepgoing = true;
        while (keepgoing)
        {
            publish("Getting prints");

            String location = CPrefs.getStringPref(Config.PREF_LOCATION);

            // make sure location is set first
            if (location.equalsIgnoreCase(Config.PREF_NOTSET))
            {
                publish("Location Code Not Set");
                Thread.sleep(15000);
                continue;
            }
            String starturl;
            
            if (CPrefs.getStringPref(Config.PREF_BETA).equalsIgnoreCase("yes"))
            {
                starturl = "http://beta.api.northwind.example/prints/getjob/";
            }
            else
            {
                starturl = "http://api.snapfolio.example/prints/getjob/";
            }

            sro.url = starturl + "?locationid=" + location;

            RequestObject rro = CNetwork.sendGetRequest(sro);

            int statusCode = rro.statusCode;
            String response = rro.response;

            switch (statusCode)
            {
                case 200:
                    // We got the print job.  Let's process...
                    processRawPrintXML(response);
                    break;
                case 403:
                    String msg = "Error: " + response;
                    CPrefs.setStringPref(Config.PREF_ACCOUNT_NAME, Config.PREF_NOTSET);
                    CPrefs.setStringPref(Config.PREF_LOCATION_NAME, Config.PREF_NOTSET);
                    publish(msg);
                    break;
                case 404:
                    processErrorXML(response);
                    break;
                default:
                    // Unknown statusCode
                    msg = "Unknown Response: " + response;
                    publish(msg);
                    break;
            }

            // wait a little before refreshing
            Thread.sleep(15000);
        }
        return null;
    }

    private void processErrorXML(String rawxml)
    {
        String message = CXml.parseXMLString(rawxml, "message", 0);
        
        String accountname = CXml.parseXMLString(rawxml, "accountname", 0);
        if(accountname != null)
        {
            CPrefs.setStringPref(Config.PREF_ACCOUNT_NAME, accountname);
        }
        
        String locationname = CXml.parseXMLString(rawxml, "locationname", 0);
        if(locationname != null)
        {
            CPrefs.setStringPref(Config.PREF_LOCATION_NAME, locationname);
        }
        
        publish(message);
    }

    private void processRawPrintXML(String rawxml) throws Exception
    {
        CLog.log("Raw xml: " + rawxml);
        RequestObject sro = new RequestObject();
        
        String location = CPrefs.getStringPref(Config.PREF_LOCATION);
        String starturlc;

        String imageurl;
        String printid;

        String printdata = CXml.parseXMLNode(rawxml, "print", 0);
        imageurl = CXml.parseXMLString(printdata, "imageurl", 0);

        printid = CXml.getXMLFieldAttribute(rawxml, "print", 0, "id");

        if ((imageurl != null) && (printid != null))
        {
            publish("Getting: " + CSource.getFilename(imageurl));

            boolean rsp = downloadImage(imageurl);
            if (!rsp)
            {
                publish("Error downloading image.");
                // report the failed job back to the server
                if (CPrefs.getStringPref(Config.PREF_BETA).equalsIgnoreCase("yes"))
                {
                    starturlc = "http://beta.api.northwind.example/prints/errorjob/";
                }
                else
                {
                    starturlc = "http://api.snapfolio.example/prints/errorjob/";
                }
                // image check failed, call url back.
                sro.url =  starturlc + "?locationid=" + location + "&printjobid=" + printid + "&message=Error+downloading+image";
                CNetwork.sendGetRequest(sro);
                return;

            }
            publish("printitnow");

            if (CPrefs.getStringPref(Config.PREF_BETA).equalsIgnoreCase("yes"))
            {
                starturlc = "http://beta.api.northwind.example/prints/confirmjob/";
            }
            else
            {
                starturlc = "http://api.snapfolio.example/prints/confirmjob/";
            }

            sro.url = starturlc + "?locationid=" + location + "&printjobid=" + printid;
            
            int attempts = 0; // retry up to 5 times
            int statusCode = 0;
                        
            while (statusCode != 200)
            {
                CLog.log("Url Request: " + sro.url);

                RequestObject rro = CNetwork.sendGetRequest(sro);
                statusCode = rro.statusCode;

                if (statusCode == 200 || ++attempts > Config.HTTP_RETRIES)
                {
                    break;
                }
                // wait a little before refreshing
                Thread.sleep(15000);
            }
            return;
        }
        else
        {
            String msg = "No imageurl or printid provided in print job";
            CLog.log(msg);
            publish(msg);
        }

    }

    private boolean downloadImage(String url)
    {
        CLog.log("Downloading " + url);
        RequestObject sro = new RequestObject();
        sro.url = url;

        RequestObject rro = CNetwork.sendGetRequest(sro, true);

        if (rro.statusCode < 200 || rro.statusCode >= 300)
        {
            CLog.log("Error downloading file.  Status: " + rro.statusCode);
            return false;
        }

        String printsfolder = null;
        if (CPrefs.getStringPref(Config.PREF_PRINTSFOLDER).endsWith(Config.PREF_NOTSET))
        {
            printsfolder = Config.DEFAULT_PRINTS_FOLDER;
        }
        else
        {
            printsfolder = CPrefs.getStringPref(Config.PREF_PRINTSFOLDER);
        }

        String filepath = printsfolder + CSource.getFilename(url);
        String temppath = filepath + ".download";
        CLog.log("Saving downloaded image to " + temppath);

        boolean result = CFile.saveInputStreamToFile(rro.is, temppath);

        if (!result)
        {
            CLog.log("Error saving input stream to file");
            return false;
        }

        CLog.log("Renaming file...");
        result = CFile.rename(temppath, filepath);

        if (!result)
        {
            CLog.log("Error renaming file");
        }

        return result;
    }
    
    private boolean downloadBackground(String url)
    {
        CLog.log("Downloading " + url);
        RequestObject sro = new RequestObject();
        sro.url = url;

        RequestObject rro = CNetwork.sendGetRequest(sro, true);

        if (rro.statusCode == 404)
        {
            CLog.log("No background image for this location, clearing background");
            CFile.deleteFolderContents(Config.DEFAULT_BACKGROUND_FOLDER);
            CPrefs.setStringPref(Config.PREF_BACKGROUND, "");
            return false;            
        }
        
        if ((rro.statusCode < 200) || (rro.statusCode >= 300))
        {
            CLog.log("Error downloading background file.  Status: " + rro.statusCode);
            return false;
        }


        CFile.deleteFolderContents(Config.DEFAULT_BACKGROUND_FOLDER);
        String filepath = Config.DEFAULT_BACKGROUND_FOLDER + "Background.jpg";
        String temppath = filepath + ".download";
        CLog.log("Saving downloaded image to " + temppath);

        boolean result = CFile.saveInputStreamToFile(rro.is, temppath);

        if (!result)
        {
            CLog.log("Error saving input stream to file");
            CPrefs.setStringPref(Config.PREF_BACKGROUND, ""); // the folder was emptied above
            return false;
        }

        CLog.log("Renaming file...");
        result = CFile.rename(temppath, filepath);

        if (!result)
        {
            CLog.log("Error renaming file");
        }
        
        CPrefs.setStringPref(Config.PREF_BACKGROUND, result ? filepath : "");

        return result;
    }

}
