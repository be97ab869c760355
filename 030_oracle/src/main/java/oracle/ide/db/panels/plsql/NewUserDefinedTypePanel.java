/*
 * Type page for a new user-defined type. The combo offers a VARYING ARRAY collection, a plain
 * object type (the default) and a TABLE collection. performProcess copies the choice onto the
 * ObjectType: it sets the type code from whether the item names a collection, stores the
 * collection type, and fires a collectionType property change so listeners see the switch.
 */
package oracle.ide.db.panels.plsql;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import oracle.ide.db.UIArb;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.db.DBObjectChange;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PlSql;
import oracle.javatools.db.datatypes.ObjectType;

public final class NewUserDefinedTypePanel extends NewPlsqlPanel
{
    private PlSqlComboItem m_default;
    
    public NewUserDefinedTypePanel()
    {
        super();
    }

    @Override
    public String getTypeLabel()
    {
         return UIArb.getString(304);
    }
    
    /**
     * Reads the name straight from the new object in the context; the cast fails unless that
     * object is an ObjectType.
     */
    public String getDefaultName(TraversableContext dataContext)
    {
        ObjectType type = (ObjectType)dataContext.find("NewObject");
        return type.getName();
    }
    
    @Override
    public List getTypeList(PlSql newPlsql)
    {
        List typeList = new ArrayList();
        
        typeList.add(new PlSqlComboItem("TYPE", 301, -1, "VARYING ARRAY"));

        //make this the default
        m_default = new PlSqlComboItem("TYPE", 298, -1, "");
        typeList.add(m_default);
        typeList.add(new PlSqlComboItem("TYPE", 300, -1, "TABLE"));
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
        // The old collection type is saved first, to serve as the old value in the change event
        // fired at the end.
        ObjectType type = (ObjectType)newPlSql;
        String oldType = type.getCollectionType();
        prov.getExternalName(type.getName());
        PlSqlComboItem sel = getSelectedType();
        // Example: the TABLE item has collection type "TABLE", so the code becomes COLLECTION; the
        // default item has "", which gives OBJECT and an empty collection type.
        if (sel.isCollectionType())
            type.setTypeCode("COLLECTION");
        else
            type.setTypeCode("OBJECT");
        type.setCollectionType(sel.getCollectionType());
        
        DBObjectChange.firePropertyChanged(newPlSql, 
            new PropertyChangeEvent(newPlSql, "collectionType", oldType,
                sel.getCollectionType()));

    }

}
