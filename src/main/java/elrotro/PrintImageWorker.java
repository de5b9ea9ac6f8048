/*
 * A background task that prints the image files waiting in the prints folder. doInBackground
 * resolves the configured printer and does nothing when no service matches, as with saving to a
 * folder. Otherwise each .jpg or .png file goes through printFileImage, which composes a JPEG for
 * the configured paper size, over a background image when one is set, saves a copy in a
 * printedFolder directory beside the prints folder, and sends it to the printer. On success the
 * copy moves into a subfolder named for the day and the source file is deleted. Settings are read
 * from CPrefs once, when the worker is created.
 */
package elrotro;

import common.CFile;
import common.CImage;
import common.CLog;
import common.CNetwork;
import common.CPrefs;
import common.TEPMedia;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.swing.SwingWorker;

public class PrintImageWorker extends SwingWorker<Void, String>
{
    Image                image                = null;
    PrintService         currentPrintService  = null;
    /**
     * When the stored folder equals the not-set marker, the default prints folder is used.
     */
    String               strPrintsFolder      = CPrefs.getStringPref(Config.PREF_PRINTSFOLDER).equalsIgnoreCase(Config.PREF_NOTSET) ? Config.DEFAULT_PRINTS_FOLDER
                                                      : CPrefs.getStringPref(Config.PREF_PRINTSFOLDER);
    String               strPrinterName       = CPrefs.getStringPref(Config.PREF_PRINTER_NAME);
    String               strPaperSize         = CPrefs.getStringPref(Config.PREF_PAPER_SIZE);
    String               strPrintMethod       = CPrefs.getStringPref(Config.PREF_PRINT_METHOD);

    @Override
    protected void done()
    {
        // Runs on the event dispatch thread after doInBackground returns or throws.
        CLog.verbose("Finished print image ...");
    }//end done method

    @Override
    protected void process(final List<String> messages)
    {
        // Published messages may arrive in batches; only the newest is shown in the window.
        final String msg = messages.get(messages.size() - 1);
        ElroTroWindow.updateStatus(msg);
        CLog.log("Print Image Status update: " + msg);
    }//end process method

    @Override
    protected Void doInBackground() throws Exception
    {
        CLog.log("Starting background thread to send image data to printer");

        // Settings read at construction decide the printer; returns with nothing printed when no
        // service name matches.
        this.currentPrintService = this.getSelectedPrintService(this.strPrinterName);

        if (this.currentPrintService == null)
        { // "Save to Folder", or no printer: the prints stay in the prints folder
            return null;
        }

        if (this.strPrintsFolder == null)
        {
            return null;
        }
        File fileDir = new File(this.strPrintsFolder);
        if (!fileDir.exists())
        {
            return null;
        }
        else
        {
            // File drops a trailing separator, so for "/x/prints/" the parent is "/x" and the
            // printed folder is "/x/printedFolder".
            String strParentName = fileDir.getParent();
            final String strPrintedFolderName = strParentName + File.separator + "printedFolder";

            File printedFolder = new File(strPrintedFolderName);

            if (!printedFolder.exists())
            {
                // mkdir creates only the last level, so the parent of the prints folder must
                // already exist.
                printedFolder.mkdir();
            }

            File[] list = fileDir.listFiles();

            // The day subfolder is created only when the prints folder has entries.
            if (list.length > 0)
            {
                // The subfolder is named yyyyMMdd, matching the name printFileImage builds for the
                // printed copy.
                final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                final String dayString = dateFormat.format(new Date());

                printedFolder = new File(strPrintedFolderName + File.separator + dayString);

                if (!printedFolder.exists())
                {
                    printedFolder.mkdir();
                }

                for (File file : list)
                {
                    String strName = file.getName();

                    CLog.log("Print Job Process");

                    // The extension test is case-sensitive, so a file ending in ".JPG" is skipped.
                    if (strName.endsWith(".jpg") || strName.endsWith(".png"))
                    {
                        CLog.log("Print File: " + file.getAbsolutePath());

                        // a print that failed stays in the prints folder, and a printed one has left it already
                        if (printFileImage(file.getAbsolutePath()) && file.exists())
                        {
                            // Moves the file into the day subfolder under the same name.
                            String moveTo = printedFolder.getPath() + File.separator + strName;

                            CFile.moveFile(file.getAbsolutePath(), moveTo);
                        }

                    }

                }

            }

        }

        return null;

    }

