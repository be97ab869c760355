/*
 * Renders list entries holding parsed Java source elements as display text with a kind-specific
 * icon. A Pair is unwrapped and its first member rendered instead. Classes show their name, fields
 * show name and type, and methods show the text from Util.getFullMethodName. Any other value falls
 * through to the default Swing rendering with no icon, because the icon chosen here is applied
 * after the superclass call.
 */
package oracle.jdevimpl.refactoring.util;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFieldVariable;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;
import oracle.javatools.util.Pair;
import oracle.jdeveloper.icons.JavaIcons;
import oracle.jdeveloper.refactoring.util.Util;

public class JotListCellRenderer extends DefaultListCellRenderer {
  @Override
  public Component getListCellRendererComponent(JList list, Object value,
                                                int index, boolean isSelected,
                                                boolean cellHasFocus) {
    // Only the pair's first member is displayed; recursing lets a pair that wraps a source element
    // get the same text and icon as the bare element.
    if (value instanceof Pair) {
      Pair pair = (Pair)value;
      return getListCellRendererComponent(list, pair.first, index, isSelected,
                                          cellHasFocus);
    }

    Icon icon = null;
    if (value instanceof SourceElement) {
      SourceElement sourceElement = (SourceElement)value;
      int nodeID = sourceElement.getSymbolKind();
      switch (nodeID) {
      case 3: { // class
        SourceClass sourceClass = (SourceClass)sourceElement;
        value = sourceClass.getName();
        // Interfaces get icon 1 and all other classes icon 0.
        if (sourceClass.isInterface()) {
          icon = JavaIcons.getIcon(1);
        } else {
          icon = JavaIcons.getIcon(0);
        }
        break;
      }
      case 9: { // field
        SourceFieldVariable sourceFieldVariable =
          (SourceFieldVariable)sourceElement;
        SourceTypeReference sourceType =
          sourceFieldVariable.getSourceType();
        String typeName = sourceType.getName();
        // For a field count of type int the text is "count:int".
        value = sourceFieldVariable.getName() + ":" + typeName;
        icon = JavaIcons.getIcon(2);
        break;
      }
      case 19: { // method
        SourceMethod sourceMethod = (SourceMethod)sourceElement;
        value =
            Util.getFullMethodName(sourceMethod, false, false, false);
        icon = JavaIcons.getIcon(3);
        break;
      }

      }
    }

    Component component =
      super.getListCellRendererComponent(list, value, index, isSelected,
                                         cellHasFocus);
    // This must follow the super call, which sets the icon itself. A null icon here also clears
    // any icon the default rendering took from an Icon value.
    this.setIcon(icon);
    return component;
  }

}
