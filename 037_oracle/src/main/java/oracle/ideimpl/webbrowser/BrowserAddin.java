/*
 * Sets up the web browser extension: installs a BrowserRunner, makes sure browser options exist in
 * the "oracle.ide" client settings, replaces any legacy proxy panel with the combined browser and
 * proxy panel, and installs a JVM-wide default authenticator.
 */
package oracle.ideimpl.webbrowser;

import java.net.Authenticator;

import oracle.ide.Addin;
import oracle.ide.config.ClientSetting;
import oracle.ide.panels.Navigable;

public class BrowserAddin implements Addin
{
  public BrowserAddin() { }


  public void initialize()
  {
    oracle.ide.webbrowser.BrowserRunner.setBrowserRunner(new BrowserRunner());

    ClientSetting setting =
      ClientSetting.findOrCreate("oracle.ide");
    // Defaults are created only when absent, so options that were already saved are kept.
    if (!setting.hasData(BrowserOptions.KEY_SETTINGS))
      setting.putData(BrowserOptions.KEY_SETTINGS, new BrowserOptions());

    setting.getData(BrowserOptions.KEY_SETTINGS);
    
    // De-register any legacy proxy panel.
    Navigable oldNav = ProxyAddin.getNavigable();
    if (oldNav != null)
        ClientSetting.deregisterUI(oldNav);

    Navigable navigable =
      new Navigable(BrowserArb.getString(BrowserArb.WEBBROWSER_PANEL_NAME),
                    BrowserOptionsPanel.class);

    ClientSetting.registerUI(navigable);

    Authenticator.setDefault(new IdeAuthenticator());
  }
}
