package oracle.ide.controls;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * A split pane without a border around it, with a thin divider, as the IDE's panels use.
 */
public class CustomJSplitPane extends JSplitPane
{
  public CustomJSplitPane(int orientation, boolean continuousLayout, Component first,
                          Component second)
  {
    super(orientation, continuousLayout, first, second);
    setBorder(BorderFactory.createEmptyBorder());
    setDividerSize(5);
  }
}
