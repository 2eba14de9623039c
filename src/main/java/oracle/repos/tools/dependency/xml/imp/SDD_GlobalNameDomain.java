package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;

/**
 * This object represents a non-repository object global name domain.
 */
public class SDD_GlobalNameDomain extends DependencyObject {

   /**
    * A null name is not stored, and write() then fails with sc_noGlobalNameDomainName.
    */
   public SDD_GlobalNameDomain(String name) {
      if(name != null)
         setProperty("name", name, true);
   }

   /*
    * This write method first checks for an existing global name domain in the
    * cache.  If an existing domain is found, it is copied to self;
    * If no domain is found, it is written to the repository and added to
    * the cache.
    */
   public void write(Context context) throws CWException {
      String name = (String)getProperty("NAME");

      if(name == null) 
         throw new ImporterException(ImporterExceptionConst.sc_noGlobalNameDomainName, null, null, null);
     
      DependenciesCache cache = context.getDependenciesCache();
      
      // Domains are shared by name through the cache, so each name is written at most once per
      // cache. Only a successful write is cached.
      SDD_GlobalNameDomain cachedObj = cache.getGlobalNameDomain(name);
      if( cachedObj != null) {
         copyFrom(cachedObj);
      }
      else {
         try {
            super.write(context);
            cache.putGlobalNameDomain(this);
         }
         catch(CWException e){
            if( name == null)
               name = "null";
            
            throw new ImporterException(ImporterExceptionConst.sc_impGlobalNameDomainErr,
                  new String[]{name}, null, null, e);
         }
      }
   }

   protected String getRMTypeName() {
      return "GLOBAL_NAME_DOMAIN";
   }
   
   /**
    * The context decides whether domains are only looked up rather than written.
    */
   protected boolean isSelectOnly(Context context) {
      return context.isSelectOnly4NameDomain();
   }
   
   protected boolean shouldUpdateOnExist(Context context, DataElement el)
   {
      return true;
   }
}
