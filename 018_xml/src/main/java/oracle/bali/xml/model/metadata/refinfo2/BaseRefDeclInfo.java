package oracle.bali.xml.model.metadata.refinfo2;

import oracle.javatools.util.ModelUtil;

//=========================================================================
//  BaseRefDeclInfo
/**
 * Common parent to the different kinds of *info objects used here in
 * the refinfo2 model.
 */
//=========================================================================
abstract class BaseRefDeclInfo {
  /**
   * Start index of this match.
   * 
   * @return start index, inclusive.
   */
  public final int getStartIndex(){
    // The getters throw IllegalStateException until __init has run. A null _value marks "not
    // initialized".
    _checkInit();
    return _startIndex;
  }//getStartIndex()


  /**
   * End index of this match.
   * 
   * @return end index, exclusive.
   */
  public final int getEndIndex(){
    _checkInit();
    return _endIndex;
  }//getEndIndex()


  /**
   * Method accessible to subclasses to get the value of this info.
   * 
   * @return the entire CharSequence; never null or empty.
   */
  protected final CharSequence getValue(){
    _checkInit();
    return _value;
  }//getValue


  /**
   * Internal method for post-construction init.
   * 
   * @param value the entire CharSequence; must not be empty or null.
   * @param startIndex the start index, inclusive
   * @param endIndex the end index, exclusive
   */
  void __init(final CharSequence value,
              final int startIndex,
              final int endIndex) {
    // Rejecting empty values is what keeps a null _value meaning "not initialized".
    if(!ModelUtil.hasLength(value)) {
      throw new IllegalArgumentException("value is emtpy or null!");
    }
    // The span must equal the value length. For example, start 4 and end 9 need a 5-character
    // value. The sign and range of the indices are not checked.
    if(endIndex - startIndex != value.length()) {
      throw new IllegalArgumentException("indices don't match value!"
                                         + " start=" + startIndex
                                         + " end=" + endIndex
                                         + " value=" + value);
    }
    _value = value;
    _startIndex = startIndex;
    _endIndex = endIndex;
  }


  protected void _checkInit() {
    if(_value == null) {
      throw new IllegalStateException("RefInfo2.__init not yet called!");
    }
  }


  private CharSequence _value;
  private int _startIndex;
  private int _endIndex;
}
