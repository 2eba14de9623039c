package oracle.repos.tools.dependency.xml.imp;

import oracle.repos.services.data.DataElement;
import oracle.repos.tools.cws.alert.CWException;

/**
 * This object represents a dependency type object.
 */
public class SDD_DependencyType extends DependencyObject {

   /**
    * A missing subtype is stored as nullString, so write() always has a subtype to look up in the
    * cache and to report.
    */
   public SDD_DependencyType(String type, String subtype) {
      if(type != null)
         setProperty("type", type, true);
      
      // subtype defaults to the null string when only <type> is given
      if(subtype != null)
         setProperty("subtype", subtype, true);
      else
         setProperty("subtype", nullString, true);
   }

   /*
    * This write method first checks for an existing dependency type in the
    * cache.  If an existing dependency type is found, this dependency
    * type is copied to self;  If no dependency type is found, it is written to
    * the repository and added to the cache.
    */
   public void write(Context context) throws CWException {
      String type = (String)getProperty("TYPE");
      String subtype = (String)getProperty("SUBTYPE");

      if (type == null)
         throw new ImporterException(ImporterExceptionConst.sc_noDependencyTypeName, null, null, null);
     
      DependenciesCache cache = context.getDependenciesCache();
      
      // A cached type with the same type and subtype is copied instead of written, so each pair is
      // written at most once per cache. Only a successful write is cached. A failure is rethrown
      // as sc_impDependencyTypeErr with the type and subtype.
      SDD_DependencyType cachedObj = cache.getType(type, subtype);
      if( cachedObj != null) {
         copyFrom(cachedObj);
      }
      else {
         try {
            super.write(context);
            cache.putType(this);
         }
         catch(CWException e){
            throw new ImporterException(ImporterExceptionConst.sc_impDependencyTypeErr, 
                  new String[]{type, subtype}, null, null, e);
         }
      }
   }

   protected String getRMTypeName() {
      return "DEPENDENCY_TYPE";
   }
   
   /**
    * The context decides whether dependency types are only looked up rather than written.
    */
   protected boolean isSelectOnly(Context context) {
      return context.isSelectOnly4DependenctTypes();
   }
   
   protected boolean shouldUpdateOnExist(Context context, DataElement el)
   {
      return true;
   }
   
}
