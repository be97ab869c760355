package oracle.jdevimpl.runner.debug;

import java.awt.Component;
import java.awt.dnd.DropTargetListener;
import java.util.EventObject;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.docking.DockableEvent;
import oracle.ide.docking.DockableWindow;
import oracle.ide.help.HelpInfo;
import oracle.ide.layout.Layout;
import oracle.jdevimpl.debugger.support.DebugStackFrameInfo;
import oracle.jdevimpl.debugger.support.DebugThreadInfo;
import oracle.jdevimpl.debugger.support.DebugVirtualMachine;

// ------------------------------------------------------------------------------
// DataWindow
// A base class for DockableWindows
// that display data in the debugger
// ------------------------------------------------------------------------------
abstract class DataWindow extends DockableWindow implements UpdateableDataWindow
{
  // Window title and HelpID
  protected String title;
  protected String helpId;
  // the panel that is displayed in the window
  protected DataPanel dataPanel;
  // The GUI for the window
  private Component gui;
  // Listener registered with the debug window settings
  private ChangeListener settingsListener;

  // Constructor
  // Title string and HelpID are passed in
  DataWindow(String windowId, String title, String helpId)
  {
    // dataPanel is not set here. setDataPanel must be called before getGUI, saveSettings, shutDown
    // or any other method that delegates to it.
    super(windowId);
    this.title = title;
    this.helpId = helpId;
  }

  // Update the data panel for the window
  protected void setDataPanel(DataPanel dataPanel)
  {
    this.dataPanel = dataPanel;
  }

  /**
   * The window's state changed; 3 means it was closed for good (its
   * dockable was closed). Subclasses react to the states they care about
   * and call this too.
   */
  public void stateChange(int newState)
  {
    if (newState == 3 && this.settingsListener != null)
    {
      DebugWindowSettings.getInstance().removeChangeListener(this.settingsListener);
      this.settingsListener = null;
    }
  }

  /**
   * Shown again after a close: the settings are applied and followed again.
   */
  protected void dockableShown(DockableEvent e)
  {
    super.dockableShown(e);
    if (this.gui != null && this.settingsListener == null)
    {
      debugWindowSettingsChanged(DebugWindowSettings.getInstance());
      listenToSettings(DebugWindowSettings.getInstance());
    }
  }

  /**
   * A close of the dockable, unlike a hide, ends the window: state 3.
   */
  protected void dockableHidden(DockableEvent e)
  {
    super.dockableHidden(e);
    if (e != null && e.getID() == DockableEvent.DOCKABLE_CLOSED)
      stateChange(3);
  }

  // On shutdown we save our settings
  void shutDown()
  {
    saveSettings();
  }

  // Save the DataPanel settings
  // for the window
  void saveSettings()
  {
    this.dataPanel.saveSettings();
  }

  // When Debug Window Settings change our data panel
  // is notified
  private void debugWindowSettingsChanged(DebugWindowSettings dbgSettings)
  {
    this.dataPanel.debugWindowSettingsChanged(dbgSettings);
  }

  // Pass the filter setting along to the data panel
  void setUseFilters(boolean useFilters)
  {
    this.dataPanel.setUseFilters(useFilters);
  }

  // Build the GUI on first use, apply the settings
  // and track changes to debug window settings
  @Override
  public Component getGUI()
  {
    // The GUI is built only on the first call. Later calls return the cached component without
    // reloading settings or adding listeners.
    if (this.gui == null)
    {
      final DebugWindowSettings dbgSettings = DebugWindowSettings.getInstance();

      // Retrieve the GUI from the data panel and cache it
      this.gui = this.dataPanel.getGUI();

      // Load the data panel settings
      this.dataPanel.loadSettings();
      // Apply the debug window settings
      // to this data panel
      debugWindowSettingsChanged(dbgSettings);
      // Align column attributes with data panel settings
      this.dataPanel.dataPanelSettingsChanged(false);

      // Update site geometry based on the size
      // of the GUI
      DebugDockableFactory.updateSiteGeometry(this);

      // Because things might have changed
      // such as Data Window Settings
      everythingChanged();

      listenToSettings(dbgSettings);
    }
    return this.gui;
  }

  // Notify the data panel whenever the
  // debug window settings change
  private void listenToSettings(final DebugWindowSettings dbgSettings)
  {
    this.settingsListener = new ChangeListener()
    {
      // Registered on the first build and again when the window is shown after a close; removed
      // when the window is closed.
      public void stateChanged(ChangeEvent e)
      {
        debugWindowSettingsChanged(dbgSettings);
      }
    };
    dbgSettings.addChangeListener(this.settingsListener);
  }

  // Return the same context menu as JDebugger
  @Override
  public ContextMenu getContextMenu()
  {
    return JDebugger.getInstance().getContextMenu();
  }

  // Return the helpID for the window
  public HelpInfo getHelpInfo()
  {
    return new HelpInfo(this.helpId);
  }

  // For DataWindows, we return the dataPanel
  // it is responsible for implementing the controller
  // and the drop target listener
  @Override
  public Controller getController()
  {
    // The data panel serves as both the Controller and the drop target listener (see
    // getTabDropListener).
    return this.dataPanel;
  }

  // Return the context from
  // our data panel
  @Override
  public Context getContext(EventObject event)
  {
    return this.dataPanel.getContext(event);
  }

  //
  //  Get the default visibility for a layout
  //
  public int getDefaultVisibility(Layout layout)
  {
    int ret;
    boolean visible = JDebugger.getInstance().canShowDebuggingWindows(layout);
    // 1 means visible by default in this layout and 0 means hidden.
    if (visible)
      ret = 1;
    else
      ret = 0;
    return ret;
  }

  // Return the string
  // the window uses when it is tabbed
  @Override
  public String getTabName()
  {
    return this.title;
  }

  // Return the string
  // that the window uses as its title
  @Override
  public String getTitleName()
  {
    return this.title;
  }

  // Return the Drop listener
  // for the window (which is really
  // just a data panel)
  public DropTargetListener getTabDropListener()
  {
    return this.dataPanel;
  }

  // Inform the data panel that
  // everything changed
  void everythingChanged()
  {
    this.dataPanel.everythingChanged();
  }

  // -------------------
  // UpdateableDataWindow
  // -------------------
  // Pass along the call to fill in the data for our panel
  public void updateData(DebuggingProcess debuggingProcess, DebugVirtualMachine vm, DebugThreadInfo thread,
                         DebugStackFrameInfo frame)
  {
    this.dataPanel.updateData(debuggingProcess, vm, thread, frame);
  }

  // clear the data by passing the
  // buck to our data panel
  public void clearData()
  {
    this.dataPanel.clearData();
  }

  // When the given debugging process finishes
  // we pass it along to the data panel
  void processFinished(DebuggingProcess debuggingProcess)
  {
    this.dataPanel.processFinished(debuggingProcess);
  }
}
