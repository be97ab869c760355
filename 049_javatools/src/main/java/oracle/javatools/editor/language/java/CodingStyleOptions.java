package oracle.javatools.editor.language.java;

/**
 * Indentation settings read by Indent. The size is in columns and is added once per level, and
 * only where the matching flag allows it.
 */
public interface CodingStyleOptions
{
	/**
	 * @return Returns the indent size to use for code indentation.
	 */
	int getIndentSize();

	/**
	 * @return Returns whether class members should be indented in the class body.
	 */
	boolean getIndentClassMembers();

	/**
	 * @return Returns whether block statements of control structures such as
	 *         if/else, while, do/while or switch/case should be indented.
	 */
	boolean getIndentControlBlocks();

	/**
	 * @return Returns true if the indent should be done for a child statement
	 *         of a block.
	 */
	boolean getIndentBlockChildren();

    /**
     * @return Returns whether or not switch cases should be indented from switch statements.
	 */
    boolean getIndentSwitchCases();    
}
