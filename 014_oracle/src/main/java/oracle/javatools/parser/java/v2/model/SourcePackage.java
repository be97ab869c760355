package oracle.javatools.parser.java.v2.model;

/**
 * The package declaration of a file.
 */
public interface SourcePackage extends SourceHasName
{
}
