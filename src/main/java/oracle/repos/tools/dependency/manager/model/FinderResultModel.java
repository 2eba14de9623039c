/*
 * Runs a repository search for objects by name and type on a background thread and holds the
 * results as its own Vector elements, which are tree node adapters. reset clears old state, splits
 * the target name into a path part and a last element, and starts a thread that runs populate.
 * populate picks a strategy: type only when the name is empty, naming-service path lookup when the
 * name contains the file separator, and SQL queries by name otherwise. Each strategy adds handles
 * to one shared handle list, which populateFromHandleList then turns into tree nodes. Between
 * steps the finder is polled for a stop click, and it is told when the search finishes or stops.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.DataElementList;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.file.Wildcard;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.services.naming.NamingService;
import oracle.repos.services.workarea.IdentifiedItem;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.adapter.RunnableErrAdapter;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant;
import oracle.repos.tools.dependency.manager.navigator.Finder;

/**
 * The Vector's own contents are the search results that a view reads. Vector methods lock this
 * same object, so reads wait while a synchronized search method holds the monitor.
 */
public class FinderResultModel extends Vector
{
  public FinderResultModel (RepositoryCacheUser aCacheUser)
  {
    super();
    m_cacheUser = aCacheUser;
  }
  
  public String getTargetObjectName ()
  {
    return m_targetObjectName;
  }
  
  /**
   * Setting the name also re-parses it, so isPathed, getPathMinusLastElement and
   * getLastPathElement always describe the current name. A null name leaves the old parse results
   * in place.
   */
  public synchronized void setTargetObjectName (String aTargetObjectName)
  {
    m_targetObjectName = aTargetObjectName;
    parseName();
  }
  
  public TypeModelElement getTargetObjectType ()
  {
    return m_targetObjectType;
  }
  
  public synchronized void setTargetObjectType (TypeModelElement aTargetObjectType)
  {
    m_targetObjectType = aTargetObjectType;
  }
  
  /**
   * Order matters: clear drops old results first, then the new name and type are set, and only
   * then is the thread started, because populate reads them. populate is synchronized on this
   * object, so the new thread cannot begin searching until reset returns and releases the monitor.
   */
  public synchronized void reset (Finder p_finder, String aName, TypeModelElement aType)
  {
    clear();
    setTargetObjectName(aName);
    setTargetObjectType(aType);
    m_finder = p_finder;
        
    m_resultThread = new Thread(new RunnableErrAdapter()
    {
      public void runImpl () throws Throwable
      {
        populate();
      }
    });
    m_resultThread.start();
  }
  
  /**
   * The handle list is set to null rather than emptied, so getHandleList builds a fresh one
   * against whatever work area is active for the next search.
   */
  public synchronized void clear ()
  {  
    removeAllElements();
    setTargetObjectName(null);
    setTargetObjectType(null);
    setHandleList(null);
  }
  
  /**
   * Expects a non-null name, which reset supplies; an empty string means "search by type only".
   * populate holds this object's monitor for the whole search, so clear, reset and the setters
   * called from other threads wait until it ends.
   */
  public synchronized void populate () throws Throwable
  {
    try
    {
      if (getTargetObjectName().equals(""))
      {
        populateHandleListForTypeOnly();
      }
      else
      {
        if (isPathed())
        {
          populateHandleListForPathedContext();
        }
        else
        {
          populateHandleListForUnPathedContext();
        }
      }
      // Each branch above only fills the handle list; nothing becomes visible in this Vector until
      // this step converts it.
      populateFromHandleList();
    
      checkStop();
    
      m_finder.findFinished();
    }
    catch (Throwable p_t)
    {
      m_finder.findStopped();
      throw p_t;
    }
  }
    
  /**
   * Polled between query steps, so a stop click takes effect only at these points and not in the
   * middle of a running query. It reports findStopped and then stops the result thread that runs
   * populate.
   */
  protected synchronized void checkStop()
  {
    if (m_finder.getStopClicked())
    {
      m_finder.findStopped();
      m_resultThread.stop();
      m_resultThread = null;
    }
  }
    
  /**
   * True when the name holds at least one '*' or '?' anywhere; "A*B" and "?X" both count.
   */
  protected synchronized boolean nameUsesWildCards (String p_name)
  {
    boolean containsWildCards = false;
    for (int i=0; i < p_name.length(); i++)
    {
      if (p_name.charAt(i) == '?' || p_name.charAt(i) == '*')
      {
        containsWildCards = true;
        break;
      }
    }
    return containsWildCards;
  }
  
