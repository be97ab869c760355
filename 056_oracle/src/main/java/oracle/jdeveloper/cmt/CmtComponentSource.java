/*
 * Declares what a designable component source offers beyond a plain CmtComponent: editing
 * subcomponents and properties, a structure tree with a selection model, models reached by URL
 * string, transactions, dependency tracking, imports and access to the init method. As a Subject
 * it can notify observers, including with the two message IDs below. Callers bracket edits with
 * beginTrans followed by commit or abort.
 */
package oracle.jdeveloper.cmt;

import javax.swing.tree.DefaultTreeModel;

import oracle.ide.model.Element;
import oracle.ide.model.Subject;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.parser.java.v2.model.JavaType;
import oracle.javatools.parser.java.v2.model.expression.SourceExpression;

public interface CmtComponentSource extends Subject, CmtComponent {

  public final static String INIT_METHOD_NAME = "jbInit";
  /**
   * A char appended to a String concatenates, so this is "jbInit_".
   */
  public final static String EXTENSION_PREFIX = INIT_METHOD_NAME + '_';
  /**
   * Empty parameter-type array, describing a signature with no arguments.
   */
  public final static JavaType[] INIT_METHOD_PARAMS = {};

  /**
   End-user Enumerated Type for UpdateMessage event "source update operation" flags used to notify
   internal observers that the parsing of the non-expired model failed.
   */
  public final static int FILE_PARSE_FAILED     = UpdateMessage.newMessageID("CmtComponentSource.FILE_PARSE_FAILED");
  /**
   * Each ID is obtained from UpdateMessage.newMessageID when the interface initializes, so
   * observers must compare against these constants rather than fixed numbers.
   */
  public final static int STRUCTURE_CHANGING     = UpdateMessage.newMessageID("CmtComponentSource.STRUCTURE_CHANGING");


  public CmtSubcomponent addSubcomponent(String subcomponentClassName, String subcomponentName, String accessQualifier, int beanProperties);
  public void  removeSubcomponent(CmtSubcomponent subcomponent);
  
  public DefaultTreeModel getStructure();

  public CmtSelectionModel getSelectionModel();

  public CmtModelNode getCmtModelNode(String url);
  public void addModel(CmtModel model, CmtModel parent);
  public void removeModel(CmtModel model);
  public CmtModel getModel(String url, CmtSubcomponent subcomponent);
  public CmtModel[] getModels(String url);
  public CmtModel[] getModels();
 
  /**
   * CmtMultiObjectModel calls beginTrans, applies the change, then commits with the row's display
   * name as memento name, or calls abort if the change throws.
   */
  public void beginTrans();
  public void commit();
  public void commit(String mementoName);
  public void abort();
 
  public boolean hasDependencies();
  public boolean isDependency(CmtSubcomponent sub);
  public void buildDependencies();
  
  public String getName();
  public void setLastDesignedNodes(Object key, Element[] lastNodes);
  public Element[] getLastDesignedNodes(Object key);
  
  public CmtPropertySource addProperty(String propertyName, String propertyType);
  public void                removeProperty(CmtProperty vpent);

  public CmtMethodSource getInitMethod();

  public void addImports(SourceExpression expr);
  public void addImport(String cls);
}
