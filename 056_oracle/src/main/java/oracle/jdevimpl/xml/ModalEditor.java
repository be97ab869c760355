package oracle.jdevimpl.xml;

import java.awt.Component;

import oracle.ide.Ide;
import oracle.ide.panels.MDDPanel;
import oracle.ide.panels.Navigable;
import oracle.ide.panels.TDialogLauncher;
import oracle.ide.util.Namespace;
import oracle.javatools.util.Copyable;

/**
 * A modal settings dialog over an object (a deployment profile, say): a tree of pages
 * ({@link #getNavigables}) editing data the subclass scatters from the object into the dialog's
 * namespace and gathers back when OK is pressed. When asked to, the dialog edits a copy and
 * copies it back only on OK, so Cancel leaves the object as it was.
 */
public abstract class ModalEditor
{
  private final Object _source;
  private final boolean _editCopy;
  private final boolean _markDirty;
  private Component _parent;

  /**
   * @param source the object edited
   * @param editCopy whether a copy is edited (the source must then be {@link Copyable})
   * @param markDirty whether the source is marked changed when OK is pressed
   */
  protected ModalEditor(Object source, boolean editCopy, boolean markDirty)
  {
    _source = source;
    _editCopy = editCopy && source instanceof Copyable;
    _markDirty = markDirty;
  }

  protected abstract String getTitle();

  protected abstract Navigable[] getNavigables();

  /** The key under which the edited object is in the dialog's namespace. */
  protected abstract String getDataKey();

  /** Puts the data the pages edit into the namespace. */
  protected abstract void scatterData(Namespace ds);

  /** Takes the edited data from the namespace back into the edited object. */
  protected abstract void gatherData(Namespace ds);

  public Object getSource()
  {
    return _source;
  }

  public void setParent(Component parent)
  {
    _parent = parent;
  }

  /**
   * Shows the dialog.
   *
   * @return true when OK was pressed (and the object changed)
   */
  public boolean showDialog()
  {
    Object edited = _editCopy ? ((Copyable) _source).copyTo(null) : _source;
    Namespace ds = new Namespace();
    ds.put(getDataKey(), edited);
    scatterData(ds);
    MDDPanel panel = new MDDPanel(getNavigables());
    Component parent = _parent != null ? _parent : Ide.getMainWindow();
    TDialogLauncher launcher = new TDialogLauncher(parent, getTitle(), panel, ds);
    launcher.setInitialSize(720, 520);
    if (!launcher.showDialog())
    {
      return false;
    }
    gatherData(ds);
    if (_editCopy)
    {
      ((Copyable) edited).copyTo(_source);
    }
    if (_markDirty)
    {
      if (_source instanceof oracle.ide.model.Dirtyable)
        ((oracle.ide.model.Dirtyable) _source).markDirty(true);
      else if (_source instanceof oracle.javatools.data.Dirtyable)
        ((oracle.javatools.data.Dirtyable) _source).markDirty(true);
    }
    return true;
  }
}
