/*
 * Represents one end of a dependency, identified by its RID, parent IVID and type id. When the
 * context asks for deletion before import, write removes the existing sdd_dependencies rows that
 * have this end as supplier or as client, keeping rows whose status is E or P.
 */
package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;

public
abstract
class DependencyEnd
implements ImporterExceptionConst
{
	public abstract RID getRID();
	public abstract GID getParentIVID();
	public abstract GID getTypeID();
	
	public
	void write(Context context)
	throws CWException
	{
		if(context.shouldDeleteBeforeImport()) {
			try {
				// Oracle PL/SQL specific
				String sql = "begin " +
							 "delete from sdd_dependencies where " +
  							 "supplier_irid = :1" +
							 " and supplier_ivid = :2" +
							 " and supplier_type_id = :3 and status not in ('E', 'P'); " +
							 "delete from sdd_dependencies where " +
  							 "client_irid = :1" +
							 " and client_ivid = :2" +
							 " and client_type_id = :3 and status not in ('E', 'P');" +
							 "end;";
			
				RepositoryCursor cur = new RepositoryCursor(context.getConnection());
				RID rid = getRID();
				GID irid = rid.getIRID();
				GID ivid = rid.getIVID();
				GID tid  = getTypeID();
				// The three binds fill :1, :2 and :3 in this order, and each of those names is
				// used by both deletes.
				cur.addBind(irid);
				cur.addBind(ivid);
				cur.addBind(tid);
				try { cur.doQuery(sql); } finally { cur.close(); }
			}
			catch(CWException e) {
				// The delete failure is annotated with sc_deleteEndError and this end's toString()
				// and rethrown as the same exception.
				CWAlertData data = ImporterException.makeAlertData(sc_deleteEndError, 
				 												   new String[] {toString()},
				 												   null,
				 												   null);
				e.addAlert(data);
				throw e;              								   
			}
		}
	}
}
