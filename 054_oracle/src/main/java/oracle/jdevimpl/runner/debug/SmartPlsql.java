/*
 * Collects the texts of PL/SQL expressions from a range of a text buffer into a caller's list. The
 * buffer is lexed from the start offset. At each identifier one expression is parsed, its symbol
 * tree is walked recursively, and lexing resumes past it. Each symbol yields an array of
 * alternative texts. Argument lists are wrapped in parentheses, list parts are joined by '.', ','
 * or directly, names beginning with GET, SET or IS get shortened property forms, and prefix
 * operators prepend their sign. SmartPlsqlOperator applies each of these edits to every
 * alternative or to every pair of alternatives.
 */
package oracle.jdevimpl.runner.debug;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import oracle.ide.model.Node;
import oracle.ide.runner.SmartDataProvider;
import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.LexerToken;
import oracle.javatools.parser.plsql.old.PlsqlLexer;
import oracle.javatools.parser.plsql.old.PlsqlParser;
import oracle.javatools.parser.plsql.old.PlsqlSyntaxRecognizer;
import oracle.javatools.parser.plsql.old.symbol.ExpressionList;
import oracle.javatools.parser.plsql.old.symbol.ExpressionSymbol;
import oracle.jdeveloper.cm.dt.browser.jdbc.PlSqlBaseNode;

public final class SmartPlsql implements SmartDataProvider {

	/**
	 * Command-line harness: each argument becomes a whole buffer, getExpressions runs over its
	 * full length, and every collected text is printed with its index.
	 */
	public static void main(String[] args) {
		SmartPlsql smartPlsql = new SmartPlsql();
		for (int i = 0; i < args.length; i++) {
			String exp = args[i];
			System.out
					.println("................................................................................");
			System.out.println("exp is \"" + exp + "\"");

			List expressions = new ArrayList();
			ReadTextBuffer tb = TextBufferFactory.createReadTextBuffer(exp);
			smartPlsql.getExpressions(tb, 0, exp.length(), expressions);
			for (int j = 0; j < expressions.size(); j++) {
				System.out.println("expressions " + j + " is \""
						+ expressions.get(j) + "\"");
			}
			System.out.println();
		}
	}

	/**
	 * True if we get a PlSqlBaseNode instance.
	 */
	public boolean canUnderstand(Node node) {
		return node instanceof PlSqlBaseNode;
	}

