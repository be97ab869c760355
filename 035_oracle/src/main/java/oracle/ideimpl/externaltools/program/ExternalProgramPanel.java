/*
 * Edits a program tool's executable, arguments and run directory as one options page. Any edit in
 * these three fields runs changed(). changed() fires an "isComplete" property change when the
 * executable turns blank or non-blank. Once an environment with a macro registry is set, it also
 * rebuilds the read-only sample by expanding the executable and arguments in the last active
 * view's context. loadOptions and saveOptions copy the fields to and from an ExternalProgramTool
 * and ignore any other tool class.
 */
package oracle.ideimpl.externaltools.program;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import oracle.ide.Ide;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolOptionsEnvironment;
import oracle.ide.externaltools.ExternalToolOptionsPage;
import oracle.ide.externaltools.macro.MacroExpander;
import oracle.ide.externaltools.macro.MacroPicker;
import oracle.ide.externaltools.macro.ParameterizedMacro;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.externaltools.ExternalToolsArb;

/**
 * The wizard page of an external program: the executable, its arguments and its run
 * directory; macros can be inserted into the arguments and the directory, and the command is
 * shown as it would run in the current context.
 */
final class ExternalProgramPanel extends JPanel implements ExternalToolOptionsPage
{
  private final JTextField _executable = new JTextField(30);
  private final JTextField _arguments = new JTextField(30);
  private final JTextField _runDirectory = new JTextField(30);
  private final JTextField _sample = new JTextField(30);
  /**
   * Null until setEnvironment is called; while it is null, macro buttons do nothing and the sample
   * is not refreshed.
   */
  private ExternalToolOptionsEnvironment _env;
  /**
   * The last completeness state that was fired. It starts false, matching an empty executable, so
   * nothing fires until text appears.
   */
  private boolean _complete;

