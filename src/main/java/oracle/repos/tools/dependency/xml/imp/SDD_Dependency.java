/*
 * Assembles one dependency from a type, a source end and a target, and stores it in one of two
 * ways. write resolves the type, supplier and client, copies their ids into properties, and runs
 * the inherited write. writeDirect writes the type and source, reduces the target to a global
 * name, and binds everything to a PL/SQL call through a statement kept in the context's
 * dependencies cache. All three setters must be called first, or either write throws.
 */
package oracle.repos.tools.dependency.xml.imp;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.jdbc.driver.OraclePreparedStatement;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;

/**
 * This represents a full dependency object that will be written to the database.
 */
public class SDD_Dependency extends DependencyObject {
   private DependencyEnd   m_source = null;
   private Target          m_target = null;
   private SDD_DependencyType m_type = null;

   //m_sql4directWrite: the SQL stmt used for direct writing dependencies.
   private static final String m_sql4directWrite =
         "begin jr_dependency_imp.imp(:1,:2,:3,:4,:5,:6,:7,:8, :9, :10); end;";

   //m_sqlStateName: state name for the above SQL. used as key for DependencyCache
   private static final String m_sqlStateName = "SDD_DEPENDENCY_DIRECT_WRITE";

   public SDD_Dependency() {
   }

   public void setDependencyType(SDD_DependencyType type) {
      m_type = type;
   }

   public void setSource(DependencyEnd src) {
      m_source = src;
   }

   public void setTarget(Target target) {
      m_target = target;
   }

   /**
    * Accepts a full word or its initial letter in any case and stores the one-letter code, so
    * "Tentative" or "t" both store "T". Null or any other text leaves STATUS as it was.
    */
   public void setStatus(String status) {
      if(status != null) {
         String pname = "STATUS";
         if (status.equalsIgnoreCase("certain") ||
             status.equalsIgnoreCase("C"))
            setProperty(pname, "C", false);
         else
         if (status.equalsIgnoreCase("tentative") ||
             status.equalsIgnoreCase("T"))
            setProperty(pname, "T", false);
         else
         if (status.equalsIgnoreCase("excluded") ||
             status.equalsIgnoreCase("E"))
            setProperty(pname, "E", false);
         else
         if (status.equalsIgnoreCase("permanent") ||
             status.equalsIgnoreCase("P"))
            setProperty(pname, "P", false);
      }
   }

   public void write(Context context) throws CWException {
      if (m_type == null)
         throw new ImporterException(ImporterExceptionConst.sc_noDependencyType, null, null, null);
      if (m_source == null)
         throw new ImporterException(ImporterExceptionConst.sc_noDependencySource, null, null, null);
      if (m_target == null)
         throw new ImporterException(ImporterExceptionConst.sc_noDependencyTarget, null, null, null);
      
      //figure out where to get the supplier and client
      DependencyEnd supplier;
      DependencyEnd client;
      
      // Direction follows the type's "type" property, matched case-sensitively. With "Uses",
      // source A and target B give supplier B and client A. Any other value, or none, makes the
      // source the supplier.
      String typestr = (String)m_type.getProperty("type");
      if( typestr != null && typestr.equals("Uses"))
      {
         supplier = m_target;
         client = m_source;
      }
      else
      {
         supplier = m_source;
         client = m_target;
      }
      
      // The type is written first so that its irid exists before it is copied into this
      // dependency.
      m_type.write(context);
      setProperty("dependency_type_irid", m_type.getProperty("irid"), true);
      
      // Each end is written before its RID and type ID are read, since the write is what fills
      // them in.
      supplier.write(context);
      RID supid = supplier.getRID();
      setProperty("supplier_irid", supid.getIRID(), true);
      setProperty("supplier_ivid", supid.getIVID(), true);
      setProperty("supplier_type_id", supplier.getTypeID(), true);
      
      client.write(context);
      RID cliid = client.getRID();
      setProperty("client_irid", cliid.getIRID(), true);
      setProperty("client_ivid", cliid.getIVID(), true);
      setProperty("client_type_id", client.getTypeID(), true);

      super.write(context);
   }

