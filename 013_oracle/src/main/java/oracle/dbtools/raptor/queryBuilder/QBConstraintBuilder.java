package oracle.dbtools.raptor.queryBuilder;

import oracle.bali.dbUI.constraintBuilder.ConstraintBuilder;

/**
 * The query builder's WHERE clause page: conditions on the columns of the tables in the view
 * builder, as the query builder hands them in through setDataDescriptorProvider.
 */
public class QBConstraintBuilder extends ConstraintBuilder {
}
