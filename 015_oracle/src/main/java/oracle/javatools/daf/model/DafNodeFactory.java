/*
 * Contract for building a new DafNode of a given DafNodeType.
 */
package oracle.javatools.daf.model;

public interface DafNodeFactory {
    DafNode newDafNode(DafNodeType type);
}
