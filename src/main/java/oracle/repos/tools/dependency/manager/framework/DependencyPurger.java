package oracle.repos.tools.dependency.manager.framework;

import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.DependencyException;
import oracle.repos.tools.dependency.manager.adapter.RunnableErrAdapter;

/**
 * Purges the dependencies that a dependency purging policy does not keep. The policy keeps
 * the dependencies of the latest NUMBER_OF_VERSIONS versions of each object on the branches
 * of its branch rows, and of the object versions in the configurations of its configuration
 * rows; the dependencies of every other object version are purged.
 */
public class DependencyPurger
{
  /**
   * Purges in a thread of its own, then tells the listener
   * @throws DependencyException MISSING_PURGING_POLICY when there is no policy
   */
  public static void purge(final DataElement aPolicy, final String aRollbackSegment,
                           final DependencyPurgingListener aListener) throws DependencyException
  {
    if (aPolicy == null)
      DependencyException.raise(DependencyPurger.class, DependencyException.MISSING_PURGING_POLICY);

    new Thread(new RunnableErrAdapter() {
      public void runImpl() throws Throwable
        {
        int count = -1;
        try
          {
          count = purge(aPolicy.getPropertyGID(IRID), aRollbackSegment);
          }
        finally
          {
          aListener.purgingEnd(count);
          }
        }
      }).start();
  }

  /**
   * Purges in an activity of its own, on the rollback segment when one is given
   * @return the number of dependencies purged
   */
  static int purge(GID aPolicyID, String aRollbackSegment) throws CWException
  {
    RepositoryCacheUser cacheUser = AppController.getCacheUser();
    RepositoryCursor cur = new RepositoryCursor(cacheUser.getConnection());
    boolean done = false;

    cacheUser.openActivity();
    try {
      if (aRollbackSegment != null) {
        cur.addInputBind(1, aRollbackSegment);
        cur.doDispatch("begin dbms_transaction.use_rollback_segment(?); end;");
      }

      Vector binds = new Vector();
      binds.addElement(aPolicyID);
      binds.addElement(aPolicyID);
      cur.doQuery("select count(*) from sdd_dependencies d " + PURGED, binds, true);
      cur.fetch();
      int count = cur.getQueryGID(1).intValue();

      cur.addInputBind(1, aPolicyID);
      cur.addInputBind(2, aPolicyID);
      cur.doDispatch("delete from sdd_dependencies d " + PURGED);
      done = true;
      return count;

    } finally {
      cur.close();
      if (done) {
        cacheUser.closeActivity();
      } else {
        cacheUser.abortActivity();
      }
    }
  }

  //--- Constants
  private static final String IRID = "IRID";

  /** The dependencies of object versions that neither a branch row nor a configuration row keeps */
  private static final String PURGED =
    "where exists (select null from i$sdd_object_versions v \n" +
    "              where v.ivid in (d.client_ivid, d.supplier_ivid)) \n" +
    "and not exists (select null from i$sdd_object_versions v, sdd_dpnd_purging_br_policies b \n" +
    "                where b.policy_id = ? and v.branch_id = b.branch_id \n" +
    "                and v.ivid in (d.client_ivid, d.supplier_ivid) \n" +
    "                and b.number_of_versions > (select count(*) from i$sdd_object_versions w \n" +
    "                    where w.irid = v.irid and w.branch_id = v.branch_id and w.ivid > v.ivid)) \n" +
    "and not exists (select null from sdd_dpnd_purging_cfg_policies c, i$sdd_configuration_versions m \n" +
    "                where c.policy_id = ? and m.configuration_ivid = c.configuration_ivid \n" +
    "                and m.ivid in (d.client_ivid, d.supplier_ivid))";
}
