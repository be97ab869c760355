/*
 * Keeps an ordered list of macro expanders and expands the references in a tool setting string.
 * expand scans the string for each "${...}" pair, and expandReference looks the name up with find,
 * which returns the first registered macro of that name. For a parameterized macro,
 * expandReference loads the parameters from the reference into the shared macro instance before
 * expanding. The list is guarded by the registry's lock, each parameterized macro by its own. The
 * nested macro classes take their labels from ExternalToolsArb and their values from the context's
 * node, the IDE, the system or a prompt dialog.
 */
package oracle.ideimpl.externaltools.macro;

import java.awt.Component;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.OnePageWizardDialogFactory;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ide.externaltools.macro.MacroPicker;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.externaltools.macro.Parameter;
import oracle.ide.externaltools.macro.ParameterizedMacro;
import oracle.ide.model.Node;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.externaltools.ExternalToolsArb;
import oracle.ideimpl.externaltools.ui.MacroPickerImpl;

/**
 * The IDE's macro registry, with the standard macros: the selected file (directory, extension,
 * name, name without extension, path, URL), the IDE (application name, class path, install,
 * Oracle home and user directories), prompts, system properties and environment variables.
 * A reference is <code>${macro}</code>, or <code>${macro:name=value;name=value}</code> for a
 * macro with parameters; references to unknown macros are left as they are.
 */
public final class MacroRegistryImpl extends MacroRegistry
{
  /**
   * Kept in registration order; find returns the first match, so a later macro with a standard
   * macro's name is never found.
   */
  private final List<MacroExpander> _macros = new ArrayList<MacroExpander>();

  public MacroRegistryImpl()
  {
    // true marks the directory macros: file.dir and the three IDE directories.
    register(new FileMacro("file.dir", 0, true));
    register(new FileMacro("file.ext", 2, false));
    register(new FileMacro("file.name", 4, false));
    register(new FileMacro("file.name.noext", 6, false));
    register(new FileMacro("file.path", 8, false));
    register(new FileMacro("file.url", 10, false));
    register(new IdeMacro("ide.name", 12, false));
    register(new IdeMacro("ide.classpath", 14, false));
    register(new IdeMacro("ide.install.dir", 16, true));
    register(new IdeMacro("ide.oracle.home", 18, true));
    register(new IdeMacro("ide.user.dir", 20, true));
    register(new PromptMacro());
    register(new ValueMacro("sys.prop", 27, "name", 29));
    register(new ValueMacro("env.var", 30, "var", 32));
    register(new LabeledPromptMacro());
  }

  public synchronized Collection<MacroExpander> getMacros()
  {
    // Copied under the lock, so callers can iterate while other threads register or deregister.
    return Collections.unmodifiableList(new ArrayList<MacroExpander>(_macros));
  }

  public synchronized void register(MacroExpander m)
  {
    _macros.add(m);
  }

  public synchronized void deregister(MacroExpander m)
  {
    _macros.remove(m);
  }

  private synchronized MacroExpander find(String name)
  {
    for (MacroExpander m : _macros)
    {
      // Exact, case-sensitive match on the name.
      if (m.getMacro().equals(name))
        return m;
    }
    return null;
  }

  /**
   * Replaces each <code>${...}</code> reference with its macro's expansion in the context (an
   * empty string when the macro has no value there). A parameter the macro does not have is
   * reported to the user when <code>report</code> is true, and the reference is then left as it
   * is.
   */
  public String expand(String string, Context context, boolean report)
  {
    if (string == null)
      return null;
    StringBuffer out = new StringBuffer(string.length());
    int pos = 0;
    while (true)
    {
      int start = string.indexOf("${", pos);
      // The closing brace is searched only after the "${"; with no "${" left, or one with no "}"
      // after it, the rest is copied as is, e.g. "a ${x" stays "a ${x".
      int end = start < 0 ? -1 : string.indexOf('}', start + 2);
      if (end < 0)
      {
        out.append(string.substring(pos));
        return out.toString();
      }
      out.append(string, pos, start);
      // Nesting is not understood: in "${a${b}}" the reference is "a${b", an unknown name, so
      // "${a${b}" is kept and the last "}" is copied after it.
      String reference = string.substring(start + 2, end);
      String value = expandReference(reference, context, report);
      // null means an unknown macro or a bad parameter; the whole reference, braces included, is
      // kept.
      out.append(value != null ? value : string.substring(start, end + 1));
      pos = end + 1;
    }
  }

