/*
 * Adds two things to the Swing node-component GUI: help-topic prefixing and automatic mnemonic
 * assignment. resolveMnemonics walks a component tree and collects the text of each label and
 * button into a map keyed by component. It passes those texts to MnemonicSolver. It then matches
 * each solved label back to a component through that map and applies the mnemonic.
 */
package oracle.bali.xml.gui.jdev.nodeComponent;

import java.awt.Component;
import java.awt.Container;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import oracle.bali.xml.gui.swing.nodeComponent.SwingDomNodeComponentGui;
import oracle.bali.xml.metadata.XmlKey;
import oracle.bali.xml.model.XmlView;
import oracle.ide.help.HelpSystem;
import oracle.ide.util.MnemonicSolver;

import org.w3c.dom.Node;

/**
 * The JDev implementation of the NodeComponent for a Swing GUI.
 *
 */
public class JDevDomNodeComponentGui extends SwingDomNodeComponentGui
{
  /**
   * Create a JDev node component GUI for the specified view.
   */
  public JDevDomNodeComponentGui(XmlView view)
  {
    super(view);
  }

  /**
   * Prefers the "edit_"-prefixed variant of the topic when the help
   * system has it.
   * @return the topic to use for the help system
   */
  @Override
  public String getHelpTopic(Node node, XmlKey key)
  {
    // For example, a base topic "foo" leads to a check for "edit_foo". If the help system has it,
    // "edit_foo" is returned, otherwise "foo". A null topic is returned unchanged.
    String topic = super.getHelpTopic(node, key);

    if (topic != null)
    {
      String mungedTopic = HELP_TOPIC_PREFIX + topic;

      if (HelpSystem.getHelpSystem().doesTopicExist(mungedTopic))
      {
        topic = mungedTopic;
      }
    }

    return topic;
  }

  public void resolveMnemonics(Container parent)
  {
    // Maps each label or button to its text. Two components with equal text still get separate
    // entries, because they are keyed by component.
    Map map = new HashMap();

    _findChildren(parent, map);

    Collection text = map.values();

    MnemonicSolver solver = new MnemonicSolver((String [])
      text.toArray(new String[] {}));
    // The solver receives the texts in the map's value order.
    Collection c = solver.solve();

    // This call removes matched entries from map as it assigns mnemonics.
    _setChildMnemonics(c, map);
  }

  private void _findChildren(Component parent, Map map)
  {
    // Labels and buttons are treated as leaves, so their children are not visited. A JComboBox and
    // its whole subtree are skipped. Any other container is searched recursively.
    if (parent instanceof JLabel)
    {
      map.put(parent, ((JLabel) parent).getText());
    }
    else if (parent instanceof JButton)
    {
      map.put(parent, ((JButton) parent).getText());
    }
    else if (parent instanceof JComboBox)
    {
      // combo boxes and their children are skipped
    }
    else if (parent instanceof Container)
    {
      Container c = (Container) parent;

      for(int i = 0; i < c.getComponentCount(); i++)
      {
        _findChildren(c.getComponent(i), map);
      }
    }
  }

  private void _setChildMnemonics(Collection labels, Map children)
  {
    Iterator i = labels.iterator();

    while (i.hasNext())
    {
      MnemonicSolver.MenuLabel ml = (MnemonicSolver.MenuLabel) i.next();

      // c is null when no remaining map entry matches the text, and then neither branch below
      // applies.
      Component c = _findChild(ml.getText(), children);

      if (c instanceof JLabel)
      {
        ((JLabel) c).setDisplayedMnemonic((char) ml.getMnemonic());
      }
      else if (c instanceof JButton)
      {
        ((JButton) c).setMnemonic((char) ml.getMnemonic());
      }
    }
  }

  private Component _findChild(String text, Map children)
  {
    Set s = children.keySet();

    for(Iterator i = s.iterator(); i.hasNext(); )
    {
      Object o = i.next();

      // The comparison uses ==, so only the identical String instance stored in the map matches.
      // The matched entry is removed so that each component is claimed once. The method returns
      // right after the removal, so iteration does not continue.
      if (children.get(o) == text)
      {
        children.remove(o);
        return (Component) o;
      }
    }

    return null;
  }

  /**
   * Prepended to base help topics by getHelpTopic.
   */
  private static final String HELP_TOPIC_PREFIX = "edit_";
}
