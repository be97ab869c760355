/*
 * Docks the snippet panel as a tool window that is closed by default. The panel is built once on
 * the first getGUI call. Every getGUI call, including the one made through getToolbar, asks the
 * panel to refill its categories if the addin has loaded files since.
 */
package oracle.dbtools.raptor.snippet;

import java.awt.Component;

import javax.swing.Icon;

import oracle.ide.controls.Toolbar;
import oracle.ide.docking.DockableWindow;
import oracle.ide.layout.Layout;

public class SnippetWindow extends DockableWindow {
      static final String VIEW_ID = "SNIPPET_VIEW_ID";

   private SnippetPanel _ui;
   private boolean _fileChanged;
    private Toolbar _toolbar;

	SnippetWindow() {
		super(getViewId());
	}
        
         private static String getViewId() {
        return "SNIPPET_VIEW_TYPE"+"."+VIEW_ID;
    }
        
    	public String getTabName() {
		return Resources.getString(0);
	}

	public String getTitleName() {
		return getTabName();
	}

	public Icon getTabIcon() {
		return Resources.getIcon(2);
	}

	public Component getGUI() {
   if ( _ui==null) {
    _ui= new SnippetPanel();
   }
   _ui.fillCategories();                         
			return _ui;
	}

public int getDefaultVisibility( Layout layout ) {
  return CLOSED;
    }

  public void setFileChanged(boolean b)
  {
       _fileChanged=b;
  }
  
  public Toolbar getToolbar() {
    return ((SnippetPanel)getGUI()).getToolbar();
  }
}
