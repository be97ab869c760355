package oracle.javatools.editor.language;

/**
 * A {@link BraceProvider} that can also find the braces enclosing an offset.
 */
public interface ExtendedBraceProvider extends BraceProvider {
    /**
     * @return the token of the closest brace before the offset, with its range, or -1.
     */
    int findClosestBrace(int offset, NumberRange braceLocation);

    /**
     * @return the kind of the brace: 1 parentheses, 2 brackets, 3 blocks.
     */
    int getBraceType(int braceType, NumberRange braceLocation);

    boolean isOpenBraceType(int braceType);

    boolean isCloseBraceType(int braceType);
}
