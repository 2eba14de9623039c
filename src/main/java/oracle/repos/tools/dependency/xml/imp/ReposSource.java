/*
 * Represents a dependency end already identified by a repository RID, with an optional parent IVID
 * and a repository object type name. write checks that the RID and type name are present, resolves
 * the type name to an ID through the context, and then runs the inherited write. getTypeID stays
 * null until that lookup succeeds.
 */
package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.tools.cws.alert.CWException;

/**
 * This object represents a repository object identified by IRID (and IVID).
 * The end can be the source or the target of a dependency.
 */
public class ReposSource extends DependencyEnd {
   boolean m_written = false;

   private RID m_rid = null;
   private GID m_parentIvid = null;
   private String m_rmtype = null;
   private GID m_typeid = null;

   public ReposSource(RID rid, String type) {
      m_rid = rid;
      m_rmtype = type;
   }

   /**
    * The two-argument form leaves the parent IVID null, which getParentIVID later turns into the
    * reference null GID.
    */
   public ReposSource(RID rid, GID parentIvid, String type) {
      this(rid, type);
      m_parentIvid = parentIvid;
   }

   public String toString() {
      if (m_rid != null)
         return "repos source from " + m_rid;
      else
         return "unknown repos source";
   }

   public RID getRID() {
      return m_rid;
   }

   public GID getTypeID() {
      return m_typeid;
   }

   public GID getParentIVID() {
      if (m_parentIvid == null)
         m_parentIvid = GID.referenceGIDNull();
      
      return m_parentIvid;
   }

   public void write(Context context) throws CWException {
      if( m_written)
         return;
      
      // Marked before the checks, so a failed write is not attempted again on a later call.
      m_written = true;
      
      if (m_rmtype == null || getRID() == null)
         throw new ImporterException(ImporterExceptionConst.sc_incompleteInformation,
               null, null, null);

      try {
         m_typeid = context.getRMTypeID(m_rmtype);
      } catch (CWException e) {
         throw new ImporterException(ImporterExceptionConst.sc_rmtypeNotFound, new String[] { m_rmtype}, null, null, e);
      }

      super.write(context);
   }
   
   
}