  /**
   * Maps the user's wildcards to SQL LIKE wildcards, for example "EMP*?" becomes "EMP%_".
   */
  protected synchronized String changeWildCards (String p_name)
  {
    String temp = p_name.replace('*', '%');
    temp = temp.replace('?', '_');
    return temp;
  }
  
  /**
   * The name is empty here, so the search depends on the type alone. A name domain type yields the
   * global names in that domain, and a logical type yields every instance of that element type.
   */
  protected synchronized void populateHandleListForTypeOnly () throws CWException
  {
    HandleList localList = null;
    
    if (getTargetObjectType().getTypeIndicator() == Constant.NAME_DOMAIN)
    {
      localList = getHandleListForGlobalNamesTypeOnly();
    }
    else if (getTargetObjectType().getTypeIndicator() == Constant.LOGICAL_TYPE)
    {
      localList = getHandleListForLogicalElementsTypeOnly();
    }
    
    getHandleList().addElements(localList);
    return;
  }
    
  /**
   * For a null or logical type, the full path is tried first through the naming service. Those
   * lookups return null when nothing matches, and the null sends the search on to the
   * terminal-name fallback below.
   */
  protected synchronized void populateHandleListForPathedContext () throws CWException
  {
    HandleList localList = null;
    if (getTargetObjectType().getTypeIndicator() == Constant.NULL_TYPE)
    {
      if (!m_finder.caseSensitive())
      {
        // The case-insensitive lookup gets candidate paths for the upper and lower case first
        // letter and then filters them with the full wildcard pattern.
        localList = getHandleListForPathAndTypeCaseInsensitive(getNamingServicePathCaseInsensitive(true, false), null);
        checkStop();
      }
      else
      {
         localList = getHandleListForPathAndType(getNamingServicePath(true, false), null);
         checkStop();
      }
    }
    else if (getTargetObjectType().getTypeIndicator() == Constant.LOGICAL_TYPE)
    {
      if (!m_finder.caseSensitive())
      {
        localList = getHandleListForPathAndTypeCaseInsensitive(getNamingServicePathCaseInsensitive(true, true), getTargetObjectType());
        checkStop();
      }
      else
      {
        localList = getHandleListForPathAndType(getNamingServicePath(true, true), getTargetObjectType());
        checkStop();
      }
    }
    // Also reached for any other type indicator, since localList stays null. The path minus its
    // last element then locates objects, and the last element is treated as a global name they
    // provide.
    if (localList == null)
    {
      localList = getHandleListForPathedContextWithTerminalName();
      checkStop();
    }
    getHandleList().addElements(localList);
    return;
  }
    
  /**
   * Without a path, a null type searches both object names and global names. A typed search
   * combines matching instances of the logical type with the global names scoped by that type.
   */
  protected synchronized void populateHandleListForUnPathedContext () throws CWException
  {
    HandleList localList = null;
    if (getTargetObjectType().getTypeIndicator() == Constant.NULL_TYPE)
    {
      localList = getHandleListForUnPathedNoType(getTargetObjectName());
      checkStop();
    }
    else
    {
      localList = getHandleListForLogicalType(getTargetObjectName(), getTargetObjectType());
      // The logical-type matches must be added here, because localList is reassigned on the next
      // lines and only the global-name matches reach the final add.
      getHandleList().addElements(localList);
      checkStop();
      localList = getHandleListForGlobalName(getTargetObjectName(), getTargetObjectType());
      checkStop();
    }
    getHandleList().addElements(localList);
    return;
  }
  
