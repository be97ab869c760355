/*
 * Keeps a static list of live icons and a static list of code editors whose gutters exist, and
 * joins them. A new icon is marked in each open editor whose file it matches, and an editor
 * reported by gutterCreated gets a mark for each listed icon. Each icon records its marks per
 * editor, so hide, gutterDestroyed and removeColumn can take them out again. The class lock guards
 * both lists and each icon's lock guards its marks; copies are taken under the class lock and
 * marks change outside it, so the class lock is never held while an icon's lock is taken.
 */
package oracle.jdevimpl.runner.debug;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;

import oracle.ide.Context;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ide.util.ArrayResourceBundle;
import oracle.javatools.editor.gutter.Gutter;
import oracle.javatools.editor.gutter.GutterColumn;
import oracle.javatools.editor.gutter.GutterMark;
import oracle.javatools.editor.highlight.HighlightStyle;

/**
 * An icon the debugger shows in the gutter of the code editors of a source
 * line: a breakpoint, or the execution point (with its line highlighted).
 * The line is named by package and file name, or by URL; every open code
 * editor of that file shows the icon, and editors opened later get it too.
 */
final class SourceIcon
{
  /** The highlight of the execution point's line. */
  static HighlightStyle ipStyle;

  /**
   * Each column number gets its own gutter column, named by this prefix followed by the number and
   * shared by all icons with that number.
   */
  private static final String COLUMN_PREFIX = "oracle.jdevimpl.runner.debug.column"; // NOI18N

  /** The icons shown, and the code editors open. */
  private static final List s_icons = new ArrayList();
  private static final List s_codeEditors = new ArrayList();

  private final String pkg;
  private final String file;
  private final URL url;
  private final int line;
  private final Icon icon;
  private final HighlightStyle style;
  private final int column;
  private final Breakpoint breakpoint;
  /** The marks of this icon, one per code editor showing it. */
  private final List marks = new ArrayList();

  /**
   * Names the file by package and file name; when a node is given, its URL is kept as well, and
   * matching then goes by that URL alone.
   */
  SourceIcon(URL workspaceURL, URL projectURL, String pkg, String file, int line, Node node,
             ArrayResourceBundle bundle, int iconKey, HighlightStyle style, int column,
             Breakpoint breakpoint)
  {
    this(pkg, file, node != null ? node.getURL() : null, line, bundle, iconKey, style, column,
         breakpoint);
  }

  SourceIcon(URL workspaceURL, URL projectURL, URL url, int line, Node node,
             ArrayResourceBundle bundle, int iconKey, HighlightStyle style, int column,
             Breakpoint breakpoint)
  {
    // The file name comes from the URL, but matching still goes by the URL, and the package stays
    // null.
    this(null, url != null ? URLFileSystem.getFileName(url) : null, url, line, bundle, iconKey,
         style, column, breakpoint);
  }

  private SourceIcon(String pkg, String file, URL url, int line, ArrayResourceBundle bundle,
                     int iconKey, HighlightStyle style, int column, Breakpoint breakpoint)
  {
    this.pkg = pkg;
    this.file = file;
    this.url = url;
    this.line = line;
    this.icon = bundle != null ? bundle.getIconImpl(iconKey) : null;
    this.style = style;
    this.column = column;
    this.breakpoint = breakpoint;
    // The icon is listed before the open editors are read, so an editor whose gutter is created
    // meanwhile still gets the icon from gutterCreated.
    synchronized (SourceIcon.class)
    {
      s_icons.add(this);
    }
    CodeEditor[] editors = getOpenCodeEditors();
    for (int i = 0; i < editors.length; i++)
      show(editors[i]);
  }

  /**
   * Makes the highlight styles; called once when the debugger starts.
   */
  static void createHighlightStyles()
  {
    // The null test keeps the style from being created twice.
    if (ipStyle == null)
      ipStyle = CodeEditor.createHighlightStyle("oracle.jdevimpl.runner.debug.ip", // NOI18N
                                                DbgArb.getString(DbgArb.DEBUG_SHOWIP_MENUITEM),
                                                10, null, new Color(0xC0, 0xD8, 0xFF),
                                                Font.PLAIN, -1, null);
  }

  Breakpoint getBreakpoint()
  {
    return breakpoint;
  }

  int getLine()
  {
    return line;
  }

  /**
   * The first code editor showing the icon, or null.
   */
  synchronized CodeEditor getCodeEditor()
  {
    // Marks are kept in the order they were added, so this is the earliest editor in which the
    // icon was shown.
    return marks.isEmpty() ? null : ((Mark) marks.get(0)).codeEditor;
  }

