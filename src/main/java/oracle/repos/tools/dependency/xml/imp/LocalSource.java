/*
 * Represents a dependency end given as a file path plus a repository object type name, which is
 * resolved on write into a repository RID and a type ID. write first maps the path to a repository
 * path within the context's workarea, then maps that to a RID. It then looks up the type ID
 * through the context, and only after that runs the inherited write. getRID and getTypeID return
 * null until those steps have succeeded.
 */
package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cws.alert.CWException;

/**
 * This object represents a local source, identified by a file mapped to a
 * repository object. The end can be the source or the target of a dependency.
 */
public class LocalSource extends DependencyEnd {
   /**
    * Once set, later write calls return at once, so repeated calls resolve and write this end only
    * once.
    */
   boolean m_written = false;

   private String   m_fname = null;
   private String   m_rmtype = null;
   private RID      m_rid = null;
   private GID      m_typeid = null;

   public LocalSource(String fname, String type) {
      m_fname  = fname;
      m_rmtype = type;
   }

   public String toString() {
      if( m_fname != null)
         return "repos source from " + m_fname;
      else
         return "unknown local source";
   }

   public void write(Context context) throws CWException {
      if( m_written)
         return;
      
      // Set before the checks and lookups below, so if any of them throws, a later call returns
      // without retrying and the RID and type ID keep their earlier values.
      m_written = true;
      
      if( m_fname == null || m_rmtype == null)
         throw new ImporterException(ImporterExceptionConst.sc_incompleteLocalSource,
                                     null, null, null);
         
      RepositoryConnection repConn = context.getConnection();
      try {
         String repPath = Names.getReposPathFromFilePath(m_fname, repConn.getUID(),
                                                         context.getWorkarea(),
                                                         repConn);
         if( repPath == null)
            throw new Exception();
         else
            m_rid = Names.getRIDFromName(repPath, repConn);
         
         if( m_rid == null)
            throw new Exception();
      }
      catch(Exception e){
         // A null repository path, a null RID, or any exception from the name lookups all end here
         // and are reported as one file-to-repository mapping failure naming the file.
         throw new ImporterException(ImporterExceptionConst.sc_noFile2ReposMap,
                                     new String[] {m_fname}, null, null);
      }

      try {
         m_typeid = context.getRMTypeID(m_rmtype);
      }
      catch(CWException e){
         // Unlike the mapping failure above, a type lookup failure keeps the original exception as
         // the cause.
         throw new ImporterException(ImporterExceptionConst.sc_rmtypeNotFound,
                                     new String[] {m_rmtype}, null, null, e);
      }
      
      super.write(context);
   }

   public RID getRID() {
      return m_rid;
   }

   /**
    * Returns the reference null GID regardless of state, since this end carries no parent IVID.
    */
   public GID getParentIVID() {
      return GID.referenceGIDNull();
   }
   
   public GID getTypeID() {
      return m_typeid;
   }
   
}
