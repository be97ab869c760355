package oracle.ideimpl.externaltools;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.ide.Addin;
import oracle.ide.AddinManager;
import oracle.ide.ExtensionRegistry;
import oracle.ide.Ide;
import oracle.ide.IdeEvent;
import oracle.ide.IdeListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.externaltools.ExternalTool;
import oracle.ide.externaltools.ExternalToolManager;
import oracle.ide.externaltools.ExternalToolType;
import oracle.ide.externaltools.macro.MacroRegistry;
import oracle.ide.net.IdeURLFileSystemHelper;
import oracle.ide.net.URLFileSystem;
import oracle.ideimpl.externaltools.macro.MacroRegistryImpl;
import oracle.ideimpl.externaltools.program.ExternalProgramType;
import oracle.ideimpl.externaltools.ui.ExternalToolsWizard;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * JDeveloper implementation of the ExternalToolManager that also
 * implements oracle.ide.Addin for addin use. Tool definitions are
 * loaded from and saved to tools.xml in the addin's system directory.
 */
public class ExternalToolAddin
       extends ExternalToolManager
       implements Addin
{
  private ArrayList m_toolTypes;
  /**
   * Stays null until getAllExternalTools loads tools.xml, which addExternalTool also triggers.
   */
  private ArrayList m_tools;
  private MacroRegistry m_macroRegistry;
  private MenuManager m_menuManager;
  /**
   * Set once the load from tools.xml has been tried, whether it succeeded or not, so the file is
   * read at most once.
   */
  private boolean m_toolsLoaded;
  
  /**
   * Initializes the class state.
   */
  private void initState()
  {
    m_toolsLoaded = false;
  }

  private MacroRegistry createMacroRegistry()
  {
    return new MacroRegistryImpl();
  }
    
  /** 
   * Register default external tool types.
   */
  private void registerDefaultTypes()
  {
    registerType(new ExternalProgramType());
  }

  public void addExternalTool(ExternalTool tool)
  {
    if (m_tools == null)
    {
      getAllExternalTools();
    }
    
    m_tools.add(tool);
    // Needs initialize() to have run, because that is where m_menuManager is created.
    m_menuManager.addItem(tool);
    
    // Every addition rewrites the whole of tools.xml.
    saveTools();
  }

  void saveTools()
  {
    try
    {
      ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();
      
      URL url = er.getSystemDirectory(
        AddinManager.getAddinManager().getExtensionIDForAddin(getClass()));

      // The file name is appended straight to the URL path, so the path must end in a separator:
      // "/sys/ext/" gives "/sys/ext/tools.xml".
      File f  = new File(url.getPath() + "tools.xml");
      ToolPersistence.saveDefinitions(f, m_tools);
    }
    catch (IOException ioe)
    {
      // On failure the in-memory list is kept and only a dialog is shown.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ioe,
        ExternalToolsArb.getString(ExternalToolsArb.FAIL_SAVE_TITLE), 
        ExternalToolsArb.getString(ExternalToolsArb.FAIL_SAVE_MESSAGE), null);
    }
  }

  void setToolList(List list)
  {
    // Menu items are uninstalled while m_tools still holds the old tools, then installed again
    // from the new list.
    m_menuManager.uninstallItems();
    m_tools.clear();
    m_tools.addAll(list);
    m_menuManager.installItems();
  }

  public Iterator getAllExternalTools()
  {
    // A missing file gives an empty list. A read failure shows a dialog and also gives an empty
    // list. Either way the load is not retried.
    if ((m_tools == null) && !m_toolsLoaded)
    {
      try
      {
        ExtensionRegistry er = ExtensionRegistry.getOracleRegistry();

        URL url = er.getSystemDirectory(
          AddinManager.getAddinManager().getExtensionIDForAddin(getClass()));

        File f = new File(url.getPath() + "tools.xml");
        if (f.exists())
        {
          m_tools = ToolPersistence.loadDefinitions(f);
        }
        else
        {
          m_tools = new ArrayList();
        }
      }
      catch (IOException ioe)
      {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ioe,
          ExternalToolsArb.getString(ExternalToolsArb.FAIL_LOAD_TITLE), 
          ExternalToolsArb.getString(ExternalToolsArb.FAIL_LOAD_MESSAGE), null);
        m_tools = new ArrayList();
      }
      finally
      {
        m_toolsLoaded = true;
      }
    }

    return m_tools.iterator();
  }

  public Iterator getExternalToolsByType(
                    ExternalToolType type)
  {
    // Returns a new list, so callers cannot change m_tools through this iterator. It is empty if
    // no tools have been loaded yet.
    ArrayList l = new ArrayList();

    if (m_tools != null)
    {
      for (Iterator i = m_tools.iterator();
           i.hasNext();/* NO OP */)
      {
        ExternalTool tool = (ExternalTool) i.next();
        // Matches on the exact runtime class of the type, so a subclass of that class does not
        // match.
        if (tool.getType() == type.getClass())
        {
          l.add(tool);
        }
      }
    }
   
    return l.iterator();
  }

  public MacroRegistry getMacroRegistry()
  {
    if (m_macroRegistry == null)
    {
      m_macroRegistry = createMacroRegistry();
    }
    return m_macroRegistry;
  }

  public int getRegisteredTypeCount()
  {
    if(m_toolTypes == null)
    {
      getRegisteredTypes();
    }
    return m_toolTypes.size();
  }

  public Iterator getRegisteredTypes()
  {
    if (m_toolTypes == null)
    {
      // The list must exist before registerDefaultTypes runs. Otherwise registerType would call
      // back into this method while the list is still null, and again and again with no end.
      m_toolTypes = new ArrayList();
      registerDefaultTypes();
    }

    return m_toolTypes.iterator();
  }

  public ExternalTool invokeCreateWizard(Component parent, 
                                         ExternalToolType type)
  {
    // The wizard only gets a read-only view. A new tool is added through addExternalTool, which
    // also updates the menus and saves the file.
    getAllExternalTools();
    ExternalTool t = new ExternalToolsWizard().runCreateWizard(
      Collections.unmodifiableList(m_tools),
      this,
      parent,
      type);

    if (t != null)
    {
      addExternalTool(t);
    }

    return t;
  }
 
  public boolean invokeEditDialog(Component parent, ExternalTool tool)
  {
    // TODO - implement support for directly editing a particular
    //        external tool, without displaying the more general
    //        ExternalTools manager dialog.
    return false;
  }

  /**
   * Unlike addExternalTool, this does not save tools.xml. A tool that is not in the list raises no
   * error.
   */
  public void removeExternalTool(ExternalTool tool)
  {
    if (m_tools == null)
    {
      throw new IllegalArgumentException("Tool is not registered: " + tool);
    }

    m_menuManager.removeItem(tool);
    m_tools.remove(tool);
  }

  public void unregisterType(ExternalToolType type)
  {
    if (m_toolTypes == null)
    {
      getRegisteredTypes();
    }

    m_toolTypes.remove(type);
  }

  public void registerType(ExternalToolType type)
  {
    if (m_toolTypes == null)
    {
      getRegisteredTypes();
    }

    m_toolTypes.add(type);
  }

  private void postInit()
  {
    // If this property is "true" in any letter case, no Tools menu item is added and no tool items
    // are installed.
    String prop = System.getProperty("oracle.macosx.disableExternalTools", "false");

    if(prop.equalsIgnoreCase("true"))
    {
       return;
    }
 
    m_menuManager.addToolsMenuItem();
    m_menuManager.installItems();
  }

  MenuManager getMenuManager()
  {
    return m_menuManager;
  }

  //
  // Implementation of oracle.ide.Addin
  //

  /**
   * Initializes the external tools addin. This will register the tool
   * definitions in menus and place the addin in the JNDI lookup.
   * @see oracle.ide.Addin#initialize()
   */
  public void initialize()
  {
    try
    {
      // Register the addin so other parts of the system can
      // find it via the JNDI lookup, under both the "ide" and
      // "jdeveloper" contexts.
      InitialContext ic = new InitialContext();
      // A failed lookup means the subcontext is missing. It must be created before the bind under
      // it can succeed.
      try
      {
        ic.lookup("ide");
      }
      catch(NamingException ne)
      {
        ic.createSubcontext("ide");
      }

      ic.bind("ide/external-tool-manager", this);

      try
      {
        ic.lookup("jdeveloper");
      }
      catch(NamingException ne)
      {
        ic.createSubcontext("jdeveloper");
      }

      ic.bind("jdeveloper/external-tool-manager", this);
    }
    catch (NamingException ne)
    {
      // A naming failure also skips the later binds, but initialization goes on to set up the menu
      // manager.
      ExceptionDialog.showExceptionDialog((Component) null, ne);
    }

    // Register URL file system helper for icons
    URLFileSystem.registerHelper(
      "ide.fileicon",
      new IdeURLFileSystemHelper());

    // Create manager for menus and toolbars
    // The Tools > External Tools action, which MenuManager looks up by its command name; its
    // controller opens the External Tools dialog.
    IdeAction.get(Ide.findOrCreateCmdID("ExternalTools"), null,
                  ExternalToolsArb.getString(ExternalToolsArb.EXTERNAL_TOOLS_DIALOG_TITLE))
      .addController(new ExternalToolsController());

    m_menuManager = new MenuManager(this);

    // Install the tools once the main window has opened.
    Ide.addIdeListener(
      new IdeListener()
      {
        public void addinsLoaded(IdeEvent e){}

        public void mainWindowClosing(IdeEvent e){}

        public void mainWindowOpened(IdeEvent e)
        {
          try
          {
            postInit();
            // The listener is removed only after postInit succeeds. If postInit throws, the
            // listener stays registered.
            Ide.removeIdeListener(this);
          }
          catch(RuntimeException re)
          {
            ExceptionDialog.showExceptionDialog(
              Ide.getMainWindow(),
              re);
          }
        }
      }
    );
  }

  /**
   * Constructor, initializes the state of the addin.
   * @see #initState()
   */
  public ExternalToolAddin()
  {
    super();
    initState();
  }

}