  /**
   * The expansion of "macro" or "macro:name=value;...", or null when the macro is unknown or
   * a parameter is wrong.
   */
  private String expandReference(String reference, Context context, boolean report)
  {
    int colon = reference.indexOf(':');
    // Text after a colon is read only for parameterized macros; "file.name:x" expands like
    // "file.name".
    String name = colon < 0 ? reference : reference.substring(0, colon);
    MacroExpander macro = find(name);
    if (macro == null)
      return null;
    String value;
    if (macro instanceof ParameterizedMacro)
    {
      ParameterizedMacro pm = (ParameterizedMacro) macro;
      // The parameter values live on the one registered instance, so the lock keeps setting and
      // expanding together against other threads.
      synchronized (pm)
      {
        for (Iterator i = pm.getSupportedParameters().iterator(); i.hasNext(); )
          pm.setValue((Parameter) i.next(), null);
        String[] pairs = colon < 0 ? new String[0] : reference.substring(colon + 1).split(";");
        for (int i = 0; i < pairs.length; i++)
        {
          // Skips empty pairs, as from the trailing ";" in "sys.prop:name=user.home;".
          if (pairs[i].length() == 0)
            continue;
          int eq = pairs[i].indexOf('=');
          Parameter p = pm.findParameter(eq < 0 ? pairs[i] : pairs[i].substring(0, eq));
          if (p == null)
          {
            if (report)
            {
              oracle.javatools.dialogs.MessageDialog.error(Ide.getMainWindow(),
                "${" + reference + "}", pm.getShortLabel(), null);
            }
            return null;
          }
          // A pair without "=" sets the parameter to "", e.g. "sys.prop:name" gives an empty name.
          pm.setValue(p, eq < 0 ? "" : pairs[i].substring(eq + 1));
        }
        value = pm.expand(context);
      }
    }
    else
    {
      value = macro.expand(context);
    }
    // A known macro without a value expands to "", unlike an unknown macro, which is left in
    // place.
    return value != null ? value : "";
  }

  public MacroPicker getPicker(ExternalToolType type, boolean folderOnly)
  {
    // A new picker each call, filled with this registry's macros for the type.
    MacroPickerImpl picker = new MacroPickerImpl();
    picker.populate(this, type, folderOnly);
    return picker;
  }

  /**
   * Asks the user for a value; null when cancelled.
   */
  static String prompt(String label)
  {
    JPanel panel = new JPanel(new BorderLayout(0, 5));
    JLabel l = new JLabel(StringUtils.stripMnemonic(label));
    JTextField field = new JTextField(30);
    l.setLabelFor(field);
    panel.add(l, BorderLayout.NORTH);
    panel.add(field, BorderLayout.CENTER);
    // Cancelling returns null, which the reference expansion turns into "".
    if (!OnePageWizardDialogFactory.runDialog(Ide.getMainWindow(), panel, field,
                                              ExternalToolsArb.getString(ExternalToolsArb.PROMPT_DIALOG_TITLE)))
      return null;
    return field.getText();
  }

  /**
   * A macro whose labels are the ExternalToolsArb entries at index and index + 1.
   */
  private abstract static class ArbMacro extends MacroExpander
  {
    private final String _macro;
    private final int _label;
    private final boolean _directory;

    ArbMacro(String macro, int label, boolean directory)
    {
      _macro = macro;
      _label = label;
      _directory = directory;
    }

    public String getMacro()
    {
      return _macro;
    }

    public String getShortLabel()
    {
      return ExternalToolsArb.getString(_label);
    }

    public String getLongLabel()
    {
      return ExternalToolsArb.getString(_label + 1);
    }

    public boolean isDirectoryMacro()
    {
      return _directory;
    }
  }

  /**
   * A part of the URL of the context's file (the node of the context).
   */
  private static final class FileMacro extends ArbMacro
  {
    FileMacro(String macro, int label, boolean directory)
    {
      super(macro, label, directory);
    }

