package oracle.ide.gallery;

import javax.swing.Icon;

import oracle.ide.wizard.Wizard;

/**
 * One item of the object gallery: the wizard it runs, the category and
 * folder it is listed under, and how it is shown. Labels and icon left null
 * are taken from the wizard.
 */
public class ElementInfo
{
  private final String _category;
  private final String _folder;
  private final Wizard _wizard;
  private final Icon _icon;
  private final String _shortLabel;
  private final String _longLabel;
  private final String _toolTip;
  private final boolean _hidden;
  private String[] _technologyKeys;

  public ElementInfo(String category, String folder, Wizard wizard, Icon icon,
                     String shortLabel, String longLabel, String toolTip,
                     boolean hidden)
  {
    _category = category;
    _folder = folder;
    _wizard = wizard;
    _icon = icon;
    _shortLabel = shortLabel;
    _longLabel = longLabel;
    _toolTip = toolTip;
    _hidden = hidden;
  }

  public String getCategory()
  {
    return _category;
  }

  public String getFolder()
  {
    return _folder;
  }

  public Wizard getWizard()
  {
    return _wizard;
  }

  public Icon getIcon()
  {
    return (_icon != null) ? _icon : _wizard.getIcon();
  }

  public String getShortLabel()
  {
    return (_shortLabel != null) ? _shortLabel : _wizard.getShortLabel();
  }

  public String getLongLabel()
  {
    return (_longLabel != null) ? _longLabel : _wizard.getLongLabel();
  }

  public String getToolTipText()
  {
    return (_toolTip != null) ? _toolTip : _wizard.getToolTipText();
  }

  public boolean isHidden()
  {
    return _hidden;
  }

  /**
   * The technologies the item belongs to; null for all.
   */
  public void setTechnologyKeys(String[] technologyKeys)
  {
    _technologyKeys = technologyKeys;
  }

  public String[] getTechnologyKeys()
  {
    return _technologyKeys;
  }

  public String toString()
  {
    return getShortLabel();
  }
}
