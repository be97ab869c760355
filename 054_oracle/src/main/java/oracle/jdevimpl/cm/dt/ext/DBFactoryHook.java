package oracle.jdevimpl.cm.dt.ext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ide.extension.ElementEndContext;
import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;
import javax.ide.extension.ExtensionHook;

import oracle.javatools.util.ModelUtil;

/**
 *  Extension hook for registering factory plug-ins.
 *  The hook looks for an onlinedb element and accumulates all of the registered factories
 *  within it.
 */

public class DBFactoryHook extends ExtensionHook {
  /**
   * Namespace in which both the onlinedb and the factory element names are matched.
   */
  private static final String NS =
    "http://xmlns.oracle.com/jdeveloper/1013/jdev-onlinedb";
  public static final ElementName ELEMENT_NAME = new ElementName(NS, "onlinedb");
  private ElementVisitor _factoryVisitor;
  private List _factories;

  private void init(){
    _factoryVisitor = new FactoryVisitor();
    _factories = new ArrayList();
  }
  
  public DBFactoryHook(){
    init();
  }
  
  public Iterator getFactories() {
    return _factories.iterator();
  }

  /**
   * Called for each onlinedb element. Every factory child goes to the one shared visitor, so
   * factories from all onlinedb elements collect in a single list.
   */
  public void start(ElementStartContext context) {
    context.registerChildVisitor(
      new ElementName(NS, "factory"), _factoryVisitor);
  }

  /**
   * Visits the factory element.  Pulls out the data
   */
  private class FactoryVisitor extends ElementVisitor {
    /**
     * Null or empty factory text is skipped. Duplicates are kept, in the order they were read.
     */
    public void end(ElementEndContext context) {
      String name = context.getText();
      if (ModelUtil.hasLength(name)) {
        _factories.add(name);
      }
    }
  }
}
