/*
 * Wraps one Template as a row of the choice list: its shortcut is the name that prefix filtering
 * matches, and the shortcut plus description is the text shown.
 */
package oracle.jdeveloper.ceditor.template;

import javax.swing.Icon;

import oracle.javatools.editor.insight.ListDataItem;

/**
 * One row of the template choice list.
 */
final class TemplateItem
  extends ListDataItem
{
    private final Template _template;

    TemplateItem(Template template)
    {
        _template = template;
    }

    Template getTemplate()
    {
        return _template;
    }

    public String getName()
    {
        return _template.getShortcut();
    }

    public String getDisplayText()
    {
        // Two spaces separate the parts, e.g. shortcut "fori" and description "loop" give "fori
        // loop".
        return _template.getShortcut() + "  " + _template.getDescription();
    }

    public Icon getIcon()
    {
        return null;
    }

    public String toString()
    {
        return getDisplayText();
    }
}
