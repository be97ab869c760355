package oracle.ide.db.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.SchemaObject;

/**
 * The DBEditorFactoryRegistry simply provides a registration scheme for
 * DBEditorFactories and a means of retrieving the factory objects.
 */
public class DBEditorFactoryRegistry {

  private DBEditorFactoryRegistry () {
  }

  /**
   * Registers a class of DBObjectProvider instances with a factory.
   */
  public static void registerDBEditorFactory (Class providerClass,
                                               DBEditorFactory factory) {
    // Entries are appended with no duplicate check. Lookups walk backwards, so a later
    // registration overrides an earlier one for the same provider class.
    m_factories.add(new Entry(providerClass, factory));
  }

  /**
   * Gets the DBEditorFactory for the given DBObjectProvider and dbObjectType.
   * Returns null if the dbObjectType is not supported by the DBObjectProvider.
   * Factories registered last are checked first.
   *
   * The easiest way to use this method involves using the following code snippet:
   *  DBEditorFactory factory = DBEditorFactoryRegistry.getCreateFactory(provider, objectType);
   *
   *  if (null != factory) {
   *
   *    // Create the object.
   *    SchemaObject result = factory.createDBObject(schema, provider, objectType);
   *
   *    // create a label for a button with the label "Create Table..."
   *    String btnLabel = factory.getCreateLabel(objectType);
   *  }
   */
  public static DBEditorFactory getCreateFactory (DBObjectProvider pro,
                                                   String dbObjectType) {
    DBEditorFactory result = null;

    // A null provider always yields null.
    if (pro != null) {
      Class c = pro.getClass();

      // Starting at size() walks the list from the last entry to the first, and the first match
      // wins. isAssignableFrom also matches subclasses of the registered provider class.
      for (ListIterator iter = m_factories.listIterator(m_factories.size());
            iter.hasPrevious(); ) {
        Entry e = (Entry)iter.previous();

        if (e.m_providerClass.isAssignableFrom(c)
              && e.m_factory.isCreateSupported(dbObjectType)) {
          result = e.m_factory;

          break;
        }
      }
    }

    return result;
  }

  /**
   * Gets the DBEditorFactory for the given DBObjectProvider and dbObject.
   * Returns null if the dbObject is not supported by the DBObjectProvider.
   * Factories registered last are checked first.
   *
   * The easiest way to use this method involves using the following code snippet:
   *  DBEditorFactory factory = DBEditorFactoryRegistry.getEditFactory(dbObject, provider);
   *
   *  if (null != factory) {
   *
   *    // edit the object.
   *    boolean result = factory.editDBObject(dbObject, provider);
   *  }
   */
  public static DBEditorFactory getEditFactory (SchemaObject obj,
                                                 DBObjectProvider pro) {
    DBEditorFactory result = null;

    if (pro != null) {
      Class c = pro.getClass();

      for (ListIterator iter = m_factories.listIterator(m_factories.size());
            iter.hasPrevious(); ) {
        Entry e = (Entry)iter.previous();

        // canEditDBObject includes the MODIFY privilege check, so a factory that fails it is
        // skipped and an earlier registered one may be returned.
        if (e.m_providerClass.isAssignableFrom(c)
              && e.m_factory.canEditDBObject(obj, pro)) {
          result = e.m_factory;

          break;
        }
      }
    }

    return result;
  }

  ///////////////////////////////////////////////////////////////////////////
  // Fields and inner classes
  ///////////////////////////////////////////////////////////////////////////

  private static class Entry {
      Entry (Class dbClass, DBEditorFactory factory) {
          m_providerClass = dbClass;
          m_factory = factory;
      }

      Class m_providerClass;
      DBEditorFactory m_factory;
  }

  private static List<Entry> m_factories = new ArrayList();

}
