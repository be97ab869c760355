/*
 * Runs a startup check for IDE updates and, when there is something new to report, shows a balloon
 * and a status-bar icon. check() first applies the system-property and command-line skips, then
 * starts a background thread. That thread reads the checkOnStartup preference, fetches the master
 * list, merges extension update centers, checks them, and compares the results with the
 * id-to-version map stored under previousUpdates. If patches or newer updates turn up,
 * installBalloon runs on the event thread; it adds the status-bar icon and anchors the balloon to
 * it. _masterList is shared by the background thread and the balloon and icon listeners, which
 * hand it to the check-for-updates action. The icon's context menu and its controller are created
 * lazily and are torn down together by uninstallNotificationIcon.
 */
package oracle.ideimpl.webupdate;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ide.extension.ExtensionRegistry;
import javax.ide.util.Version;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import oracle.bali.ewt.text.MultiLineLabel;
import oracle.bali.ewt.text.WordWrapper;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.Controller;
import oracle.ide.controller.IdeAction;
import oracle.ideimpl.webupdate.controls.Balloon;
import oracle.ideimpl.webupdate.controls.BalloonLayout;
import oracle.ideimpl.webupdate.controls.BalloonManager;
import oracle.javatools.data.HashStructure;

/**
 * Perform an automatic check for updates at IDE startup and provide user interface
 * for showing the results.
 */
public final class AutomaticCheckForUpdates {
	
	/** Automatic CFU master list context key */
    public static final String CONTEXT_KEY_MASTER_LIST = "autoCfuMasterList";
	
	/**
	 * Resolved once in the static initializer and shared by all instances; MyController compares
	 * an action's command id with these to decide which one fired.
	 */
	private static final int HIDE_ACTION_ID;
	private static final int PREFS_ACTION_ID;
	
	static {
		HIDE_ACTION_ID = Ide.findOrCreateCmdID("AutoUpdateHide");
		PREFS_ACTION_ID = Ide.findOrCreateCmdID("AutoUpdatePrefs");
	}
	
	/**
	 * Set on the background thread in checkForUpdates and read on the event thread by the balloon
	 * and icon listeners; it is set back to null when no new updates were found.
	 */
	private Collection _masterList;
	private JComponent _notificationIcon;
	/**
	 * Non-null only while a balloon from installBalloon has not yet been hidden, so
	 * updateSkipCheckbox has nothing to do at other times.
	 */
	private JCheckBox _skipCheckbox;
	private Controller _controller;
	/**
	 * Created lazily together with _controller by getOrCreateContextMenu, and cleared by
	 * uninstallNotificationIcon so that a later icon registers its actions again.
	 */
	private ContextMenu _contextMenu;
	private MouseListener _mouseListener;
	
	private void initFields() {
		_masterList = null;
		_notificationIcon = null;
		_skipCheckbox = null;
		_controller = null;
		_contextMenu = null;
		_mouseListener = null;
	}
	
	AutomaticCheckForUpdates() {
		initFields();
	}
	
