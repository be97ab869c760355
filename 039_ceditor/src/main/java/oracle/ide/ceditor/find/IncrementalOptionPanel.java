/*
 * Builds a white, bordered drop-down panel of three check boxes for the match-case, whole-word and
 * highlight-occurrences flags of a FindOptions. show puts the panel on the popup layer of the
 * reference component's root pane and grows its height from zero to its preferred height over 100
 * ms, then focuses its first component. dismiss takes it off that layer again. loadOptions and
 * saveOptions copy the three flags between a FindOptions and the boxes.
 */
package oracle.ide.ceditor.find;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.KeyboardFocusManager;
import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import oracle.ide.controls.ButtonKeyController;
import oracle.ide.util.ResourceUtils;

import org.jdesktop.animation.timing.TimingController;
import org.jdesktop.animation.timing.interpolation.ObjectModifier;
import org.jdesktop.animation.timing.interpolation.PropertyRange;

class IncrementalOptionPanel extends JPanel {
  private JCheckBox _matchCase;
  private JCheckBox _wholeWord;
  private JCheckBox _highlight;
  
  public IncrementalOptionPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    setBackground(Color.WHITE);
    _matchCase = buildCheckBox("Match &Case");
    _wholeWord = buildCheckBox("&Whole Word");
    _highlight = buildCheckBox("&Highlight Occurences");
    add(_matchCase);
    add(_wholeWord);
    add(_highlight);
    setBorder(BorderFactory.createCompoundBorder(
      BorderFactory.createLineBorder(Color.BLACK),
      BorderFactory.createEmptyBorder(4,4,4,4)));
    ButtonKeyController.attach(new AbstractButton[] { _matchCase, _wholeWord, _highlight });
  }

  /**
   * Does nothing when the reference has no root pane; x and y are in the reference's coordinates.
   */
  void show(Component reference, int x, int y) {
    JRootPane rootPane = SwingUtilities.getRootPane(reference);
    if (rootPane != null) {
      JLayeredPane lp = rootPane.getLayeredPane();
      // Index 0 puts the panel in front of other popups on that layer.
      lp.add(this, JLayeredPane.POPUP_LAYER, 0);
      Point p = SwingUtilities.convertPoint(reference, x, y, lp);
      setLocation(p);
      
      Dimension d = getPreferredSize();
      // Width stays fixed and only the height is animated, so the panel appears to drop down from
      // its top edge.
      Dimension from = new Dimension(d.width,0);
      Dimension to = new Dimension(d.width,d.height);
      PropertyRange dropDownRange = PropertyRange.createPropertyRangeDimension( "size",
          new Dimension[] {from,   to});
      ObjectModifier dropDownMod = new ObjectModifier(this, dropDownRange);
      TimingController tTimer = new TimingController(100, dropDownMod) {
          public void timingEvent(long startTime, long duration, float t) {
              // Repaints on each tick so the newly exposed part of the panel is drawn.
              super.timingEvent(startTime, duration, t);
              IncrementalOptionPanel.this.repaint();
          }
          // Once the animation ends, focus moves into the panel so keys reach the check boxes.
          public void end() {
            KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
            FocusTraversalPolicy policy = kfm.getDefaultFocusTraversalPolicy();
            Component comp = policy.getFirstComponent(IncrementalOptionPanel.this);
            if (comp != null) {
              comp.requestFocus();
            }
          }
      };
      tTimer.start();    
    }
  }
  
  void dismiss() {
    // Must follow a show that found a root pane, since that is what makes the layered pane the
    // parent.
    JLayeredPane parent = (JLayeredPane) getParent();
    parent.remove(this);
    parent.repaint();
  }
  
  private JCheckBox buildCheckBox(String label) {
    JCheckBox ret = new JCheckBox();
    ResourceUtils.resButton(ret, label);
    // Non-opaque so the panel's white background shows behind each box.
    ret.setOpaque(false);
    return ret;
  }
  
  void loadOptions(FindOptions findOptions) {
    _matchCase.setSelected(findOptions.getMatchCase());
    _wholeWord.setSelected(findOptions.getWholeWordOnly());
    _highlight.setSelected(findOptions.getHighlightOccurrences());
  }
  
  void saveOptions(FindOptions findOptions) {
    findOptions.setMatchCase(_matchCase.isSelected());
    findOptions.setWholeWordOnly(_wholeWord.isSelected());
    findOptions.setHighlightOccurrences(_highlight.isSelected());
  }
}
