package oracle.javatools.db;

/**
 * Class to describe a unique constraint.
 */
public class UniqueConstraint
  extends ColumnConstraint
{
  /**
   * Unique constraint type.
   */
  public static final String CONSTRAINT_TYPE = "UniqueConstraint";

  /**
   * Basic constructor.
   */
  public UniqueConstraint()
  {
    super();
  }

  /**
   * Basic constructor.
   * @param name constraint name
   * @param relation parent relation
   */
  public UniqueConstraint(String name, Relation relation)
  {
    super(name, relation);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public DBObject copyTo(DBObject target, DBObject copyParent, IDPolicy idPolicy)
  {
    UniqueConstraint copy =
      target != null? (UniqueConstraint)target: new UniqueConstraint();

    // The copy parent must be a Relation, or a ClassCastException is thrown. This class adds no
    // fields, so equality is the same as the superclass's.
    copyToImpl(copy, (Relation)copyParent, idPolicy);
    return(copy);
  }

  @Override
  public boolean equals(Object target)
  {
    return((target instanceof UniqueConstraint) &&
      equalsImpl((UniqueConstraint)target));
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String getConstraintType()
  {
    return(CONSTRAINT_TYPE);
  }
}