	/**
	 * Perform the actual automatic checking of updates.  This will
	 * check to see if automatic checking is enabled, and if enabled does the actual
	 * remote checking in a background thread.
	 */
	public void check() {
		// Boolean.valueOf on an unset property yields false, so the check is skipped only when the
		// property is explicitly "true".
		if (Boolean.valueOf(System.getProperty("ide.cfu.autoskip"))) {
			// Skip automatic checking on startup
			return;
		}
		
		if (Ide.getIdeArgs().hasArg("-nonag")) {
			return;
		}
		
		// Shows the balloon at once on the calling thread whether or not updates exist; the
		// background check below still runs afterwards.
		if (Boolean.valueOf(System.getProperty("ide.cfu.autoforce"))) {
			installBalloon();
		}
		
		Runnable cfuRunnable = new Runnable() {
			public void run() {
				HashStructure prefs = WebUpdateAddin.getPreferences();
				// The preference is read on the background thread, and a missing value counts as
				// true, so checking is on by default.
				if (prefs.getBoolean("checkOnStartup", true)) {
					checkMasterList();
				}
			}
		};
		
		Thread t = new Thread(cfuRunnable, "Automatic check for updates");
		// Lowest priority so the network check competes as little as possible with IDE startup
		// work.
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/*
	 * Perform a check of the master AU list
	 */
	private void checkMasterList() {
		UpdateManager mgr = UpdateManager.getInstance();
		CheckMasterListRunnable masterListCheck = 
			new CheckMasterListRunnable(mgr.getMasterServerURL()) {
			
			// A master-list failure only records the error in preferences; no balloon is shown and
			// checkForUpdates is not reached.
			protected void failed(Throwable exception) {
				WebUpdateAddin.getPreferences().putString("lastErrorType", "generic");
				WebUpdateAddin.getPreferences().putString("lastError", exception.getMessage());
			}

			protected void finished(List masterList) {
				
				// Copied so that adding extension centers leaves the callback's list unchanged.
				List<UpdateCenter> centers = new ArrayList<UpdateCenter>(masterList);
			    
				// Merge extension update centers
			    ExtensionRegistry reg = ExtensionRegistry.getExtensionRegistry();
			    UpdateHook updateHook = (UpdateHook) reg.getHook(UpdateHook.ELEMENT);
			    centers.addAll(updateHook.getUpdateCenters());
			    
			    // Ensure that none of the update centers is enabled if UX isn't set up
			    // to check it by default
			    for (UpdateCenter c : centers) {
			        // Overrides any earlier enabled state, so an automatic check only queries
			        // centers that are selected by default.
			        c.setEnabled(c.isSelectedByDefault());
			    }
			    // Runs the update check on this same background thread.
			    checkForUpdates(centers);
			}
		};
		masterListCheck.setAutomaticUpdateMode(true);
        masterListCheck.run();
	}
	
	/*
	 * Actually check for updates
	 */
	private void checkForUpdates(List masterList) {
		// Make the list available to a later click from the balloon
		_masterList = masterList;
		
		// Check for updates
		CheckUpdatesRunnable r = new CheckUpdatesRunnable(masterList) {
			protected void updateCenterError(UpdateCenter center, Throwable exception) {
				WebUpdateAddin.getPreferences().putString("lastErrorType", "generic");
				WebUpdateAddin.getPreferences().putString("lastError", exception.getMessage());
			}

			// Example: previousUpdates holds {a: 1.0}, and the result holds a 1.1 and b 2.0; both
			// updates count as new. newUpdates then replaces the stored map entirely, so an id
			// missing from this result is forgotten.
			protected void finished(Collection updates) {
				WebUpdateAddin.getPreferences().putString("lastErrorType", "none");
				
				boolean foundNewUpdates = false;
				HashStructure oldUpdates = WebUpdateAddin.getPreferences().getHashStructure("previousUpdates");
				if (oldUpdates == null) {
					oldUpdates = HashStructure.newInstance();
				}
				HashStructure newUpdates = HashStructure.newInstance();
				for (Iterator i = updates.iterator(); i.hasNext();) {
					UpdateInfo update = (UpdateInfo) i.next();
					
					// An update is new if it wasn't seen before or its version is higher
					String id = update.getID();
					String oldVersionString = oldUpdates.getString(id);
					// Stored in canonical form so that the next run can parse it back with new
					// Version.
					newUpdates.putString(id, update.getVersion().toCanonicalString());
					if (oldVersionString == null) {
						foundNewUpdates = true;
					} else {
						Version oldVersion = new Version(oldVersionString);
						// Only a strictly higher version counts as new; a stored 1.1 against a
						// current 1.1 does not.
						if (update.getVersion().compareTo(oldVersion) > 0) {
							foundNewUpdates = true;
						}
					}
				}
				
				// See if any patches exist for the current release
				boolean havePatches = false;
				// A single patch is enough to show the balloon, even when every update was already
				// seen before.
				for (Iterator i = updates.iterator(); i.hasNext();) {
					UpdateInfo update = (UpdateInfo) i.next();
					if (update.getType() == UpdateInfo.Type.PATCH) {
						havePatches = true;
						break;
					}
				}
				
				if (havePatches || foundNewUpdates) {
					final boolean fHavePatches = havePatches;
					// The balloon is Swing UI, so it is built on the event thread rather than on
					// this background thread.
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							installBalloon(fHavePatches);
						}
					});
				} else {
					// No need to keep the list of AUs in memory, so clean up
					_masterList = null;
					// Nothing will be shown, so the update manager's automatic-check state is
					// cleared right away.
					UpdateManager mgr = UpdateManager.getInstance();
					mgr.clearAutomaticCheckForUpdates();
				}
				// Written in both branches, after the new/old comparison has been made against the
				// previous map.
				WebUpdateAddin.getPreferences().putHashStructure("previousUpdates", newUpdates);
			}

