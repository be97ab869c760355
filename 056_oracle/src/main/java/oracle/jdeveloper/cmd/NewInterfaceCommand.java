/*
 * Asks for an interface's qualified name, checks it, and writes a minimal interface source into
 * the package folder under the first entry of the project's source path. It then adds the file to
 * the project and opens it in the default editor. Every early exit returns CANCEL. An existing
 * file is not rewritten but is still added and opened.
 */
package oracle.jdeveloper.cmd;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.swing.JOptionPane;

import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.Command;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.ide.model.Project;
import oracle.ide.net.URLFactory;
import oracle.ide.net.URLFileSystem;
import oracle.jdeveloper.java.legacy.Jot2Utils;
import oracle.jdeveloper.model.PathsConfiguration;
import oracle.jdeveloper.resource.CommandArb;

/**
 * Creates a Java interface in the context's project: asks for its qualified name, writes an
 * empty interface in the first source root of the project, adds it to the project and opens it.
 */
public class NewInterfaceCommand extends Command
{
  public static final String CMD_NAME = NewInterfaceCommand.class.getName();
  public static final int CMD_ID = Ide.findOrCreateCmdID(CMD_NAME);

  public NewInterfaceCommand()
  {
    super(CMD_ID, NO_CHANGE);
  }

  public int doit() throws Exception
  {
    Context context = getContext();
    // Without a context or project there is no project to add the file to.
    Project project = context != null ? context.getProject() : null;
    if (project == null)
    {
      return CANCEL;
    }
    URL[] roots = PathsConfiguration.getInstance(project).getProjectSourcePath().getEntries();
    if (roots.length == 0)
    {
      return CANCEL;
    }
    String name = JOptionPane.showInputDialog(Ide.getMainWindow(), CommandArb.getString(9),
                                              CommandArb.getString(8),
                                              JOptionPane.QUESTION_MESSAGE);
    // showInputDialog returns null when the dialog is cancelled.
    if (name == null)
    {
      return CANCEL;
    }
    name = name.trim();
    if (!Jot2Utils.isValidClassName(name))
    {
      JOptionPane.showMessageDialog(Ide.getMainWindow(),
                                    java.text.MessageFormat.format(CommandArb.getString(10),
                                                                   new Object[] { name }),
                                    CommandArb.getString(8), JOptionPane.ERROR_MESSAGE);
      return CANCEL;
    }
    // Splits at the last dot, e.g. "com.acme.Shape" gives package "com.acme" and simple name
    // "Shape"; with no dot, lastIndexOf gives -1, so the package is empty and the simple name is
    // the whole input.
    int dot = name.lastIndexOf('.');
    String pkg = dot > 0 ? name.substring(0, dot) : "";
    String simple = name.substring(dot + 1);
    // Dots in the package become folder separators, so the example lands at
    // root/com/acme/Shape.java.
    File dir = new File(URLFileSystem.getPlatformPathName(roots[0]),
                        pkg.replace('.', File.separatorChar));
    File file = new File(dir, simple + ".java");
    // An existing file keeps its content and is only added and opened, so reusing a name does not
    // lose edits.
    if (!file.exists())
    {
      dir.mkdirs();
      StringBuffer text = new StringBuffer();
      if (pkg.length() > 0)
      {
        text.append("package ").append(pkg).append(";\n\n");
      }
      text.append("public interface ").append(simple).append("\n{\n}\n");
      write(file, text.toString());
    }
    URL url = URLFactory.newFileURL(file.getAbsolutePath());
    Node node = NodeFactory.findOrCreate(url);
    project.add(node, true);
    EditorManager manager = EditorManager.getEditorManager();
    // With no editor manager, the file is added to the project but not opened.
    if (manager != null)
    {
      manager.openDefaultEditorInFrame(url);
    }
    return OK;
  }

  private static void write(File file, String text) throws IOException
  {
    // The stream is closed in finally even when the write fails, and the IOException propagates
    // out of doit.
    OutputStream out = new java.io.FileOutputStream(file);
    try
    {
      out.write(text.getBytes("UTF-8"));
    }
    finally
    {
      out.close();
    }
  }
}
