package elrotro;

import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;

import common.CLog;

public class MacHandler
{

    // Quit from the Mac's application menu asks to confirm, as closing the main window does
    public static void setQuitHandler()
    {
        Application.getApplication().setQuitHandler(new QuitHandler()
        {
            public void handleQuitRequestWith(AppEvent.QuitEvent qe, QuitResponse qr)
            {
                CLog.log("Quit requested");
                qr.cancelQuit();
                ElroTro.sw.confirmExit();
            }
        });
    }
}
