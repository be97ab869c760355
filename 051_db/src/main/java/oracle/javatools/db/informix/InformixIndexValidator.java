package oracle.javatools.db.informix;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Index;
import oracle.javatools.db.ValidationException;
import oracle.javatools.db.validators.IndexValidator;

/**
  * Index validator for indexes of Informix tables. <br>
  * Index definitions are not checked for uniqueness.
  */
public class InformixIndexValidator extends IndexValidator
{
  /**
   * Every other index check comes from IndexValidator; only the uniqueness check is emptied below,
   * so duplicate definitions pass.
   */
  public InformixIndexValidator(DBObjectProvider prov)
  {
    super(prov);
  }

  /**
   * Index definitions are not checked for uniqueness.
   */
  @Override
  protected void checkDefinitionIsUnique(Index index) throws ValidationException
  {
  }
}
