/*
 * Drives the check for updates from a dialog. findCenters chooses the update centers, and
 * runWizard shows UpdatesPanel over an UpdateWizardModel until the user confirms. install then
 * turns the selected updates into distinct bundles, which are downloaded to temp zips and handed,
 * with their post-startup hooks, to UpdateManager.installBundle. The manager supplies the master
 * list URL, the directories and the install step.
 */
package oracle.ideimpl.webupdate.wizard;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ide.extension.ExtensionRegistry;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.dialogs.WizardLauncher;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.webupdate.AutomaticCheckForUpdates;
import oracle.ideimpl.webupdate.CheckMasterListRunnable;
import oracle.ideimpl.webupdate.UpdateArb;
import oracle.ideimpl.webupdate.UpdateBundle;
import oracle.ideimpl.webupdate.UpdateCenter;
import oracle.ideimpl.webupdate.UpdateHook;
import oracle.ideimpl.webupdate.UpdateInfo;
import oracle.ideimpl.webupdate.UpdateManager;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

import org.xml.sax.SAXParseException;

/**
 * Check for Updates: the updates of the update centers (those of the master list that apply
 * here and those extensions declare) are listed; the bundles of the updates the user selects
 * (and whose license agreements the user accepts) are downloaded and installed; they take
 * effect when the IDE next starts.
 */
public class UpdateWizard
{
  private final UpdateManager _manager;

  public UpdateWizard(UpdateManager manager)
  {
    _manager = manager;
  }

  /**
   * The centers to check: those the context brings (from the automatic check), else the
   * master list's and the declared ones, each enabled when selected by default.
   */
  private Collection findCenters(final Component parent, Context context)
  {
    // A collection already placed in the context is returned as it is, without touching its
    // centers' enabled flags.
    Object fromContext = context != null ?
      context.getProperty(AutomaticCheckForUpdates.CONTEXT_KEY_MASTER_LIST) : null;
    if (fromContext instanceof Collection)
      return (Collection) fromContext;
    final List centers = new ArrayList();
    final String masterListURL = _manager.getMasterServerURL();
    // run is called directly, so the master list is read on the caller's thread before the
    // declared centers are added.
    new CheckMasterListRunnable(masterListURL)
    {
      /**
       * The master list could not be read: the user is told why; the centers extensions declare
       * are still checked.
       */
      protected void failed(Throwable exception)
      {
        // FileNotFoundException is tested before IOException because it is a subclass; anything
        // else shows its own string, so a RuntimeException, for example, maps to -1.
        int detail = exception instanceof SAXParseException ? 165 :
          exception instanceof FileNotFoundException ? 166 :
          exception instanceof IOException ? 167 : -1;
        MessageDialog.error(parent, UpdateArb.format(132, masterListURL) + "\n" +
                            (detail >= 0 ? UpdateArb.getString(detail) : String.valueOf(exception)),
                            UpdateArb.getString(1), null);
      }

      protected void finished(List masterList)
      {
        centers.addAll(masterList);
      }
    }.run();
    ExtensionRegistry reg = ExtensionRegistry.getExtensionRegistry();
    UpdateHook hook = reg != null ? (UpdateHook) reg.getHook(UpdateHook.ELEMENT) : null;
    if (hook != null)
      centers.addAll(hook.getUpdateCenters());
    List selected = new ArrayList();
    for (Iterator i = centers.iterator(); i.hasNext(); )
    {
      UpdateCenter c = (UpdateCenter) i.next();
      c.setEnabled(c.isSelectedByDefault());
      if (c.isEnabled())
        selected.add(c);
    }
    // If no center is selected by default, all of them are returned, still disabled; three
    // unselected centers, for example, give all three.
    return selected.isEmpty() ? centers : selected;
  }

