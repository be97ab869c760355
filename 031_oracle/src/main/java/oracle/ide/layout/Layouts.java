package oracle.ide.layout;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.ide.Ide;
import oracle.ide.net.URLFactory;

/**
 * The IDE's window layouts. The one instance is the object made by the IDE core (a subclass
 * that also keeps the docking layout); {@link #getLayouts()} returns it. The design layout holds
 * the preferred layout of each kind of editor; the active layout is the one in use.
 */
public abstract class Layouts
{
  private static final String LAYOUT_EXT = ".layout";

  private static Layouts _layouts;

  private final List _all = new ArrayList();
  private IdeLayout _design;
  private IdeLayout _active;

  protected Layouts()
  {
    _layouts = this;
  }

  public static Layouts getLayouts()
  {
    return _layouts;
  }

  /** The layout that holds the editors' preferred layouts. */
  public synchronized IdeLayout getDesignLayout()
  {
    if (_design == null)
    {
      _design = new IdeLayout(buildLayoutURL("Design"), "Design", null, -1);
      _all.add(_design);
    }
    return _design;
  }

  /** The layout in use: the design layout unless another is made active. */
  public IdeLayout getActiveLayout()
  {
    return _active != null ? _active : getDesignLayout();
  }

  /** Makes the layout the one in use; null makes it the design layout. */
  public void setActiveLayout(IdeLayout layout)
  {
    _active = layout;
  }

  /**
   * Where the layout of that base name is kept: "&lt;baseName&gt;.layout" in the IDE's system
   * directory.
   */
  public URL buildLayoutURL(String baseName)
  {
    return URLFactory.newFileURL(new File(Ide.getSystemDirectory(), baseName + LAYOUT_EXT));
  }

  /**
   * Adds a new layout kept at the URL to the design layout, and returns it.
   */
  public synchronized IdeLayout newDesignLayout(URL url)
  {
    String name = url.getPath();
    name = name.substring(name.lastIndexOf('/') + 1);
    if (name.endsWith(LAYOUT_EXT))
      name = name.substring(0, name.length() - LAYOUT_EXT.length());
    final IdeLayout layout = new IdeLayout(url, name, null, -1);
    getDesignLayout().addLayout(layout);
    return layout;
  }

  /** Adds a layout to those saved by {@link #saveAll()}. */
  public synchronized void add(IdeLayout layout)
  {
    if (!_all.contains(layout))
      _all.add(layout);
  }

  /** Writes every layout to its file; a layout that fails is reported and the rest still saved. */
  public synchronized void saveAll()
  {
    for (Iterator it = _all.iterator(); it.hasNext(); )
    {
      try
      {
        ((IdeLayout) it.next()).save();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
}
