/*
 * Adds Java format and import commands to the editor and workspace navigator context menus and to
 * the main window's dynamic menu. The constructor does all the wiring: it registers this object as
 * a listener, builds two NodeActionControllers that send format requests to
 * JavaFormatActionDelegate and import requests to OrganizeImportsActionDelegate for JavaSourceNode
 * elements, creates the IdeActions, and loads key bindings. Each time a menu is about to show, the
 * matching controller's update is called for the current context, and the item is added only when
 * update returns true.
 */
package oracle.jdevimpl.style.controller;

import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

import oracle.bali.share.nls.StringUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.CodeMenuConstants;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.ContextMenuListener;
import oracle.ide.controller.DynamicMenuListener;
import oracle.ide.controller.IdeAction;
import oracle.ide.controller.MenuManager;
import oracle.ide.controller.Menubar;
import oracle.ide.editor.EditorManager;
import oracle.ide.keyboard.KeyStrokeContextRegistry;
import oracle.ide.navigator.NavigatorManager;
import oracle.ide.navigator.NavigatorWindow;
import oracle.ide.view.View;
import oracle.jdeveloper.controller.NodeActionController;
import oracle.jdeveloper.model.JavaSourceNode;
import oracle.jdevimpl.java.JavaArb;
import oracle.jdevimpl.java.imports.OrganizeImportsActionDelegate;
import oracle.jdevimpl.style.resource.CodingStyleArb;