  public void runWizard(Component parent, Context context)
  {
    UpdateWizardModel model = new UpdateWizardModel();
    model.setSelectedCenters(findCenters(parent, context));
    // An array lets the panel's callback see the dialog that is created after the panel; the null
    // check covers calls that come before then.
    final JEWTDialog[] dialog = new JEWTDialog[1];
    UpdatesPanel panel = new UpdatesPanel()
    {
      protected void completeValueChanged()
      {
        if (dialog[0] != null)
          dialog[0].setOKButtonEnabled(isComplete());
      }
    };
    dialog[0] = OnePageWizardDialogFactory.createJEWTDialog(parent, panel,
      panel.getInitialFocus(), UpdateArb.getString(1),
      JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
    // OK starts disabled and is enabled by completeValueChanged once the panel reports that it is
    // complete.
    dialog[0].setOKButtonEnabled(false);
    panel.populate(model);
    try
    {
      if (!WizardLauncher.runDialog(dialog[0]))
        return;
      panel.save(model);
      install(parent, model.getSelectedUpdates());
    }
    finally
    {
      // Runs alike on cancel, on success and on a failure in install.
      panel.cleanUp();
      dialog[0].dispose();
    }
  }

  /**
   * Downloads and installs each selected update's bundle once (asking first for a license
   * agreement).
   */
  private void install(Component parent, List updates)
  {
    List bundles = new ArrayList();
    for (Iterator i = updates.iterator(); i.hasNext(); )
    {
      UpdateInfo update = (UpdateInfo) i.next();
      // An update with a license URL is skipped unless the user confirms the agreement.
      if (update.getClickThroughURL() != null &&
          !MessageDialog.confirm(parent, UpdateArb.format(177, update.getName(),
                                 update.getClickThroughURL()), UpdateArb.getString(178), null))
        continue;
      UpdateBundle bundle = update.getBundle();
      // Updates of one bundle yield one entry, so two selected updates from the same bundle
      // download it only once.
      if (bundle != null && !bundles.contains(bundle))
        bundles.add(bundle);
    }
    for (Iterator i = bundles.iterator(); i.hasNext(); )
    {
      UpdateBundle bundle = (UpdateBundle) i.next();
      // Each bundle has its own try, so one failed download or install is reported and the
      // remaining bundles still go ahead.
      try
      {
        File zip = download(bundle);
        String location = bundle.getInstallLocation();
        // An empty install location counts as none and falls back to the user extensions home.
        File destination = location != null && location.length() > 0 ? new File(location) :
          new File(_manager.getDirectories().getUserExtensionsHome());
        List hooks = new ArrayList();
        // Hooks come from every update in the bundle, not only the ones the user selected.
        for (Iterator u = bundle.getUpdates().iterator(); u.hasNext(); )
        {
          String hook = ((UpdateInfo) u.next()).getPostStartupHookClass();
          if (hook != null && hook.length() > 0)
            hooks.add(hook);
        }
        _manager.installBundle(zip, destination, hooks);
      }
      catch (Exception e)
      {
        ExceptionDialog.showExceptionDialog(parent, e, UpdateArb.format(183, bundle.getName()),
                                            UpdateArb.getString(1), null);
      }
    }
  }

  private File download(UpdateBundle bundle) throws Exception
  {
    File dir = new File(_manager.getDirectories().getTemp());
    dir.mkdirs();
    // A unique file name keeps successive downloads from overwriting each other.
    File zip = File.createTempFile("update", ".zip", dir);
    InputStream in = URLFileSystem.openInputStream(URLFactory.newURL(bundle.getDownloadUrl()));
    try
    {
      OutputStream out = new FileOutputStream(zip);
      try
      {
        byte[] buf = new byte[8192];
        // Copies in 8 KB chunks until read signals the end of the stream.
        for (int n; (n = in.read(buf)) > 0; )
          out.write(buf, 0, n);
      }
      finally
      {
        out.close();
      }
    }
    finally
    {
      in.close();
    }
    return zip;
  }
}