	/**
	 * Comments are skipped, and only tokens starting after endOffset stop the scan. An identifier
	 * starting at or before endOffset is therefore parsed even if its expression runs past it. Any
	 * exception is printed and ends the scan, and texts already added stay in the list.
	 */
	public void getExpressions(ReadTextBuffer tb, int startOffset,
			int endOffset, List expressions) {
		try {
			PlsqlLexer plsqlLexer = new PlsqlLexer();
			LexerToken lexerToken = plsqlLexer.createLexerToken();
			plsqlLexer.setTextBuffer(tb);
			plsqlLexer.setPosition(startOffset);
			plsqlLexer.setSkipComments(true);

			while (true) {
				int token = plsqlLexer.lex(lexerToken);
				// Token 0 marks the end of input.
				if (token == 0) {
					break;
				}
				int tokenStart = lexerToken.getStartOffset();
				if (tokenStart > endOffset) {
					break;
				}

				switch (token) {
				case PlsqlLexer.IDENTIFIER:
				case PlsqlLexer.QUOTED_IDENTIFIER:
					int endOfParser = usePlsqlParser(tb, tokenStart,
							expressions);
					if (endOfParser != -1) {
						// Jumping to the end of the parsed expression keeps identifiers inside it
						// from being parsed again as new starts. When parsing gives no expression,
						// the lexer just takes the next token.
						plsqlLexer.setPosition(endOfParser);
					}
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses one expression starting at tokenStart and returns its end offset. If the parser
	 * result is not an ExpressionSymbol, it returns -1 and adds nothing.
	 */
	private static int usePlsqlParser(ReadTextBuffer tb, int tokenStart,
			List expressions) {
		PlsqlParser.ParsingOptions options = new PlsqlParser.ParsingOptions();
		options.reportErrors = true;
		options.inputType = PlsqlParser.INPUT_EXPRESSION;
		options.parseDepth = 2;
		options.startOffset = tokenStart;

		Object ps = PlsqlParser.parse(tb, options);
		if (ps instanceof ExpressionSymbol) {
			ExpressionSymbol es = (ExpressionSymbol) ps;
			processExpressionSymbol(es, expressions);
			return es.getEndOffset();
		}
		return -1;
	}

	/**
	 * Returns the alternatives for es. A null symbol gives null, and so does a category other than
	 * prefix operator, primary or arguments. Texts from list elements and operands are gathered
	 * separately and appended after the node's own texts, so a node's texts precede those of its
	 * parts.
	 */
	private static StringBuffer[] processExpressionSymbol(ExpressionSymbol es,
			List listOfExpressions) {
		StringBuffer[] result = null;

		if (es != null) {
			List childExpressions = new ArrayList();

			StringBuffer[] listAlternatives = processExpressionList(es, childExpressions);
			StringBuffer[] firstOperandAlternatives = processExpressionSymbol(es.getFirstOperand(),
					childExpressions);
			// The second and third operands only add their own texts to childExpressions, and their
			// returned alternatives are not used.
			processExpressionSymbol(es.getSecondOperand(), childExpressions);
			processExpressionSymbol(es.getThirdOperand(), childExpressions);

			switch (es.getCategory()) {
			case ExpressionSymbol.PREFIX_OPERATOR:
				result = processPrefixOperator(es, firstOperandAlternatives, listOfExpressions);
				break;
			case ExpressionSymbol.PRIMARY:
				result = processPrimary(es, listAlternatives, listOfExpressions);
				break;
			case ExpressionSymbol.ARGUMENTS:
				result = processArguments(es, listAlternatives);
				break;
			}

			listOfExpressions.addAll(childExpressions);
		}

		return result;
	}

	private static boolean isPlsqlIdentifierStart(char c) {
		return Character.isJavaIdentifierStart(c);
	}

	/**
	 * Combines the element alternatives left to right as a cross product; a non-list symbol gives
	 * null. In a primary list, an element starting with '(' is appended directly and any other
	 * follows a '.', so "a", "b" and "(c)" give "a.b(c)". Argument elements join with ','. Other
	 * categories keep the left text unchanged.
	 */
	private static StringBuffer[] processExpressionList(ExpressionSymbol es,
			List listOfExpression) {
		StringBuffer[] result = null;

		if (es instanceof ExpressionList) {
			final int category = es.getCategory();
			ExpressionSymbol esa[] = ((ExpressionList) es).getExpressions();

			if (esa != null) {
				int length = esa.length;
				for (int i = 0; i < length; i++) {
					StringBuffer[] sba = processExpressionSymbol(esa[i],
							listOfExpression);
					// A null or empty running result is replaced by this element's alternatives,
					// so earlier elements that produced nothing drop out.
					if (result == null || result.length == 0) {
						result = sba;
					} else {
						result = SmartPlsqlOperator.performOperation(result,
								sba, new SmartPlsqlOperator() {
									public void operate(StringBuffer sb1,
											StringBuffer sb2) {
										if (category == ExpressionSymbol.PRIMARY) {
											if (sb2.length() > 0
													&& sb2.charAt(0) == '(') {
												sb1.append(sb2);
											} else {
												sb1.append(".").append(sb2);
											}
										} else if (category == ExpressionSymbol.ARGUMENTS) {
											sb1.append(",").append(sb2);
										}
									}
								});
					}
				}
			}
		}

		return result;
	}

	// prefixes the operand text with a unary "+", "-" or "NOT "
	private static StringBuffer[] processPrefixOperator(final ExpressionSymbol es,
			StringBuffer[] sba, final List listOfExpressions) {
		StringBuffer[] result = null;

		// A null operand result gives null, and operators other than PLUS, MINUS and NOT also give
		// null.
		if (sba != null) {
			switch (es.getExactCode()) {
			case PlsqlLexer.PLUS:
				result = SmartPlsqlOperator.performOperation(sba,
						new SmartPlsqlOperator() {
							public void operate(StringBuffer sb1) {
								// The prefixed text is returned in every case but added to the
								// list only when the operand started with an identifier start
								// character, so "-x" is added and "-5" is not.
								boolean add = isPlsqlIdentifierStart(sb1
										.charAt(0));
								sb1.insert(0, "+");
								if (add) {
									addExpression(sb1, listOfExpressions);
								}
							}
						});
				break;
			case PlsqlLexer.MINUS:
				result = SmartPlsqlOperator.performOperation(sba,
						new SmartPlsqlOperator() {
							public void operate(StringBuffer sb1) {
								boolean add = isPlsqlIdentifierStart(sb1
										.charAt(0));
								sb1.insert(0, "-");
								if (add) {
									addExpression(sb1, listOfExpressions);
								}
							}
						});
				break;
			case PlsqlLexer.NOT:
				result = SmartPlsqlOperator.performOperation(sba,
						new SmartPlsqlOperator() {
							public void operate(StringBuffer sb1) {
								boolean add = isPlsqlIdentifierStart(sb1
										.charAt(0));
								sb1.insert(0, "NOT ");
								if (add) {
									addExpression(sb1, listOfExpressions);
								}
							}
						});
				break;
			default:
				break;
			}
		}

		return result;
	}

	/**
	 * Wraps each argument alternative in parentheses, so "x,y" becomes "(x,y)". A null array gives
	 * null, and es is not read.
	 */
	private static StringBuffer[] processArguments(
			ExpressionSymbol es, StringBuffer[] sba) {
		StringBuffer[] result = SmartPlsqlOperator.performOperation(sba,
				new SmartPlsqlOperator() {
					public void operate(StringBuffer sb1) {
						sb1.insert(0, "(").append(")");
					}
				});

		return result;
	}

	/**
	 * Literal tokens give their own text and are not added to the list. A list primary with
	 * alternatives joins each name form from processMethodInvocation directly to each list
	 * alternative. Otherwise the name is used alone. In both non-literal cases every dotted or
	 * called prefix of the result is added.
	 */
	private static StringBuffer[] processPrimary(
			ExpressionSymbol es, StringBuffer[] sba,
			List listOfExpressions) {
		StringBuffer[] result = null;

		String name = es.getName().getValue();

		if (PlsqlSyntaxRecognizer.isLiteralToken(es.getExactCode())) {
			result = new StringBuffer[1];
			result[0] = new StringBuffer(name);
		} else if (es instanceof ExpressionList && sba != null
				&& sba.length > 0) {
			result = processMethodInvocation(name);
			result = SmartPlsqlOperator.performOperation(result, sba,
					new SmartPlsqlOperator() {
						public void operate(StringBuffer sb1, StringBuffer sb2) {
							sb1.append(sb2);
						}
					});
			addPrimaryParts(result, listOfExpressions);
		} else {
			result = new StringBuffer[1];
			result[0] = new StringBuffer(name);
			addPrimaryParts(result, listOfExpressions);
		}

		return result;
	}

	/**
	 * If the last dotted part starts with GET, SET or IS in any case and continues past it, the
	 * prefix is dropped and two alternatives are returned. Otherwise the name is returned alone.
	 */
	private static StringBuffer[] processMethodInvocation(
			String method) {
		String upper = method.toUpperCase();
		// Without a dot, lastIndexOf gives -1, so i is 0 and the whole name is checked.
		int i = method.lastIndexOf('.') + 1;

		// The prefix is matched on the uppercased copy but cut from the original text. SET also
		// uses length 3, so "setFoo" gives the same "foo" and "_foo" as "getFoo".
		if (upper.regionMatches(i, "GET", 0, 3)) {
			return fixGetter(method, i, 3);
		} else if (upper.regionMatches(i, "SET", 0, 3)) {
			return fixGetter(method, i, 3);
		} else if (upper.regionMatches(i, "IS", 0, 2)) {
			return fixGetter(method, i, 2);
		}
		StringBuffer[] result = new StringBuffer[1];
		result[0] = new StringBuffer(method);
		return result;
	}

	/**
	 * Drops len characters at i, lowercases the next one, then adds a second form with '_' at i.
	 * For "obj.getFoo" with i 4 and len 3 this gives "obj.foo" and "obj._foo". If no character
	 * follows the prefix, the name is returned alone.
	 */
	private static StringBuffer[] fixGetter(String method, int i, int len) {
		if (method.length() <= i + len) {
			return new StringBuffer[] { new StringBuffer(method) };
		}
		StringBuffer sb = new StringBuffer(method);
		sb.delete(i, i + len);

		char c = sb.charAt(i);
		if (!Character.isLowerCase(c)) {
			sb.setCharAt(i, Character.toLowerCase(c));
		}

		String s = sb.toString();

		StringBuffer[] result = new StringBuffer[2];
		result[0] = new StringBuffer(s);
		result[1] = new StringBuffer(s);
		result[1].insert(i, '_');

		return result;
	}

	/**
	 * Adds the prefixes of each alternative, starting with the last alternative.
	 */
	private static void addPrimaryParts(StringBuffer[] sb, List listOfExpressions) {
		if (sb != null) {
			for (int i = sb.length - 1; i >= 0; i--) {
				addPrimaryParts(sb[i].toString(), listOfExpressions);
			}
		}
	}

	/**
	 * Splits on '.' and '(' while keeping the delimiters, and adds the growing prefix after each
	 * other token, so "a.b(c)" adds "a", "a.b" and "a.b(c)". ')' is not a delimiter, so it stays
	 * with the token before it.
	 */
	private static void addPrimaryParts(String primary, List listOfExpressions) {
		StringBuffer sb = new StringBuffer();
		StringTokenizer st = new StringTokenizer(primary, ".(", true);

		while (st.hasMoreTokens()) {
			String s = st.nextToken();

			sb.append(s);

			if (!s.equals(".") && !s.equals("(")) {
				addExpression(sb, listOfExpressions);
			}
		}
	}

	/**
	 * Adds alternatives last first; a null array adds nothing.
	 */
	private static void addExpression(StringBuffer[] sb, List listOfExpressions) {
		if (sb != null) {
			for (int i = sb.length - 1; i >= 0; i--) {
				addExpression(sb[i].toString(), listOfExpressions);
			}
		}
	}

	private static void addExpression(StringBuffer sb, List listOfExpressions) {
		addExpression(sb.toString(), listOfExpressions);
	}

	/**
	 * There is no duplicate check, so the same text can be listed more than once.
	 */
	private static void addExpression(String s, List listOfExpressions) {
		listOfExpressions.add(s);
	}

}
