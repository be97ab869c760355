/*
 * Checks a view after the superclass's relation checks. The view must have a query, and that query
 * must be accepted by SQLQueryBuilderFactory against the view's schema. If a query restriction is
 * set, a declarative query may not carry an ORDER BY. Each failure becomes a ValidationException
 * holding the view and a message, so the first problem found stops validation.
 */
package oracle.javatools.db.validators;

import oracle.javatools.db.DBArb;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Relation;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.View;
import oracle.javatools.db.sql.DeclarativeSQLQuery;
import oracle.javatools.db.sql.OrderByObject;
import oracle.javatools.db.sql.SQLParseException;
import oracle.javatools.db.sql.SQLQuery;
import oracle.javatools.db.sql.SQLQueryBuilderFactory;
import oracle.javatools.db.sql.SQLQueryException;
import oracle.javatools.util.ModelUtil;

/**
 * Validate changes to a view.
 */
public class ViewValidator extends RelationValidator{

  /**
   * Create validator
   *
   * @param prov
   */
  public ViewValidator(DBObjectProvider prov) {
    super(prov);
  }

  /**
   * Validate a change to a view
   *
   * @param original
   * @param updated
   * @throws ValidationException
   */
  @Override
  public void validateObject(DBObject original,
                             DBObject updated) throws ValidationException {
    // The relation checks run first, so the view checks below are reached only if they pass.
    super.validateObject(original, updated);
    // The cast expects updated to be a View; original plays no part in the view checks.
    validateView((View)updated);
  }


  /**
   * Validates a View to ensure that it is syntactically correct.
   * @param view the view to validate.
   */
  public void validateView(View view) throws ValidationException {
    SQLQuery query = view.getSQLQuery();
    if(query == null){
      throw new ValidationException(view, "View must have a query");
    }

    // A declarative query is checked by building a builder from the query object. Any other query
    // is checked by reparsing its SQL text, and the parser's message is passed on as the error.
    if(query instanceof DeclarativeSQLQuery){
      try{
        SQLQueryBuilderFactory.createBuilder(getProvider(),
                                             view.getSchema(),
                                             query);
      }
      catch(SQLQueryException sqe){
        throw new ValidationException(view, sqe.getMessage());
      }
    }
    else{
      try{
        SQLQueryBuilderFactory.createQuery(getProvider(),
                                         view.getSchema(),
                                         query.getSQLText());
      }
      catch(SQLParseException spe){
        throw new ValidationException(view, spe.getMessage());
      }
    }

    // The restriction is checked only after the query itself has been accepted.
    validateQueryRestriction(view, query);
  }

  // A view with a query restriction may not have an ORDER BY
  private void validateQueryRestriction(View view, SQLQuery query) throws ValidationException {
    String restriction = view.getQueryRestriction();
    if(ModelUtil.hasLength(restriction)){
      // Only declarative queries expose ORDER BY objects here, so a text-only query with a
      // restriction passes this check.
      if(query instanceof DeclarativeSQLQuery){
        OrderByObject[] orderBy = ((DeclarativeSQLQuery)query).getOrderByObjects();
        // A null or empty ORDER BY array passes.
        if(orderBy != null && orderBy.length > 0){
          throw new ValidationException(view, DBArb.format(DBArb.VIEW_ORDER_BY_RESTRICTION, restriction));
        }
      }
    }
  }

  @Override
  public void validateColumns(Relation original,
                              Relation updated) throws ValidationException {
    super.validateColumns(original, updated);
  }

}