   /*
    * This method directly imports dependencies to the repository by calling a pl/sql
    * procedure.
    */
   public void writeDirect(Context context) throws CWException {
      // The same checks as write are repeated here because writeDirect does not go through write.
      if (m_type == null)
         throw new ImporterException(ImporterExceptionConst.sc_noDependencyType, null, null, null);
      if (m_source == null)
         throw new ImporterException(ImporterExceptionConst.sc_noDependencySource, null, null, null);
      if (m_target == null)
         throw new ImporterException(ImporterExceptionConst.sc_noDependencyTarget, null, null, null);
      
      try {
         //write a type object, get the type irid
         m_type.write(context);
         setProperty("dependency_type_irid", m_type.getProperty4jdbc("irid"), true);
         
         //write a source object, get the source irid,
         //get the source type id
         m_source.write(context);
         // Only the source is fully written. The target is passed as its global name's name,
         // domain irid and type id rather than as a RID.
         RID srcrid = m_source.getRID();
         
         //get the global name of the target
         SDD_GlobalName globalName = m_target.getGlobalName(context);
         DependenciesCache cache = context.getDependenciesCache();
         
         // The statement is prepared once per dependencies cache under m_sqlStateName and then
         // reused. Oracle update batching with the context's batch size means executeUpdate may
         // hold the call until the batch fills.
         PreparedStatement sqlstatmt = cache.getStatement(m_sqlStateName);
         if( sqlstatmt == null) {
            sqlstatmt = context.getConnection().getConnection()
                  .prepareStatement(m_sql4directWrite);
            ((OraclePreparedStatement)sqlstatmt)
                  .setExecuteBatch(context.getExecuteBatchSize());
            cache.putStatement(m_sqlStateName, sqlstatmt);
         }
         
         ((GID)getProperty4jdbc("DEPENDENCY_TYPE_IRID"))
                  .setParameter(sqlstatmt, 2);
         // Parameters 2 to 10 carry the type irid, source irid, ivid, parent ivid and type id, the
         // target name, domain irid and type id, and the status. Parameter 1 is bound last.
         srcrid.getIRID().setParameter(sqlstatmt, 3);
         srcrid.getIVID().setParameter(sqlstatmt, 4);
         m_source.getParentIVID().setParameter(sqlstatmt, 5);
         m_source.getTypeID().setParameter(sqlstatmt, 6);
         sqlstatmt.setString(7, (String)globalName.getProperty4jdbc("NAME"));
         ((GID)globalName.getProperty4jdbc("DOMAIN_IRID"))
                           .setParameter(sqlstatmt, 8);
         ((GID)globalName.getProperty4jdbc("TYPE_ID"))
                           .setParameter(sqlstatmt, 9);
         sqlstatmt.setString(10, (String)getProperty4jdbc("STATUS"));

         //supplier client flag for pl/sql:
         //0: client supplier.  1: supplier client.
         String typestr = (String)m_type.getProperty("type");
         // The flag is 0 for "Uses" and 1 otherwise, following the same direction rule as write.
         if( typestr != null && typestr.equals("Uses"))
            sqlstatmt.setInt(1, 0);
         else
            sqlstatmt.setInt(1, 1);
                  
         //write the dependency in
         sqlstatmt.executeUpdate();
      }
      catch(SQLException e){
         // Only SQL failures are wrapped here; CWExceptions from the writes above pass through
         // unchanged.
         throw new ReposServiceException(this, e);
      }
   }
   

   protected String getRMTypeName() {
      return "DEPENDENCY";
   }
   
   protected boolean isSelectOnly(Context context) {
      return false;
   }
  
   /*
    * An existing dependency with the same source, target and type is only
    * updated when the new status is set, the old status is not permanent
    * and the status differs.
    */
   protected boolean shouldUpdateOnExist(Context context, DataElement el)
   {
      // Starts as true, so a missing old status, or an exception while reading it, allows the
      // update. For example, old "T" and new "C" updates, while old "P", an unchanged status or no
      // new status leaves the row alone.
      boolean ret = true;
      
      try {
         String pname = "STATUS";
         String status_old = el.getPropertyString(pname);
         if( status_old != null) {
            String status_new = (String)getProperty(pname);
            if( status_new == null ||
                status_old.equals("P") ||
                status_old.equals(status_new))
               ret = false;
         }
      }
      catch(Exception ee){
         //eat this exception.
      }
      
      return ret;
   }
   
}
