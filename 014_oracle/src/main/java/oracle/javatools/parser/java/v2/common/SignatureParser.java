package oracle.javatools.parser.java.v2.common;

import oracle.javatools.buffer.ReadTextBuffer;
import oracle.javatools.buffer.TextBufferFactory;
import oracle.javatools.parser.java.v2.JavaConstants;
import oracle.javatools.parser.java.v2.scanner.JavaLexer;

/**
 * Parses VM type signatures, building the result through the abstract
 * factory methods. 
 */
public abstract class SignatureParser<T> implements JavaConstants {

    private void init()
    {
        lexer = new JavaLexer(3);
        errorMessage = "Unknown error.";
    }
    
    /**
     * Constructor
     * 
     * @param text
     */
    protected SignatureParser(String text) {
        // The constructor reads the first token so that curToken is valid before any parse call.
        this(TextBufferFactory.createReadTextBuffer(text));
    }

    protected SignatureParser(ReadTextBuffer buffer) {
        init();
        this.buffer = buffer;
        lexer.setTextBuffer(buffer);
        lexer.setPosition(0);
        skipToken();
    }

    protected abstract T getUnboundedWildcard();

	protected abstract T getBoundedWildcard(boolean extendsBound, T bound);	

	protected abstract void addTypeArgument(T baseType, T typeArgument);
	
	protected abstract T getClassType(char ch, String name);

	protected abstract T getTypeVariable(String name);

	protected abstract T getArrayType(T type);

	protected abstract T getPrimitiveType(PrimitiveType primitive);
		   
    /**
     * Consume the anticipated token if the current token matches. Advance the
     * lexer if consumed. Report an error if the token cannot be processed
     * 
     * @param token
     */
    protected final void nextToken(short token) {
        // On mismatch nothing is consumed and error() reports the whole signature text.
        if (curToken == token) {
            skipToken();
        } else {
            error();
        }
    }

    /**
     * Consume the anticipated token if the current token matches, one of the 2
     * alternative tokens. Advance the lexer if consumed. Report an error if the
     * token cannot be processed
     * 
     * @param token1
     * @param token2
     */
    protected final void nextToken(short token1, short token2) {
        if (curToken == token1 || curToken == token2) {
            skipToken();
        } else {
            error();
        }
    }

    /**
     * Consume the anticipated token if the current token matches. Advance the
     * lexer if consumed.
     * 
     * @param token
     * @return <code>true</code> if consumed
     */
    protected final boolean optionalToken(short token) {
        if (curToken != token) {
            return false;
        }
        skipToken();
        return true;
    }

    /**
     * Consume the anticipated token if the current token matches, one of the 2
     * alternative tokens. Advance the lexer if consumed.
     * 
     * @param token1
     * @param token2
     * @return <code>true</code> if consumed
     */
    protected final boolean optionalToken(short token1, short token2) {
        if (curToken != token1 && curToken != token2) {
            return false;
        }
        skipToken();
        return true;
    }

    /**
     * Advance the lexer
     */
    protected final void skipToken() {
        curToken = lexer.lex();
    }

	/**
	 * Tokens 59 and 67 set a bound and are consumed before the bounded type is parsed. Token 63
	 * stands alone as an unbounded wildcard.
	 */
	private T parseTypeArgument0() {
		switch (curToken) {
		default:
			{
				byte bound = 0;
				switch (curToken) {
				case 59:
					bound = 2;
					skipToken();
					break;
				case 67:
					bound = 1;
					skipToken();
					break;
				case 63:
					skipToken();
					return getUnboundedWildcard();
				}
				T argument = parseTypeSignature0();
				if (bound ==0) {
					return argument;
				}
				// Bound 1 becomes extendsBound = true, and every other non-zero bound becomes
				// false.
				return getBoundedWildcard((bound==1),argument);
			}
		}
	}

	private void parseTypeArguments_opt0( T type ) {
		if (optionalToken((short) 58)) {
			// The loop also stops on token 0, and nextToken then insists on 46.
			while (curToken != 46 && curToken != 0) {
				T argument = parseTypeArgument0();
				addTypeArgument(type, argument);
			}
			nextToken((short) 46);
		}
	}

	/**
	 * Parse the type signature at the current token: a primitive descriptor,
	 * a class type ('L'), a type variable ('T') or an array ('[').
	 * The previous error message is restored afterwards.
	 * 
	 * @return the parsed type
	 */
	public final T parseTypeSignature0()
	{
		// The start of this type
		int start=lexer.getStartOffset();
		// A start offset of -1 means the lexer has no current token to parse.
		if (start==(-1))
		{
			panic("No token");
		}

		// The descriptor character
		char ch=buffer.getChar(start);

		String savedError;
		savedError=errorMessage;
	    
		try
		{
			int i;
			String name;
			int part;

			// Set up
			lexer.setPosition(start+1);
			// The lexer is re-run from just after the descriptor character, so that character is
			// not lexed as the start of a longer token.
			skipToken();
			switch(ch)
			{
			case 'L':
				{
				errorMessage="Invalid class reference.";
				part=start+1;
				do
				{
					// A name is one or more identifier tokens joined by token 41. Its length runs
					// from part to the end of the last identifier, separators included; for
					// example, part 10 with an end offset of 26 gives i = 16.
					if (curToken!=4)
					{
						error();
					}
					i=lexer.getEndOffset()-part;
					skipToken();
					} while(optionalToken((short) 41));
				name=buffer.getString(part,i);
				T type = getClassType(ch,name);

				parseTypeArguments_opt0(type);
				// Each following segment's type arguments are added to the same result object.
				while( optionalToken((short) 43))
					{
					nextToken((short) 4);
					parseTypeArguments_opt0(type);
					}
				nextToken((short) 75);
				return type;
				}
			case 'T':
				errorMessage="Invalid type variable reference.";
				part=start+1;
				if (curToken != 4) {
					error();
				}
				i = lexer.getEndOffset() - part;
				name = buffer.getString(part, i);
				skipToken();
				nextToken((short) 75);
				return getTypeVariable(name);				
			case '[':
				{
				// Process the array component recursively
				T type = parseTypeSignature0();	
				return getArrayType(type);
				}
			default:
				{
				errorMessage="Invalid class type signature.";
				// Only 'A'–'Z' can index PRIMITIVE_alpha, and a letter without a primitive entry
				// is rejected as well.
				if ((ch<'A') || ('Z'<ch))
				{
					error();
				}
				PrimitiveType primitive=PrimitiveType.PRIMITIVE_alpha[ch-'A'];
				if (primitive == null) {
					error();
				}
				return getPrimitiveType(primitive);
				}
			}
		} finally {
			// The message is restored here so that a nested parse, such as an array component,
			// does not leave its own message behind.
			errorMessage=savedError;
		}
	}

    /**
     * Report an error
     */
    protected final void error(String errorMessage) {
        errorMessage = errorMessage + ": "
            + buffer.getString(0, buffer.getLength());
        panic(errorMessage);
    }
    
    /**
     * Report an error
     */
    protected final void error() {
        // The message is the complete signature text, not the current position.
        String errorMessage =  buffer.getString(0, buffer.getLength());
        panic(errorMessage);
    }

    private static void panic(String message)
    {
        CommonUtilities.panic(message);
    }
    
    // Implementation text buffer for the parsed signature 
    protected final ReadTextBuffer buffer;

    protected JavaLexer lexer;
    protected int curToken;
    protected String errorMessage;
}
