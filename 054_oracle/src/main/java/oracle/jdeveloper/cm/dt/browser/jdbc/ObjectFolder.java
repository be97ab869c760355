/*
 * Lists the schema objects of the folder's child type and turns each one into a browser node.
 * getChildrenList calls getObjects, which queries the database with the folder's ObjectFilter
 * pattern. It then sorts the objects by name with a Collator for the default locale and passes
 * them to createNodes, which builds child URLs and asks JdbcNodeFactory for the nodes. NO_FILTER
 * is the pattern used whenever no usable pattern is set.
 */
package oracle.jdeveloper.cm.dt.browser.jdbc;

import java.net.URL;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import oracle.ide.model.Node;
import oracle.ide.util.ModelUtil;
import oracle.ideri.util.Product;
import oracle.javatools.db.DBException;
import oracle.javatools.db.Database;
import oracle.javatools.db.SchemaObject;
import oracle.jdeveloper.cm.CMException;
import oracle.jdeveloper.cm.dt.CmUtil;
import oracle.jdeveloper.cm.dt.ConnectionArb;
import oracle.jdeveloper.cm.dt.ConnectionFilter;

/**
 * Folder listing the database objects of one type.
 */
public class ObjectFolder
  extends OCBBaseFolder
{
  /**
   * Creates a new folder with specified URL and database.
   */
  public ObjectFolder(URL url, Database db) {
    super(url, db);
  }

  public String getShortLabel() {
    String label = getName();
    // The pattern is added to the label only in Raptor, and only when a real filter is set.
    if (Product.isRaptor() && isFiltered()) {
      ObjectFilter filter = (ObjectFilter) this.getFilter();
      label = ConnectionArb.format(ConnectionArb.FILTERED_OBJECTS_LABEL, label, filter.getFilter());
    }
    return label;
  }

  public boolean isFiltered() {
    ConnectionFilter filter = this.getFilter();
    // Only an ObjectFilter whose pattern is not NO_FILTER counts as filtered. Other filter types
    // never do.
    return filter instanceof ObjectFilter
      && ModelUtil.areDifferent(NO_FILTER, ((ObjectFilter) filter).getFilter());
  }

  /**
   * Are all packages currently displayed, or just packages whose name matches the pattern?
   */
  public boolean isShowAll() {
    return _showAll;
  }

  public void setShowAll(boolean showAll) {
    _showAll = showAll;
  }

  /**
   * Gets SchemaObjects of the current type.
   */
  protected final SchemaObject[] getObjects(String owner) throws CMException {
    final Database db = getDatabase();
    String childType = getChildType();
    ConnectionFilter filter = this.getFilter();
    // A filter of another type gives a null pattern. A null or empty pattern is sent as NO_FILTER,
    // so all objects of the type are listed.
    String pattern = (filter instanceof ObjectFilter ? ((ObjectFilter) filter).getFilter() : null);
    SchemaObject[] objects = null;
    try {
      objects = db.listObjects(new String[]{childType},
                               db.getSchema(owner),
                               ModelUtil.hasLength(pattern) ? pattern : NO_FILTER);
      if (owner == null) {
        // If nothing was passed the current database user will be taken
        owner = db.getUserName();
      }
    } catch (DBException ex) {
      // The DBException's cause is wrapped when it is an Exception. Otherwise the DBException
      // itself is wrapped, so callers only ever see CMException.
      Throwable cause = ex.getCause();
      if (cause instanceof Exception) {
        throw new CMException((Exception) cause);
      } else {
        throw new CMException(ex);
      }
    }
    if (objects == null) {
      return null;
    } else {
      return objects;
    }
  }

  /**
   * Creates nodes for passed objects and adds them to nodes list.
   */
  protected final void createNodes(String owner, SchemaObject[] objects, List nodes) {
    URL nodeURL;
    Node node;
    final Database db = getDatabase();
    final String childType = getChildType();
    String connName = CmUtil.getConnName(getURL());
    int numObjs = objects.length;
    // Each child URL is made from the connection name, no catalog, the owner, the child type and
    // the object name. Objects for which the factory gives no node are left out.
    for (int ii = 0; ii < numObjs; ii++) {
      nodeURL = CmUtil.getNodeURL(connName, null, owner, childType, objects[ii].getName());
      node = JdbcNodeFactory.getNode(db, nodeURL);
      if (node != null) {
        nodes.add(node);
      }
    }
  }

  /**
   * Gets the child nodes of this node.
   */
  protected List getChildrenList() throws CMException {
    // The owner comes from this folder's URL. A null result from getObjects is passed on as a null
    // list.
    String owner = CmUtil.getUserName(getURL());
    SchemaObject[] objects = getObjects(owner);
    if (objects == null) {
      return null;
    }

    // Sorting before building the nodes makes the children appear in collated name order.
    Arrays.sort(objects, COMP);

    List nodes = new ArrayList(objects.length);
    createNodes(owner, objects, nodes);

    return nodes;
  }

  /**
   * Subclasses can override this to list another type. By default the children share the folder's
   * own type.
   */
  protected String getChildType() {
    return getObjectType();
  }

  /**
   * Compares objects by name with the Collator. The same reference compares as 0 without reading
   * names. The raw compare(Object, Object) casts to SchemaObject, so non-schema elements throw
   * ClassCastException.
   */
  private static Comparator COMP =
    new Comparator() {
        void initFields() {
          _collator = Collator.getInstance();
        }

        {
          // The instance initializer sets the collator before the comparator is first used.
          initFields();
        }

        public int compare(SchemaObject o1, SchemaObject o2) {
          return (o1 == o2 ? 0 : _collator.compare(o1.getName(), o2.getName()));
        }

        public boolean equals(Object o1) {
          return (o1 instanceof Comparator);
        }

        public int compare(Object o1, Object o2) {
          return compare((SchemaObject) o1, (SchemaObject) o2);
        }

        Collator _collator;
      };

  private boolean _showAll;

  /**
   * Pattern passed to listObjects when no pattern is set, and kept in every filter history.
   */
  public static final String NO_FILTER = "%";
}
