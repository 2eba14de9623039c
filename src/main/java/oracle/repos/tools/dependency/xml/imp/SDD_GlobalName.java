package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.services.GID;
import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;

/**
 * This object represents a global name object.  It can be ungoverned
 * or registered as the object of an RMType.
 */
public class SDD_GlobalName extends DependencyObject {
   private SDD_GlobalNameDomain m_domain = null;
   
   /*
    * When the object is an registered or a governed version of a RM type,
    * knowing the type_id will tell the exact RM type.  When the object
    * an ungoverned object, then the type_id will have a null GID,
    * meaning it is not defined in the RM type.
    */
   public SDD_GlobalName(String name, GID type_id) {
      // A registered name carries its RM type id and no domain. A null type id is stored as
      // nullGID.
      if(name != null)
         setProperty("name", name, true);

      if(type_id != null)
         setProperty("type_id", type_id, true);
      else
         setProperty("type_id", nullGID, true);
      
      //essentially set the domain_irid to null GID
      setProperty("domain_irid", nullGID, true);
   }

   /**
    * An ungoverned name carries no type id. Its domain_irid is only known after write() has
    * written the domain.
    */
   public SDD_GlobalName(String name, SDD_GlobalNameDomain domain) {
      if(name != null)
         setProperty("name", name, true);

      //essentially set the type_id to null GID
      setProperty("type_id", nullGID, true);
      
      //the domain's irid becomes the domain_irid on write
      m_domain = domain;
   }

   /*
    * This write method writes the domain, if any, and then calls super's
    * write() to import or get the global name and its irid.
    */
   public void write(Context context) throws CWException {

      if(getProperty("name") == null) {
         throw new ImporterException(ImporterExceptionConst.sc_noGlobalNameName, null, null, null);
      }
      
      // The domain is written first because its irid is needed as this name's domain_irid before
      // the name itself is written.
      if(m_domain != null) {
         //an ungoverned global name is always in a domain
         m_domain.write(context);
         setProperty("domain_irid", m_domain.getProperty("irid"), true);
         setProperty("type_id", nullGID, true);
      }
      else {
         setProperty("domain_irid", nullGID, true);
      }
     
      try {
         super.write(context);
      }
      catch(CWException e){
         // Missing values become the string "null", so the error arguments are never null.
         Object name = getProperty("name");
         String str_name = name != null? name.toString(): "null";
         Object type_id = getProperty("type_id");
         String str_typeid = type_id != null? type_id.toString(): "null";
         
         throw new ImporterException(ImporterExceptionConst.sc_impGlobalNameErr, 
               new String[]{str_name, str_typeid}, null, null, e);
      }
   }
   
   /**
    * Returns the type id of GLOBAL_NAME itself, not the value stored in type_id. A lookup failure
    * becomes AbortException.
    */
   public GID getTypeID(Context context) throws AbortException {
   	GID ret = null;
   	try {
			ret = context.getRMTypeID(getRMTypeName());
		} catch (CWException e) {
			throw new AbortException(e);
		}
   	
   	return ret;
   }

   protected String getRMTypeName() {
      return "GLOBAL_NAME";
   }

   protected boolean isSelectOnly(Context context) {
      return false;
   }
   
   protected boolean shouldUpdateOnExist(Context context, DataElement el)
   {
      return false;
   }

}
