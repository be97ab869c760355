package oracle.jdevimpl.java.imports;

import java.beans.PropertyChangeEvent;
import java.lang.module.ModuleDescriptor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import oracle.ide.Ide;
import oracle.ide.dialogs.MessageDialog;
import oracle.ide.model.Project;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.editor.plugins.EditorPlugin;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.index.LibraryManager;

/**
 * Import assistance in the Java editor: for the class name at the caret, finds the classes of
 * that simple name on the project's class and source paths and in the JDK's modules, and adds
 * the import for the one the user picks (or the only one) after the file's other imports. A
 * name the file already imports, declares or can see in its own package needs no import.
 */
public final class ImportAssistPlugin implements EditorPlugin
{
  private static final String PLUGIN_KEY = "oracle.jdevimpl.java.imports.ImportAssistPlugin";

  private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE);
  private static final Pattern IMPORT = Pattern.compile("^\\s*import\\s+(static\\s+)?([\\w.]+(\\.\\*)?)\\s*;[^\\n]*$", Pattern.MULTILINE);

  public ImportAssistPlugin()
  {
  }

  public void install(BasicEditorPane editor)
  {
    editor.putProperty(PLUGIN_KEY, this);
  }

  public void deinstall(BasicEditorPane editor)
  {
    editor.putProperty(PLUGIN_KEY, null);
  }

  public void propertyChange(PropertyChangeEvent evt)
  {
  }

  /**
   * Runs import assistance for the name at the caret of the pane.
   */
  public static void invokeImportAssistance(final BasicEditorPane pane)
  {
    final Document doc = pane.getDocument();
    String text;
    try
    {
      text = doc.getText(0, doc.getLength());
    }
    catch (BadLocationException e)
    {
      return;
    }
    String name = nameAt(text, pane.getCaretPosition());
    if (name == null || !Character.isUpperCase(name.charAt(0)))
    {
      return;
    }
    if (isVisible(text, name))
    {
      return;
    }
    List<String> candidates = findCandidates(name, packageOf(text));
    if (candidates.isEmpty())
    {
      MessageDialog.information(pane,
        MessageFormat.format(JavaArb.getString(JavaArb.ERROR_IMPORT_ASSISTANCE_NOT_FOUND), name),
        JavaArb.getString(JavaArb.UNDO_IMPORT_ASSISTANCE), null);
      return;
    }
    if (candidates.size() == 1)
    {
      addImport(doc, candidates.get(0));
      return;
    }
    JPopupMenu menu = new JPopupMenu();
    for (final String fqn : candidates)
    {
      int dot = fqn.lastIndexOf('.');
      String label = MessageFormat.format(JavaArb.getString(JavaArb.HINT_IMPORT_ASSISTANCE_SINGLE),
                                          fqn.substring(dot + 1), fqn.substring(0, dot));
      JMenuItem item = new JMenuItem(label);
      item.addActionListener(e -> addImport(doc, fqn));
      menu.add(item);
    }
    try
    {
      java.awt.Rectangle r = pane.modelToView(pane.getCaretPosition());
      menu.show(pane, r != null ? r.x : 0, r != null ? r.y + r.height : 0);
    }
    catch (BadLocationException e)
    {
      menu.show(pane, 0, 0);
    }
  }

  /** The identifier around the offset, or null. */
  static String nameAt(String text, int offset)
  {
    int start = Math.min(offset, text.length());
    while (start > 0 && Character.isJavaIdentifierPart(text.charAt(start - 1)))
      start--;
    int end = Math.min(offset, text.length());
    while (end < text.length() && Character.isJavaIdentifierPart(text.charAt(end)))
      end++;
    if (start == end || !Character.isJavaIdentifierStart(text.charAt(start)))
      return null;
    // A qualified name (a.b.Name) or a member access (x.Name) needs no import.
    if (start > 0 && text.charAt(start - 1) == '.')
      return null;
    return text.substring(start, end);
  }

  static String packageOf(String text)
  {
    Matcher m = PACKAGE.matcher(text);
    return m.find() ? m.group(1) : "";
  }

  /**
   * True when the file imports the name with a single-type import or declares a type of that
   * name. On-demand imports are not counted, so a name they may cover is still offered.
   */
  static boolean isVisible(String text, String name)
  {
    Matcher m = IMPORT.matcher(text);
    while (m.find())
    {
      String imported = m.group(2);
      if (imported.equals(name) || imported.endsWith("." + name))
        return true;
    }
    return Pattern.compile("\\b(class|interface|enum)\\s+" + Pattern.quote(name) + "\\b").matcher(text).find();
  }

  /**
   * The fully qualified names of the classes of that simple name, from the active project's
   * paths and the JDK; classes of java.lang and of the file's own package need no import and
   * are left out.
   */
  static List<String> findCandidates(String name, String ownPackage)
  {
    TreeSet<String> found = new TreeSet<String>();
    Project project = Ide.getActiveProject();
    if (project != null)
    {
      PathsConfiguration paths = PathsConfiguration.getInstance(project);
      LibraryManager manager =
        new LibraryManager(paths.getClassPath(), paths.getSourcePath(), LibraryManager.SOURCE_POLICY);
      String[] names = manager.findClasses(name, false);
      Collections.addAll(found, names);
    }
    ClassLoader loader = ClassLoader.getSystemClassLoader();
    for (Module module : ModuleLayer.boot().modules())
    {
      ModuleDescriptor descriptor = module.getDescriptor();
      for (String pkg : module.getPackages())
      {
        if (descriptor != null && !descriptor.isAutomatic() && !module.isExported(pkg))
          continue;
        if (loader.getResource(pkg.replace('.', '/') + "/" + name + ".class") != null
            || module.getClassLoader() == null && classExists(pkg + "." + name))
          found.add(pkg + "." + name);
      }
    }
    List<String> result = new ArrayList<String>();
    for (String fqn : found)
    {
      String pkg = fqn.substring(0, Math.max(0, fqn.lastIndexOf('.')));
      if (!pkg.isEmpty() && !pkg.equals("java.lang") && !pkg.equals(ownPackage) && fqn.indexOf('$') < 0)
        result.add(fqn);
    }
    return result;
  }

  private static boolean classExists(String fqn)
  {
    try
    {
      Class.forName(fqn, false, ClassLoader.getPlatformClassLoader());
      return true;
    }
    catch (Throwable t)
    {
      return false;
    }
  }

  /**
   * Inserts "import fqn;" after the last import, else after the package statement, else at the
   * top of the file.
   */
  static void addImport(Document doc, String fqn)
  {
    try
    {
      String text = doc.getText(0, doc.getLength());
      String line = "import " + fqn + ";";
      int offset;
      int lastImportEnd = -1;
      Matcher m = IMPORT.matcher(text);
      while (m.find())
        lastImportEnd = m.end();
      if (lastImportEnd >= 0)
      {
        doc.insertString(lastImportEnd, "\n" + line, null);
        return;
      }
      Matcher p = PACKAGE.matcher(text);
      if (p.find())
      {
        offset = p.end();
        doc.insertString(offset, "\n\n" + line, null);
        return;
      }
      doc.insertString(0, line + "\n\n", null);
    }
    catch (BadLocationException e)
    {
      // The document changed under us; nothing is inserted.
    }
  }
}
