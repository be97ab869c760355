/*
 * Swing wizard panel that lists updates with checkboxes, lets the user filter and select them, and
 * shows the progress of a background check. populate either loads a local bundle's updates at
 * once, or starts a CheckUpdatesRunnable on a new thread whose callbacks and monitor hop to the
 * event thread through EventQueue.invokeLater before touching components. All items live in
 * _allListModel; filtering shows a derived model that holds the same UpdateItem objects, so
 * checking a row in either view changes the shared item. The wizard reads isComplete, canFinish
 * and save, and cleanUp must stop and join any previous check thread before the panel is populated
 * again.
 */
package oracle.ideimpl.webupdate.wizard;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import oracle.bali.ewt.button.ButtonBar;
import oracle.ide.IdeUIManager;
import oracle.ide.net.URLFactory;
import oracle.ide.util.ResourceUtils;
import oracle.ide.webbrowser.BrowserRunner;
import oracle.ideimpl.webupdate.CheckUpdatesRunnable;
import oracle.ideimpl.webupdate.LocalUpdateBundle;
import oracle.ideimpl.webupdate.UpdateArb;
import oracle.ideimpl.webupdate.UpdateBundle;
import oracle.ideimpl.webupdate.UpdateCenter;
import oracle.ideimpl.webupdate.UpdateCenterMessage;
import oracle.ideimpl.webupdate.UpdateCenterMonitor;
import oracle.ideimpl.webupdate.UpdateInfo;
import oracle.ideimpl.webupdate.WebUpdateAddin;
import oracle.javatools.controls.HyperlinkButton;
import oracle.javatools.controls.SimpleListModel;
import oracle.javatools.controls.nicelist.NiceList;
import oracle.javatools.controls.nicelist.NiceListActionEvent;
import oracle.javatools.controls.nicelist.NiceListActionListener;
import oracle.javatools.controls.nicelist.NiceListRenderer;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.ListStructure;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.resource.CommonIconsUtils;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;

import org.xml.sax.SAXParseException;

/**
 * UI Panel to show available updates.
 *
 */
public class UpdatesPanel extends JPanel
{
  /**
   * Creates every component, model and listener and resets both flags; the constructor calls this
   * first because resControls, layoutControls and installListeners all dereference these fields.
   */
  private void init()
  {
    _layout = new GridBagLayout();
    _updatesLabel = new JLabel();
    _onlyUpgrades = new JCheckBox();

    _updatesList = new NiceList();
    _allListModel = new SimpleListModel<UpdateItem>();

    _itemsByUpdateInfo = new HashMap();

    _progressPanel = new JPanel();
    _progressMessage = new JLabel();
    _progressStop = new JButton();
    _progressBar = new JProgressBar();
    _statusLink = new HyperlinkButton();

    _selectButtonBar = new ButtonBar();
    _selectAllButton = new JButton();
    _deselectAllButton = new JButton();
    _searchField = new SearchField();

    _stoppedCheck = false;
    _checkedForUpdates = false;

    // Each change to the shown model re-runs updateSelectAllButtons, so the select and deselect
    // buttons are enabled only while the visible list has rows.
    _listDataListener = new ListDataListener()
       {
         public void intervalAdded(ListDataEvent e)
         {
           updateSelectAllButtons();
         }
         public void intervalRemoved(ListDataEvent e)
         {
           updateSelectAllButtons();
         }
         public void contentsChanged(ListDataEvent e)
         {
           updateSelectAllButtons();
         }
      };
  }

