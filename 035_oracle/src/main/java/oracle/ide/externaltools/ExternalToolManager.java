package oracle.ide.externaltools;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.ide.extension.ExtensionRegistry;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ideimpl.externaltools.ExternalToolsHook;

/**
 * The ExternalToolManager is responsible for managing the collection
 * of types and external tools. It provides methods for registering
 * new types and tools.
 * </p>
 * Components wishing to use the services of this class
 * should invoke the getExternalToolManager() static method
 * which looks up the instance of this class.
 *
 * @see oracle.ide.externaltools.ExternalToolType
 * @see oracle.ide.externaltools.ExternalTool
 */
public abstract class ExternalToolManager
{
  /**
   * Holds scanners registered in code, plus the declared ones once getScanners has run. Duplicates
   * are not checked.
   */
  private List<ExternalToolScanner> _scanners;
  /**
   * Set once the declared scanners have been merged, or the attempt failed. It is never reset.
   */
  private boolean _loadedDeclarativeScanners;
  
  /**
   * Returns the instance of this class, or null if it cannot be found.
   * @return The instance of this class.
   */
  public static final ExternalToolManager getExternalToolManager()
  {
    try
    {
      // A new naming context is built on every call; the manager is not cached here.
      InitialContext ic = new InitialContext();
      ExternalToolManager mgr = (ExternalToolManager)
        ic.lookup("ide/external-tool-manager");
      return mgr;
    }
    catch (NamingException ne)
    {
      // Any naming failure, including a missing binding, yields null, so callers must check. A
      // bound object of the wrong type fails the cast instead.
      return null;
    }
  }


//------------------------------------------------------------------------
// Construction
//------------------------------------------------------------------------
  /**
   * Sole constructor for an {@code ExternalToolManager}.
   */
  public ExternalToolManager()
  {
    super();
    initFields();
  }


//------------------------------------------------------------------------
// Scanner Methods
//------------------------------------------------------------------------
  /**
   * Register a external tool scanner.
   * 
   * @param scanner external tool scanner
   * 
   * @see oracle.ide.externaltools.ExternalToolScanner
   */
  public void registerScanner(ExternalToolScanner scanner)
  {
    // The same scanner can be added more than once.
    _scanners.add(scanner);
  }

  /**
   * Removes a scanner from this manager
   * @param scanner the scanner to unregister
   * @see #registerScanner(ExternalToolScanner)
   */
  public void unregisterScanner(ExternalToolScanner scanner)
  {
    // Removes only the first occurrence. A declared scanner removed before the first getScanners
    // call is still added by it afterward.
    _scanners.remove(scanner);
    
  }

  /**
   * Returns a list of scanners, including the declared ones on first call
   * @return unmodifiable list of ExternalToolScanner objects
   */
  public List<ExternalToolScanner> getScanners()
  {
    if (!_loadedDeclarativeScanners)
    {
      try
      {
        // If the hook lookup or its declared tools throw, the finally still marks loading as done.
        // Later calls then skip the declared scanners instead of retrying.
        ExternalToolsHook dectoolsHook =
            (ExternalToolsHook) ExtensionRegistry.getExtensionRegistry().getHook(ExternalToolsHook.NAME);
        // Declared scanners are appended after any registered so far.
        _scanners.addAll(dectoolsHook.getDeclaredExternalTools().getScanners());
      }
      finally
      {
        _loadedDeclarativeScanners = true;
      }
    }
    // A read-only view of the live list, so later register and unregister calls show through it.
    return Collections.unmodifiableList(_scanners);
  }

//------------------------------------------------------------------------
// Abstract Methods
//------------------------------------------------------------------------

  /**
   * Returns the {@code MacroRegistry} associated with this manager.
   * @return The collection of {@code MacroExpander} instances
   *         applicable within this manager.
   */
  public abstract MacroRegistry getMacroRegistry();

  /**
   * Register a new type.
   * @param type
   */
  public abstract void registerType(ExternalToolType type);

  /**
   * Unregister a type.
   * @param type
   */
  public abstract void unregisterType(ExternalToolType type);

  /**
   * Get the number of registered types.
   * @return The number of registered types.
   */
  public abstract int getRegisteredTypeCount();

  /**
   * Get an Iterator pointing to the Registered external tool types.
   * @return An Iterator pointing to the Registered external tool types.
   */
  public abstract Iterator getRegisteredTypes();

  /**
   * Returns an iterator pointing to a list of all
   * known external tools.
   * @return An Iterator pointing to a list of all known external tools.
   */
  public abstract Iterator getAllExternalTools();

  /**
   * Returns an iterator pointing to the list of
   * external tools whose type is identical to the
   * specified type.
   * @param type The type.
   * @return Iterator pointing to a list of external tools whose
   *         type is identicial to the specified type.
   */
  public abstract Iterator getExternalToolsByType(ExternalToolType type);


  /**
   * Adds the specified tool to the collection of tools known by this
   * manager.
   * @param tool The tool.
   */
  public abstract void addExternalTool(ExternalTool tool);

  /**
   * Removes the specified tool from the collection of known tools.
   * @param tool The tool.
   */
  public abstract void removeExternalTool(ExternalTool tool);

  /**
   * Fires up the external tool creation wizard.  Returns the tool
   * when the user clicks "Finish".
   *
   * @param owner The parent component for the editor.
   * @param type The type for which to instantiate an {@code ExternalTool}.
   */
  public abstract ExternalTool invokeCreateWizard( Component owner,
                                                   ExternalToolType type );

  /**
   * Opens the edit dialog for an external tool.
   *
   * @param parent The parent component.
   * @param tool The external tool to be edited.
   */
  public abstract boolean invokeEditDialog( Component parent,
                                            ExternalTool tool );


  //------------------------------------------------------------------------
  // Utility methods
  //------------------------------------------------------------------------

  /**
   * Return the registered type for the specified tool.
   * @param tool The tool
   * @return An ExternalToolType instance. Otherwise null.
   */
  public ExternalToolType getType( ExternalTool tool )
  {
    ExternalToolType returnType = null;

    // The tool must be non-null.
    Class t = tool.getType();
    for ( Iterator i = getRegisteredTypes(); i.hasNext();  )
    {
      ExternalToolType type = (ExternalToolType)i.next();
      // Requires exact class equality, not a subclass match. The first match wins, and the result
      // is null when none matches.
      if ( type.getClass().equals(t) )
      {
        returnType = type;
        break;
      }
    }

    return returnType;
  }

  
  //------------------------------------------------------------------------
  // Private Methods
  //------------------------------------------------------------------------
  /**
   * Initialize private objects.
   */
  private void initFields()
  {
    _scanners = new ArrayList<ExternalToolScanner>();
    _loadedDeclarativeScanners = false;
  }
}