    // true once the print has been sent to the printer
    private boolean printFileImage(final String strFilePath)
    {
        // The last three characters pick the flavor ignoring case; for "a.png" they are "png",
        // which is sent as JPEG.
        String strExt = strFilePath.substring(strFilePath.length() - 3);

        CLog.log("strExt=" + strExt);

        final DocFlavor flavor;
        if (strExt.equalsIgnoreCase("PDF"))
        {
            flavor = DocFlavor.INPUT_STREAM.PDF;
        }
        else if (strExt.equalsIgnoreCase("JPG"))
        {
            flavor = DocFlavor.INPUT_STREAM.JPEG;
        }
        else if (strExt.equalsIgnoreCase("PNG"))
        {
            flavor = DocFlavor.INPUT_STREAM.JPEG; // the print is sent as the JPEG composed below
        }
        else
        {
            // Only .jpg and .png files reach this method from doInBackground, so this branch and
            // the PDF one are not taken there.
            flavor = DocFlavor.INPUT_STREAM.TEXT_HTML_UTF_8;
        }

        final PrintRequestAttributeSet aset = new HashPrintRequestAttributeSet();

        // The service is looked up again for each file, by the same stored name.
        this.currentPrintService = this.getSelectedPrintService(this.strPrinterName);

        // The PrinterJob is used only to read the default page of the chosen service.
        final PrinterJob printerJob = PrinterJob.getPrinterJob();
        try
        {
            printerJob.setPrintService(this.currentPrintService);
        }
        catch (final PrinterException ex)
        {
            CLog.logStackTrace(ex);
        }

        final PageFormat pf = printerJob.defaultPage();

        final Paper paper = pf.getPaper();

        // The media size from the paper-size name sets the dimensions of the composed image.
        TEPMedia media = CImage.getMediaFromName(this.strPaperSize);

        double OPWidth = paper.getWidth(); // in points (1/72 inch)
        double OPHeight = paper.getHeight();
        // Points become inches: a 288 by 432 point page gives 4 by 6 inches.
        double canonpinchHeight = (OPHeight / 72.0) ;
        double canonpinchWidth = (OPWidth / 72.0);

        FileInputStream fis = null;
        String savepath = null;
        String saveprintedpath = null;
        FileInputStream backgroundFile = null;
        FileInputStream imageFile = null;
        BufferedImage printImage = null;

        try
        {

            // A background path of ten characters or fewer counts as no background.
            if (CPrefs.getStringPref(Config.PREF_BACKGROUND).length() > 10)
            {

                backgroundFile = new FileInputStream(CPrefs.getStringPref(Config.PREF_BACKGROUND));

                imageFile = new FileInputStream(strFilePath);

                printImage = CImage.backgroundImage(media.width, media.height, backgroundFile, imageFile);

                // Closing again in the finally block below does nothing for a FileInputStream that
                // is already closed.
                backgroundFile.close();
                imageFile.close();

            }
            else
            {
                imageFile = new FileInputStream(strFilePath);

                // Without a background, the source image and the media size go to
                // CImage.checkOrientation.
                printImage = CImage.checkOrientation(media.width, media.height,imageFile);

                imageFile.close();

            }

            final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // Every print is re-encoded as JPEG in memory, whatever the source format.
            ImageIO.write(printImage, "jpg", byteStream);

            final InputStream imageStream = new ByteArrayInputStream(byteStream.toByteArray());

            // Returning false here leaves the source file in the prints folder.
            if (this.strPrintsFolder == null)
            {
                return false;
            }

            File fileDir = new File(this.strPrintsFolder);
            if (!fileDir.exists())
            {
                return false;
            }
            String strParentName = fileDir.getParent();
            final String strPrintedFolderName = strParentName + File.separator + "printedFolder";

            String imgfilename = CFile.getFileNameFromPath(strFilePath);

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            final String dayString = dateFormat.format(new Date());

            // The pre-print copy goes in printedFolder, with a code from CNetwork.generateCode(8)
            // before the file name.
            savepath = strPrintedFolderName + File.separator + CNetwork.generateCode(8) + "-" + imgfilename;
            // After printing, the copy moves to printedFolder/yyyyMMdd/Printed- plus the file
            // name, in the folder doInBackground creates.
            saveprintedpath = strPrintedFolderName + File.separator + dayString + File.separator + "Printed-" + imgfilename;

            CLog.log("SavePath for Debug Image: " + savepath);

            // save image file before printed.
            CFile.saveInputStreamToFile(imageStream, savepath);
            // The printer is fed from the saved copy, so what is printed matches what was saved.
            fis = new FileInputStream(savepath);

        }
        catch (final IOException ex)
        {
            // Any failure before printing logs the error and returns false, so the source file
            // stays.
            CLog.logStackTrace(ex);
            return false;
        }
        catch(final Exception e)
        {
            CLog.logStackTrace(e);
            return false;
        }
        finally
        {
            close(backgroundFile);
            close(imageFile);
        }

        // The printable area covers the whole default page from its origin, in inches.
        aset.add(new MediaPrintableArea(0.0F, 0.0F, (float) canonpinchWidth,
                (float) canonpinchHeight, MediaPrintableArea.INCH));

        aset.add(new JobName("PTQP Print", null));

        // printFileImage is reached only after doInBackground found a matching service, so
        // currentPrintService is set here.
        final DocPrintJob pj = this.currentPrintService.createPrintJob();
        try
        {

            final Doc doc = new SimpleDoc(fis, flavor, null);
            pj.print(doc, aset);

            //only when success.

            fis.close();

            // Only after print returns is the copy moved and the source deleted; on failure the
            // copy stays at savepath and the source stays in place.
            CFile.moveFile(savepath, saveprintedpath);

            CFile.deleteFile(strFilePath);
            return true;
        }
        catch (final PrintException fe)
        {
            CLog.logStackTrace(fe);
        }
        catch (final Exception e)
        {

            CLog.logStackTrace(e);

        }
        finally
        {
            // Closes fis on every path; after the close on success this does nothing.
            close(fis);
        }
        return false;

    }//end printFileImage method

    // closes a stream that an error left open
    private static void close(final InputStream stream)
    {
        // Accepts null and logs an IOException instead of throwing it.
        try
        {
            if (stream != null)
            {
                stream.close();
            }
        }
        catch (final IOException ex)
        {
            CLog.logStackTrace(ex);
        }
    }//end close method

    /**
     * Returns the first service whose name matches ignoring case, or null when none does.
     */
    private PrintService getSelectedPrintService(final String strPrintService)
    {
        // Look up all available print services.
        final PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (final PrintService service : services)
        {
            if (service.getName().equalsIgnoreCase(strPrintService))
            {
                return service;
            }
        }

        return null;
    }//end getSelectedPrintService method
}//end PrintImageWorker class
