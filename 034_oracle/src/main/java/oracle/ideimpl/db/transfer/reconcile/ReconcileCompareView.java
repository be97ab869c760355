/*
 * Shows two strings side by side in a text compare view and lets the caller read back the right
 * side. Titles, type and right-side editability are stored first and take effect at the next
 * compare call, which builds fresh buffers and contributors. One CompareView is created on the
 * first compare and is then given each new model. isModified and getRight read that view's second
 * contributor.
 */
package oracle.ideimpl.db.transfer.reconcile;

import java.awt.Component;
import java.awt.Container;

import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.compare.CompareFailedException;
import oracle.javatools.compare.CompareModelFactory;
import oracle.javatools.compare.CompareType;
import oracle.javatools.compare.CompareView;
import oracle.javatools.compare.CompareViewFactory;
import oracle.javatools.compare.ContributorKind;
import oracle.javatools.compare.algorithm.EditableContributor;
import oracle.javatools.compare.algorithm.sequence.SequenceCompareModel;
import oracle.javatools.compare.algorithm.text.TextCompareContributor;
import oracle.javatools.util.ModelUtil;

class ReconcileCompareView {

  private CompareView m_compareView;

  private String m_leftTitle;
  private String m_rightTitle;
  private String m_type;
  private boolean m_rightUpdateable;

  private void initialize() {
    m_leftTitle = "";
    m_rightTitle = "";
    m_type = "";
    m_rightUpdateable = false;
  }

  /**
   * Wraps one buffer as one side of the comparison; the same label serves as both the short and
   * the long label.
   */
  private class SimpleTextCompareContributor
    extends TextCompareContributor
    implements EditableContributor {

    private final TextBuffer m_textBuffer;
    private final String m_label;
    private final String m_type;
    private final boolean m_left;

    SimpleTextCompareContributor(TextBuffer textBuffer, String label,
                                 String type, boolean left) {
      m_textBuffer = textBuffer;
      m_label = label;
      m_type = type;
      m_left = left;
    }

    @Override
    public TextBuffer getTextBuffer() {
      return m_textBuffer;
    }

    public String getShortLabel() {
      return m_label;
    }

    public String getLongLabel() {
      return m_label;
    }

    public String getType() {
      return m_type;
    }

    public boolean isEditable() {
      // Follows the buffer, so a read-only wrapper makes this side non-editable.
      return !m_textBuffer.isReadOnly();
    }

    public boolean isModified() {
      // The left side never reports changes; the right side reports edits made since its modified
      // flag was last cleared.
      return !m_left && m_textBuffer.isModified();
    }
  }
  
  private Component getCompareView(String left, String right) throws CompareFailedException{
    //Buffer 1 is left, buffer 2 may be editable
    TextBuffer buffer1 =  TextBufferFactory.createTextBuffer();
    TextBuffer buffer2 =  TextBufferFactory.createTextBuffer();
    if (ModelUtil.hasLength(left)){
      buffer1.append(left.toCharArray());
      buffer2.clearModified();
    }
    if (ModelUtil.hasLength(right)){
      buffer2.append(right.toCharArray());
      // Clearing the flag after loading means isModified counts only edits made in the view, not
      // the initial text.
      buffer2.clearModified();
    }

    // The left side is always read-only; the right side is wrapped only when
    // setRightUpdateable(false) is in effect, which is the default.
    TextBuffer rol = TextBufferFactory.createReadOnlyTextBufferWrapper( buffer1 );
    TextBuffer ror = buffer2;
    if (!m_rightUpdateable) {
      ror = TextBufferFactory.createReadOnlyTextBufferWrapper( buffer2 );
    }
    TextCompareContributor contributor1 = new SimpleTextCompareContributor(rol,
                                                                          m_leftTitle,
                                                                          m_type,
                                                                          true);
    TextCompareContributor contributor2 = new SimpleTextCompareContributor(ror,
                                                                          m_rightTitle,
                                                                          m_type,
                                                                          false);

    //Create SequenceCompareModel from contributors of TEXT CompareType constant
    SequenceCompareModel compareModel =
      ( SequenceCompareModel ) CompareModelFactory.createCompareModel(
                     contributor1,
                     contributor2,
                     CompareType.TEXT );
    
    //Render compare document into view and return its GUI
    if (m_compareView == null) {
      // Later calls swap in the new model instead of building another view.
      m_compareView = CompareViewFactory.createCompareView( compareModel );
    } else {
      m_compareView.setModel(compareModel);
    }
    
    return m_compareView.getGUI();
  }


  public ReconcileCompareView(){
    initialize();
  }
  
  public void setTitles(String left, String right){
    m_leftTitle = left;
    m_rightTitle = right;
  }
  
  public void setType(String type){
    m_type = type;
  }
  
  public void setRightUpdateable(boolean rightUpdatable){
    m_rightUpdateable = rightUpdatable;
  }
  
  /**
   * Returns false until a compare has run; after that it reflects edits on the right side only.
   */
  public boolean isModified(){
    boolean result = false;
    if ( m_compareView != null ) {
      result = ((EditableContributor)m_compareView.getModel().getContributor(ContributorKind.SECOND)).isModified();
    }
    return result;
  }

  /**
   * Returns the whole right buffer, or an empty string before any compare has run.
   */
  public String getRight() {
    String result = "";
    if ( m_compareView != null ) {
      TextBuffer tb = ((TextCompareContributor) m_compareView.getModel().getContributor( ContributorKind.SECOND)).getTextBuffer();
      result = tb.getString( 0, tb.getLength());
    }
     return result;
  }

  public void compare(String left, String right, Container container){
    try {
      // If building the compare fails, the stack trace is printed and nothing is added to the
      // container.
      container.add(getCompareView(left, right));
    } catch (CompareFailedException cfe){
      cfe.printStackTrace();
    }
  }
}
