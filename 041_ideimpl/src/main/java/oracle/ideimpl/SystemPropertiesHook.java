package oracle.ideimpl;

import java.util.logging.Level;

import javax.ide.extension.ElementName;
import javax.ide.extension.ElementStartContext;
import javax.ide.extension.ElementVisitor;

import oracle.ide.IdeHook;

/**
 * Modular Extension Hook to set System Properties.
 * 
 * For example, this hook:
 * 
 *   <system-properties xmlns="http://xmlns.oracle.com/ide/extension">
 *     <property name="javax.accessibility.screen_magnifier_present"
 *               value="true" force="true"/>
 *   </system-properties>
 * 
 * would set that system property to true.
 * 
 * Unless force is "true" (case-insensitive), a system property that is
 * already set is left unchanged.
 */
public final class SystemPropertiesHook extends IdeHook {
  
  /**
   * <system-properties> element name qualified with namespace.
   */
  public static final ElementName ELEMENT = 
    element("system-properties");    

  /**
   * <property> element name qualified with namespace.
   */
  private static final ElementName PROPERTY =
    element("property");
  
  private ElementVisitor _propertyVisitor;
  
  private void init() {
    _propertyVisitor = new PropertyVisitor();
  }

  public void start(ElementStartContext context) {
    // Every property child element is handled by this one shared visitor.
    context.registerChildVisitor(PROPERTY, _propertyVisitor);
  }
  
  public SystemPropertiesHook() {
    super();
    init();
  }
  
  private class PropertyVisitor extends ElementVisitor {
    public void start(ElementStartContext context) {    
      String name = context.getAttributeValue("name");        
      // The name is trimmed before use; a missing or blank name is logged and the element is
      // skipped.
      if (name == null || (name=name.trim()).length() == 0) {
        log(context, Level.SEVERE, "Missing required attribute 'name'.");
        return;
      }

      String value = context.getAttributeValue("value");
      // Only a missing value is rejected; an empty string is set as given.
      if (value == null) {
        log(context, Level.SEVERE, "Missing required attribute 'value'.");
        return;
      }
      
      String force = context.getAttributeValue("force");
      // parseBoolean treats null and anything other than "true" (in any case) as false.
      boolean bForce = Boolean.parseBoolean(force);
      // A property that is already set keeps its value unless forced; for example, an existing
      // "false" stays when force is absent.
      if (bForce || System.getProperty(name)==null)
         System.setProperty(name, value);
    }
    
  }
}
