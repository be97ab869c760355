/*
 * Maps element classes to the audit model types that handle them, using model types passed to the
 * constructor or fetched lazily from the AuditManager. load builds three lookups the first time
 * one is needed: by model type class, by root element type and by contained element type. Element
 * lookups try the root mapping before the contained one and yield at most one model type.
 * createModelFactory hands this instance to each new DefaultModelFactory, which uses it to create
 * adapters.
 */
package oracle.jdevimpl.audit.model;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import oracle.ide.model.Element;
import oracle.ide.model.Project;
import oracle.ide.model.Workspace;
import oracle.javatools.util.Log;
import oracle.javatools.util.TypeMap;
import oracle.jdeveloper.audit.AuditManager;
import oracle.jdeveloper.audit.model.ModelFactory;
import oracle.jdeveloper.audit.model.ModelType;
import oracle.jdeveloper.audit.model.ModelTypeFactory;

public class DefaultModelTypeFactory extends ModelTypeFactory {
  /**
   * Stays null until getModelTypes is first called when the no-argument constructor was used.
   */
  private ModelType[] modelTypes;
  /**
   * Filled by load and then treated as a sign that all three lookups are built.
   */
  private HashMap<Class<? extends ModelType>,ModelType> modelTypeByModelTypeClass;
  private TypeMap<Element,ModelType> modelTypeByRootElementType;
  private TypeMap<Element,ModelType> modelTypeByContainedElementType;
  private static final Log LOG = new Log("model");
  
  public DefaultModelTypeFactory() {
    super();
  }
  
  public DefaultModelTypeFactory(ModelType[] modelTypes) {
    super();
    this.modelTypes = modelTypes;
  }
  
  /**
   * The AuditManager is asked only while the array is null; after that the same array is returned
   * on each call.
   */
  public ModelType[] getModelTypes() {
    if (modelTypes == null)
      modelTypes = AuditManager.getAuditManager().getModelTypes();
    
    return modelTypes;
  }

  /**
   * Builds the lookups if needed, then does an exact class lookup; it returns null when no model
   * type of exactly that class was registered.
   */
  @SuppressWarnings("unchecked")
  public <T extends ModelType> T getModelType(Class<T> type) {
    load();    
    
    return type.cast(modelTypeByModelTypeClass.get(type));
  }
  
  /**
   * Project and workspace take no part in the lookup; a null element or an element class with no
   * mapping gives an empty list, otherwise a one-element list.
   */
  public Collection<ModelType> getModelTypes(Element element,
                                             Project project,
                                             Workspace workspace) 
  {
    LOG.trace("getting document type for document {0} element {1}",
              element);    

    if (element == null)
      return Collections.emptyList();
    
    load();
    
    @SuppressWarnings("unchecked")
    Class<? extends Element> elementType = (Class<? extends Element>)element.getClass(); 
    // A root element mapping wins over a contained element mapping for the same class.
    ModelType type = modelTypeByRootElementType.get(elementType);
    
    if (type == null)
      type = modelTypeByContainedElementType.get(elementType);
    
    LOG.trace("got type {0}",
              type);
    
    if (type == null)
      return Collections.emptyList();
        
    return Collections.singletonList(type);
  }
  
  public ModelFactory createModelFactory(Map attributes) {
    return new DefaultModelFactory(this, attributes);
  }
  
  /**
   * Synchronized so the maps are built once even when several threads make the first lookup at the
   * same time.
   */
  synchronized private void load() {
    if (modelTypeByModelTypeClass == null) {
      ModelType[] modelTypes = getModelTypes();
      
      LOG.trace("creating element type -> model type map");
      
      modelTypeByModelTypeClass = new HashMap();
      modelTypeByRootElementType = new TypeMap<Element,ModelType>();
      modelTypeByContainedElementType = new TypeMap<Element,ModelType>();
      
      for (int i = 0; i < modelTypes.length; i++) {
        ModelType modelType = modelTypes[i];
        
        // If two model types share a class, the later one in the array replaces the earlier one
        // here.
        modelTypeByModelTypeClass.put(modelType.getClass(),
                                      modelType);
        
        Collection<Class<? extends Element>> elementTypes =
          modelType.getRootElementTypes();
        
        // A null collection of element types is allowed and simply adds no mappings.
        if (elementTypes != null)
          for (Class<? extends Element> type: elementTypes)
          {
            LOG.trace("... mapping root element type {0} \t-> {1}",
                      type,
                      modelType);
            
            modelTypeByRootElementType.put(type,
                                        modelType);
          }

        elementTypes = modelType.getContainedElementTypes();
        
        if (elementTypes != null)
          for (Class<? extends Element> type: elementTypes)
          {
            LOG.trace("... mapping contained element type {0} \t-> {1}",
                      type,
                      modelType);
            
            modelTypeByContainedElementType.put(type,
                                                modelType);
          }
      }
    }
  }
}
