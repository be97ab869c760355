/*
 * Wizard page that edits a relation's primary-key constraint through an embedded column selection
 * panel. onEntry finds the relation's constraint of type "PKConstraint", or builds a new enabled
 * one with a unique name and temporary ID. It keeps a copy of the entry state and passes the
 * constraint and a modifiable flag to the column panel through a namespace. onExit commits the
 * column panel, then removes the key when it has no columns, or writes changes back into the
 * relation and asks the verifier to check them.
 */
package oracle.ide.db.panels.table;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import oracle.ide.db.panels.BaseInfoPanel;
import oracle.ide.db.verifiers.table.ConstraintsInfoVerifier;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.ide.util.ModelUtil;
import oracle.ide.util.Namespace;
import oracle.javatools.db.Column;
import oracle.javatools.db.Constraint;
import oracle.javatools.db.DBException;
import oracle.javatools.db.DBObject;
import oracle.javatools.db.DBObjectID;
import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.PKConstraint;
import oracle.javatools.db.Relation;
import oracle.javatools.db.TemporaryObjectID;

public class PKConstraintPanel extends BaseInfoPanel {
  
  protected GridBagLayout             layMain;
  protected ConstraintColumnSelectionPanel      pnlColumns;
  protected Relation                  _relation;
  private PKConstraint                  _pk;
  /**
   * Copy of the existing key taken on entry, or null for a new key; onExit compares it with _pk to
   * decide whether anything changed.
   */
  private PKConstraint                  _onEntryPk;
  private Namespace _cNamespace;

  private void initFields() {
    layMain = new GridBagLayout();
  }
  public PKConstraintPanel() {
    initFields();
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Called from the constructor through jbInit, so a subclass override runs before that subclass's
   * own field initialisers.
   */
  protected ConstraintColumnSelectionPanel createColumnPanel()
  {
    return new ConstraintColumnSelectionPanel();
  }

  private void jbInit() throws Exception
  {
    pnlColumns = createColumnPanel();
    setLayout(layMain);
    add(pnlColumns,  new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0
      ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
      new Insets(0, 0, 0, 0), 0, 0));
  }
  
  public void onEntry(TraversableContext dataContext) {
    _cNamespace = new Namespace(dataContext);
    
    init((DBObjectProvider)dataContext.find("DBObjectProvider")
      , (ConstraintsInfoVerifier)dataContext.find("ConstraintsInfoVerifier")
      );
    
    _relation = (Relation)dataContext.find("NewObject");
    _pk = _findPK(_relation);
    if (_pk == null) {
      _pk = new PKConstraint();
      _pk.setRelation(_relation);
      _pk.setName(BaseConstraintPanel.findUniqueName(_relation,
                                                     _pk,
                                                     new Constraint[0]));
      _pk.setEnabled(true);
      _pk.setID(TemporaryObjectID.createID( _pk));
      _onEntryPk = null;
    }
    else {
      _onEntryPk = (PKConstraint)_pk.copyTo(_onEntryPk ,true);
      _onEntryPk.setRelation(_relation);
    }
    
    ConstraintsInfoVerifier verifer =(ConstraintsInfoVerifier)getVerifier();
    // _pk is never null here, so this is the verifier's answer, or true when there is no verifier.
    boolean canModify = _pk != null && 
      (verifer == null || verifer.canModifyConstraint(_pk));
      
    // The column panel reads the constraint and the flag under these keys.
    _cNamespace.put("Con", _pk);
    _cNamespace.put("Modifiable", canModify);

    pnlColumns.init(_cNamespace);
    
  }

  public void onExit(TraversableContext dataContext) throws TraversalException {
    // A commit failure is held instead of thrown, so a key left with no columns can still be
    // removed; it is rethrown only when columns remain.
    TraversalException commitException = null;
    try {
      pnlColumns.commit();
    }
    catch (TraversalException ex) {
      commitException = ex;
    }  
    PKConstraint oldPK = _findPK(_relation);
    Column[] pkCols = _pk.getColumns();

    if (pkCols.length == 0) {
      if (oldPK != null) {
        _relation.removeConstraint(oldPK);
      }
    }
    else {
      if (commitException != null) {
        throw commitException;
      }
            
      // Writes back only on a change from the entry copy: an existing key that is a different
      // object receives _pk's state, otherwise _pk itself is added to the relation.
      if (ModelUtil.areDifferent(_onEntryPk,_pk)) {
        if (oldPK != null) {
          if (oldPK != _pk) {
            _pk.copyTo(oldPK); //Copy new state into old PK
          }

          // Give the PK a new temporary ID unless its current ID
          // still resolves to it.
          DBObjectID oldID = oldPK.getID();
          DBObject idRef = null;
          try {
            // A DBException leaves idRef null, which counts as not resolving and so leads to a new
            // temporary ID.
            idRef = oldID.resolveID();
          }
          catch (DBException ex)
          {
          }
          if (idRef != oldPK)
          {
            oldPK.setID(TemporaryObjectID.createID(oldPK, _pk));
          }

        }
        else {
          _relation.addConstraint(_pk);
        }
        ConstraintsInfoVerifier verifier = 
              (ConstraintsInfoVerifier)getVerifier();
        
        if (verifier != null) {
          verifier.verifyConstraint(_onEntryPk, _pk);
        }
      }
    }
  }
  
  /**
   * Returns the first constraint whose type string is "PKConstraint", or null when there is none.
   */
  private static PKConstraint _findPK(final Relation rel) {
    Constraint cons[] = rel.getConstraints();
    for (int i = 0; i < cons.length; i++)
    {
      if ("PKConstraint".equals(cons[i].getConstraintType()))
      {
        return (PKConstraint) cons[i];
      }
    }
    return null;
  }
}
