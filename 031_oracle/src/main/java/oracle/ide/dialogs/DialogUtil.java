package oracle.ide.dialogs;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.ide.Context;
import oracle.ide.net.URLChooser;
import oracle.ide.net.URLChooserInit;
import oracle.ide.net.URLFileSystem;
import oracle.ide.net.URLFilter;

/**
 * Helpers for building the IDE's dialogs.
 */
public final class DialogUtil
{
  private DialogUtil()
  {
  }

  /** The frame that holds the component (the component itself if it is one); null if none. */
  public static Frame getAncestorFrame(Component c)
  {
    for (Component comp = c; comp != null; comp = parentOf(comp))
    {
      if (comp instanceof Frame)
        return (Frame) comp;
    }
    return null;
  }

  /** The dialog that holds the component (the component itself if it is one); null if none. */
  public static Dialog getAncestorDialog(Component c)
  {
    for (Component comp = c; comp != null; comp = parentOf(comp))
    {
      if (comp instanceof Dialog)
        return (Dialog) comp;
      if (comp instanceof Frame)
        return null;
    }
    return null;
  }

  private static Component parentOf(Component c)
  {
    return c instanceof Window ? ((Window) c).getOwner() : c.getParent();
  }

  /**
   * A dialog with OK and Cancel owned by the window of <code>parent</code>; the caller sets its
   * title and content.
   */
  public static JEWTDialog createJEWTDialogOwnedBy(Component parent)
  {
    final Window owner = parent instanceof Window ? (Window) parent :
                         (parent != null ? SwingUtilities.getWindowAncestor(parent) : null);
    return JEWTDialog.createDialog(owner, null, JEWTDialog.BUTTON_OK | JEWTDialog.BUTTON_CANCEL);
  }

  // ---------------------------------------------------------------- URL choosers

  /** The file filters every file chooser of the IDE offers, in the order added. */
  private static final List _urlFilters = new ArrayList();
  private static URLFilter _defaultFilter;
  private static URLFilter _workspaceFilter;
  private static URLFilter _projectFilter;

  /** Adds a filter to those every file chooser offers (once). */
  public static synchronized void addURLFilter(URLFilter filter)
  {
    if (filter != null && !_urlFilters.contains(filter))
      _urlFilters.add(filter);
  }

  /** The filter file choosers start with; all files when none is set. */
  public static synchronized void setDefaultFilter(URLFilter filter)
  {
    addURLFilter(filter);
    _defaultFilter = filter;
  }

  public static synchronized void setWorkspaceFilter(URLFilter filter)
  {
    addURLFilter(filter);
    _workspaceFilter = filter;
  }

  public static synchronized void setProjectFilter(URLFilter filter)
  {
    addURLFilter(filter);
    _projectFilter = filter;
  }

  public static URLChooser newURLChooser()
  {
    return newURLChooser(null, null);
  }

  public static URLChooser newURLChooser(URL selected)
  {
    return newURLChooser(null, selected);
  }

  public static URLChooser newURLChooser(Context context)
  {
    return newURLChooser(context, null);
  }

  /**
   * Sets up choosers the way {@link #newURLChooser(Context)} does, for
   * fields that make their own chooser.
   */
  public static URLChooserInit getURLChooserInit(final Context context)
  {
    return new URLChooserInit()
    {
      public void initURLChooser(URLChooser urlChooser)
      {
        DialogUtil.initURLChooser(urlChooser, context);
      }
    };
  }

  /**
   * Points the chooser at the context's locations. The chooser has no
   * shortcut bar, so it starts in the directory of the context's node,
   * project or workspace.
   */
  public static void addShortcutButtons(URLChooser urlChooser, Context context)
  {
    initURLChooser(urlChooser, context);
  }

  /** A file chooser set up for the context, starting at <code>selected</code> when given. */
  public static URLChooser newURLChooser(Context context, URL selected)
  {
    final URLChooser chooser = new URLChooser();
    initURLChooser(chooser, context);
    if (selected != null)
      chooser.setSelectedURL(selected);
    return chooser;
  }

  /**
   * Gives the chooser the IDE's file filters, the default filter, and the directory of the
   * context's node (else of its project, else of its workspace) to start in.
   */
  public static void initURLChooser(URLChooser chooser, Context context)
  {
    final URLFilter[] filters;
    final URLFilter initial;
    synchronized (DialogUtil.class)
    {
      filters = (URLFilter[]) _urlFilters.toArray(new URLFilter[_urlFilters.size()]);
      initial = _defaultFilter;
    }
    chooser.addChooseableURLFilter(URLChooser.ALL_FILES_FILTER);
    for (int i = 0; i < filters.length; i++)
      chooser.addChooseableURLFilter(filters[i]);
    chooser.setURLFilter(initial != null ? initial : URLChooser.ALL_FILES_FILTER);
    if (context != null)
    {
      URL start = null;
      if (context.getNode() != null && context.getNode().getURL() != null)
        start = context.getNode().getURL();
      else if (context.getProject() != null && context.getProject().getURL() != null)
        start = context.getProject().getURL();
      else if (context.getWorkspace() != null && context.getWorkspace().getURL() != null)
        start = context.getWorkspace().getURL();
      if (start != null)
        chooser.setSelectedURL(URLFileSystem.getParent(start));
    }
  }
}
