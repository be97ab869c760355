/*
 * Checks that an XmlInspectable, given a context whose view is an inspector window and then a null
 * context, leaves the window's PropertyInspector with the read-only, categorized and alphabetized
 * settings the test set before. The nested Window is an InspectorWindow that returns the given
 * inspector as its GUI and stubs its other methods.
 */
package oracle.bali.xml.gui.jdev.inspector;

import java.awt.Component;
import java.beans.Customizer;

import oracle.bali.inspector.PropertyInspector;
import oracle.ide.Context;
import oracle.ide.inspector.InspectorWindow;
import oracle.ide.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The inspector window's settings as an XML inspectable takes the window and gives it back.
 */
public class XmlInspectableTest
{
  @Test
  public void givingTheWindowBackLeavesItsSettingsAsTheUserHadThem()
  {
    PropertyInspector pi = new PropertyInspector();
    Context context = new Context(new Window(pi), null, null, null);
    XmlInspectable inspectable = new XmlInspectable(null);
    // The values run true, false, true so that each setting changes in both directions between
    // rounds, and a setting stuck at one value fails a round.
    for (boolean included : new boolean[] { true, false, true })
    {
      pi.setReadOnlyIncluded(included);
      pi.setCategorized(included);
      pi.setAlphabetizeGroupProperties(included);
      inspectable.setContext(context);
      // Setting a null context is how the inspectable gives the window back.
      inspectable.setContext(null);
      assertEquals(included, pi.isReadOnlyIncluded());
      assertEquals(included, pi.isCategorized());
      assertEquals(included, pi.isAlphabetizeGroupProperties());
    }
  }

  private static class Window extends InspectorWindow
  {
    private final PropertyInspector _pi;

    Window(PropertyInspector pi)
    {
      super("Inspector");
      _pi = pi;
    }

    public PropertyInspector getPropertyInspector() { return _pi; }
    public Customizer getCustomizer() { return null; }
    public Component[] getAdditionalTabPages() { return new Component[0]; }
    public boolean isStatusVisible() { return false; }
    public void setStatusVisible(boolean status) { }
    public void setStatus(String s) { }
    public String getTitleName() { return "Inspector"; }
    public String getTabName() { return "Inspector"; }
    protected boolean isViewSupported(View view) { return true; }
    public Component getGUI() { return _pi; }
  }
}