  /**
   * Each handle carries the DataElement it came from, along with its IRID and IVID, so later steps
   * need not reload it.
   */
  protected synchronized HandleList getHandleListForLogicalElementsTypeOnly () throws CWException
  {
    DataElementHandleList handleList = new DataElementHandleList(m_cacheUser, getWorkArea());
    MetaDataElement mde = m_cacheUser.getMetaDataElement(getTargetObjectType().getTypeID());
    Enumeration elements = m_cacheUser.getInstances(mde).elements();
    while (elements.hasMoreElements())
    {
      DataElement element = (DataElement) elements.nextElement();
      GID IRID = element.getPropertyGID("IRID");
      GID IVID = element.getPropertyGID("IVID");
      DataElementHandle handle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), mde.getId(), IRID, IVID, element, null, null);
      handleList.addElement(handle); 
    }
    return handleList;
  }
  
  protected synchronized HandleList getHandleListForGlobalNamesTypeOnly () throws CWException
  {
    return getHandleListForGlobalName(getTargetObjectName(), getTargetObjectType());
  }
    
  /**
   * Object-version name matches come first and global-name matches are appended to them, so both
   * kinds of hit appear together for an untyped name.
   */
  protected synchronized HandleList getHandleListForUnPathedNoType (String p_name) throws CWException
  {
    HandleList localList = null;
    localList = getHandleListForLogicalTypeNameOnly(p_name);
    if (localList == null)
    {
      localList = getHandleListForGlobalName(p_name, getTargetObjectType());
    }
    else
    {
      localList.addElements(getHandleListForGlobalName(p_name, getTargetObjectType()));
    }    
    return localList;
  }
  
  /**
   * Searches object versions by name across all logical types, using LIKE when wildcards are
   * present and equality otherwise. UPPER on both sides gives case-insensitive matching. Rows
   * outside the active work area are dropped, and the list comes back empty, not null, when
   * nothing qualifies.
   */
  protected synchronized HandleList getHandleListForLogicalTypeNameOnly (String p_name) throws CWException
  {
    RepositoryCursor cursor = null;
    GID typeID = null;
    GID irid = null;    
    GID ivid = null;
      
    String querySQL_BASE = "select irid, ivid, logical_type_id \n" +
                           "from sdd_object_versions \n";
    
    HandleList handleList = new HandleList(m_cacheUser, getWorkArea());
    try
    { 
      cursor = new RepositoryCursor(m_cacheUser.getConnection());
      Hashtable binds = new Hashtable();
      String querySQL;
      
      if (nameUsesWildCards(p_name))
      {
        String newWildCardName = changeWildCards(p_name);
        if (m_finder.caseSensitive())
        {
          querySQL = querySQL_BASE +
                      "where name like :name\n";
        }
        else
        {
          querySQL = querySQL_BASE +
                      "where UPPER(name) like UPPER(:name)\n";  
        }
        // The value bound for the LIKE form is the converted pattern, for example "DEPT*" is bound
        // as "DEPT%".
        binds.put(":name", newWildCardName);   
      }
      else
      {
        if (m_finder.caseSensitive())
        {
          querySQL = querySQL_BASE +
                      "where name = :name\n";
        }
        else
        {
          querySQL = querySQL_BASE +
                      "where UPPER(name) = UPPER(:name)\n";  
        }
        binds.put(":name", p_name);
      }
      cursor.doQueryBindByName(querySQL, binds, true);
            
      while (cursor.fetch())
      { 
        irid = cursor.getQueryGID(1);
        ivid = cursor.getQueryGID(2);
        typeID = cursor.getQueryGID(3);
        DataElementHandle handle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), typeID, irid, ivid, null, null);
        if (handle.getLocation() == Constant.IN_WORKAREA)
        {
          handleList.addElement(handle); 
        }
      }
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();
      }
    }
    return handleList;
  }
  
  /**
   * Returns null, not an empty list, when the naming service reports no match, and
   * populateHandleListForPathedContext relies on that null to choose its fallback. When no type is
   * expected, each match's type is read from the object versions table one RID at a time.
   * Otherwise every match gets the expected type's ID.
   */
  protected DataElementHandleList getHandleListForPathAndType (String aPath, TypeModelElement anExpectedType) throws CWException
  {
    DataElementHandleList handleList = null;
    NamingService service = getNamingService();
    long matches = service.getObjects(aPath, '\0');
    if (matches > 0)
    {      
      handleList = new DataElementHandleList(m_cacheUser, getWorkArea());
      GID targetTypeID = null;
      RID matchedObject = service.getFirst();
      if (anExpectedType == null)
      {
        targetTypeID = getTypeForRID(matchedObject);
      }
      else
      {
        targetTypeID = anExpectedType.getTypeID();
      }
      DataElementHandle handle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), targetTypeID,
                                                                           matchedObject.getIRID(), matchedObject.getIVID(), null, null);
      handleList.addElement(handle);
      // The first match was taken with getFirst above, so this loop runs matches minus 1 times
      // with getNext.
      for (long ix = 1; ix < matches; ix++)
      {
        matchedObject = service.getNext();
        if (anExpectedType == null)
        {
          targetTypeID = getTypeForRID(matchedObject);
        }
        handle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), targetTypeID, matchedObject.getIRID(),
                                                           matchedObject.getIVID(), null, null);
        handleList.addElement(handle);
      }
      return handleList;
    }
    return handleList;
  }
  
  // XXX THIS METHOD HANDLES WILDCARD CARRYING LAST FOLDER NAME ...
  protected DataElementHandleList getHandleListForPathAndTypeCaseInsensitive (String aPath[], TypeModelElement anExpectedType) throws CWException
  {
    DataElementHandleList handleList = new DataElementHandleList(m_cacheUser, getWorkArea());
    DataElementHandleList matchedHandleList = new DataElementHandleList(m_cacheUser, getWorkArea());
    String pattern = getLastPathElement();
    NamingService service = getNamingService();
    handleList.addElements(getNameServiceMatches(aPath[0], service, anExpectedType));
    // When both cases give the same path, for example a lone "*" or a non-letter first character,
    // the second lookup would only duplicate the first.
    if (!aPath[1].equals(aPath[0]))  
    {
      handleList.addElements(getNameServiceMatches(aPath[1], service, anExpectedType));
    }
    
    if (handleList != null)
    {
      for (long i = 0; i < handleList.size(); i++)
      {
        String target = ((DataElementHandle) handleList.elementAt((int)i)).getDataElement().getDescriptor();
        pattern = pattern.toUpperCase(); 
        target = target.toUpperCase();
        
        if (Wildcard.match(pattern, target))
        {
          matchedHandleList.addElement(handleList.elementAt((int)i));    
        }
      }
      // none found is null, as for the case sensitive path
      return matchedHandleList.size() > 0 ? matchedHandleList : null;
    }
    return matchedHandleList;
  }
  
  /**
   * Same walk as getHandleListForPathAndType, except that an empty list is returned on no match.
   * This lets callers add its result to other lists directly.
   */
  protected DataElementHandleList getNameServiceMatches (String aPath, NamingService service, TypeModelElement anExpectedType) throws CWException
  {
    DataElementHandleList handleList = new DataElementHandleList(m_cacheUser, getWorkArea());
    long matches = service.getObjects(aPath, '\0');
    if (matches > 0)
    {
      GID targetTypeID = null;
      RID matchedObject = service.getFirst();
      if (anExpectedType == null)
      {
        targetTypeID = getTypeForRID(matchedObject);
      }
      else
      {
        targetTypeID = anExpectedType.getTypeID();
      }
      DataElementHandle handle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), 
                                                                           targetTypeID, matchedObject.getIRID(), 
                                                                           matchedObject.getIVID(), null, null);
      handleList.addElement(handle);
      for (long ix = 1; ix < matches; ix++)
      {
        matchedObject = service.getNext();
        if (anExpectedType == null)
        {
          targetTypeID = getTypeForRID(matchedObject);
        }
        handle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), targetTypeID, matchedObject.getIRID(),
                                                           matchedObject.getIVID(), null, null);
        handleList.addElement(handle);
      }
      return handleList;
    }
    return handleList;
  }
  
  /**
   * Example: for "dir/EMP" this keeps the objects found at "dir" that are also suppliers of a
   * global name "EMP" with the target type. The path lists are built without the last element so
   * that the folder's own objects are found.
   */
  protected HandleList getHandleListForPathedContextWithTerminalName () throws CWException
  {
    DataElementHandleList pathHandleList;
    if (!m_finder.caseSensitive())
    {
      // the path's objects, not filtered by the last element (a name they may provide)
      pathHandleList = getNameServiceMatches(getNamingServicePathCaseInsensitive(false, false)[0], getNamingService(), null);
    }
    else
    {
      pathHandleList = getHandleListForPathAndType(getNamingServicePath(false, false), null);
    }
    // The last element may carry wildcards; getHandleListForGlobalName turns them into a LIKE
    // pattern.
    HandleList nameProviderHandleList = getHandleListForGlobalName(getLastPathElement(), getTargetObjectType());
    return nameProviderHandleList.intersection(pathHandleList);
  }

  /**
   * Only logical types whose element definition has a NAME property are scanned. Each instance's
   * descriptor is wildcard-matched in memory against the target name, and other types yield an
   * empty list.
   */
  protected DataElementHandleList getHandleListForLogicalType (String anObjectName, TypeModelElement aType) throws CWException
  {
    DataElementHandleList handleList = new DataElementHandleList(m_cacheUser, getWorkArea());
    if (aType.getTypeIndicator() == Constant.LOGICAL_TYPE)
    {
      MetaDataElement mde = m_cacheUser.getMetaDataElement(aType.getTypeID());
      if (mde.getPropertyDefinition(NAME) != null)
      {
        Enumeration elements = m_cacheUser.getInstances(mde).elements();
        while (elements.hasMoreElements())
        {
          DataElement element = (DataElement) elements.nextElement();
          String target = element.getDescriptor();
          String pattern;
          // Descriptors of secondary access elements carry a prefix before a dot, so the pattern
          // gains a leading "*." there. For example, the name "EMP" then matches the descriptor
          // "DEPT.EMP".
          if (mde.isSecondaryAccessElement())
          {
            pattern = "*." + getTargetObjectName();
          }
          else
          {
            pattern = getTargetObjectName();
          }
            
          if (!m_finder.caseSensitive())
          {
            pattern = pattern.toUpperCase();
            target = target.toUpperCase();
          }
            
          if (Wildcard.match(pattern, target))
          {
            GID IRID = element.getPropertyGID("IRID");
            GID IVID = element.getPropertyGID("IVID");
            Handle handle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), mde.getId(), IRID, IVID, element, null, null);
            handleList.addElement(handle); 
          } 
        }
      }
    }
    return handleList;
  }
  
  // XXX THIS METHOD HANDLES WILDCARD CARRYING GLOBAL NAMES ...
  protected HandleList getHandleListForGlobalName (String aName, TypeModelElement aType) throws CWException
  {
    final String NAME_BASE, WHERE_BASE, NULL_NAME_WHERE, DOMAIN_WHERE, LOGICAL_WHERE, NULL_NAME_LOGICAL_WHERE, NULL_NAME_DOMAIN_WHERE;
    if (nameUsesWildCards(aName))
    {
      if (m_finder.caseSensitive())
      {
        NAME_BASE = "where g.name like ? \n";
      }
      else
      {
        NAME_BASE = "where UPPER(g.name) like UPPER(?) \n";
      }
    }
    else
    {
      if (m_finder.caseSensitive())
      {
        NAME_BASE = "where g.name = ? \n";
      }
      else
      {
        NAME_BASE = "where UPPER(g.name) = UPPER(?) \n";
      }
    }
    
    // Dependencies with status 'E' are excluded, as are those whose type subtype is 'Principal'.
    // The "is null" test keeps untyped subtypes, because a null subtype makes "!=" unknown in SQL
    // rather than true.
    WHERE_BASE = NAME_BASE + "and g.irid = d.client_irid \n" +
    "and d.status != 'E' \n" +
    "and d.dependency_type_irid = t.irid \n" +
    "and (t.subtype != 'Principal' \n" +
    "     or t.subtype is null) \n";
    
    NULL_NAME_WHERE =
    "where g.irid = d.client_irid \n" +
    "and d.status != 'E' \n" +
    "and d.dependency_type_irid = t.irid \n" +
    "and (t.subtype != 'Principal' \n" +
    "     or t.subtype is null) \n";
    
    LOGICAL_WHERE = WHERE_BASE + "and g.type_id = ? \n";
    
    DOMAIN_WHERE = WHERE_BASE + "and g.domain_irid = ? \n";
    
    NULL_NAME_LOGICAL_WHERE = NULL_NAME_WHERE + "and g.type_id = ? \n";
    
    NULL_NAME_DOMAIN_WHERE = NULL_NAME_WHERE + "and g.domain_irid = ? \n";
    
    final String fromClause = "from sdd_dependencies d \n" +
  ", sdd_dependency_types t \n" +
  ", sdd_global_names g \n";
    final String fromPrefix = "d";
    
    RepositoryQueryObject query = null;
    
    HandleList handleList = new HandleList(m_cacheUser, getWorkArea());
    try
    {
      query = new RepositoryQueryObject(m_cacheUser.getConnection());
      TypeDescriber typer = AppController.getTypeDescriber();
      GID globalNameDomainTypeID = typer.getGlobalNameDomainMetaDataElement().getId();
      
      MetaDataElement mde = typer.getDependencyMetaDataElement();
      
      // The binds are positional and follow the order of the '?' marks: the name first, when one
      // is given, then the type ID or name domain ID.
      Vector binds = new Vector();
      String whereClause;
      if (!aName.equals(""))
      {
        if (nameUsesWildCards(aName))
        {
          binds.addElement(changeWildCards(aName));
        }
        else
        {
          binds.addElement(aName);
        }
      }
      
      if (aType.getTypeIndicator() == Constant.LOGICAL_TYPE)
      {
        if (aName.equals(""))
        {
          whereClause = NULL_NAME_LOGICAL_WHERE;
        }
        else
        {
          whereClause = LOGICAL_WHERE;
        }
        binds.addElement(aType.getTypeID());
      }
      else if (aType.getTypeIndicator() == Constant.NAME_DOMAIN)
      {
        if (aName.equals(""))
        {
          whereClause = NULL_NAME_DOMAIN_WHERE;
        }
        else
        {
          whereClause = DOMAIN_WHERE;
        }
        binds.addElement(aType.getNameDomainID());
      }
      else
      {
        whereClause = WHERE_BASE;
      }
      DataElementList elementList = query.createFromQuery(mde, true, fromClause, fromPrefix, whereClause, binds);
      Enumeration elements = elementList.elements();
      while (elements.hasMoreElements())
      {
        DataElement dependency = (DataElement)elements.nextElement();
        GID IRID = dependency.getPropertyGID("SUPPLIER_IRID");
        GID IVID = dependency.getPropertyGID("SUPPLIER_IVID");
        GID typeID = dependency.getPropertyGID("SUPPLIER_TYPE_ID");
        DataElementHandle supplierHandle = DataElementHandle.createDataElementHandle(m_cacheUser, getWorkArea(), typeID, IRID, IVID, null, null);
        // Suppliers outside the active work area are skipped, so only objects visible in that work
        // area are reported.
        if (supplierHandle.getLocation() == Constant.IN_WORKAREA)
        {
          IRID = dependency.getPropertyGID("CLIENT_IRID");
          IVID = dependency.getPropertyGID("CLIENT_IVID");
          typeID = dependency.getPropertyGID("CLIENT_TYPE_ID");
          GlobalNameHandle nameHandle = new GlobalNameHandle(m_cacheUser, getWorkArea(), typeID, IRID, IVID);
          Handle scoperHandle = null;
          if (aType.getTypeIndicator() == Constant.NAME_DOMAIN)
          {
            scoperHandle = new GlobalNameDomainHandle(m_cacheUser, getWorkArea(), globalNameDomainTypeID, aType.getNameDomainID(), null); 
          }
          else if (aType.getTypeIndicator() == Constant.LOGICAL_TYPE)
          {
            mde = m_cacheUser.getMetaDataElement(aType.getTypeID());
            scoperHandle = new MetaDataElementHandle(m_cacheUser,getWorkArea(),mde);
          }
          else
          {
            // With no type to scope by, the scoper comes from the global name's own row, found by
            // the client IVID.
            scoperHandle = getNullTypeScoperHandle(IRID, IVID);
          }
          
          nameHandle.setScoperHandle(scoperHandle);
          scoperHandle.addChild(nameHandle);
          supplierHandle.addChild(scoperHandle);
          
          handleList.addElement(supplierHandle);
        }
      }
    }
    finally
    {
      if (query!= null)
      {
        query.close();
      }
    }
    return handleList;
  }
  
  /**
   * Looks up the global name row by IVID. A row with a domain yields a domain handle, and a row
   * without one yields a handle for its element type. If several rows match, the last one wins; if
   * none match, the result is null.
   */
  protected Handle getNullTypeScoperHandle (GID p_irid, GID p_ivid) throws CWException
  {
    Handle scoperHandle = null;
    final String NULL_TYPE_GLOBALNAME_WHERE_BASE = "where g.ivid = ? \n";
    final String fromClause = "from sdd_global_names g \n";
    final String fromPrefix = "g";
    
    RepositoryQueryObject query = null;
    try
    {
      query = new RepositoryQueryObject(m_cacheUser.getConnection());
      TypeDescriber typer = AppController.getTypeDescriber();
      MetaDataElement mdeGlobalName = typer.getGlobalNameMetaDataElement();
      GID globalNameDomainTypeId = typer.getGlobalNameDomainMetaDataElement().getId();
      Vector binds = new Vector();
      
      binds.addElement(p_ivid);
      String whereClause = NULL_TYPE_GLOBALNAME_WHERE_BASE;
      DataElementList elementList = query.createFromQuery(mdeGlobalName, true, fromClause, fromPrefix, whereClause, binds);
      
      MetaDataElement mde = null;
      Enumeration elements = elementList.elements();
      while (elements.hasMoreElements())
      {
        DataElement global_name = (DataElement)elements.nextElement();
        GID domain_id = global_name.getPropertyGID("DOMAIN_IRID");
        GID type_id = global_name.getPropertyGID("TYPE_ID");
        if (domain_id != null)
        {
          scoperHandle = new GlobalNameDomainHandle(m_cacheUser, getWorkArea(), globalNameDomainTypeId, domain_id, null);
        }
        else
        {
          mde = m_cacheUser.getMetaDataElement(type_id);
          scoperHandle = new MetaDataElementHandle(m_cacheUser,getWorkArea(),mde);
        }
      }
    }
    finally
    {
      if (query!= null)
      {
        query.close();
      }
    }
    return scoperHandle;
  }
  
  /**
   * Returns the logical type of the first object version row with the RID's IRID, or null when
   * there is no such row.
   */
  protected GID getTypeForRID (RID aRID) throws CWException
  {
    RepositoryCursor cursor = null;
    GID typeID = null;
    try
    {
      cursor = new RepositoryCursor(m_cacheUser.getConnection());
      String querySQL = "select logical_type_id \n" +
                        "from sdd_object_versions \n" +
                        "where irid = :irid\n";
      Hashtable binds = new Hashtable();
      binds.put(":irid", aRID.getIRID());
      cursor.doQueryBindByName(querySQL, binds, true);
      if (cursor.fetch())
      {
        typeID = cursor.getQueryGID(1);
      }
    }
    finally
    {
      if (cursor != null)
      {
        cursor.close();    
      }
    }
    return typeID;
  }
  
  /**
   * Handles become tree node adapters that share one shadow cache, so the same object maps to the
   * same adapter. Parents are filled in before members are mapped to leaves.
   */
  protected synchronized void populateFromHandleList () throws CWException
  {
    HandleList handleList = getHandleList();
    if (handleList != null)
    {
      TreeNodeAdapterCache adapterCache = new TreeNodeAdapterCache(Constant.SHADOW_CACHE);
      TreeNodeAdapterList tnaList = handleList.toTreeNodeAdapterList(adapterCache);
      tnaList.fillInParents(adapterCache);	  
      // an object found by its own name stays, though its node also leads to the names it provides
      Vector objects = new Vector();
      for (int i = 0; i < handleList.size(); i++)
      {
        if (handleList.elementAt(i).getChildren().size() == 0)
        {
          objects.addElement(handleList.elementAt(i).toTreeNodeAdapterWithoutChildren(adapterCache));
        }
      }
      tnaList.mapMembersToLeaves();
      Enumeration TNAs = tnaList.elements();
      while (TNAs.hasMoreElements())
      {
        addElement(TNAs.nextElement());
      }
      for (int i = 0; i < objects.size(); i++)
      {
        // Skips adapters that are already among the leaf results, so an object is not listed
        // twice.
        if (!contains(objects.elementAt(i)))
        {
          addElement(objects.elementAt(i));
        }
      }
    }
    return;
  }
  
  /**
   * Example: with target "dir/EMP" and a type short name T, arguments (true, true) give
   * "dir/EMP=T" and (false, false) give "dir". The trailing separator is never included.
   */
  protected String getNamingServicePath (boolean anIncludeLastElement, boolean anAppendType)
  {
    StringBuffer path = new StringBuffer();
    if (anIncludeLastElement)
    {
      path.append(m_targetObjectName);
    }
    else
    {
      path.append(getPathMinusLastElement());
    }
    if (anAppendType)
    {
      path.append("=").append(getTargetObjectType().getTypeShortName());
    }
    return path.toString();
  }
  
  /**
   * Builds two naming-service paths that differ only in the case of the first non-wildcard letter
   * of the last element. A leading wildcard becomes a '*' prefix, and any characters after that
   * letter collapse to a '*' suffix. Both strings are wider than the user's pattern, so callers
   * filter the results again. When the last element is left out, the two strings are identical.
   */
  protected String[] getNamingServicePathCaseInsensitive(boolean anIncludeLastElement, boolean anAppendType)
  {
    String[] upperAndLowerResult = new String[2];
    char firstLetter = ' ';
    boolean prefix = false;
    boolean suffix = false;
    
    StringBuffer upperPath = new StringBuffer();
    StringBuffer lowerPath = new StringBuffer();
    
    // Example: "*ab" sets prefix from index 0, then stops at 'a' with suffix set, because 'b'
    // follows. "x" stops at once with no prefix and no suffix.
    for (int i = 0; i < getLastPathElement().length(); i++)
    {
      if (getLastPathElement().charAt(i) == '?' || getLastPathElement().charAt(i) == '*')
      {
        if (i == 0)
        {
          if (i == getLastPathElement().length() - 1)
          {
            // this is an isolated wildcard
            prefix = false;
            suffix = false;
            firstLetter = getLastPathElement().charAt(i);
            break;
          }
          else
          {
            prefix = true;
          }
        }
      }
      else // not wildcard
      {
        firstLetter = getLastPathElement().charAt(i);
        if (i!= getLastPathElement().length() - 1)
        {
          suffix = true;  
        }
        else
        {
          suffix = false;
        }
        break;
      }
    }
    
    upperPath.append(getPathMinusLastElement());    
    lowerPath.append(getPathMinusLastElement());    
    
    if (anIncludeLastElement)
    {
      upperPath.append(getPathSeparator());
      lowerPath.append(getPathSeparator());
      if (prefix)
      {
        upperPath.append('*');
        lowerPath.append('*');
      }
      upperPath.append(Character.toUpperCase(firstLetter));
      lowerPath.append(Character.toLowerCase(firstLetter));
      if (suffix)
      {
        upperPath.append('*');
        lowerPath.append('*');
      }
    }
    
    if (anAppendType)
    {
      upperPath.append("=").append(getTargetObjectType().getTypeShortName());
      lowerPath.append("=").append(getTargetObjectType().getTypeShortName());
    }
    
    upperAndLowerResult[0] = upperPath.toString(); 
    upperAndLowerResult[1] = lowerPath.toString();
    
    return upperAndLowerResult;
  }
  
  /**
   * The naming service is static, so it is created once from the first caller's connection and
   * then shared by every instance.
   */
  protected NamingService getNamingService () throws CWException
  {
    if (s_namingService == null)
    {
      setNamingService(new NamingService(m_cacheUser.getConnection()));
    }
    return s_namingService;
  }
  
  protected static synchronized void setNamingService (NamingService aNamingService)
  {
    s_namingService = aNamingService;
  }
  
  /**
   * Read from the connection on each call, so handles always use the work area that is active at
   * that moment.
   */
  protected IdentifiedItem getWorkArea ()
  {
    return m_cacheUser.getConnection().getActiveWorkArea();
  }
  
  /**
   * Created lazily, so after clear the next search gets a new list for the current work area.
   */
  protected HandleList getHandleList ()
  {
    if (m_handleList == null)
    {
      setHandleList(new HandleList(m_cacheUser, getWorkArea()));
    }
    return m_handleList;
  }
  
  protected synchronized void setHandleList (HandleList aList)
  {
    m_handleList = aList;    
  }
    
  /**
   * Splits the name on the platform file separator, for example "/" on Unix-like systems.
   * Separators are kept as tokens, so for "a/b/c" the tokens are "a", "/", "b", "/", "c". Every
   * token except the last two is appended, which gives the path "a/b" and the last element "c". A
   * name without a separator gives an empty path, and the whole name becomes the last element.
   */
  protected void parseName ()
  {
    String	separator = getPathSeparator();
    String	name = getTargetObjectName();
    if (name != null)
    {
      if (name.indexOf(getPathSeparator()) != -1)
      {
        setPathed(true);
      }
      else
      {
        setPathed(false);
      }
      StringTokenizer tokenizer = new StringTokenizer(name, separator, true);
      String previousToken = null;
      String token = null;
      StringBuffer pathMinusLastElement = new StringBuffer();
      String lastPathElement = null;
      int tokenCount = tokenizer.countTokens();
      for (int ix = 1; ix <= tokenCount; ix++)
      {
        if (token != null)
        {
          previousToken = token;
        }
        // previousToken lags one step behind, so the final separator, which is the previous token
        // on the last pass, is not appended.
        if (previousToken != null && ix != tokenCount)
        {
          pathMinusLastElement.append(previousToken);
        }
        token = tokenizer.nextToken();
        if (ix == tokenCount)
        {
          lastPathElement = token;
        }
      }
      setPathMinusLastElement(pathMinusLastElement.toString());
      setLastPathElement(lastPathElement);
    }
  }

  protected void setPathMinusLastElement (String aPath)
  {
    m_pathMinusLastElement = aPath;
  }
  
  public String getPathMinusLastElement ()
  {
    return m_pathMinusLastElement;
  }
  
  protected void setLastPathElement (String aName)
  {
    m_lastPathElement = aName;
  }
  
  public String getLastPathElement ()
  {
    return m_lastPathElement;
  }
  
  public int getResultSize ()
  {
    return size();
  }
  
  protected void setPathed (boolean aIsPathed)
  {
    m_isPathed = aIsPathed;
  }
  
  protected boolean isPathed ()
  {
    return m_isPathed;
  }
  
  protected String getPathSeparator ()
  {
    return System.getProperty("file.separator");
  }
  
  /**
   * Property that a logical type's element definition must have before its instances are scanned
   * by name.
   */
  private static final String NAME = "NAME";
  
  private static final String [] s_nameProperty =
  {
    NAME
  };
  
  private static final int FULL_PATH_MATCH = 1;
  private static final int TERMINAL_NAME_MATCH = 2;
  
  /**
   * Shared by all instances and created lazily by getNamingService.
   */
  private static NamingService s_namingService;
  
  private RepositoryCacheUser m_cacheUser;
  /**
   * Collects handles from every search strategy until populateFromHandleList converts them; it is
   * null after clear.
   */
  private HandleList m_handleList;
  /**
   * True when the target name contains the file separator; set only by parseName.
   */
  private boolean m_isPathed;
  private String m_targetObjectName;
  private TypeModelElement m_targetObjectType;
  private String m_lastPathElement;
  private String m_pathMinusLastElement;
  /**
   * Supplies case sensitivity and the stop flag, and receives the finished or stopped notice; set
   * by reset.
   */
  private Finder m_finder;
  /**
   * The thread running populate for the current search; checkStop stops it and clears the field.
   */
  private Thread m_resultThread;
}
