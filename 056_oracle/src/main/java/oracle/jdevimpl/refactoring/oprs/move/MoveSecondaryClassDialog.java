package oracle.jdevimpl.refactoring.oprs.move;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.ide.Context;
import oracle.ide.model.Project;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.jdeveloper.refactoring.dialogs.BaseDialog;
import oracle.jdeveloper.refactoring.dialogs.CopyableInteger;
import oracle.jdeveloper.resource.RefactoringArb;
import oracle.jdevimpl.refactoring.util.NameValidation;

/**
 * Move Secondary Class: confirms moving a secondary (non-primary) top-level class of a file into a
 * file of its own, in the same package. The class keeps its name, which names the new file; the
 * move is refused when a class or file of that name exists already.
 */
public class MoveSecondaryClassDialog extends BaseDialog
{
  private final SourceClass _sourceClass;
  private JTextField _classNameComponent;

  public MoveSecondaryClassDialog(Context context, SourceClass sourceClass)
  {
    super("MOVE_SECONDARY_DEFAULTS", context); // NOI18N
    _sourceClass = sourceClass;
    init();
  }

  protected String getTitle()
  {
    return RefactoringArb.getString(RefactoringArb.MOVE_SECONDARY_CLASS);
  }

  protected int getDefaultPreferences()
  {
    return 0;
  }

  protected JComponent getDefaultFocusedComponent()
  {
    return _classNameComponent;
  }

  protected String getHelpTopicID()
  {
    return "f1_jrf_dmovesecondaryclass_html"; // NOI18N
  }

  protected void updateSettings(CopyableInteger settings)
  {
  }

  protected void updateOKButton()
  {
    if (!isInitialized())
    {
      return;
    }
    Project project = getContext().getProject();
    NameValidation validation =
      NameValidation.validateClassName(project, _sourceClass.getPackageName(), getClassName(), false);
    boolean ok = validation.isValid();
    setMessage(ok ? null : validation.getMessage(), ok);
    setOKButtonEnabled(ok);
  }

  protected void init()
  {
    setLayout(new GridBagLayout());
    JLabel classNameLabel = new JLabel();
    _classNameComponent = new JTextField(_sourceClass.getName(), 30);
    // The moved class keeps its name, so the field only shows it.
    _classNameComponent.setEditable(false);
    ResourceUtils.resLabel(classNameLabel, _classNameComponent, RefactoringArb.getString(RefactoringArb.CLASS_NAME_2));

    JLabel message = new JLabel();
    message.setPreferredSize(classNameLabel.getPreferredSize());
    setMessageLabel(message);

    Insets insets = new Insets(2, 2, 2, 2);
    add(classNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.NORTHEAST,
                                               GridBagConstraints.NONE, insets, 0, 0));
    add(_classNameComponent, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.HORIZONTAL, insets, 0, 0));
    add(message, new GridBagConstraints(0, 1, 2, 1, 1.0D, 1.0D, GridBagConstraints.SOUTHWEST,
                                        GridBagConstraints.HORIZONTAL, insets, 0, 0));
  }

  public String getClassName()
  {
    return _classNameComponent.getText().trim();
  }
}
