/*
 * Computes the indent column for one line of Java source. getIndent moves the offset to the start
 * of the line, optionally swaps in a reduced copy of the buffer, and parses it. scan then descends
 * the element tree to the innermost element that starts before that line and climbs back out until
 * some element's rule in getElementIndent yields a column. Any rule returns -1 when it cannot
 * decide, which passes the decision to the enclosing element. Most rules either line up with the
 * previous sibling in a block, or take a reference element's column and add the CodingStyleOptions
 * indent size, leaving out that extra level on a block's own brace lines.
 */
package oracle.javatools.editor.language.java;

import java.util.List;

import oracle.javatools.buffer.LineMap;
import oracle.javatools.buffer.TextBuffer;
import oracle.javatools.editor.Utilities;
import oracle.javatools.parser.java.v2.JavaParser;
import oracle.javatools.parser.java.v2.model.SourceBlock;
import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceClassBody;
import oracle.javatools.parser.java.v2.model.SourceClassInitializer;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceFile;
import oracle.javatools.parser.java.v2.model.SourceFormalParameterList;
import oracle.javatools.parser.java.v2.model.SourceMethod;
import oracle.javatools.parser.java.v2.model.SourceVariableDeclaration;
import oracle.javatools.parser.java.v2.model.expression.SourceListExpression;
import oracle.javatools.parser.java.v2.model.statement.SourceBlockStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceCompoundStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceElseClause;
import oracle.javatools.parser.java.v2.model.statement.SourceForStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceIfStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSimpleStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceStatement;
import oracle.javatools.parser.java.v2.model.statement.SourceSwitchStatement;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Determines the indentation for a line in a Java source file by
 * parsing a reduced copy of the buffer and walking the resulting
 * source element tree.
 */
public class Indent
{

	/**
	 * Set REDUCE_SOURCE_FILE to true to enable small pockets of the file
	 * to be scanned. Otherwise, the whole file will be scanned.
	 */
	public static final boolean REDUCE_SOURCE_FILE = true;