  /**
   * Whether the code editor edits the icon's file.
   */
  private boolean matches(CodeEditor codeEditor)
  {
    Context context = codeEditor.getContext();
    Node node = context != null ? context.getNode() : null;
    URL nodeURL = node != null ? node.getURL() : null;
    if (nodeURL == null)
      return false;
    // A URL decides on its own; without one, the file name must match, and then the package must
    // match the node's directory.
    if (url != null)
      return URLFileSystem.equals(url, nodeURL);
    if (file == null || !file.equals(URLFileSystem.getFileName(nodeURL)))
      return false;
    if (pkg == null || pkg.length() == 0)
      return true;
    // Example: pkg a.b with path /src/a/b/C.java gives dir /src/a/b, which ends with /a/b, so it
    // matches.
    String path = nodeURL.getPath();
    String dir = path.substring(0, Math.max(0, path.lastIndexOf('/')));
    return dir.endsWith("/" + pkg.replace('.', '/')) || dir.equals(pkg.replace('.', '/'));
  }

  private static GutterColumn getColumn(CodeEditor codeEditor, int column)
  {
    Gutter gutter = codeEditor.getGutter();
    if (gutter == null)
      return null;
    String name = COLUMN_PREFIX + column;
    GutterColumn gutterColumn = gutter.lookupGutterColumn(name);
    if (gutterColumn == null)
      gutterColumn = gutter.createGutterColumn(name, null);
    return gutterColumn;
  }

  private synchronized void show(CodeEditor codeEditor)
  {
    // Lines below 1 are never marked, and neither are editors of other files.
    if (line <= 0 || !matches(codeEditor))
      return;
    GutterColumn gutterColumn = getColumn(codeEditor, column);
    if (gutterColumn == null)
      return;
    GutterMark mark = gutterColumn.addGutterMark(line, icon, style, 0,
                                                 GutterMark.MARK_SUPPORTS_CLICKS);
    // Only a mark the column accepted is recorded; the user data ties the gutter mark back to this
    // icon.
    if (mark != null)
    {
      mark.setUserData(this);
      marks.add(new Mark(codeEditor, gutterColumn, mark));
    }
  }

  private synchronized void hide(CodeEditor codeEditor)
  {
    for (Iterator i = marks.iterator(); i.hasNext(); )
    {
      Mark m = (Mark) i.next();
      // A null editor matches every mark, which is how hide() removes the icon everywhere.
      if (codeEditor == null || m.codeEditor == codeEditor)
      {
        m.column.removeGutterMark(m.mark);
        i.remove();
      }
    }
  }

  /**
   * Takes the icon out of every code editor.
   */
  void hide()
  {
    hide(null);
    // Once the marks are gone the icon is unlisted, so editors opened later no longer receive it.
    synchronized (SourceIcon.class)
    {
      s_icons.remove(this);
    }
  }

  /*
   * Code editors.
   */

  static CodeEditor[] getOpenCodeEditors()
  {
    synchronized (SourceIcon.class)
    {
      return (CodeEditor[]) s_codeEditors.toArray(new CodeEditor[s_codeEditors.size()]);
    }
  }

  static void gutterCreated(CodeEditor codeEditor)
  {
    SourceIcon[] icons;
    synchronized (SourceIcon.class)
    {
      // An editor is listed once even if reported again; each listed icon is then offered to it,
      // and show skips icons of other files.
      if (!s_codeEditors.contains(codeEditor))
        s_codeEditors.add(codeEditor);
      icons = (SourceIcon[]) s_icons.toArray(new SourceIcon[s_icons.size()]);
    }
    for (int i = 0; i < icons.length; i++)
      icons[i].show(codeEditor);
  }

  static void gutterDestroyed(CodeEditor codeEditor)
  {
    SourceIcon[] icons;
    synchronized (SourceIcon.class)
    {
      s_codeEditors.remove(codeEditor);
      icons = (SourceIcon[]) s_icons.toArray(new SourceIcon[s_icons.size()]);
    }
    for (int i = 0; i < icons.length; i++)
      icons[i].hide(codeEditor);
  }

  /**
   * Takes the column (and its marks) out of every open code editor.
   */
  static void removeColumn(int column)
  {
    CodeEditor[] editors = getOpenCodeEditors();
    for (int i = 0; i < editors.length; i++)
    {
      Gutter gutter = editors[i].getGutter();
      GutterColumn gutterColumn = gutter != null ? gutter.lookupGutterColumn(COLUMN_PREFIX + column) : null;
      if (gutterColumn != null)
        gutterColumn.removeAllGutterMarks();
    }
    SourceIcon[] icons;
    synchronized (SourceIcon.class)
    {
      icons = (SourceIcon[]) s_icons.toArray(new SourceIcon[s_icons.size()]);
    }
    // The icons stay listed, so an editor whose gutter is created later still gets their marks;
    // only the records of the removed marks are dropped.
    for (int i = 0; i < icons.length; i++)
    {
      if (icons[i].column == column)
      {
        synchronized (icons[i])
        {
          icons[i].marks.clear();
        }
      }
    }
  }

  private static final class Mark
  {
    final CodeEditor codeEditor;
    final GutterColumn column;
    final GutterMark mark;

    Mark(CodeEditor codeEditor, GutterColumn column, GutterMark mark)
    {
      this.codeEditor = codeEditor;
      this.column = column;
      this.mark = mark;
    }
  }
}
