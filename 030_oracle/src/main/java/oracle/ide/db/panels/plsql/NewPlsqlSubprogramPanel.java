/*
 * Type page for new packages, functions and procedures. getTypeList offers the items that match
 * the new object's type and records which one is the default. performProcess fills the object's
 * source from the selected item's template, formatted with the provider's external form of the
 * name, and for a package spec it also sets or clears the body source.
 */
package oracle.ide.db.panels.plsql;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.db.UIArb;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.SpecPlSql;

public final class NewPlsqlSubprogramPanel extends NewPlsqlPanel
{

    private PlSqlComboItem m_default;
    
    public NewPlsqlSubprogramPanel()
    {
        super();
    }

    @Override
    public String getTypeLabel()
    {
        return UIArb.getString(311);
    }

    @Override
    public List getTypeList(PlSql newPlSql)
    {
        String type = newPlSql.getType();
        List typeList = new ArrayList();

        PlSqlComboItem current;
        // Packages get two choices, so the combo is shown; functions and procedures get one, so
        // NewPlsqlPanel hides it. Any other type gives an empty list and leaves m_default as it
        // was.
        if (type.equals("PACKAGE"))
        {
            current = new PlSqlComboItem("PACKAGE", 305, -1);
            typeList.add(current);
            //make this the default
            m_default = current;
            // This item, like the first, has -1 as its extra key, so neither package item has a
            // body template.
            current = new PlSqlComboItem("PACKAGE", 306, -1, -1);
            typeList.add(current);
        }
        else if (type.equals("FUNCTION"))
        {
            current = new PlSqlComboItem("FUNCTION", 308, -1);
            typeList.add(current);
            m_default = current;
        }
        else if (type.equals("PROCEDURE"))
        {
            current = new PlSqlComboItem("PROCEDURE", 307, -1);
            typeList.add(current);
            m_default = current;
        }
        return typeList;
    }

    @Override
    public PlSqlComboItem getDefaultComboItem()
    {
        return m_default;
    }

    @Override
    protected void performProcess(PlSql newPlSql, DBObjectProvider prov)
            throws TraversalException
    {
        PlSqlComboItem sel = getSelectedType();
        sel.getType();
        String extName = prov.getExternalName(newPlSql.getName());
        newPlSql.setSource(UIArb.format(sel.getPlsql(), extName));
        if (newPlSql instanceof SpecPlSql)
        {
            SpecPlSql pkg = (SpecPlSql)newPlSql;
            // Only a positive extra key produces a body; with -1, as on both package items here,
            // the body source is set to null.
            pkg.setBodySource(sel.getExtraPlsql() > 0 ? 
                UIArb.format(sel.getExtraPlsql(), extName) : null);
        }
    }

}