	/**
	 * Retrieve indentation size for a given position in text buffer.
	 * @param buffer Text buffer.
	 * @param offset Offset in file to calculate indent.
	 * @param tabSize Tab size to apply.
	 * @param codingStyleOptions Options for code formatting indentation.
	 * @return The indent column for the line containing the offset.
	 */
	public static int getIndent(TextBuffer buffer, int offset, int tabSize, CodingStyleOptions codingStyleOptions)
	{
		LineMap lineMap = buffer.getLineMap();
		int line = lineMap.getLineFromOffset(offset);
		// Every later decision uses the start of the line rather than the caret position, so the
		// result is the same wherever the caret sits on that line.
		offset = lineMap.getLineStartOffset(line);
		
		// The reducer is created even when reduction is off, but it is only used inside the branch
		// below.
		SourceFileReducer sourceFileReducer = new SourceFileReducer();

		if (REDUCE_SOURCE_FILE)
		{
			// The buffer is replaced by the reduced copy, so the offset must be moved into that
			// copy's coordinates before parsing; the parser and scan both work only on the reduced
			// buffer from here on.
			buffer = sourceFileReducer.reduce(buffer, offset);
			List<Integer> adjustedOffsets = sourceFileReducer.getAdjustedOffsets();
			offset = adjustedOffsets.get(0);
		}
		
		// The whole (possibly reduced) buffer is parsed once, and the resulting file element is
		// the root from which scan starts.
		SourceFile sourceFile = JavaParser.parse(buffer);
		
		int ret = 0;
		try
		{
			// A -1 from scan, meaning no element produced an indent, is returned unchanged; only
			// an exception leaves the initial 0.
			ret = scan(buffer, sourceFile, offset, tabSize, codingStyleOptions);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
		return ret;
	}

	private static int scan
	(
		TextBuffer buffer, 
		SourceElement sourceElement, 
		int offset,
		int tabSize,
		CodingStyleOptions codingStyleOptions
	)
	{
		// Children are searched from last to first, relying on them being ordered by start offset,
		// so the first hit is the last child that starts strictly before the line.
		List children = sourceElement.getChildren();
		int size = children.size();
		SourceElement child = null;
		int childPos = 0;
		for (childPos = size - 1; childPos >= 0; childPos--)
		{
			child = (SourceElement) children.get(childPos);
			int startOffset = child.getStartOffset();
			// The comparison is strict, so a child starting exactly at the line start is not
			// treated as context. For example, with children at 10, 40 and 80 and an offset of 50,
			// the loop skips 80 and stops at 40; with an offset of 40 it stops at 10.
			if (offset > startOffset)
				break;
		}

		// When no child starts before the offset, the loop ends with childPos at -1 and no descent
		// happens, although child still refers to the first child.
		if (childPos >= 0)
		{
			// The deepest element gets the first chance to decide; only when it and all of its
			// descendants return -1 does this element try its own rule.
			int ret = scan(buffer, child, offset, tabSize, codingStyleOptions);
			if (ret >= 0)
				return ret;
		}
		
		// See if we are in current element and should record it.
		boolean isInside = false;
		int endOffset = sourceElement.getEndOffset();
		// The line start lies inside this element, so it is the enclosing context for the line.
		if (offset < endOffset)
			isInside = true;
		else
		{
			// An element that ends before the line may still govern it when it is unfinished, for
			// example a statement still waiting for its ';' on the next line.
			isInside = !isCompleteElement(buffer, sourceElement);
		}
						
		if (isInside)
		{
			int ret = getElementIndent(buffer, sourceElement, offset, tabSize, codingStyleOptions);
			if (ret >= 0)
				return ret;
		}
		
		// -1 tells the caller (the parent's scan, or getIndent) that this subtree does not
		// determine the indent.
		return -1;
	}

	/*
	 * Returns whether the element should be considered complete for indentation purposes.
	 * 
	 * Statements and declarations without a closing ';' and compound statements
	 * without a primary clause are treated as incomplete.
	 */
	private static boolean isCompleteElement(TextBuffer buffer, SourceElement sourceElement)
	{
		boolean ret = true;
		if (sourceElement instanceof SourceSimpleStatement)
		{
			int endOffset = sourceElement.getEndOffset();
			// The check reads the last character the element covers, so a statement that ends in
			// anything other than ';' counts as incomplete.
			char lastChar = buffer.getChar(endOffset - 1);
			if (lastChar != ';')
				ret = false;
		}
		else if (sourceElement instanceof SourceCompoundStatement)
		{			
			SourceCompoundStatement sourceCompoundStatement = (SourceCompoundStatement) sourceElement;
			SourceStatement primaryClause = sourceCompoundStatement.getPrimaryClause();
			// A compound statement with no body yet, such as a header whose body is on the next
			// line, is incomplete, so the following line belongs to it.
			if (primaryClause == null)
				ret = false;
		}
		else if (sourceElement instanceof SourceVariableDeclaration)
		{
			int endOffset = sourceElement.getEndOffset();
			char lastChar = buffer.getChar(endOffset - 1);
			if (lastChar != ';')
			{
				SourceElement parent = sourceElement.getParent();
				// A declaration in a for header has no ';' of its own inside its range, so it is
				// still treated as complete there.
				if (!(parent instanceof SourceForStatement))
					ret = false;
			}
		}
		return ret;		
	}

	private static int getElementIndent
	(	
		TextBuffer buffer, 
		SourceElement sourceElement, 
		int offset,
		int tabSize,
		CodingStyleOptions codingStyleOptions
	)
	{
		int ret;
		
		// The symbol kind chooses the rule. The kinds handled here are identified by the casts
		// below, and each branch either sets ret, where -1 defers to the parent, or returns
		// directly.
		int symbolKind = sourceElement.getSymbolKind();
		switch (symbolKind)
		{

			case 4:
			{
				ret = -1;
				// In this branch the element's parent is cast to SourceClass, and the body of that
				// class is what siblings are looked up in.
				SourceClass sourceClass = (SourceClass) sourceElement.getParent();
				SourceClassBody sourceBody = sourceClass.getSourceBody();
				// Attempt to line up with sibling declaration.
				if (sourceBody != null)
				{
					// Only align with siblings when not on the body's brace lines.
					if (!isOffsetOnBlockBoundaries(buffer, offset, sourceBody))
					{
						// If a member already precedes the line in the body, the new line takes
						// that member's column, so user alignment is kept.
						ret = getSiblingIndent(buffer, offset, tabSize, sourceBody);
					}
				}
				
				// The fallback applies when there is no earlier sibling, or when the line is the
				// body's opening or closing brace line.
				if (ret == -1)
				{				
					// An anonymous class body has no declaration column of its own, so the nearest
					// enclosing statement or variable declaration is used, or column 0 if there is
					// none.
					if (sourceClass.isAnonymous())
					{
						ret = 0;
						
						// move up to statement or variable declaration
						SourceElement parent = sourceClass.getParent();
						while (parent != null)
						{
							if ((parent instanceof SourceStatement) || (parent instanceof SourceVariableDeclaration))
							{
								ret = getColumn(buffer, parent, tabSize);
								break;
							}
							parent = parent.getParent();
						}
					}
					else
					{						
						ret = getColumn(buffer, sourceClass, tabSize);
					}
				
					// For example, a class starting at column 4 with indent size 8 puts its first
					// member at column 12, while its closing brace line stays at 4.
					if (codingStyleOptions.getIndentClassMembers())
					{
						boolean indent = true;
						if (sourceBody != null)
						{
							if (isOffsetOnBlockBoundaries(buffer, offset, sourceBody))
								indent = false;
						}
						
						if (indent)
							ret += codingStyleOptions.getIndentSize();
					}					
				}
			}
			break;
			
			case 5:
			{
				// Elements of this kind are cast to SourceClassInitializer; when the initializer
				// has no block, ret stays -1 and the parent decides.
				SourceClassInitializer sourceClassInitializer = (SourceClassInitializer) sourceElement;
				SourceBlock sourceBlock = sourceClassInitializer.getBlock();
				ret = -1;
				
				if (sourceBlock != null)
				{
					boolean isOffsetOnBlockBoundaries = isOffsetOnBlockBoundaries(buffer, offset, sourceBlock);
					
					if (!isOffsetOnBlockBoundaries)
						ret = getSiblingIndent(buffer, offset, tabSize, sourceBlock);
					
					if (ret == -1)
					{
						// On the initializer's brace lines the result is the initializer's own
						// column, without the member indent.
						ret = getColumn(buffer, sourceElement, tabSize);
					
						if (!isOffsetOnBlockBoundaries)
						{
							if (codingStyleOptions.getIndentClassMembers())
								ret += codingStyleOptions.getIndentSize();
						}
					}
				}				
			}
			break;	
			
			case 6:
			case 19:
			{
				// Both kinds are cast to SourceMethod and use the same rule.
				SourceMethod sourceMethod = (SourceMethod) sourceElement;
				ret = -1;

				SourceBlock sourceBlock = sourceMethod.getBlock();				
				if (sourceBlock != null)
				{
					// Only align with siblings when not on the block's brace lines.
					if (!isOffsetOnBlockBoundaries(buffer, offset, sourceBlock))
					{
						ret = getSiblingIndent(buffer, offset, tabSize, sourceBlock);
					}
				}
				
				if (ret == -1)
				{
					// When the method has no block, isOffsetOnBlockBoundaries receives null and
					// returns true, so no indent is added and the result is the method's own
					// column.
					ret = getColumn(buffer, sourceElement, tabSize);
					if (codingStyleOptions.getIndentBlockChildren())
					{
						SourceBlock block = sourceMethod.getBlock();
						if (!isOffsetOnBlockBoundaries(buffer, offset, block))
							ret += codingStyleOptions.getIndentSize();
					}
				}				
			}
			break;

			case 9:
			{
				// This kind always adds one level to the element's column, whatever the options
				// say.
				ret = getColumn(buffer, sourceElement, tabSize);
				ret += codingStyleOptions.getIndentSize();
			}
			break;

			case 11:
				// Returns column 0 directly, so no enclosing element is consulted.
				return 0;
		
			case 12:
			{
				// Lines inside a formal parameter list are placed by getListIndent.
				SourceFormalParameterList parameterList = (SourceFormalParameterList) sourceElement;
				List<SourceElement> sourceParameters = parameterList.getSourceParameters();
				ret = getListIndent(buffer, sourceElement, sourceParameters, offset, tabSize, codingStyleOptions);				
			}
			break;
			
			case 18:
			{
				int indentSize = codingStyleOptions.getIndentSize();
				// This kind returns directly as one level past its own column, without checking
				// any option.
				return (getColumn(buffer, sourceElement, tabSize) + indentSize);
			}
			
			case 23:
			case 44:
			case 45:
			{
				ret = getColumn(buffer, sourceElement, tabSize);
				if (codingStyleOptions.getIndentBlockChildren())
				{
					// The extra level is left out when the line holds the opening or closing brace
					// of the statement's block.
					SourceCompoundStatement sourceCompoundStatement = (SourceCompoundStatement) sourceElement;
					if (indentInCompound(buffer, offset, sourceCompoundStatement))
						ret += codingStyleOptions.getIndentSize();
				}
			}
			break;
			
			case 29:
			{
				SourceBlockStatement sourceBlockStatement = (SourceBlockStatement) sourceElement;
				ret = -1;
				
				// Only handled for a block statement nested directly in a block.
				SourceElement parent = sourceElement.getParent();
				// Handled only when the parent's kind is 2; for any other parent, ret stays -1 and
				// the decision moves up the tree.
				if (parent.getSymbolKind() == 2)
				{
					SourceBlock sourceBlock = sourceBlockStatement.getBlock();
					boolean isOffsetOnBlockBoundaries = isOffsetOnBlockBoundaries(buffer, offset, sourceBlock);
					
					if (!isOffsetOnBlockBoundaries)
						ret = getSiblingIndent(buffer, offset, tabSize, sourceBlock);

					if (ret == -1)
					{
						ret = getColumn(buffer, sourceElement, tabSize);

						// Lines strictly inside the block get one level past the block statement's
						// column; its brace lines get the column itself.
						if (!isOffsetOnBlockBoundaries)
							ret += codingStyleOptions.getIndentSize();						
					}
				}
			}
			break;
			
			case 31:
			case 37:
			{			
				ret = -1;
				SourceCompoundStatement sourceCompoundStatement = (SourceCompoundStatement) sourceElement;
				SourceStatement primaryClause = sourceCompoundStatement.getPrimaryClause();
				if (primaryClause instanceof SourceBlockStatement)
				{
					SourceBlockStatement sourceBlockStatement = (SourceBlockStatement) primaryClause;
					SourceBlock sourceBlock = sourceBlockStatement.getBlock();
					// Attempt to line up with a sibling statement in the block.
					if (sourceBlock != null)
					{
						// Unlike the other branches, the sibling lookup here is not limited by the
						// brace-line check.
						ret = getSiblingIndent(buffer, offset, tabSize, sourceBlock);
					}
				}
				
				if (ret == -1)
				{
					SourceElement parent = sourceElement.getParent();
					// The fallback only works under a parent of kind 44, and the result uses the
					// parent's column; under any other parent the rule gives -1.
					if (parent.getSymbolKind() == 44)
					{
						ret = getColumn(buffer, parent, tabSize);
						if (codingStyleOptions.getIndentBlockChildren())
						{
							if (indentInCompound(buffer, offset, sourceCompoundStatement))
								ret += codingStyleOptions.getIndentSize();
						}
					}
				}				
			}
			break;
	
			case 34:
			{
				SourceElseClause sourceElseClause = (SourceElseClause) sourceElement;

				SourceElement parent = sourceElseClause.getParent();
				SourceElement sourceReference;
				// Kind 39 is the kind cast to SourceIfStatement below, so an else belonging to an
				// if takes its column from the head of that if/else-if chain.
				if (parent.getSymbolKind() == 39)
				{
					sourceReference = getIfReference((SourceIfStatement) parent);					
				}
				else
					sourceReference = sourceElseClause;
	
				ret = getColumn(buffer, sourceReference, tabSize);
				if (codingStyleOptions.getIndentBlockChildren())
				{
					// No extra level is added on the else block's brace lines, or when the line
					// holds the 'if' of an 'else if'.
					if (indentInCompound(buffer, offset, sourceElseClause))
						if (!isOnIf(buffer, offset, sourceElseClause))
							ret += codingStyleOptions.getIndentSize();	
				}
			}
			break;
	
	
			case 38:
			{
				SourceForStatement sourceForStatement = (SourceForStatement) sourceElement;
				// The for statement needs its header parentheses examined token by token, so it
				// has its own method.
				ret = getElementIndent_For(buffer, sourceForStatement, offset, tabSize, codingStyleOptions);
			}
			break;
	
			case 39:
			{
				SourceIfStatement sourceIfStatement = (SourceIfStatement) sourceElement;
				ret = -1;

				boolean isOnElse = false;
				SourceElseClause elseClause = sourceIfStatement.getElseClause();
				if (elseClause != null)
				{
					LineMap lineMap = buffer.getLineMap();
					int elseStart = elseClause.getStartOffset();
					int elseLine = lineMap.getLineFromOffset(elseStart);
					int cursorLine = lineMap.getLineFromOffset(offset);
					
					// The cursor line holds the 'else', so the line must line up with the if
					// chain, with no sibling alignment and no extra level.
					if (elseLine == cursorLine)
						isOnElse = true;
				}				
				
				// Try to position in alignment.
				if (!isOnElse)
				{
					SourceStatement primaryClause = sourceIfStatement.getPrimaryClause();
					if (primaryClause instanceof SourceBlockStatement)
					{
						SourceBlockStatement sourceBlockStatement = (SourceBlockStatement) primaryClause;
						SourceBlock sourceBlock = sourceBlockStatement.getBlock();
						if (sourceBlock != null)
						{					
							// Only align with siblings when not on the block's brace lines.
							if (!isOffsetOnBlockBoundaries(buffer, offset, sourceBlock))
							{
								ret = getSiblingIndent(buffer, offset, tabSize, sourceBlock);
							}
						}
					}
				}
				
				if (ret == -1)
				{	
					// For example, in 'if (a) {...} else if (b) {', the inner if's reference is
					// the outer if, so the whole chain shares one column.
					SourceElement sourceReference = getIfReference(sourceIfStatement);
					ret = getColumn(buffer, sourceReference, tabSize);
	
					if (codingStyleOptions.getIndentBlockChildren() && !isOnElse)
					{
						boolean indent = indentInCompound(buffer, offset, sourceIfStatement);
						if (indent)
						{
							// Both the if's block and the else's block brace lines suppress the
							// extra level.
							if (elseClause != null)
								indent = indentInCompound(buffer, offset, elseClause);
						}
						if (indent)
							ret += codingStyleOptions.getIndentSize();
					}
				}
			}
			break;
	
			case 41:
			{
				ret = getColumn(buffer, sourceElement, tabSize);
				if (codingStyleOptions.getIndentBlockChildren())
				{
					boolean indent = false;
					// Whether to add a level is decided by walking the statements of the switch
					// block that come before the line.
					SourceSwitchStatement sourceSwitchStatement = (SourceSwitchStatement) sourceElement;
					SourceStatement primaryClause = sourceSwitchStatement.getPrimaryClause();
					if (primaryClause != null)
					{
						if (primaryClause instanceof SourceBlockStatement)
						{
							SourceBlockStatement blockStatement = (SourceBlockStatement) primaryClause;
							// On the switch block's brace lines, indent stays false, so the result
							// is the switch statement's column.
							if (!isOffsetOnBlockBoundaries(buffer, offset, blockStatement))
							{
								List children = primaryClause.getChildren();
								if (children.size() == 1)
								{
									SourceElement firstChild = (SourceElement) children.get(0);
									if (firstChild instanceof SourceBlock)
									{
										SourceBlock sourceBlock = (SourceBlock) firstChild;
										List<SourceElement> stmtList = sourceBlock.getChildren();
										// Indent after a case label, unless the next statement is another label.
										for (SourceElement stmt : stmtList)
										{
											int startOffset = stmt.getStartOffset();
											int stmtSymbolKind = stmt.getSymbolKind();
											// At the first statement at or after the line, the
											// walk stops; if that statement is of kind 23, no
											// extra level is added.
											if (startOffset >= offset)
											{
												if (stmtSymbolKind == 23)
													indent = false;
												break;
											}
											// Among the statements before the line, the last one
											// of kind 23 or 30 decides; kind 23 turns the extra
											// level on and kind 30 turns it off.
											if (stmtSymbolKind == 23)
												indent = true;
											else if (stmtSymbolKind == 30)
												indent = false;
										}
									}
								}
							}
						}
						else
						{
							// A switch whose body is not a block statement always indents the
							// line.
							indent = true;
						}
					}
					if (indent)
						ret += codingStyleOptions.getIndentSize();
				}
			}
			break;
	
			case 50:
			{
				// This kind lines up with the element's own start column.
				ret = getColumn(buffer, sourceElement, tabSize);
			}
			break;
	
			case 51:
			{
				SourceListExpression sourceListExpression = (SourceListExpression) sourceElement;
				// Lines inside a list expression are placed against its operands by getListIndent.
				List<SourceElement> sourceParameters = sourceListExpression.getOperands();
				ret = getListIndent(buffer, sourceElement, sourceParameters, offset, tabSize, codingStyleOptions);
			}
			break;
	
			case 63:
			{
				// Keeps the line's current indentation: the count is in characters, and
				// getColumnFromOffset turns the position of the first non-whitespace character
				// into a column using the tab size.
				int whitespaceCount = getWhitespaceCount(buffer, offset);
				ret = Utilities.getColumnFromOffset(buffer, offset + whitespaceCount, tabSize);
			}
			break;
			
			default:
			{
				// Remaining statement kinds indent their children by one level.
				if	(
						(28 <= symbolKind) &&
						(symbolKind <= 46)
					)
				{
					ret = getColumn(buffer, sourceElement, tabSize);
					if (codingStyleOptions.getIndentBlockChildren())
					{
						ret += codingStyleOptions.getIndentSize();
					}
				}
				else
				{
					// Unhandled element kind.
					ret = -1;
				}
			}	
		}	
		
		return ret;		
	}

	/*
	 * Find previous sibling to match indentation against.
	 */
	private static int getSiblingIndent(TextBuffer textBuffer, int offset, int tabSize, SourceElement parent)
	{
		int ret;
		
		// Scans from the last child backwards, so the result is the closest child that starts
		// before the line. It returns -1 when the line precedes every child, for example on the
		// first line inside a block.
		List children = parent.getChildren();
		for (int i = children.size() - 1; i >= 0; i--)
		{
			SourceElement childElement = (SourceElement) children.get(i);
			int startOffset = childElement.getStartOffset();
			if (startOffset < offset)
			{
				// Found the next older sibling. Use this indent.
				ret = getColumn(textBuffer, childElement, tabSize);
				return ret;
			}
		}
		return -1;
	}
	
	private static SourceElement getIfReference(SourceIfStatement sourceIfStatement)
	{
		// Climbs an else-if chain: each if that is the body of an else clause is replaced by the
		// if owning that else, until the top if is reached.
		SourceElement sourceReference = sourceIfStatement;
		while (true)
		{
			SourceElement ifsParent = sourceReference.getParent();
			if (ifsParent instanceof SourceElseClause)
			{
				SourceElseClause sourceElseClause = (SourceElseClause) ifsParent;
				SourceIfStatement owningIf = sourceElseClause.getOwningIf();
				if (owningIf == null)
				{
					// An else clause with no owning if becomes the reference itself.
					sourceReference = sourceElseClause;
					break;
				}
				
				sourceReference = owningIf;
			}
			else
				break;
		}
		return sourceReference;
	}
	
	private static int getListIndent
	(
		TextBuffer buffer, 
		SourceElement sourceElement,
		List<SourceElement> sourceElements,
		int offset,
		int tabSize,
		CodingStyleOptions codingStyleOptions
	)
	{
		int ret;
		if (sourceElements.size() > 0)
		{
			SourceElement firstElement = sourceElements.get(0);

			int endOffset = firstElement.getEndOffset();
			// Once the line is past the first element, later elements line up under it; for
			// example, after 'void m(int a,' the next line takes the column of 'int'.
			if (offset > endOffset)
			{
				return getColumn(buffer, firstElement, tabSize);
			}
		}
		
		// Handle case for indent for first parameter in a list or declaration list.
		SourceElement parent = sourceElement.getParent();
		// An empty list, or a line not yet past the first element, gets one level past the list's
		// parent.
		ret = getColumn(buffer, parent, tabSize);
		ret += codingStyleOptions.getIndentSize();
		
		return ret;
	}

	private static int getElementIndent_For
	(
		TextBuffer buffer, 
		SourceForStatement sourceForStatement,
		int offset,
		int tabSize,
		CodingStyleOptions codingStyleOptions
	)
	{
		JavaLexer javaLexer = new JavaLexer();
		javaLexer.setTextBuffer(buffer);
		// Lexing starts at the 'for' keyword and runs only up to the line start, to see whether
		// the line is still inside the header parentheses.
		javaLexer.setPosition(sourceForStatement.getStartOffset());
		
		int parentDepth = 0;
		int leftParentOffset = -1;
		int rightParentOffset = -1;
		int braceDepth = 0;
		
// The loop stops at end of input, at a '}' that closes something outside the for, at the ')' that
// closes the header, or at the first token starting at or after the line.
outer:
		while (true)
		{
			int token = javaLexer.lex();
			int startOffset = javaLexer.getStartOffset();

			if (startOffset >= offset)
				break;
				
			switch (token)
			{
				case 0 : 	// EOF
					break outer;

				case 49: 	// left brace
					// Braces are counted so that a closing brace belonging to an enclosing block
					// ends the scan.
					braceDepth++;
					break;

				case 70: 	// right brace
					braceDepth--;
					if (braceDepth < 0)
						break outer;
					break;
					
				case 55: 	// left paren
				{
					// Only the outermost '(' is recorded; nested parentheses inside the header
					// only raise the depth.
					if (parentDepth == 0)
						leftParentOffset = startOffset;
					parentDepth++;
				}
				break;
				
				case 72: 	// right paren
				{
					parentDepth--;
					if (parentDepth == 0)
					{
						// The matching ')' closes the header; its offset marks that the header
						// ended before the line.
						rightParentOffset = startOffset;
						break outer;
					}
				}
				break;
				
			}
		}
		
		boolean alignAfterLParen = false;
		if (leftParentOffset >= 0)
		{
			if (offset > leftParentOffset)
			{
				// The line is after the header's '(' and no matching ')' came before it, so the
				// line continues the header.
				if (rightParentOffset < 0)
					alignAfterLParen = true;
			}
		}
		
		int ret;
		if (alignAfterLParen)
		{
			// Aligns one column after the '(': for a 'for' at column 4, the '(' sits at column 8
			// and the continuation line goes to column 9.
			ret = Utilities.getColumnFromOffset(buffer, leftParentOffset, tabSize) + 1;				
		}
		else
		{
			SourceElement sourceElement = (SourceElement) sourceForStatement;				
			ret = getColumn(buffer, sourceElement, tabSize);				
			// Lines after the header get one level past the 'for' column, except on the brace
			// lines of its block. This path does not check getIndentBlockChildren.
			if (indentInCompound(buffer, offset, sourceForStatement))
			{
				ret += codingStyleOptions.getIndentSize();
			}
		}
		
		return ret;		
	}

	private static int getColumn(TextBuffer buffer, SourceElement sourceElement, int tabSize)
	{
		int startOffset = sourceElement.getStartOffset();
		// Columns come from the element's start offset, with tabs counted using tabSize.
		return Utilities.getColumnFromOffset(buffer, startOffset, tabSize);
	}
	
	private static int getWhitespaceCount(TextBuffer textBuffer, int offset)
	{
		LineMap lineMap = textBuffer.getLineMap();
		int line = lineMap.getLineFromOffset(offset);
		int lineStartOffset = lineMap.getLineStartOffset(line);
		// Only the current line is scanned, so the count never crosses into the next line.
		int lineEndOffset = lineMap.getLineEndOffset(line);
			
		for (int i = lineStartOffset; i < lineEndOffset; i++)
		{
			char c = textBuffer.getChar(i);
			if (!Character.isWhitespace(c))
			{
				return i - lineStartOffset;
			}
		}
		// A line that is empty or holds only whitespace also gives 0, the same as a line with no
		// leading whitespace.
		return 0;
	}
	
	private static boolean indentInCompound
	(
		TextBuffer textBuffer, 
		int offset, 
		SourceCompoundStatement sourceCompoundStatement
	)
	{
		// Returns false only when the body is a block statement and the line is one of its brace
		// lines; any other body, including none, allows the extra level.
		SourceStatement primaryClause = sourceCompoundStatement.getPrimaryClause();
		// Don't initiate indent if on same line as statement block
		// delimiters.
		if (primaryClause instanceof SourceBlockStatement)
		{
			SourceBlockStatement sourceBlockStatement = (SourceBlockStatement) primaryClause;
			if (isOffsetOnBlockBoundaries(textBuffer, offset, sourceBlockStatement))
				return false;
		}
		return true;
	}
	
	private static boolean isOffsetOnBlockBoundaries
	(
		TextBuffer textBuffer, 
		int offset, 
		SourceElement sourceBlock
	)
	{
		// A null block gives true, which callers read as being on a brace line, so no extra level
		// is added.
		if (sourceBlock != null)
		{
			LineMap lineMap = textBuffer.getLineMap();
			int line = lineMap.getLineFromOffset(offset);
			int blockStart = sourceBlock.getStartOffset();
			int blockLineStart = lineMap.getLineFromOffset(blockStart);
			
			// True when the line is either the line where the block starts or the line where it
			// ends, for example a line holding only the closing brace.
			if (line != blockLineStart)
			{
				int blockEnd = sourceBlock.getEndOffset();
				int blockLineEnd = lineMap.getLineFromOffset(blockEnd);
				if (line != blockLineEnd)
					return false;	
			}
		}
		
		return true;
	}
	
	private static boolean isOnIf
	(
		TextBuffer buffer, 
		int offset, 
		SourceElseClause sourceElseClause
	)
	{
		SourceStatement primaryClause = sourceElseClause.getPrimaryClause();
		boolean ret = false;
		// True only for an 'else if' whose 'if' starts on the line being indented, so that 'if' is
		// not pushed one level in.
		if (primaryClause instanceof SourceIfStatement)
		{
			SourceIfStatement sourceIfStatement = (SourceIfStatement) primaryClause;
			int ifOffset = sourceIfStatement.getStartOffset();
			LineMap lineMap = buffer.getLineMap();
			int ifLine = lineMap.getLineFromOffset(ifOffset);
			int cursorLine = lineMap.getLineFromOffset(offset);
			
			if (ifLine == cursorLine)
				ret = true;
		}
		return ret;
	}
}