    public String expand(Context context)
    {
      // A null context, node or URL gives null, so the file macros expand to "" when no file is
      // selected.
      Node node = context != null ? context.getNode() : null;
      URL url = node != null ? node.getURL() : null;
      if (url == null)
        return null;
      String m = getMacro();
      if (m.equals("file.dir"))
        return URLFileSystem.getPlatformPathName(URLFileSystem.getParent(url));
      if (m.equals("file.ext"))
      {
        String suffix = URLFileSystem.getSuffix(url);
        // Strips a leading dot if the suffix has one: ".java" gives "java".
        return suffix.startsWith(".") ? suffix.substring(1) : suffix;
      }
      if (m.equals("file.name"))
        return URLFileSystem.getFileName(url);
      if (m.equals("file.name.noext"))
        return URLFileSystem.getName(url);
      if (m.equals("file.url"))
        return url.toString();
      // Every other name, that is file.path, gives the platform path of the file itself.
      return URLFileSystem.getPlatformPathName(url);
    }
  }

  /**
   * A value of the running IDE.
   */
  private static final class IdeMacro extends ArbMacro
  {
    IdeMacro(String macro, int label, boolean directory)
    {
      super(macro, label, directory);
    }

    public String expand(Context context)
    {
      String m = getMacro();
      if (m.equals("ide.name"))
        return Ide.getProgramName();
      if (m.equals("ide.classpath"))
        return System.getProperty("java.class.path");
      if (m.equals("ide.install.dir"))
        return Ide.getHomeDirectory();
      if (m.equals("ide.oracle.home"))
        return Ide.getOracleHomeDirectory();
      // Reached for ide.user.dir and for any other name.
      return Ide.getUserHomeDirectory();
    }
  }

  /**
   * Asks the user for the value when the tool runs.
   */
  private static final class PromptMacro extends ArbMacro
  {
    PromptMacro()
    {
      super("prompt", 22, false);
    }

    public String expand(Context context)
    {
      return prompt(ExternalToolsArb.getString(ExternalToolsArb.PROMPT_DIALOG_LABEL_TEXT));
    }

    public String getSampleExpansion(Context context)
    {
      // An empty sample keeps the picker from opening the prompt dialog, which the inherited
      // version would do by calling expand.
      return "";
    }
  }

  /**
   * A system property or environment variable named by its one parameter.
   */
  private static final class ValueMacro extends ParameterizedMacro
  {
    private final String _macro;
    private final int _label;
    private final Parameter _parameter;

    ValueMacro(String macro, int label, String parameter, int parameterLabel)
    {
      _macro = macro;
      _label = label;
      _parameter = new Parameter(parameter, ExternalToolsArb.getString(parameterLabel));
    }

    public String getMacro()
    {
      return _macro;
    }

    public String getShortLabel()
    {
      return ExternalToolsArb.getString(_label);
    }

    public String getLongLabel()
    {
      return ExternalToolsArb.getString(_label + 1);
    }

    public Collection getSupportedParameters()
    {
      return Collections.singletonList(_parameter);
    }

    public String expand(Context context)
    {
      String name = getValue(_parameter);
      // A missing or empty name gives null, which the reference expansion turns into "".
      if (name == null || name.length() == 0)
        return null;
      // Only "sys.prop" reads system properties; env.var, and any other name, reads the
      // environment.
      return _macro.equals("sys.prop") ? System.getProperty(name) : System.getenv(name);
    }
  }

  /**
   * Asks the user for the value, showing the label parameter.
   */
  private static final class LabeledPromptMacro extends ParameterizedMacro
  {
    private final Parameter _label = new Parameter("label", ExternalToolsArb.getString(ExternalToolsArb.LABELED_PROMPT_ATTR));

    public String getMacro()
    {
      return "promptl";
    }

    public String getShortLabel()
    {
      return ExternalToolsArb.getString(ExternalToolsArb.LABELED_PROMPT);
    }

    public String getLongLabel()
    {
      return ExternalToolsArb.getString(ExternalToolsArb.LABELED_PROMPT_DESCRIPTION);
    }

    public Collection getSupportedParameters()
    {
      return Collections.singletonList(_label);
    }

    public String expand(Context context)
    {
      String label = getValue(_label);
      // With no label parameter, as in "${promptl}", the standard prompt label is used.
      return prompt(label != null ? label : ExternalToolsArb.getString(ExternalToolsArb.PROMPT_DIALOG_LABEL_TEXT));
    }

    public String getSampleExpansion(Context context)
    {
      // As for the plain prompt, the sample must not open the dialog.
      return "";
    }
  }
}
