package oracle.repos.tools.dependency.xml.imp;

import java.util.Hashtable;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.tools.cws.alert.CWException;

/*
 * This object is a cache object that converts Repository Object type names
 * to IDs and shortnames.
 */
 public class RMCache implements ImporterExceptionConst {
 
   private Context         m_context = null;
   /**
    * Both maps are keyed by the names exactly as stored in rm_element_types. Lookups upper-case
    * the requested name first.
    */
   private Hashtable       m_name2ID = null;
   private Hashtable       m_name2shortname = null;
   
   public RMCache(Context ctx) throws CWException {
      m_context = ctx;
      setupNameLookup();
   }

   /**
    * Returns the type id for a type name. The table is loaded once. If no context or connection
    * was available at construction, loading is retried here. An unknown name throws
    * sc_rmtypeNotFound rather than returning null.
    */
   public GID getRMTypeID(String rm_name) throws CWException {
      GID gid = null;
      
      //the maps may not exist if the is the first time.
      if (m_name2ID == null ) {
         setupNameLookup();
      }
      
      if( m_name2ID != null)
         gid = (GID)m_name2ID.get(rm_name.toUpperCase());
      
      //can't find it: the type is unknown to the repository.
      if (gid == null) {
         throw new ImporterException(sc_rmtypeNotFound,
               new String[] {rm_name},
               null, null);
      }
      
      return gid;
   }


   /**
    * Same lookup and failure rule as getRMTypeID, but returns the short name instead.
    */
   public String getRMTypeShortName(String rm_name) throws CWException {
      String shortname  = null;
      
      //the maps may not exist if the is the first time.
      if (m_name2shortname == null ) {
         setupNameLookup();
      }
      
      if( m_name2shortname != null)
         shortname = (String)m_name2shortname.get(rm_name.toUpperCase());
      
      //can't find it: the type is unknown to the repository.
      if (shortname == null) {
         throw new ImporterException(sc_rmtypeNotFound,
               new String[] {rm_name},
               null, null);
      }
      
      return shortname;
   }
   
   /**
    * Leaves both maps null when there is no context or connection, so the next lookup tries again.
    * The cursor is closed even if the query fails.
    */
   private void setupNameLookup() throws CWException {
      
      //can't set up name lookup if we don't know the context and connection
      if (m_context == null)
         return;
      
      RepositoryConnection conn = m_context.getConnection();
      if (conn == null)
         return;
      
      RepositoryCursor cur = new RepositoryCursor(conn);
      try {
         String sql = "select name, id, short_name from rm_element_types";
         cur.doQuery(sql);
         m_name2ID = new Hashtable();
         m_name2shortname = new Hashtable();
         while (cur.fetch()) {
            String name = (String)cur.getQueryData(1);
            GID id =      (GID)cur.getQueryData(2);
            String shortname = (String)cur.getQueryData(3);
            m_name2ID.put(name, id);
            m_name2shortname.put(name, shortname);         
         }      
      } finally { cur.close(); }
   } 

}
