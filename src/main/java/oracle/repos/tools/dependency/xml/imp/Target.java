package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.tools.cws.alert.CWException;

/**
 * This class extends the DependencyEnd class.
 */
public class Target extends DependencyEnd {
   private SDD_GlobalName  m_globalName = null;
   private String          m_type = null;
   private String          m_name = null;
   private GID             m_typeid = null;

   public Target(String name, String type) {
      m_name = name;
      m_type = type;
   }

   /**
    * A type known to the repository makes the target a registered global name with that type id.
    * Any lookup failure falls through to an ungoverned name in a domain named after the type.
    */
   public void write(Context context) throws CWException {
      try{
         //first, see if this target is registered as a RM type
         GID typeid = context.getRMTypeID(m_type);
         
         if( typeid != null)
            m_globalName = new SDD_GlobalName(m_name, typeid);
      }
      catch(CWException e){
      }
      
      //if not registered, it goes as an ungoverned global name
      if( m_globalName == null) {
         //first, create a domain.  Default is by the type
         SDD_GlobalNameDomain domain = new SDD_GlobalNameDomain(m_type);
         m_globalName = new SDD_GlobalName(m_name, domain);
      }
      
      // m_typeid is the GLOBAL_NAME type id, whichever kind of name was built.
      m_typeid = m_globalName.getTypeID(context);
      m_globalName.write(context);
   }

   /**
    * Makes the same choice as write(). For an ungoverned name, only the domain is written, and its
    * irid is copied into domain_irid. The global name itself is not written.
    */
   public SDD_GlobalName getGlobalName(Context context) throws CWException {
      // initial check to decide what updated object to return
      try{
         //first, see if this target is registered as a RM type
         GID typeid = context.getRMTypeID(m_type);
         
         if( typeid != null)
            m_globalName = new SDD_GlobalName(m_name, typeid);
      }
      catch(CWException e){
      }
      
      //if not registered, it goes as an ungoverned global name
      if( m_globalName == null) {
         //first, create a domain.  Default is by the type
         SDD_GlobalNameDomain domain = new SDD_GlobalNameDomain(m_type);
         domain.write(context);
         
         //then create the global name, 
         m_globalName = new SDD_GlobalName(m_name, domain);
         m_globalName.setProperty("domain_irid", domain.getProperty("irid"), true);
      }
      
      return m_globalName;
   }
   
   /**
    * Returns null until a global name has been built.
    */
   public RID getRID() {
      return m_globalName == null? null:
             new RID((GID)m_globalName.getProperty("IRID"),
                     (GID)m_globalName.getProperty("IVID"));
   }

   public GID getParentIVID() {
      return GID.referenceGIDNull();
   }

   public GID getTypeID() {
      return m_typeid;
   }
}
