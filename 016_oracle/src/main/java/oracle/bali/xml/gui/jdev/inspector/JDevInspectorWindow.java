/*
 * Builds the inspector panel lazily, on the first getGUI or getPropertyInspector call: a
 * JDevPropertyInspector above an HTML status pane in a vertical split, with a toolbar across the
 * top. The owning GUI is held only through a weak reference, so getContext falls back to a plain
 * IDE context once that GUI is gone. setStatus does nothing until the panel has been built.
 */
package oracle.bali.xml.gui.jdev.inspector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.beans.Customizer;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;

import oracle.bali.inspector.PropertyInspector;
import oracle.bali.xml.gui.XmlGui;
import oracle.bali.xml.gui.jdev.JDevXmlContext;
import oracle.ide.Context;
import oracle.ide.controls.Toolbar;
import oracle.ide.inspector.InspectorWindow;
import oracle.ide.view.View;

/**
 * JDeveloper PropertyInspector window for JDeveloper xml gui support.
 */
public class JDevInspectorWindow extends InspectorWindow
{
   /**
   * Create a JDeveloper PropertyInspector window for JDeveloper xml gui support.
   * 
   * @param gui The owning GUI for the window's PropertyInspector.
   */
  public JDevInspectorWindow(JDevInspectorGui gui)
  {
    super(null);
    _guiRef = new WeakReference(gui);
  }

  @Override
  public PropertyInspector getPropertyInspector()
  {
    // This call ensures that the _inspector variable is initialized.
    getGUI();
    return _inspector;
  }

  public Customizer getCustomizer()
  {
    return null;
  }

  public Component[] getAdditionalTabPages()
  {
    return null;
  }

  public boolean isStatusVisible()
  {
    return true;
  }

  public void setStatusVisible(boolean status)
  {
  }

  public Component getGUI()
  {
    // This block runs only once, and later calls return the same panel; until it runs, _inspector
    // and _status stay null, which is why setStatus checks _status.
    if (_component == null)
    {
      _inspector = new JDevPropertyInspector();
      // Owner links the inspector back to this window; JDevPropertyInspector reads the toolbar
      // through it, and JDevInspectorGui uses it to find an inspector's container and toolbar.
      _inspector.setOwner(this);
      
      JSplitPane innerSplit = new JSplitPane();
      innerSplit.setOrientation(JSplitPane.VERTICAL_SPLIT);
      // A weight of 1.0 gives all extra height to the inspector on top, so the status pane does
      // not grow.
      innerSplit.setResizeWeight(1.0);

      // Put the textarea inside a scrollpane to make it scroll if its text
      // is too long. 
      _status = new JTextPane();
      _status.setEditorKit( new HTMLEditorKit() );
      _status.setEditable(false);
      _status.setFocusable(false);
      _status.setMargin(new Insets(0, 0, 0, 0));
      _status.setBorder(BorderFactory.createEmptyBorder(0,1,0,0));
      _status.setPreferredSize(new Dimension(30, 50));
      JScrollPane statusScroll = new JScrollPane(_status,
                                                 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
                                                 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      statusScroll.setBorder(BorderFactory.createEmptyBorder());
      
      // Make the scrollpane not focusable
      statusScroll.setFocusable(false);
      statusScroll.getViewport().setFocusable(false);
      
      _component = new JPanel();
      _component.setLayout(new BorderLayout());
      
      // Inherit the color for the text area from its parent panel.
      _status.setBackground(_component.getBackground());

      innerSplit.add(_inspector, JSplitPane.TOP);
      innerSplit.add(statusScroll, JSplitPane.BOTTOM);
      
      _component.add(innerSplit, BorderLayout.CENTER);

      // The toolbar has to exist before toolbarStateChanged(0), whose override removes the
      // separator and union button from the owner's toolbar.
      toolbar = new Toolbar();
      _component.add(toolbar, BorderLayout.NORTH);

      _inspector.toolbarStateChanged(0);
      setToolbarVisible(true);
    }
    
    return _component;
  }

  public void setStatus(String s)
  {
    if (_status != null)
    {
      if (s == null)
        s = "";

      // Construct the HTML text with the same font family and size as
      // the inspector.
      Font font = _inspector.getFont();
      // If the inspector has no font yet, the look-and-feel label font supplies the family and
      // size.
      if (font == null)
        font = UIManager.getFont("Label.font");
      _status.setText("<html><font style=\"FONT-FAMILY:" + 
        font.getFamily() + "; FONT-SIZE:" + 
        font.getSize() + ";\">" + s + 
        "</font></html>");
      // Putting the caret at the start makes the scroll pane show the beginning of a long message.
      _status.setCaretPosition(0);
    }
  }
  
  public Context getContext(EventObject e)
  {
    XmlGui gui = (XmlGui) _guiRef.get();
    // Once the GUI has been garbage-collected, a generic IDE context for this window is returned
    // instead.
    if (gui == null)
      return Context.newIdeContext(this, e);
    else
    {
      // The GUI's context must be a JDevXmlContext; the returned context is built from it and
      // carries this event.
      Context c = JDevXmlContext.createContext((JDevXmlContext)gui.getGuiContext());
      c.setEvent(e);
      return c;
    }
  }
  
  public String getTitleName()
  {
    return null;
  }

  public String getTabName()
  {
    return null;
  }
  
  protected boolean isViewSupported(View view)
  {
    return false;
  }

  private JDevPropertyInspector _inspector;
  private JPanel                _component;
  private JTextPane              _status;
  private Reference             _guiRef;
}