public class CodingStyleController
  implements DynamicMenuListener, CodeMenuConstants, ContextMenuListener
{
  /**
   * All registration happens in this constructor. Each context menu is checked for null, so an
   * absent menu is skipped and the rest of the setup still runs.
   */
  public CodingStyleController()
  {
    //Register context menu listeners
    EditorManager editorManager = EditorManager.getEditorManager();
    ContextMenu menu = editorManager.getContextMenu();
    if ( menu != null )
      menu.addContextMenuListener(this);

    // The same listener also serves the workspace navigator's menu; menuWillShow tells the two
    // apart by the view type.
    NavigatorManager navigatorManager = 
               NavigatorManager.getWorkspaceNavigatorManager();
    menu = navigatorManager.getContextMenu();
    if ( menu != null )
      menu.addContextMenuListener(this);

    //Register Source menu listener
    Ide.getMainWindow().addDynamicMenuListener(this);

    //Register the controllers
    formatController = new NodeActionController();
    // Delegates are keyed by node class, so these commands apply only to JavaSourceNode contexts.
    // JavaFormatActionDelegate also disables itself when there is no project or the node's URL
    // ends in .sqlj.
    formatController.addDelegate( JavaSourceNode.class, JavaFormatActionDelegate.class );
    importController = new NodeActionController();
    importController.addDelegate( JavaSourceNode.class, OrganizeImportsActionDelegate.class );

    
    MenuManager manager = Ide.getMenubar();

    String formatMnemonic = CodingStyleArb.getString( 134 );
    // One resource string supplies both the label and the mnemonic: stripMnemonic gives the
    // display text and getMnemonicKeyCode gives the key code.
    formatAction =
      IdeAction.get( Ide.findOrCreateCmdID( "CodingStyleController.FORMAT_CMD" ), null,
                     StringUtils.stripMnemonic( formatMnemonic ),
                     CATEGORY_CODE_MENU,
                     new Integer(StringUtils.getMnemonicKeyCode( formatMnemonic ) ),
                     null, null, true );
    formatAction.addController( formatController );
    // The format and organize-imports items are built once here and reused for every context menu.
    // Widen and narrow get no cached item because only gatherDynamicActions offers them.
    formatItem = manager.createMenuItem( formatAction );
    
    String importMnemonic = JavaArb.getString( JavaArb.MENUITEM_ORGANIZE_IMPORTS );
    organizeImportsAction =
      IdeAction.get( Ide.findOrCreateCmdID( "CodingStyleController.ORGANIZE_IMPORTS_CMD" ),
                                             null,
                                             StringUtils.stripMnemonic(importMnemonic),
                                             CATEGORY_CODE_MENU,
                                             new Integer(StringUtils.getMnemonicKeyCode(importMnemonic)),
                                             JavaArb.getInstance(),
                                             159,
                                             null, false );
   organizeImportsAction.addController( importController );
   organizeImportsItem = manager.createMenuItem( organizeImportsAction );

    String widenMnemonic = JavaArb.getString( JavaArb.MENUITEM_WIDEN_IMPORTS );
    widenImportsAction =
            IdeAction.get( Ide.findOrCreateCmdID( "CodingStyleController.WIDEN_IMPORTS_CMD" ),
                                             null,
                                             StringUtils.stripMnemonic(widenMnemonic),
                                             CATEGORY_CODE_MENU,
                                             new Integer(StringUtils.getMnemonicKeyCode(widenMnemonic)),
                                             JavaArb.getInstance(),
                                             161,
                                             null, false );
    // Widen and narrow share importController, and so the same delegate. They differ only in this
    // threshold value: 0 for widen and Integer.MAX_VALUE for narrow. The organize-imports action
    // sets no threshold.
    widenImportsAction.putValue( "organize-imports-threshold", new Integer( 0 ) );
    widenImportsAction.addController( importController );

    String narrowMnemonic = JavaArb.getString( JavaArb.MENUITEM_NARROW_IMPORTS );
    narrowImportsAction =
            IdeAction.get( Ide.findOrCreateCmdID( "CodingStyleController.NARROW_IMPORTS_CMD" ),
                                             null,
                                             StringUtils.stripMnemonic(narrowMnemonic),
                                             CATEGORY_CODE_MENU,
                                             new Integer(StringUtils.getMnemonicKeyCode(narrowMnemonic)),
                                             JavaArb.getInstance(),
                                             163,
                                             null, false );
    narrowImportsAction.putValue( "organize-imports-threshold", new Integer( Integer.MAX_VALUE ) );
    narrowImportsAction.addController( importController );


    //Register the accelerators.
    KeyStrokeContextRegistry registry = Ide.getKeyStrokeContextRegistry();
    // The XML is loaded through this class's own class loader, so it must be packaged where that
    // loader can find it.
    registry.addAcceleratorDefinitionFile
                (getClass().getClassLoader(),
                 "oracle/jdevimpl/style/controller/accelerators.xml");
  }


  /**
   * Null popups are ignored. Code editor menus use SECTION_SOURCE_CTXT_MENU, navigator menus use
   * the non-editor section, and any other view gets no items.
   */
  public void menuWillShow(ContextMenu popup)
  {
    if (popup != null) 
    {
      Context context = popup.getContext();
      View view = context.getView();
      if ((view instanceof NavigatorWindow) || (view instanceof CodeEditor)) 
      {
        float section;
        if (view instanceof CodeEditor) 
        {
          section = CodeMenuConstants.SECTION_SOURCE_CTXT_MENU;
        } 
        else
        {
          section = CodeMenuConstants.SECTION_SOURCE_CTXT_MENU_NON_EDITOR;
        }
        if ( formatController.update( formatAction, context ) )
          popup.add( formatItem, section );
        if ( importController.update( organizeImportsAction, context ) )
          popup.add( organizeImportsItem, section );     
      }
    }
  }


  /**
   * Nothing is added in menuWillShow that needs removing, so this is empty.
   */
  public void menuWillHide(ContextMenu popup)
  {
  }
  

  /**
   * Returning false leaves the default action to other handlers.
   */
  public boolean handleDefaultAction(Context context)
  {
    return false;
  }


  /**
   * Only a code editor view gets entries; every other view gets an empty array. Menu weights order
   * the items: organize 605, narrow 610, widen 620, format 640. The three import items carry
   * section id 5.0 and format carries 5.5.
   */
  @SuppressWarnings("unchecked")
  public JComponent[] gatherDynamicActions(Context context)
  {
    View view = context.getView();
    if (view instanceof CodeEditor) 
    {
      Menubar menubar = Ide.getMenubar();
      ArrayList actions = new ArrayList(4);
      if ( importController.update( organizeImportsAction, context ) )
      {
        JMenuItem menuItem = menubar.createMenuItem( organizeImportsAction, 605.0F );
        menuItem.putClientProperty("menu-section-id", new Float(5.0F));
        actions.add(menuItem);
      }
      if ( importController.update( widenImportsAction, context ) )
      {
        JMenuItem menuItem = menubar.createMenuItem( widenImportsAction, 620.0F );
        menuItem.putClientProperty("menu-section-id", new Float(5.0F));
        actions.add(menuItem);
      }
      if ( importController.update( narrowImportsAction, context ) )
      {
        JMenuItem menuItem = menubar.createMenuItem( narrowImportsAction, 610.0F );
        menuItem.putClientProperty("menu-section-id", new Float(5.0F));
        actions.add(menuItem);
      }

      if ( formatController.update( formatAction, context ) )
      {
        // The separator, weighted 599, is added only when at least one import item was added. A
        // context where only format applies therefore gets no separator.
        if ( !actions.isEmpty())
        {
          JSeparator s = new JSeparator();
          s.putClientProperty("menu-weight", new Float(599.0F));
          actions.add(s);
        }
        JMenuItem menuItem = menubar.createMenuItem( formatAction, 640.0F );
        menuItem.putClientProperty("menu-section-id", new Float(5.5F));
        actions.add(menuItem);
      }
      // Passing a presized JComponent array makes toArray return the right type. The raw ArrayList
      // is why the unchecked warning is suppressed.
      return (JComponent[])actions.toArray(new JComponent[actions.size()]);
    } 
    else
    {
      return new JComponent[0];
    }
  }


  /**
   * All of these fields are set in the constructor and read by both menu callbacks. A callback
   * that ran before construction finished would meet nulls.
   */
  private NodeActionController formatController;
  private NodeActionController importController;
  private JMenuItem formatItem;
  private IdeAction formatAction;
  private IdeAction organizeImportsAction;
  private JMenuItem organizeImportsItem;
  private IdeAction widenImportsAction;
  private IdeAction narrowImportsAction;

}