			protected void stopped() {
			}
		};
		r.setAutomaticUpdatesMode(true);
		r.run();
	}
	
	private void installBalloon() {
		installBalloon(false);
	}
	
	private String message(String s) {
		return UpdateLrb.getBundle().getString(s);
	}
	
	/**
	 * havePatches chooses the header icon, the header text and the body text; the overload without
	 * an argument, used by autoforce, takes the regular-update wording.
	 */
	private void installBalloon(boolean havePatches) {
		final Balloon b = new Balloon();
		
		JLabel header = new JLabel();
		header.setFont(header.getFont().deriveFont(Font.BOLD));
		Icon icon = havePatches ? 
				UpdateArb.getIcon(173) : 
				UpdateArb.getIcon(122);
		header.setIcon(icon);
		header.setText(havePatches ? 
				message("SERVICE_UPDATES_AVAILABLE") : 
					message("UPDATES_AVAILABLE"));
		b.add(header, BalloonLayout.HEADER);
		
		MultiLineLabel mll = new MultiLineLabel();
        mll.setTextWrapper(WordWrapper.getTextWrapper());
		mll.setPreferredColumns(40);
		mll.setText(havePatches ? 
				message("CRITICAL_UPDATE") : 
					message("REGULAR_UPDATE"));
		b.add(mll, BalloonLayout.TEXT);
	
		b.add(b.createCloseButton(), BalloonLayout.CLOSE_BUTTON);
	
		final JCheckBox cbSkipNextTime = new JCheckBox(message("SKIP_CHECK"));
		cbSkipNextTime.setOpaque(false);
		b.add(cbSkipNextTime, BalloonLayout.FOOTER);
		// Remembered so that updateSkipCheckbox can sync it while the balloon is visible.
		_skipCheckbox = cbSkipNextTime;
	
		// Clicking the balloon runs the check-for-updates action with the current master list in
		// its context; any exception is only printed.
		final ActionListener al = new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				IdeAction cfuAction = IdeAction.find(WebUpdateAddin.CFU_ACTION_ID);
				Context context = Context.newIdeContext();
				context.setProperty(CONTEXT_KEY_MASTER_LIST, _masterList);
				try {
					cfuAction.performAction(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		b.addActionListener(al);
		// When the balloon hides, both listeners are detached so they fire only once, and the
		// checkbox state is saved as the inverse of checkOnStartup. A ticked box also removes the
		// status-bar icon.
		b.addComponentListener(new ComponentAdapter() {
			public void componentHidden(ComponentEvent ce) {
				ce.getComponent().removeComponentListener(this);
				b.removeActionListener(al);
				
				// Invert the wording of the skip checkbox
				WebUpdateAddin.getPreferences().putBoolean("checkOnStartup", !cbSkipNextTime.isSelected());
				
				// If the user chose to skip checking, remove the notification icon
				if (cbSkipNextTime.isSelected()) {
					uninstallNotificationIcon();
				}
				_skipCheckbox = null;
			}
		});
		
		// Must come before showBalloon, which is anchored to _notificationIcon.
		installNotificationIcon();
		
		BalloonManager.showBalloon(b, _notificationIcon, 25000);
	}
	
	private void installNotificationIcon() {
		// The null guard means a second balloon reuses the existing icon instead of adding another
		// one.
		if (_notificationIcon == null) {
			JLabel icon = new JLabel();
			icon.setIcon(UpdateArb.getIcon(122));
			// Index 0 puts the icon first in the status-bar toolbar.
			Ide.getStatusBar().getToolbar().add(icon, 0);
			Ide.getStatusBar().getToolbar().revalidate();
			_mouseListener = new MouseAdapter() {
				// The listener added by the most recent createContextMenu call, kept so that the
				// double-click path can remove it.
				private ContextMenuListener _lastListener;
				private Context createContext(MouseEvent me) {
					Context context = Context.newIdeContext(Ide.getMainWindow().getIdeMainWindowView(), me);
					context.setProperty(CONTEXT_KEY_MASTER_LIST, _masterList);
					return context;
				}
				private ContextMenu createContextMenu() {
					ContextMenu contextMenu = getOrCreateContextMenu();
					// Added on each right-click or double-click and removed in menuWillHide or after
					// the double-click's default action, so the listeners do not pile up.
					ContextMenuListener cml = new ContextMenuListener() {
						public void menuWillShow(ContextMenu contextMenu) {
							// The check-for-updates item goes in section 0.0, while hide and
							// preferences share section 0.1.
							float section = 0.0f;
							contextMenu.add(contextMenu.createMenuItem(
									IdeAction.find(WebUpdateAddin.CFU_ACTION_ID)), 
									section);
							section += 0.1f;
							contextMenu.add(contextMenu.createMenuItem(
									IdeAction.find(HIDE_ACTION_ID)), 
									section);
							contextMenu.add(contextMenu.createMenuItem(
									IdeAction.find(PREFS_ACTION_ID)),
									section);
						}
						public void menuWillHide(ContextMenu contextMenu) {
							contextMenu.removeContextMenuListener(this);
						}
						public boolean handleDefaultAction(Context context) {
							try {
								IdeAction.find(WebUpdateAddin.CFU_ACTION_ID).performAction(context);
								return true;
							} catch (Exception e) {
								e.printStackTrace();
								return false;
							}
						}
					};
					contextMenu.addContextMenuListener(cml);
					_lastListener = cml;
					return contextMenu;
				}
				private void showContextMenu(MouseEvent me) {
					ContextMenu contextMenu = createContextMenu();
					Context context = createContext(me);
					contextMenu.show(context);
				}
				// The popup trigger is tested on both press and release because platforms differ
				// in which of the two events reports it.
				public void mousePressed(MouseEvent me) {
					if (me.isPopupTrigger()) {
						showContextMenu(me);
					}
				}
				public void mouseReleased(MouseEvent me) {
					if (me.isPopupTrigger()) {
						showContextMenu(me);
					}
				}
				public void mouseClicked(MouseEvent me) {
					// A double-click never shows the menu, so menuWillHide never runs. The
					// listener is therefore removed by hand after fireDefaultAction has reached
					// handleDefaultAction.
					if (me.getClickCount() == 2) {
						ContextMenu contextMenu = createContextMenu();
						Context context = createContext(me);
						contextMenu.fireDefaultAction(context);
						contextMenu.removeContextMenuListener(_lastListener);
					}
				}
			};
			icon.addMouseListener(_mouseListener);
			_notificationIcon = icon;
		}
	}
	
	/**
	 * If an icon for notification is installed in the status bar, remove
	 * it from the status bar.
	 */
	public void uninstallNotificationIcon() {
		// The order here is: remove the icon and its listener, clear the update manager's
		// automatic state, detach the controllers, then drop the menu so that the next install
		// starts fresh.
		if (_notificationIcon != null) {
			Ide.getStatusBar().getToolbar().remove(_notificationIcon);
			Ide.getStatusBar().getToolbar().revalidate();
			Ide.getStatusBar().getToolbar().repaint();
			_notificationIcon.removeMouseListener(_mouseListener);
			_notificationIcon = null;
			
			// No need to keep the list of AUs in memory, so clean up
			UpdateManager mgr = UpdateManager.getInstance();
			mgr.clearAutomaticCheckForUpdates();
			
			unregisterActions();
			_contextMenu = null;
		}
	}
	
	/**
	 * If the balloon notification is currently showing, update the checkbox state
	 * with the value stored in the preferences.
	 */
	public void updateSkipCheckbox() {
		if (_skipCheckbox != null) {
			boolean autoCheck = WebUpdateAddin.getPreferences().getBoolean("checkOnStartup");
			// The checkbox means "skip", so it shows the inverse of the checkOnStartup preference.
			_skipCheckbox.setSelected(!autoCheck);
		}
	}
	
	private ContextMenu getOrCreateContextMenu() {
		if (_contextMenu == null) {
			_contextMenu = new ContextMenu();
			// Actions are registered only when the menu is first created, which pairs with
			// uninstallNotificationIcon clearing _contextMenu.
			registerActions();
		}
		return _contextMenu;
	}
	
	private void registerActions() {
		_controller = new MyController();
		
		IdeAction hide = IdeAction.find(HIDE_ACTION_ID);
		// An action is created with its localized label only if it does not exist yet, but a fresh
		// controller is attached on every registration.
		if (hide == null) {
			hide = IdeAction.get(HIDE_ACTION_ID, null, message("HIDE"));
		}
		hide.addController(_controller);
		
		IdeAction prefs = IdeAction.find(PREFS_ACTION_ID);
		if (prefs == null) {
			prefs = IdeAction.get(PREFS_ACTION_ID, null, message("PREFERENCES"));
		}
		prefs.addController(_controller);
	}
	
	private void unregisterActions() {
		IdeAction hide = IdeAction.find(HIDE_ACTION_ID);
		if (hide != null) {
			hide.removeController(_controller);
		}
		IdeAction prefs = IdeAction.find(PREFS_ACTION_ID);
		if (prefs != null) {
			prefs.removeController(_controller);
		}
		_controller = null;
	}
	
	/**
	 * Handles the hide and preferences commands. update returns true for exactly those two ids and
	 * false for any other action.
	 */
	private final class MyController implements Controller {
		public boolean handleEvent(IdeAction action, Context context) {
			if (action.getCommandId() == HIDE_ACTION_ID) {
				uninstallNotificationIcon();
				return true;
			} else if (action.getCommandId() == PREFS_ACTION_ID) {
				Ide.getSettings().showDialog(Ide.getMainWindow(), 
						new String[] {"Extensions"});
				return true;
			} else {
				return false;
			}
		}
		public boolean update(IdeAction action, Context context) {
			return action.getCommandId() == HIDE_ACTION_ID ||
			action.getCommandId() == PREFS_ACTION_ID;
		}
	}
	
}
