/*
 * Declares the abstract editor controller that registers editor addins against element classes,
 * opens, finds and closes editors, and routes layout listeners, leaving nearly all of that to a
 * concrete subclass. The two static methods share the one editor manager: setEditorManager binds
 * an instance under a fixed name, and getEditorManager reads it back under that same name. Each of
 * them builds a fresh initial naming context per call, so no context is cached in a field. Callers
 * therefore need setEditorManager to run before the first getEditorManager. Only the URL overload
 * of openDefaultEditorInFrame and hasEditors carry bodies here.
 */
package oracle.ide.editor;

import java.net.URL;
import java.util.List;

import javax.swing.JComponent;

import oracle.ide.Addin;
import oracle.ide.Context;
import oracle.ide.controller.ContextMenu;
import oracle.ide.controller.Controller;
import oracle.ide.layout.BaseLayoutListener;
import oracle.ide.layout.PreferredLayoutListener;
import oracle.ide.model.Element;
import oracle.ide.model.Node;
import oracle.javatools.jndi.Names;

/**
 * A controller that manages editors by allowing Editor Addins to register
 * to their Element Types.
 *
 * A single Editor Manager is bound by name; use
 * {@code setEditorManager} to install it and {@code getEditorManager}
 * to look it up.
 */
public abstract
class EditorManager
  implements Addin, Controller
{
  public abstract void register( EditorAddin addin, Class[] types );

  public abstract void unregister( EditorAddin addin );

  public abstract void registerDynamic( EditorAddin addin );

  public abstract void unregisterDynamic( EditorAddin addin );

  public abstract void extend( EditorAddin addin, Class[] types );

  public abstract boolean isEditorRegistered( Class type );

  public abstract EditorAddin getEditorAddin( Class type );

  public abstract  EditorAddin getBestEditorAddin( Node node );

  public abstract EditorAddin getDefaultAddin( Element element );

  public abstract  EditorAddin[] getStaticAddins( Class type );

  public abstract  Class[] getStaticElementTypes();

  public abstract  void addEditorListener( EditorListener listener );

  public abstract  void removeEditorListener( EditorListener listener );

  public abstract  void activateCurrentEditorFrame();

  /**
   * Unlike the Context overload, this one is concrete and hands the URL to EditorUtil, so a
   * subclass that overrides only the Context version leaves this path unchanged.
   */
  public Editor openDefaultEditorInFrame(URL url)
  {
    return EditorUtil.openDefaultEditorInFrame(url);
  }

  public abstract
  Editor openDefaultEditorInFrame( Context context );

  public abstract Editor openEditorInFrame( Class type,
                                            Context context );

  public abstract Editor openEditor( OpenEditorOptions options );

  public abstract  void replaceEditors( Context oldContext,
                                        Context newContext );

  public abstract List findEditors( Context context );

  public abstract List getAllEditors();

  public abstract JComponent getDesktopComponent();

  public abstract Editor getCurrentEditor();

  public abstract void initialize();

  public abstract void addLayoutListener( String editorType,
                                          BaseLayoutListener listener );

  public abstract void removeLayoutListener( String editorType );

  public abstract ContextMenu getContextMenu();

  public abstract void closeEditors(List editors);

  public abstract List getEditorsInfo();

  public abstract void activateEditor(EditorInfo info);

  public abstract void setExplicit(Editor editor, boolean isExplicit);

  public abstract void registerPreferredLayoutListener(
                         Class nodeType,
                         Class viewType,
                         String layoutName,
                         PreferredLayoutListener listener );

  /**
   * Retrieve an EditorPath for the default Editor for the Node's Element
   * type, or
   * null if an editor does not exist.
   *
   * @param node The Node associated with the editor.
   */
  public abstract EditorPath searchEditor( Node node );

  /**
   * Answers false for every element, null included, until a subclass overrides it.
   */
  public boolean hasEditors(Element element)
  {
    return false;
  }

  /**
   * The cast is unchecked until run time, so an object of another type bound under this name makes
   * the call throw ClassCastException.
   */
  public static EditorManager getEditorManager()
  {
    return (EditorManager)Names.lookup( Names.newInitialContext(), EDITOR_MANAGER_NAME );
  }

  /**
   * Uses the same name constant as getEditorManager.
   */
  public static void setEditorManager( EditorManager editorManager )
  {
    Names.bind( Names.newInitialContext(), EDITOR_MANAGER_NAME, editorManager );
  }

  /**
   * Changing this value changes both the bind and the lookup together.
   */
  private static final String EDITOR_MANAGER_NAME = "ide/editor-manager";

}