  ExternalProgramPanel()
  {
    super(new GridBagLayout());
    // The html wrapper lets the label wrap the hint; it spans all three columns.
    JLabel hint = new JLabel("<html>" + ExternalToolsArb.getString(ExternalToolsArb.PROGRAM_HINT) + "</html>");
    add(hint, gbc(0, 0, 3, 1.0, new Insets(0, 0, 10, 0)));
    // Each int passed to addRow is a resource key for ExternalToolsArb.getString. The browse
    // chooser starts at the current executable text, and its choice replaces that text with the
    // file's path.
    addRow(1, 55, _executable, 56, new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JFileChooser chooser = new JFileChooser(_executable.getText());
        chooser.setDialogTitle(ExternalToolsArb.getString(ExternalToolsArb.PROGRAM_CHOOSE_EXECUTABLE_TITLE));
        if (chooser.showOpenDialog(ExternalProgramPanel.this) == JFileChooser.APPROVE_OPTION)
          _executable.setText(chooser.getSelectedFile().getPath());
      }
    });
    // The flag picks the macro picker: the general one for arguments, the directory one for the
    // run directory.
    addRow(2, 57, _arguments, 58, new InsertMacro(_arguments, false));
    addRow(3, 59, _runDirectory, 60, new InsertMacro(_runDirectory, true));
    _sample.setEditable(false);
    JLabel sampleLabel = new JLabel();
    ResourceUtils.resLabel(sampleLabel, _sample, ExternalToolsArb.getString(ExternalToolsArb.PROGRAM_COMMAND_SAMPLE));
    add(sampleLabel, gbc(0, 4, 1, 0.0, new Insets(15, 0, 0, 5)));
    add(_sample, gbc(1, 4, 2, 1.0, new Insets(15, 0, 0, 0)));
    // An empty filler with weighty 1.0 takes the spare height, which keeps the rows at the top.
    add(new JPanel(), new GridBagConstraints(0, 5, 3, 1, 1.0, 1.0, GridBagConstraints.WEST,
                                             GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    DocumentListener changes = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e) { changed(); }
      public void removeUpdate(DocumentEvent e) { changed(); }
      public void changedUpdate(DocumentEvent e) { changed(); }
    };
    _executable.getDocument().addDocumentListener(changes);
    _arguments.getDocument().addDocumentListener(changes);
    _runDirectory.getDocument().addDocumentListener(changes);
  }

  /**
   * Only the field gets weightx 1.0, so in each row it alone grows with the panel's width.
   */
  private void addRow(int row, int label, JTextField field, int button, ActionListener action)
  {
    JLabel l = new JLabel();
    ResourceUtils.resLabel(l, field, ExternalToolsArb.getString(label));
    JButton b = new JButton();
    ResourceUtils.resButton(b, ExternalToolsArb.getString(button));
    b.addActionListener(action);
    add(l, gbc(0, row, 1, 0.0, new Insets(5, 0, 0, 5)));
    add(field, gbc(1, row, 1, 1.0, new Insets(5, 0, 0, 5)));
    add(b, gbc(2, row, 1, 0.0, new Insets(5, 0, 0, 0)));
  }

  private static GridBagConstraints gbc(int x, int y, int width, double weightx, Insets insets)
  {
    return new GridBagConstraints(x, y, width, 1, weightx, 0.0, GridBagConstraints.WEST,
                                  GridBagConstraints.HORIZONTAL, insets, 0, 0);
  }

  /** Inserts a macro chosen in the picker at the caret. */
  private final class InsertMacro implements ActionListener
  {
    private final JTextComponent _field;
    private final boolean _directories;

    InsertMacro(JTextComponent field, boolean directories)
    {
      _field = field;
      _directories = directories;
    }

    public void actionPerformed(ActionEvent e)
    {
      // Without an environment there is no picker to show.
      if (_env == null)
        return;
      MacroPicker picker = _env.getMacroPicker(_directories);
      MacroExpander macro = picker.runDialog(ExternalProgramPanel.this);
      if (macro != null)
      {
        // A parameterized macro supplies its own text; any other is wrapped, so a macro whose
        // getMacro() is X inserts ${X}.
        String text = macro instanceof ParameterizedMacro ?
          ((ParameterizedMacro) macro).toMacroString() : "${" + macro.getMacro() + "}";
        // Inserts at the caret, replacing any selected text.
        _field.replaceSelection(text);
      }
    }
  }

  private void changed()
  {
    boolean complete = _executable.getText().trim().length() > 0;
    if (complete != _complete)
    {
      _complete = complete;
      // Fires only on a change of state: typing the first character into an empty executable fires
      // false to true, and further typing fires nothing.
      firePropertyChange("isComplete", !complete, complete);
    }
    // setEnvironment does not call changed(), so the environment must be set before loadOptions
    // for the loaded values to reach the sample.
    if (_env != null && _env.getMacroRegistry() != null)
    {
      // A throwaway tool reuses getCommand, so the sample is expanded the same way as a run, but
      // with report false.
      ExternalProgramTool tool = new ExternalProgramTool();
      tool.setExecutable(_executable.getText());
      tool.setArguments(_arguments.getText());
      String[] command = tool.getCommand(_env.getMacroRegistry(), Ide.getMainWindow() != null &&
        Ide.getMainWindow().getLastActiveView() != null ?
        Ide.getMainWindow().getLastActiveView().getContext() : null, false);
      StringBuffer s = new StringBuffer();
      // Parts are joined by single spaces, e.g. {make, -f, b.mk} gives "make -f b.mk".
      for (int i = 0; i < command.length; i++)
        s.append(i > 0 ? " " : "").append(command[i]);
      _sample.setText(s.toString());
    }
  }

  public JComponent getGUI()
  {
    return this;
  }

  public String getPageName()
  {
    return ExternalToolsArb.getString(ExternalToolsArb.PROGRAM_PAGE_NAME);
  }

  public Component getInitialFocus()
  {
    return _executable;
  }

  public String getHelpTopicID()
  {
    return null;
  }

  public void setEnvironment(ExternalToolOptionsEnvironment env)
  {
    _env = env;
  }

  /**
   * Reads the field rather than _complete, so the answer is right even before any edit.
   */
  public boolean isComplete()
  {
    return _executable.getText().trim().length() > 0;
  }

  public boolean validateOptions()
  {
    return isComplete();
  }

  /**
   * Each setText fires document events, so changed() refreshes completeness and the sample.
   */
  public void loadOptions(ExternalTool tool, boolean createMode)
  {
    if (tool instanceof ExternalProgramTool)
    {
      ExternalProgramTool p = (ExternalProgramTool) tool;
      _executable.setText(p.getExecutable());
      _arguments.setText(p.getArguments());
      _runDirectory.setText(p.getRunDirectory());
    }
  }

  public void saveOptions(ExternalTool tool, boolean createMode)
  {
    if (tool instanceof ExternalProgramTool)
    {
      ExternalProgramTool p = (ExternalProgramTool) tool;
      // The executable and run directory are trimmed; the arguments are kept as typed.
      p.setExecutable(_executable.getText().trim());
      p.setArguments(_arguments.getText());
      p.setRunDirectory(_runDirectory.getText().trim());
      // Only a new tool that has no caption yet is named after the executable's file name:
      // /usr/bin/make gives make, which the environment makes unique.
      if (createMode && p.getCaption() == null && _env != null)
        p.setCaption(_env.makeUniqueName(new File(p.getExecutable()).getName()));
    }
  }
}
