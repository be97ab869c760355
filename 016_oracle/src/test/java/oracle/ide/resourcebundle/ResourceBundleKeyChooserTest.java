package oracle.ide.resourcebundle;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import org.junit.Assume;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The key chooser opened on a key of the bundle, as a caller that already has a key and a text
 * opens it.
 */
public class ResourceBundleKeyChooserTest
{
  @Test
  public void givenTextStaysWhenOpenedOnAnExistingKey()
  {
    Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    NodeResourceBundle bundle = (NodeResourceBundle)Proxy.newProxyInstance(
      getClass().getClassLoader(), new Class[] { NodeResourceBundle.class },
      (proxy, method, args) -> "keySet".equals(method.getName()) ?
        Collections.singleton("greeting") : "Hello");
    // presses OK once the dialog shows
    Timer ok = new Timer(100, e -> {
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing())
          ((JOptionPane)((JDialog)w).getContentPane().getComponent(0))
            .setValue(JOptionPane.OK_OPTION);
    });
    ok.start();
    try
    {
      ResourceBundleKey chosen =
        ResourceBundleKeyChooser.showChooserDialog(null, null, bundle, "greeting", "Good morning");
      assertEquals("greeting", chosen.getKey());
      assertEquals("Good morning", chosen.getText());
      assertEquals("Hello", chosen.getValue());
    }
    finally
    {
      ok.stop();
    }
  }
}
