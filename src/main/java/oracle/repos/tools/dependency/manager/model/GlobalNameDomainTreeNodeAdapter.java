/*
 * Presents a global name domain as a tree node, labelled with its national-language singular name.
 * Those names sit in one static table keyed by domain IRID that all instances share. The table is
 * filled once from sdd_nls_global_name_domains for the current language, or from US when the
 * current language gives no rows. When built as a child finder, the node gets its children by
 * querying the global names in this domain that its parent element supplies through 'Provides'
 * dependencies. It never fills in parentage or modelled children.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;

public class GlobalNameDomainTreeNodeAdapter extends DataElementTreeNodeAdapter
{
  /**
   * Both constructors pass false as the superclass's second boolean; this one also makes the node
   * a non-child-finder.
   */
  public GlobalNameDomainTreeNodeAdapter( RepositoryCacheUser aCacheUser
                                        , DataElement         anElement
                                        , int                 aLocation)
  {
    super(aCacheUser, false, false, anElement, aLocation);
  }

  public GlobalNameDomainTreeNodeAdapter( RepositoryCacheUser aCacheUser
                                        , DataElement         anElement
                                        , boolean             isChildFinder
                                        , int                 aLocation)
  {
    super(aCacheUser, isChildFinder, false, anElement, aLocation);
  }

  /**
   * Does nothing, so a domain node never gains parent adapters here.
   */
  public void fillInParentage(TreeNodeAdapterCache anAdapterCache) 
                                  throws CWException
  {
  }

  /**
   * Loads the label lazily; when no NLS entry exists for this domain, m_label stays null, so each
   * call tries loadLabel again and returns null.
   */
  public String getLabel()
  {
    if(m_label == null)
    {
      loadLabel();
    }
    
    return m_label;
  }
  
  // Singular NLS name of the domain, or a blank when none is known
  public String getSingularLabel() {
    String lname;
    Hashtable ht = getNLSNameByIRID();
    // Entries are keyed by the domain's IRID, so every version of the same domain shares one name.
    NLSName nls = (NLSName) ht.get(getElement().getId().getIRID());
    if(nls != null) 
       lname=nls.m_singularName;
    else
       lname=" ";
    return lname;
  }

  public String getExtendedLabel()
  {
    return getLabel();
  }
  
  /**
   * Adds nothing for this node itself: each child adapter appends to and returns the list. A
   * CWException from getChildAdapters is reported, and the list built so far is returned.
   */
  public TreeNodeAdapterList 
    getChildrenRecursingThroughContainers(TreeNodeAdapterList aTNAList)
  {
    try
    {
      if(getChildAdapters() != null)
      {
        Enumeration children = getChildAdapters().elements();
        while (children.hasMoreElements()) 
        {
          TreeNodeAdapter child = (TreeNodeAdapter) children.nextElement();
          aTNAList = child.getChildrenRecursingThroughContainers(aTNAList);
        }
      }
    }
    catch(CWException e)
    {
      handleCWException(e);
    }
    
    return aTNAList;
  }

  protected void loadChildAdapters() 
                    throws CWException
  {
    // Only child finders load anything; other domain nodes get no children from this method.
    if(isChildFinder())
    {
      String stepName = 
        (new StringBuffer()).append("GNDTNA.loadChildAdapters ")
                      .append(getLabel())
                      .toString();

      // The step name includes the label, so it triggers the label lookup and NLS table load
      // before timing starts.
      TimedStep.instance().startTimedStep(stepName);
      
      TreeNodeAdapter     parent  = getParentAdapter();
      DataElementList     list    = null;
      
      // When the parent is null or not a data element adapter, no query runs and no children are
      // added.
      if(parent instanceof DataElementTreeNodeAdapter)
      {
        DataElement parentDE = ((DataElementTreeNodeAdapter) parent).getElement();
      
        list = getChildNamesSuppliedBy(parentDE);
        addChildAdapters(createFromDataElementList(list, true, getLocation()));
      }

      TimedStep.instance().stopTimedStep(stepName, null);
    }
  }

  /**
   * Returns global names whose DOMAIN_IRID is this domain and whose IRID is the client of a
   * non-'E' 'Provides' dependency on the supplier's IVID, ordered by name. For example, for domain
   * D and supplier version V, a global name in D is returned only if such a dependency from it to
   * V exists.
   */
  public DataElementList getChildNamesSuppliedBy(DataElement aSupplier)
                            throws CWException
  {
    RepositoryQueryObject query  = null;
    DataElementList list = null;

    try
    {
      query = new RepositoryQueryObject(getCacheUser().getConnection());
  
      TypeDescriber      typer = AppController.getTypeDescriber();
      MetaDataElement    mde   = typer.getGlobalNameMetaDataElement();
  
      // The same alias is used in the from clause, the condition, and the prefix argument of
      // createFromQuery; all three must match.
      String fromPrefix = "g";
  
      // Get the child names from the supplying dependencies
      
      StringBuffer from = new StringBuffer()
                      .append("-- Source: oracle.repos.tools.dependency.manager.model.GlobalNameDomainTreeNodeAdapter\n")
                      .append(" from ")
                      .append(mde.buildViewName())
                      .append(" ")
                      .append(fromPrefix)
                      .append(", \n  ")
                      .append("sdd_dependencies")
                      .append("     d \n")
                      .append(", ")
                      .append("sdd_dependency_types")
                      .append(" t \n");
        
      // The first ? takes the domain IRID and the second takes the supplier IVID, matching the
      // order of the bind vector below.
      String condition = new StringBuffer()
                      .append("where ")
                      .append(fromPrefix)
                      .append(".")
                      .append("domain_irid")
                      .append(" = ?\n")
                      .append("and ")
                      .append(fromPrefix)
                      .append(".")
                      .append("irid")
                      .append(" = d.client_irid \n")
                      .append("and d.supplier_ivid = ?\n")
                      .append("and d.dependency_type_irid = t.irid\n")
                      .append("and t.type = 'Provides'\n")
                      .append("and d.status != 'E' \n")
                      .append("order by " + fromPrefix + "." + "name").toString();
        
        
      // Bind order is positional and must follow the ? markers in the condition.
      Vector binds = new Vector();
      binds.addElement(getElement().getId().getIRID());
      binds.addElement(aSupplier.getId().getIVID());
  
      // Registers the cache user as a listener and turns on caching on create, so elements the
      // query builds go into that user's cache.
      query.addListener(getCacheUser());
      getCacheUser().setCachingOnCreateNotify(true);
      list = query.createFromQuery(mde, from.toString(), fromPrefix, condition, binds, false);
    }
    finally
    {
      if (query != null)
        query.close();

      // Caching on create is turned off again even when the query throws.
      getCacheUser().setCachingOnCreateNotify(false);
    }

    return list;
  }

  protected void loadModeledChildren()
                        throws ReposServiceException
  {

  }
  
  /**
   * If no NLS entry exists, the current label is left unchanged rather than cleared.
   */
  protected synchronized void loadLabel()
  {
    Hashtable    ht    = getNLSNameByIRID();
    NLSName      nls   = (NLSName) ht.get(getElement().getId().getIRID());
        
    if(nls != null)
    {
      setLabel(nls.m_singularName);
    }
  }

  protected synchronized void setLabel(String aLabel)
  {
    m_label = aLabel;
  }
  
  /**
   * Shared by every instance: maps a domain IRID (GID) to its NLSName. It is filled once and read
   * without locking afterwards.
   */
  private static Hashtable s_NLSNameByIRID = new Hashtable();
  /**
   * Null until loadLabel finds an NLS name.
   */
  private String m_label;
  
  /**
   * Holds the two names of one domain for the language that was loaded.
   */
  private class NLSName
  {
    String m_singularName;
    String m_pluralName;
    
    NLSName(String aSingularName, String aPluralName)
    {
      m_singularName = aSingularName;
      m_pluralName   = aPluralName;
    }
  }

  /**
   * Uses double-checked filling: the unlocked size test skips the lock once the table has entries,
   * and the locked re-test stops two threads from both loading it. If both languages give no rows,
   * the table stays empty and the next call tries again.
   */
  private Hashtable getNLSNameByIRID()
  {
    if(s_NLSNameByIRID.size() == 0)
    {
      CWException cwE = null;
      
      synchronized(s_NLSNameByIRID)
      {
        if(s_NLSNameByIRID.size() == 0)
        {
          try
          {
            loadNLSNameByIRID(AppController.getTypeDescriber().getNLSLang()); 
          }
          catch(CWException e)
          {
            cwE = e;
          }
          
          // Fall back to the US names when none were found for the current language
          if(s_NLSNameByIRID.size() == 0)
          {
            try
            {
              // Clears the first failure, so it is not reported when the US load succeeds.
              cwE = null;
              loadNLSNameByIRID("US"); 
            }
            catch(CWException e)
            {
              cwE = e;
            }
          }
        }
      }
      
      // The failure is reported after the lock is released; the possibly empty table is still
      // returned.
      if(cwE != null)
      {
        AppController.handleCWException(cwE);
      }
    }
    
    return s_NLSNameByIRID;
  }

  /**
   * Adds rows without clearing the table. The select order is plural, singular, IRID, read back by
   * index 1, 2, 3. A later row with the same IRID replaces an earlier one.
   */
  private void loadNLSNameByIRID(String nlsLang)
                    throws CWException
  {
    // Run a query to fill the hashtable

    RepositoryCursor cursor = null;

    try
    {
      cursor = new RepositoryCursor(getCacheUser().getConnection());
      String query  = "select nls_plural_name"
                      +           ", nls_name"
                      +           ", gnd_irid \n"
                      +   "from sdd_nls_global_name_domains \n"
                      +   "where nls_lang = :nls_lang \n";
           
      Hashtable binds = new Hashtable();
      binds.put(":nls_lang", nlsLang);
      cursor.doQueryBindByName(query, binds, true);
  
      while (cursor.fetch())
      {
        String pluralName   = cursor.getQueryString( 1);
        String singularName = cursor.getQueryString( 2);
        GID    gndIRID      = cursor.getQueryGID   ( 3);
  
        NLSName nlsName = new NLSName(singularName, pluralName);
        s_NLSNameByIRID.put(gndIRID, nlsName);
      }
    }
    finally
    {
      // The cursor is closed even when the query or a fetch throws.
      if (cursor != null)
        cursor.close();
    }
  }

}
