package oracle.javatools.db.ora.ddlgen;

import oracle.javatools.db.DBObjectProvider;
import oracle.javatools.db.Database;
import oracle.javatools.db.ora.MaterializedView;
import oracle.javatools.db.ora.Oracle10g;
import oracle.javatools.util.ModelUtil;

/**
 * This class implements a simple helper for generating DDL related
 * to a Materialized View schema object.
 *
 */
public class MaterializedViewDDLHelper extends OracleMatViewDDLGenerator {
	

	private MaterializedView _mview;

	public MaterializedViewDDLHelper(MaterializedView mview,
			                         DBObjectProvider prov) {
		super(prov);
		// Rejecting null here means every clause method can read the view without checking.
		if (mview == null)
			throw new IllegalStateException(
					"Null materialized view passed into MaterializedViewDDLHelper class");
		_mview = mview;
	}

	/**
	 * Returns CREATE SQL clause for the 'USING INDEX|NO INDEX' portion of a materialized view.
	 * 
	 * @return the DDL clause string in uppercase.
	 */
	public final String getUsingIndexDDL(boolean alter) {
		StringBuffer buffer = new StringBuffer();
		// In ALTER mode a NO INDEX setting yields an empty string. USING NO INDEX is only written
		// for CREATE.
		if( _mview.isUseNoIndex() && !alter) {
			buffer.append("USING").append(" ").append("NO").append(" ").append("INDEX").append("\n");
		} else if (!_mview.isUseNoIndex()) {
			buffer.append("USING").append(" ").append("INDEX").append(" ");
			// TABLESPACE, PCTFREE and STORAGE go into CREATE only. For ALTER the clause carries
			// just INITRANS, e.g. "USING INDEX INITRANS 3 \n".
			if(!alter) {
				buffer.append(getTablespaceDDL());
				buffer.append(getIndexPercentFreeDDL());
				buffer.append(getIndexExtentDDL());
			}
			buffer.append(getIndexInitTransDDL());
			buffer.append("\n");
		}
		return buffer.toString();
	}

	/**
	 * Returns CREATE SQL clause for the 'REFRESH' portion of a materialized view.
	 * 
	 * @return the DDL clause string in uppercase.
	 */
	public final String getRefreshDDL() {
		StringBuffer buffer = new StringBuffer();
		// NEVER REFRESH replaces the whole REFRESH clause, so no refresh sub-clause is emitted in
		// that mode.
		if( _mview.getRefreshMode() == MaterializedView.RefreshMode.NEVER) {
			buffer.append("NEVER REFRESH").append("\n");
		} else {
			// Sub-clauses follow REFRESH syntax order: ON COMMIT|DEMAND, START WITH, NEXT, method,
			// WITH key, USING. Each returns text ending in a space, or an empty string, so they
			// concatenate directly.
			buffer.append("REFRESH").append(" ");
			buffer.append(getDemandCommitDDL());
			buffer.append(getStartWithDDL());
			buffer.append(getIntervalDDL());
			buffer.append(getRefreshMethodDDL());
			buffer.append(getPKRowIdDDL());
			buffer.append(getUsingDDL());
			buffer.append("\n");
		}
		return buffer.toString();
	}