  /**
   * Order matters: components must exist before they get text, layout and listeners, and the
   * renderer and model are installed last on the finished list.
   */
  public UpdatesPanel()
  {
    init();


    resControls();
    layoutControls();
    installListeners();

    
    // Every renderer method casts its argument to UpdateItem, which holds because every model put
    // into the list is filled only with UpdateItem objects.
    NiceListRenderer renderer =  new NiceListRenderer()
      {

        @Override
        public String getTitle(Object update)
        {

          UpdateItem updateItem = (UpdateItem) update;

          // Extensions show their version after the name.
          if (updateItem.getUpdate().getType() == UpdateInfo.Type.EXTENSION)
          {
            return updateItem.getUpdate().getName() + " " + updateItem.getUpdate().getVersion().toString();
          }
          else
            return updateItem.getUpdate().getName();
         
          
        }

        @Override
        public String getDescription(Object update)
        {
          return ((UpdateItem) update).getUpdate().getDescription();
        }

        // Messages and items without an UpdateInfo get a single space. Updates that came from a
        // center get a formatted line naming that center, and the rest are labelled as local
        // updates.
        public String getSecondDescription(Object update)
        {
          UpdateInfo info = ((UpdateItem) update).getUpdate();
          if (info != null)
          {
            if (info.getType() == UpdateInfo.Type.MESSAGE)
            {
              return " ";
            }
            else if (info.getSourceCenter() != null)
            {
              return UpdateArb.format(162, info.getSourceCenter().getName());
            }
            else
            {
              return "Local Update";
            }
          }
          else return " ";
        }

        @Override
        public boolean isItemSelected(Object update)
        {
          return ((UpdateItem) update).isSelected();
        }

        // Clicking this link reaches Listener as a HYPERLINK event and goes to
        // showUpdateInformation. Messages supply their own link text; every other update uses the
        // same resource string.
        @Override
        public String getHyperLinkText(Object update)
        {
          UpdateItem item = (UpdateItem) update;
          if (item.getUpdate().getType() == UpdateInfo.Type.MESSAGE)
          {
            return ((UpdateCenterMessage) item.getUpdate()).getLinkText();
          } else
            return UpdateArb.getString(112);
        }


        // Only messages get the secondary "Hide" link, which Listener handles by removing the row
        // and recording its ID. The empty string leaves other rows without that link.
        @Override
        public String getSecondaryHyperLinkText(Object update)
        {
          UpdateItem item = (UpdateItem) update;
          if (item.getUpdate().getType() == UpdateInfo.Type.MESSAGE)
            return "Hide";
          else
            return "";
        }

        // Picks the icon by type, checking patches first, then messages; any other type gets one
        // of two icons depending on isNew.
        @Override
        public Icon getIndicator(Object update)
        {
          UpdateItem updateItem = (UpdateItem) update;

          if (updateItem.getUpdate().getType() == UpdateInfo.Type.PATCH)
          {
            return UpdateArb.getIcon(173);
          }
          else if (updateItem.getUpdate().getType() == UpdateInfo.Type.MESSAGE)
          {
            return CommonIconsUtils.getInfoIcon();
          }
          else
          {
            if (updateItem.getUpdate().isNew())
            {
              return UpdateArb.getIcon(121);
            }
            else
            {
              return UpdateArb.getIcon(122);
            }
          
          }
        }

        // Messages have no checkbox, so only real updates can be toggled with a click.
        @Override
        public boolean isCheckable(Object item)
        {
          return ((UpdateItem) item).getUpdate().getType() != UpdateInfo.Type.MESSAGE;
        }

      };

    renderer.setGradientColor(IdeUIManager.getActiveTitleGradientLightColor(), IdeUIManager.getActiveTitleGradientDarkColor());

    renderer.setTwoLineDescription(true);
    _updatesList.setCellRenderer(renderer);

    // The list starts on the full model; later swaps go through showListModel so the data listener
    // moves with the model.
    _updatesList.setModel(_allListModel);

    _onlyUpgrades.setSelected(false);
    
    // Single selection lets filterList save one selected value and restore it after it swaps
    // models.
    _updatesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);


  }

  /**
   * Becomes true once a local bundle is loaded or a background check reports finished or stopped;
   * populate resets it to false.
   */
  boolean isCheckedForUpdates()
  {
    return _checkedForUpdates;
  }

  /**
   * Counts the full model, so rows hidden by the search or upgrades-only filter still count as
   * updates.
   */
  boolean hasUpdates()
  {
    return _allListModel.getSize() != 0;
  }
  
  /**
   * Synchronized because the check thread polls isStopped through the monitor while the event
   * thread writes the flag. Stopping also disables the Stop button so it can't be pressed twice.
   */
  private synchronized void setStopped(boolean stopped)
  {
    _stoppedCheck = stopped;
    _progressStop.setEnabled(!stopped);
  }

  private synchronized boolean isStopped()
  {
    return _stoppedCheck;
  }

  /**
   * The cast holds because this panel only ever installs SimpleListModel instances in the list.
   */
  private SimpleListModel getListModel()
  {
    return (SimpleListModel) _updatesList.getModel();
  }

  /**
   * Shows the model in the list. The data listener follows whichever model is shown, so the
   * select-all buttons track the visible list.
   */
  private void showListModel(SimpleListModel model)
  {
    // Detaching from the old model first keeps the listener on exactly one model. When the same
    // model is shown again, the remove-then-add pair prevents a duplicate registration.
    getListModel().removeListDataListener(_listDataListener);
    _updatesList.setModel(model);
    model.addListDataListener(_listDataListener);
  }

  private void installListeners()
  {
    Listener l = new Listener();

    _updatesList.addListActionListener(l);
    _onlyUpgrades.addActionListener(l);
    _selectAllButton.addActionListener(l);
    _deselectAllButton.addActionListener(l);

    _progressStop.addActionListener(l);

    // Registered on _allListModel before the constructor shows that model, so the first
    // showListModel call in populate finds and removes it there.
    _allListModel.addListDataListener(_listDataListener);

    // The search text is lowercased here, and filterList lowercases each name before matching, so
    // the match ignores case. Next, previous and category events are deliberately ignored.
    _searchField.addSearchListener(new SearchListener()
      {
        public void searchPerformed(SearchEvent se)
        {
          filterList(se.getSearchText().toLowerCase());
        }

        public void searchNextMatch(SearchEvent se)
        {
        }

        public void searchPreviousMatch(SearchEvent se)
        {
        }

        public void searchCategoryChanged(SearchEvent se)
        {
        }
      });
  }

  /**
   * Labels and buttons take their text from UpdateArb resource keys. The updates label is tied to
   * the list through resLabel.
   */
  private void resControls()
  {
    _statusLink.setText(UpdateArb.getString(112));

    ResourceUtils.resLabel(_updatesLabel, _updatesList, UpdateArb.getString(11));
    ResourceUtils.resButton(_onlyUpgrades, UpdateArb.getString(12));
    ResourceUtils.resButton(_progressStop, UpdateArb.getString(13));

    ResourceUtils.resButton(_selectAllButton, UpdateArb.getString(18));
    ResourceUtils.resButton(_deselectAllButton, UpdateArb.getString(19));
  }

  /**
   * Rows from the top: the label and search field, then the scrolling list spanning two columns
   * and taking all extra height, then the upgrades-only checkbox beside the button bar, then the
   * progress panel below the button bar in the same column.
   */
  private void layoutControls()
  {
    setLayout(_layout);

    GridBagConstraints gbc = new GridBagConstraints();

    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridheight = 1;
    gbc.weightx = 1.0;
    gbc.anchor = GridBagConstraints.WEST;

    // ---

    ++gbc.gridy;
    gbc.gridwidth = 1;
    gbc.weightx = 0.0;
    gbc.fill = GridBagConstraints.NONE;
    gbc.insets = UpdateWizardPage.INSETS_GAP_BELOW;
    add(_updatesLabel, gbc);


    ++gbc.gridx;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.weightx = 1.0;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(0, 15, 5, 0);
    add(_searchField, gbc);

    // ---

    gbc.gridx = 0;
    ++gbc.gridy;
    gbc.gridwidth = 2;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.insets = UpdateWizardPage.INSETS_ZERO;

    // With the horizontal bar never shown, the list width follows the viewport. The vertical bar
    // is always present.
    JScrollPane scrollPane = new JScrollPane(_updatesList);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
    add(scrollPane, gbc);

    // ---

    ++gbc.gridy;
    gbc.gridwidth = 1;
    gbc.weighty = 0.0;
    add(_onlyUpgrades, gbc);

 

    ++gbc.gridx;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.insets = new Insets(5, 0, 0, 0);
    add(_selectButtonBar, gbc);

    _selectButtonBar.setAlignment(SwingConstants.RIGHT);
    _selectButtonBar.add(_selectAllButton);
    _selectButtonBar.add(_deselectAllButton);

    ++gbc.gridy;
    add(_progressPanel, gbc);

    // The outer constraints object is reused for the inner panel. This works because GridBagLayout
    // copies constraints when a component is added, so resetting gridx and gridy to 0 does not
    // move earlier components.
    _progressPanel.setLayout(new GridBagLayout());
    gbc.gridy = 0;
    gbc.gridx = 0;
    gbc.gridwidth = 1;
    gbc.weightx = 1.0;
    gbc.insets = UpdateWizardPage.INSETS_ZERO;
    gbc.anchor = GridBagConstraints.WEST;

    _progressPanel.add(_progressMessage, gbc);

    ++gbc.gridx;
    gbc.weightx = 1.0;
    gbc.insets = new Insets(0, 5, 0, 0);
    _progressPanel.add(_progressBar, gbc);

    ++gbc.gridx;
    gbc.weightx = 0.0;
    _progressPanel.add(_progressStop, gbc);

    ++gbc.gridx;
    _progressPanel.add(_statusLink, gbc);


  }

  /**
   * Messages open their URL in the browser; every other update opens a modal UpdateInfoPanel
   * dialog for that update.
   */
  private void showUpdateInformation(UpdateItem item)
  {
    if (item.getUpdate().getType() == UpdateInfo.Type.MESSAGE)
    {
      BrowserRunner.getBrowserRunner().runBrowserOnURL(URLFactory.newURL(item.getUpdate().getURL()), null, null);
    }
    else
    {
    
      UpdateInfoPanel panel = new UpdateInfoPanel();
      panel.runDialog(this, item.getUpdate());
    } 
  }

  public Component getInitialFocus()
  {
    return _updatesList;
  }

  /**
   * Called on the event thread with the check's result. An empty collection leaves the checkbox
   * and search field disabled and shows a warning status; otherwise each update becomes an item in
   * _allListModel.
   */
  private void populateUpdates(Collection updates)
  {
    _onlyUpgrades.setEnabled(!updates.isEmpty());
    _searchField.setEnabled(!updates.isEmpty());

    if (updates.isEmpty())
    {
      showStatusMessage(CommonIconsUtils.getWarningIcon(), UpdateArb.getString(17), null);
    }
    else
    {

      // Sort updates by their natural order.
      ArrayList sortedUpdates = new ArrayList(updates);
      // Two sorts: first by natural order, then by Type. Collections.sort is stable, so natural
      // order survives inside each type. Example: natural order [A (EXTENSION), X (PATCH), B
      // (EXTENSION)] regroups by Type declaration order while keeping A before B.
      Collections.sort(sortedUpdates);

      // Then sort by type.
      Comparator c = new Comparator()
        {
           public int compare(Object o1, Object o2)
           {
             if (o1 instanceof UpdateInfo && o2 instanceof UpdateInfo)
             {
               UpdateInfo update1 = (UpdateInfo)o1;
               UpdateInfo update2 = (UpdateInfo)o2;
               UpdateInfo.Type type1 = update1.getType();
               UpdateInfo.Type type2 = update2.getType();
               // Enum compareTo orders types by their declaration order in UpdateInfo.Type.
               return type1.compareTo(type2);
             }
             else
             {
               return -1;
             }
           }
        };
      Collections.sort(sortedUpdates, c);
      
      updates = sortedUpdates;
      
      Iterator i = updates.iterator();
      while (i.hasNext())
      {
        UpdateInfo update = (UpdateInfo) i.next();
        UpdateItem item = new UpdateItem(update);
        //select only patches.
        item.setSelected(update.getType() ==  UpdateInfo.Type.PATCH);
        // The map lets updateDependencies go from an UpdateInfo, such as a required update or a
        // bundle member, back to its row.
        _itemsByUpdateInfo.put(update, item);
        _allListModel.addElement(item);
      }
    }
  }

  /**
   * Empty here; it is called after every change to checked state, list contents or check status,
   * so an override can react, for example by re-reading isComplete.
   */
  protected void completeValueChanged()
  {
  }

  /**
   * Reads the shown model, not the full one, so a filter that matches nothing disables both
   * buttons.
   */
  private void updateSelectAllButtons()
  {
    boolean isEmpty = getListModel().getSize() == 0;

    _selectAllButton.setEnabled(!isEmpty);
    _deselectAllButton.setEnabled(!isEmpty);
  }

  /**
   * Resets the panel and loads updates. A local bundle in the model is shown at once; otherwise a
   * background check of the model's selected centers is started.
   */
  public void populate(UpdateWizardModel model)
  {
    _checkedForUpdates = false;
    completeValueChanged();

    // cleanUp must run first so an earlier check thread has stopped before the list is cleared.
    // setStopped(false) must come after it, or the new check would be seen as stopped from the
    // start.
    cleanUp();
    setStopped(false);
    _allListModel.removeAll();
    _itemsByUpdateInfo.clear();
    _onlyUpgrades.setEnabled(false);

    // Restores the full model in case a search or upgrades-only filter was showing a derived one.
    showListModel(_allListModel);

    _selectAllButton.setEnabled(false);
    _deselectAllButton.setEnabled(false);

    // Local bundle path: everything is preselected, no progress is shown, and the check counts as
    // done as soon as the loop ends.
    if (model.getLocalBundle() != null)
    {
      _progressPanel.setVisible(false);

      LocalUpdateBundle localBundle = model.getLocalBundle();
      Iterator i = localBundle.getBundle().getUpdates().iterator();
      while (i.hasNext())
      {
        UpdateInfo update = (UpdateInfo) i.next();
        UpdateItem item = new UpdateItem(update);
        item.setSelected(true);

        _allListModel.addElement(item);
        _itemsByUpdateInfo.put(update, item);
      }
      _onlyUpgrades.setEnabled(false);
      _onlyUpgrades.setSelected(false);
      _checkedForUpdates = true;
      _updatesList.setModel(_allListModel);
      
      completeValueChanged();
    }
    else
    {
      // The overridden callbacks run on the check thread, so each one posts its UI work to the
      // event queue instead of touching Swing there.
      _checkRunnable =
        new CheckUpdatesRunnable(model.getSelectedCenters())
        {
          @Override
          protected void finished(final Collection updates)
          {
            // The runnable captures itself so a callback queued by a superseded check returns
            // early. cleanUp nulls _checkRunnable and populate assigns a new one, so the identity
            // test fails for stale runnables.
            final CheckUpdatesRunnable self = this;
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        if (_checkRunnable != self)
                        {
                          return;
                        }
                        try
                        {
                          // The finally block marks the check done and refreshes the buttons even
                          // if building the list throws.
                          populateUpdates(updates);
                        } finally
                        {
                          _checkedForUpdates = true;
                          completeValueChanged();
                          updateSelectAllButtons();
                        }
                      }
                    });
          }

          @Override
          protected void stopped()
          {
            final CheckUpdatesRunnable self = this;
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        if (_checkRunnable != self)
                        {
                          return;
                        }
                        _checkedForUpdates = true;
                        showStatusMessage(CommonIconsUtils.getWarningIcon(), "Check for updates was stopped.");
                        completeValueChanged();
                      }
                    });
          }

          // Each failing center replaces the status line with a formatted error and arms the
          // status link to show details for that throwable.
          @Override
          protected void updateCenterError(final UpdateCenter center, final Throwable t)
          {
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        showStatusMessage(CommonIconsUtils.getErrorIcon(),
                                          UpdateArb.format(132, center.getName()),
                                          t);
                      }
                    });
          }
        };

      // Progress callbacks from the check thread, each marshalled to the event thread. isStopped
      // is the exception: it reads the synchronized flag directly on the calling thread.
      UpdateCenterMonitor monitor =
        new UpdateCenterMonitor()
        {
          public void setMessage(final String message)
          {
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        _progressMessage.setText(message);
                      }
                    });
          }

          public void setProgress(final int progress)
          {
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        _progressBar.setValue(progress);
                      }
                    });
          }

          public void setMaximum(final int max)
          {
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        _progressBar.setMaximum(max);
                      }
                    });
          }
          
          // Switches the progress panel into progress mode: clears any status icon, resets the bar
          // to 0, shows and enables Stop, and hides the status link.
          public void start()
          {
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        _progressMessage.setIcon(null);
                        _progressMessage.setVisible(true);
                        _progressBar.setValue(0);
                        _progressBar.setVisible(true);
                        _progressStop.setVisible(true);
                        _progressStop.setEnabled(true);
                        _statusLink.setVisible(false);
                        _progressPanel.setVisible(true);

                        // Invalidate and validate re-lay out the progress panel after several
                        // children changed visibility.
                        _progressPanel.invalidate();
                        _progressPanel.validate();
                      }
                    });
          }

          // The panel is hidden only when results exist. With an empty result, the warning from
          // populateUpdates stays visible.
          public void finish()
          {
            EventQueue.invokeLater(new Runnable()
                    {
                      public void run()
                      {
                        
                        
                        if (_allListModel.getSize() > 0)
                          _progressPanel.setVisible(false);
                      }
                    });
          }

          public boolean isStopped()
          {
          
            return UpdatesPanel.this.isStopped();
            

          }
        };

      // The monitor is attached before the thread starts, so the runnable has it from its first
      // step.
      _checkRunnable.setMonitor(monitor);
      Thread t = new Thread(_checkRunnable, "Check for updates");
      _checkRunnableThread = t;
      t.start();

    }
  }

  private void showStatusMessage(Icon icon, String message)
  {
    showStatusMessage(icon, message, null);
  }

  /**
   * Switches the progress panel into status mode: hides the bar and Stop, and shows the link only
   * when a throwable is given. The previous link listener is removed first, so one click opens one
   * dialog, for the most recent error.
   */
  private void showStatusMessage(Icon icon, String message, Throwable t)
  {
    _progressMessage.setVisible(true);
    _progressBar.setVisible(false);
    _progressStop.setVisible(false);
    _statusLink.setVisible(t != null);

    _progressMessage.setIcon(icon);
    _progressMessage.setText(message);

    _progressPanel.setVisible(true);

    if (t != null)
    {
      if (_statusLinkListener != null)
      {
        _statusLink.removeActionListener(_statusLinkListener);
      }

      _statusLinkListener = createStatusLinkListener(t, message);

      _statusLink.addActionListener(_statusLinkListener);
    }
  }

  /**
   * Order matters: FileNotFoundException is a subclass of IOException, so it must be tested before
   * the general IOException branch. SAXParseException is not an IOException and gets its own
   * detail text.
   */
  private ActionListener createStatusLinkListener(final Throwable t, final String message)
  {
    // Handle known exceptions.
    if (t instanceof SAXParseException)
    {
      return new KnownExceptionAction(t, message, UpdateArb.getString(165));
    }
    else if (t instanceof FileNotFoundException)
    {
      return new KnownExceptionAction(t, message, UpdateArb.getString(166));
    }
    else if (t instanceof IOException)
    {
      return new KnownExceptionAction(t, message, UpdateArb.getString(167));
    }

    // Just present the exception in an ExceptionDialog.
    return new UnknownExceptionAction(t, message);
  }

  /**
   * For recognised exception types: shows the status message plus a fixed explanatory line in an
   * error dialog instead of the stack trace.
   */
  private class KnownExceptionAction implements ActionListener
  {
    private final Throwable _exception;
    private final String _baseMessage;
    private final String _detailMessage;

    public KnownExceptionAction(Throwable exception, String baseMessage, String detailMessage)
    {
      _exception = exception;
      _baseMessage = baseMessage;
      _detailMessage = detailMessage;
    }

    public void actionPerformed(ActionEvent ae)
    {
      MessageDialog.error(UpdatesPanel.this, _baseMessage + "\n" + _detailMessage, UpdateArb.getString(1), null);
    }
  }

  /**
   * For any other throwable: shows the throwable itself in an ExceptionDialog, titled with the
   * same resource string as the known case.
   */
  private class UnknownExceptionAction implements ActionListener
  {
    private final Throwable _exception;
    private final String _message;

    public UnknownExceptionAction(Throwable exception, String message)
    {
      _exception = exception;
      _message = message;
    }

    public void actionPerformed(ActionEvent ae)
    {
      ExceptionDialog.showExceptionDialog(UpdatesPanel.this, _exception, _message, UpdateArb.getString(1), null);
    }
  }

  /**
   * Sets the stop flag that the monitor reports to the check thread, then blocks the caller until
   * that thread ends. If the join is interrupted, the thread and runnable references stay set.
   */
  protected void cleanUp()
  {
    if (_checkRunnableThread != null)
    {
      try
      {
        setStopped(true);
        _checkRunnableThread.join();
        _checkRunnableThread = null;
        _checkRunnable = null;
      } catch (InterruptedException ie)
      {
      }
    }
  }

  /**
   * Requires a finished check and at least one checked row in the shown model. Example: if a
   * filter shows three unchecked rows and hides a checked one, this returns false.
   */
  public boolean isComplete()
  {
    if (!_checkedForUpdates)
    {
      return false;
    }

    for (int i = 0; i < getListModel().getSize(); i++)
    {
      UpdateItem item = (UpdateItem) getListModel().getElementAt(i);
      if (item.isSelected())
      {
        return true;
      }
    }

    return false;
  }

  /**
   * Collects checked updates from the shown model in display order, so rows hidden by a filter are
   * left out.
   */
  List getSelectedUpdates()
  {
    ArrayList selectedUpdates = new ArrayList();

    for (int i = 0; i < getListModel().getSize(); i++)
    {
      UpdateItem item = (UpdateItem) getListModel().getElementAt(i);
      if (item.isSelected())
      {
        selectedUpdates.add(item.getUpdate());
      }
    }

    return selectedUpdates;
  }

  protected void save(UpdateWizardModel model)
  {
    model.setSelectedUpdates(getSelectedUpdates());
  }

  /**
   * True only when a check has finished and found nothing at all, so the wizard can close without
   * installing anything.
   */
  public boolean canFinish()
  {
    return _checkedForUpdates && _allListModel.getSize() == 0;
  }

  /**
   * Returns true as soon as any selected update has a click-through URL, in the same shown-model
   * order as getSelectedUpdates.
   */
  boolean isLicenseRequired()
  {
    List updates = getSelectedUpdates();
    Iterator i = updates.iterator();
    while (i.hasNext())
    {
      UpdateInfo info = (UpdateInfo) i.next();
      if (info.getClickThroughURL() != null)
      {
        return true;
      }
    }
    return false;
  }

  /**
   * Selects and deselects update entries depending on the dependency of other
   * updates. If an update is selected, the method recurses down the dependency
   * tree to select the updates it requires. If the update is deselected, the
   * method warns the user which entries depend on this update. Other updates
   * of the same bundle follow the item's selection.
   *
   * @param item the update item whose selection changed
   */
  private void updateDependencies(UpdateItem item)
  {
    // Runs after the item's checkbox has already been toggled, so isSelected is the new state.
    UpdateInfo updateInfo = item.getUpdate();

    if (item.isSelected() && !updateInfo.getRequiredUpdates().isEmpty())
    {
      // Force-select all required updates
      Iterator i = updateInfo.getRequiredUpdates().iterator();
      while (i.hasNext())
      {
        UpdateInfo requiredInfo = (UpdateInfo) i.next();
        // Each required update is looked up through the map and checked. The recursive call also
        // pulls in its own requirements and bundle members. Example: A requires B and B requires
        // C, so checking A checks B and then C.
        UpdateItem requiredItem = (UpdateItem) _itemsByUpdateInfo.get(requiredInfo);
        requiredItem.setSelected(true);

        updateDependencies(requiredItem);
      }
    } else if (!item.isSelected())
    {
      // Check that no required updates get deselected.
      for (int i = 0; i < _allListModel.getSize(); i++)
      {
        UpdateItem otherItem = _allListModel.getElementAt(i);
        if (otherItem.isSelected() && otherItem.getUpdate().getRequiredUpdates().contains(updateInfo))
        {
          boolean ok =
            MessageDialog.confirm(this, UpdateArb.format(43, updateInfo.getName(), otherItem.getUpdate().getName()), UpdateArb.getString(42),
                                  null);
          if (!ok)
          {
            item.setSelected(true);
          }
        }
      }
    }

    // After the dependency handling, every other update in the same bundle takes this item's final
    // state, including a re-check caused by a declined confirm.
    UpdateBundle bundle = item.getUpdate().getBundle();
    Iterator i = bundle.getUpdates().iterator();
    while (i.hasNext())
    {
      UpdateInfo update = (UpdateInfo) i.next();
      if (update == item.getUpdate())
      {
        continue;
      }

      UpdateItem bundleItem = (UpdateItem) _itemsByUpdateInfo.get(update);
      bundleItem.setSelected(item.isSelected());
    }

    // Notifies for the whole shown model because required, dependent and bundle rows may all have
    // changed.
    getListModel().changed();
  }

  /**
   * Acts only on rows in the shown model; rows hidden by a filter keep their checked state. One
   * changed() call at the end repaints the list.
   */
  private void setAllSelected(boolean allSelected)
  {
    SimpleListModel model = getListModel();
    Iterator i = model.iterator();
    while (i.hasNext())
    {
      UpdateItem item = (UpdateItem) i.next();
      item.setSelected(allSelected);
    }

    model.changed();
  }

  /**
   * A derived model is built whenever there is search text or upgrades-only is checked. Otherwise
   * the full model is restored, returning early if it is already shown so no events fire.
   */
  private void filterList(String search)
  {
    Object selected = _updatesList.getSelectedValue();
    SimpleListModel<UpdateItem> newModel = null;

    if (search.length() != 0 || _onlyUpgrades.isSelected())
    {
      newModel = new SimpleListModel<UpdateItem>();
      // Apply filter
      for (UpdateItem update : _allListModel)
      {

        // Despite its name, this flag is true for items to keep. With upgrades-only checked, an
        // item stays if it is not new, or is a patch or message. Example: a new extension is
        // dropped, an upgrade to an installed one stays.
        boolean filterOutUpgrades = !_onlyUpgrades.isSelected() || !update.getUpdate().isNew() || update.getUpdate().getType() == UpdateInfo.Type.PATCH || update.getUpdate().getType() == UpdateInfo.Type.MESSAGE;

        // Substring match on the lowercased name; an empty search matches everything, so only the
        // upgrades filter applies.
        boolean searchApply = search.length() == 0 || update.getUpdate().getName().toLowerCase().contains(search);
        if (filterOutUpgrades && searchApply)
        {
          newModel.addElement(update);
        }
      }
    } 
    else
    {
      if (getListModel() == _allListModel)
      {
        return;
      }
      newModel = _allListModel;
    }

    showListModel(newModel);

    // Reselects the previously selected item and scrolls to it, which works because the derived
    // model holds the same UpdateItem objects.
    if (selected != null)
    {
      _updatesList.setSelectedValue(selected, true);
    }

    updateSelectAllButtons();
    completeValueChanged();
  }

  /**
   * One listener handles both list row actions and button events, dispatching on the NiceList
   * event type or the event source.
   */
  private class Listener implements ActionListener, NiceListActionListener
  {
    public void listActionPerformed(NiceListActionEvent ae)
    {
      // Negative rows, which are not on any item, are ignored.
      if (ae.getRow() >= 0)
      {
        UpdateItem item = (UpdateItem) getListModel().getElementAt(ae.getRow());

        if (ae.getType() == NiceListActionEvent.Type.CHECKBOX)
        {
          // Toggles first so updateDependencies sees the new state; it may also revert the toggle
          // if the user declines a confirm.
          item.setSelected(!item.isSelected());
          updateDependencies(item);
          getListModel().changed(ae.getRow());
          completeValueChanged();
        } else if (ae.getType() == NiceListActionEvent.Type.HYPERLINK)
        {
          showUpdateInformation(item);
        } else if (ae.getType() == NiceListActionEvent.Type.SECONDARY_HYPERLINK)
        {
          // The item is removed from the shown model and, under a filter, from the full model as
          // well; otherwise restoring the full model would bring the hidden message back.
          getListModel().removeElement(item);
          if (getListModel() != _allListModel)
          {
            _allListModel.removeElement(item);
          }
          
          // Mark message as hidden in preferences.
          HashStructure prefs = WebUpdateAddin.getPreferences();
          // Hidden message IDs are appended to a list in the add-in preferences, which is created
          // and stored on first use.
          List hiddenMessages = prefs.getListStructure("hiddenMessages");
          if (hiddenMessages == null)
          {
            hiddenMessages = ListStructure.newInstance();
            prefs.putListStructure("hiddenMessages", (ListStructure)hiddenMessages);
          }
          hiddenMessages.add(item.getUpdate().getID());
        }
      }
    }


    /**
     * Button dispatch: the upgrades-only toggle re-filters with the current search text, Stop
     * raises the stop flag, and the two select buttons check or uncheck every shown row.
     */
    public void actionPerformed(ActionEvent ae)
    {
      if (ae.getSource() == _onlyUpgrades)
      {
        filterList(_searchField.getText().toLowerCase());
        
      } else if (ae.getSource() == _progressStop)
      {
        // Only raises the flag; the check thread notices it the next time it asks the monitor, and
        // then its stopped callback updates the status.
        setStopped(true);
        
      } else if (ae.getSource() == _selectAllButton)
      {
        setAllSelected(true);
        completeValueChanged();
      } else if (ae.getSource() == _deselectAllButton)
      {
        setAllSelected(false);
        completeValueChanged();
      }
    }
  }

  /**
   * Wraps one UpdateInfo with its checked state. It has no equals override, so list removal and
   * reselection match by identity.
   */
  private class UpdateItem
  {
    private boolean _isSelected;
    private final UpdateInfo _update;

    private void init()
    {
      _isSelected = false;
    }

    UpdateItem(UpdateInfo info)
    {
      init();

      _update = info;
    }

    public UpdateInfo getUpdate()
    {
      return _update;
    }

    public boolean isSelected()
    {
      return _isSelected;
    }

    public void setSelected(boolean selected)
    {
      _isSelected = selected;
    }

    @Override
    public String toString()
    {
      return getUpdate().getName();
    }

  }

  /**
   * Attached to whichever model the list currently shows; showListModel moves it.
   */
  private ListDataListener _listDataListener;
  private JCheckBox _onlyUpgrades;
  private JLabel _updatesLabel;

  private NiceList _updatesList;
  /**
   * Holds every item for the current check or bundle; filtered models contain subsets of these
   * same objects.
   */
  private SimpleListModel<UpdateItem> _allListModel;
  /**
   * Keys are UpdateInfo and values UpdateItem, filled alongside _allListModel and cleared in
   * populate.
   */
  private Map _itemsByUpdateInfo;

  private JProgressBar _progressBar;
  private JPanel _progressPanel;
  private JLabel _progressMessage;
  private JButton _progressStop;
  private HyperlinkButton _statusLink;

  private ButtonBar _selectButtonBar;
  private JButton _selectAllButton;
  private JButton _deselectAllButton;

  private SearchField _searchField;

  private GridBagLayout _layout;

  /**
   * The check currently allowed to update the UI; queued callbacks compare themselves to it and
   * give up if it has changed.
   */
  private CheckUpdatesRunnable _checkRunnable;
  private Thread _checkRunnableThread;

  /**
   * The only listener on the status link, replaced on each error so the link opens a single
   * dialog.
   */
  private ActionListener _statusLinkListener;

  
  /**
   * Guarded by the panel's monitor through setStopped and isStopped, because the check thread
   * reads it.
   */
  private boolean _stoppedCheck;
  /**
   * Written only on the event thread: by populate, or by the queued finished and stopped
   * callbacks.
   */
  private boolean _checkedForUpdates;
}
