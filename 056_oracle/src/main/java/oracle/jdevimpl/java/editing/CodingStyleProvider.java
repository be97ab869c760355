package oracle.jdevimpl.java.editing;

import oracle.javatools.editor.language.java.CodingStyleOptions;
import oracle.jdeveloper.style.CodingStyleManager;

/**
 * The default implementation of the {@link CodingStyleOptions} interface.
 * This implementation gets the coding style options from the Coding Style Manager.
 */
public class CodingStyleProvider extends oracle.javatools.editor.language.java.CodingStyleProvider
                                 implements CodingStyleOptions
{
  /**
   * Creates a provider and installs it through setCodingStyleProvider. Until this runs, this class
   * supplies none of the options.
   */
  public static void createCodingStyleProvider()
  {
    CodingStyleProvider codingStyleProvider = new CodingStyleProvider();
    setCodingStyleProvider(codingStyleProvider);
  }
  
  
  /**
   * Returns this, as this provider implements <code>CodingStyleOptions</code>.
   * 
   * @return Returns <code>this</code>.
   */
  public CodingStyleOptions getCodingStyleOptions()
  {
    // Provider and options are one object, so each getter below serves both roles.
    return this;
  }
  
  
  /**
   * Returns the indent size to be used when formatting code.
   * 
   * @return Returns the indent size to be used when formatting code.
   */
  public int getIndentSize()
  {
    return getOptions().getIndentSize();
  }
  
  /**
   * The manager's options are looked up on every call and never stored in a field. A changed
   * coding style is therefore seen at the next getter call.
   */
  private oracle.jdeveloper.style.CodingStyleOptions getOptions()
  {
    CodingStyleManager codingStyleManager = CodingStyleManager.getCodingStyleManager();
    return codingStyleManager.getCodingStyleOptions();
  }
  
  
  /**
   * Returns <code>true</code> if class members should be indented from
   * the class.
   * 
   * @return Returns <code>true</code> if class members should be indented.
   */
  public boolean getIndentClassMembers()
  {
    return getOptions().getIndentClassMembers();
  }
  
  
  /**
   * Returns <code>true</code> if control blocks should be indented from
   * their parent block, such as a class, method or an enclosing control 
   * block.
   * 
   * @return Returns <code>true</code> if control blocks should be indented.
   */
  public boolean getIndentControlBlocks()
  {
    return getOptions().getIndentControlBlocks();
  }

  
  /**
   * Returns <code>true</code> if the children of this control block
   * should be indented.
   * 
   * @return  Returns <code>true</code> if the children of this block
   *          should be indented.
   */
  public boolean getIndentBlockChildren()
  {
    return getOptions().getIndentBlockChildren();
  }

  
  /**
   * Returns <code>true</code> if switch case blocks should be indented
   * from the switch block.
   * 
   * @return Returns <code>true</code> if switch case blocks should be indented.
   */
  public boolean getIndentSwitchCases()
  {
    return getOptions().getIndentSwitchCases();
  }
  
}