	/**
	 * Returns CREATE SQL clause for the 'CACHE | NOCACHE' portion of a materialized view.
	 * 
	 * @return the DDL clause string in uppercase.
	 */
	public final String getCacheDDL() {
		StringBuffer buffer = new StringBuffer();
		if( _mview.isCache() ) {
			buffer.append("CACHE").append(" ");
		} else {
			buffer.append("NOCACHE").append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Returns SQL clause for the PARALLEL portion of a materialized view.
	 * 
	 * @return the DDL clause string in uppercase.
	 */
	public final String getParallelDDL(){
		StringBuffer buffer = new StringBuffer();
		int parallel = _mview.getParallel();
		// A degree of zero or less gives NOPARALLEL. For example, 4 gives "PARALLEL 4 " and 0
		// gives "NOPARALLEL ".
		if(parallel > 0 ) {
			buffer.append("PARALLEL").append(" ");
			buffer.append(parallel).append(" ");
		}else {
			buffer.append("NOPARALLEL").append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Returns SQL clause for the TABLESPACE portion of a materialized view's INDEX creation.
	 * 
	 * @return the DDL clause string.
	 */
	public final String getTablespaceDDL() {
		StringBuffer buffer = new StringBuffer();
		// With no tablespace set the result is empty, so no bare TABLESPACE keyword is written.
		if (ModelUtil.hasLength( _mview.getTablespace() ) ) {
			buffer.append("TABLESPACE").append(" ");
			buffer.append( _mview.getTablespace() ).append(" ");
		}
		return buffer.toString();
	}
	
	/**
	 * Returns SQL clause for the (PCTFREE) portion of a materialized view's INDEX creation.
	 * 
	 * @return the DDL clause string in uppercase.
	 */
	public final String getIndexPercentFreeDDL() {
		StringBuffer buffer = new StringBuffer();
		// Negative values mean unset. Zero is a valid PCTFREE and is written.
		if (_mview.getIndexPercentFree() >= 0) {
			buffer.append("PCTFREE").append(" ");
			buffer.append(_mview.getIndexPercentFree()).append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Returns SQL clause for the (INITTRANS) portion of a materialized view's INDEX creation.
	 * 
	 * @return the DDL clause string in uppercase.
	 */
	public final String getIndexInitTransDDL() {
		StringBuffer buffer = new StringBuffer();
		// Values below 1 mean unset and produce no INITRANS.
		if (_mview.getIndexInitTrans() >= 1) {
			buffer.append("INITRANS").append(" ");
			buffer.append(_mview.getIndexInitTrans()).append(" ");
		}
		return buffer.toString();
	}


	/**
	 * Returns SQL STORAGE clause for extents portion of a materialized view's INDEX creation.
	 * 
	 * @return the DDL clause string in uppercase.
	 */
	public final String getIndexExtentDDL() {
		StringBuffer buffer = new StringBuffer();
		if(_mview.getIndexMinExtent() > 1 ||
			_mview.getIndexMaxExtent() > 1) {
				buffer.append("STORAGE").append("(");
			// MINEXTENTS and MAXEXTENTS values of 1 or less are left out of the STORAGE list.
			if ( _mview.getIndexMinExtent() > 1) {
				buffer.append("MINEXTENTS").append(" ");
				buffer.append(_mview.getIndexMinExtent()).append(" ");
			}
			if ( _mview.getIndexMaxExtent() > 1) {
				buffer.append("MAXEXTENTS").append(" ");
				buffer.append(_mview.getIndexMaxExtent()).append(" ");
			}
			buffer.append(")").append(" ");
		}
		return buffer.toString();
	}


	/**
	 * Returns'ON COMMIT | DEMAND' portion of the  refresh DDL.
	 * 
	 * @return - the sql clause for the 'ON COMMIT | DEMAND' portion of materialized view
	 */
	public final String getDemandCommitDDL() {
		StringBuffer buffer = new StringBuffer();
		// SPECIFY and NEVER produce nothing here. SPECIFY is expressed through START WITH and NEXT
		// instead.
		if( _mview.getRefreshMode() == MaterializedView.RefreshMode.COMMIT) {
			buffer.append("ON").append(" ").append("COMMIT").append(" ");
		} else if( _mview.getRefreshMode() == MaterializedView.RefreshMode.DEMAND) {
			buffer.append("ON").append(" ").append("DEMAND").append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Returns 'START WITH' portion of the refresh DDL.
	 * 
	 * @return - the sql clause for the 'START WITH' portion of materialized view
	 */
	public final String getStartWithDDL() {
		StringBuffer buffer = new StringBuffer();
		// The next-refresh text is written verbatim, and only in SPECIFY mode.
		if( _mview.getRefreshMode() == MaterializedView.RefreshMode.SPECIFY &&
				ModelUtil.hasLength( _mview.getNextRefresh() ) ) {
			buffer.append("START").append(" ").append("WITH").append(" ");
			buffer.append( _mview.getNextRefresh() ).append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Returns 'NEXT' portion of the refresh DDL. The 'NEXT' value is only
	 * returned if the refresh mode is 'SPECIFY' and an interval is set.
	 * 
	 */
	public final String getIntervalDDL() {
		StringBuffer buffer = new StringBuffer();
		if( _mview.getRefreshMode() == MaterializedView.RefreshMode.SPECIFY &&
				ModelUtil.hasLength( _mview.getInterval() ) ) {
			buffer.append("NEXT").append(" ").append( _mview.getInterval() ).append(" ");		
		}
		return buffer.toString();
	}

	/**
	 * Returns refresh method portion of the materialized view's refresh DDL.
	 * 
	 */
	public final String getRefreshMethodDDL() {
		StringBuffer buffer = new StringBuffer();
		if( _mview.getRefreshMethod() == MaterializedView.RefreshMethod.FAST ) {
			buffer.append("FAST").append(" ");
		} else if( _mview.getRefreshMethod() == MaterializedView.RefreshMethod.COMPLETE ) {
			buffer.append("COMPLETE").append(" ");
		} else if( _mview.getRefreshMethod() == MaterializedView.RefreshMethod.FORCE ) {
			buffer.append("FORCE").append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Returns WITH ROWID|<Primary Key> portion of materialized view's refresh DDL.
	 * 
	 */
	public final String getPKRowIdDDL() {
		StringBuffer buffer = new StringBuffer();
		if( _mview.getKeyType() == MaterializedView.RefreshWith.PRIMARY_KEY ) {
			// The leading newline puts the WITH part on its own line of the generated DDL.
			buffer.append("\n").append("WITH").append(" ");
			buffer.append("PRIMARY").append(" ").append("KEY").append(" ");
		} else if( _mview.getKeyType() == MaterializedView.RefreshWith.ROWID ){
			buffer.append("\n").append("WITH").append(" ");
			buffer.append("ROWID").append(" ");
		}
		return buffer.toString();
	}

	/**
	 * Returns USING [LOCAL|MASTER] ROLLBACK SEGMENT or
	 * USING DEFAULT [ [LOCAL|MASTER] ROLLBACK SEGMENT ] portion of the
	 * materialized view's refresh DDL.
	 * 
	 */
	public final String getUsingDDL() {

		StringBuffer buffer = new StringBuffer();
		boolean using = false;
		// Only print this if the user has decided on some rollback-segment setting
		if( _mview.getRollbackSegmentType() != MaterializedView.RollbackSegmentType.NONE ) {
			String rsName = _mview.getRollbackSegmentName();
			// Every type other than LOCAL is written as MASTER.
			String ml = (_mview.getRollbackSegmentType() == MaterializedView.RollbackSegmentType.LOCAL) ?
					"LOCAL" : "MASTER";
			buffer.append("USING").append(" ");
			using = true;
			// A name with no length, or the literal DEFAULT, gives "USING DEFAULT LOCAL ROLLBACK
			// SEGMENT ". Otherwise the name follows the keywords, e.g. "USING MASTER ROLLBACK
			// SEGMENT RS1 ".
			if( !ModelUtil.hasLength( rsName ) || "DEFAULT".equals(rsName) ) {
				buffer.append("DEFAULT").append(" ");
				buffer.append(ml).append(" ").append("ROLLBACK SEGMENT").append(" ");
			} else {
				buffer.append(ml).append(" ").append("ROLLBACK SEGMENT").append(" ");
				buffer.append(rsName).append(" ");
			}
		}
		
		// The constraints part is emitted only when the provider is not a Database, or is an
		// Oracle10g one. Any other Database provider never gets TRUSTED/ENFORCED CONSTRAINTS.
		if( !(m_prov instanceof Database) || ( m_prov instanceof Oracle10g ) ) {
			if( _mview.getUsingConstraints() != null ) {
				if( _mview.getUsingConstraints() ==
					MaterializedView.UsingConstraints.TRUSTED ) {
					// USING is written at most once. If the rollback-segment part already opened
					// with USING, the constraints option follows it directly, e.g. "USING MASTER
					// ROLLBACK SEGMENT RS1 TRUSTED CONSTRAINTS ".
					if(!using) {
						buffer.append("USING").append(" ");
					}
					buffer.append("TRUSTED").append(" ").append("constraints".toUpperCase()).append(" ");
				} else {
					if(!using) {
						buffer.append("USING").append(" ");
					}
					buffer.append("ENFORCED").append(" ").append("constraints".toUpperCase()).append(" ");				
				}
			}
		} 
		return buffer.toString();
	}
}
