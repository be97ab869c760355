// Stand-in for the database UI library (oracle.bali.dbUI.constraint): a condition on data, built as a tree of expressions.
package oracle.bali.dbUI.constraint;

public interface DataConstraint
{
}
