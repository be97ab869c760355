package oracle.ideri.importexport;

import javax.swing.Icon;

import oracle.ide.Context;

/**
 * A wizard that brings something into the IDE (files into a project, settings, ...), listed
 * among the import wizards when it is available for the context.
 */
public interface ImportWizard
{
  public Icon getImportWizardIcon(Context context);

  public String getImportWizardName(Context context);

  public String getImportWizardTooltipText(Context context);

  /**
   * Whether the wizard is offered for the context.
   */
  public boolean isAvailableAsImportWizard(Context context);

  /**
   * Runs the wizard; contributedImports are further arguments its caller hands over (may be
   * null). Returns true when something was imported.
   */
  public boolean invokeImportWizard(Context context, String[] contributedImports);
}
