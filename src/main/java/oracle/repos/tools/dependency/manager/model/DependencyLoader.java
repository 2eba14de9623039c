package oracle.repos.tools.dependency.manager.model;

import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.connection.RepositoryQueryObject;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.manager.framework.AppController;
import oracle.repos.tools.dependency.manager.framework.Constant;

/**
 * Loads, once per successful pass, the client or supplier Handles of the context's subject
 * DataElement. It sorts them into three lists by location: in the Workarea, out of the Workarea,
 * and out of the Repository.
 */
public class DependencyLoader {

  //---------------------------------------------------------------------------
	// Constructor: DependencyLoader
	/**
	 * Creates a DependencyLoader of the given load type (client or supplier) 
	 * with a context and access to the Repository.
	 */
  public DependencyLoader(RepositoryCacheUser aCacheUser, int aClientOrSupplier, DependencyModelContext aContext) {
    setType(aClientOrSupplier);
    setCacheUser(aCacheUser);
    setContext(aContext);
  }

	//---------------------------------------------------------------------------
	// Method: setType
	/**
	 * Set the load type (1 = Client, 2 = Supplier). Other values are ignored.
	 */
  public void setType(int aType) {
    // Any other value leaves m_type unchanged, which is 0 on a new loader.
    switch(aType) {
      case Constant.CLIENT:
      case Constant.SUPPLIER:
        m_type = aType;
        break;
    }
  }
  
  //---------------------------------------------------------------------------
	// Method: getType
	/**
	 * Return the load type (CLIENT or SUPPLIER).
	 */
  public int getType() {
    return m_type;
  }
  
  //---------------------------------------------------------------------------
	// Method: getHandleList
	/**
	 * For the specified location returns the appropriate Handle list. If the 
	 * list is null and specified to do a load then goes off and does a 
	 * server load.
	 * 
	 * Note: This method blocks other threads until the Repository Server has 
	 * returned all of the Handles.
	 */
  public HandleList getHandleList(int aLocation, boolean anAllowLoad) throws CWException {
    // For any other location this returns null.
    HandleList list = null;

    // Locations: 3 = in Workarea, 4 = out of Workarea, 5 = out of Repository
    switch(aLocation) {
      case Constant.IN_WORKAREA:
        list = getInWAHandles(anAllowLoad);
        break;
      case Constant.OUT_OF_WORKAREA:
        list = getOutOfWAHandles(anAllowLoad);
        break;
      case Constant.OUT_OF_REPOS:
        list = getOutOfReposHandles(anAllowLoad);
        break;
    }
    
    return list;
  }
  
  //---------------------------------------------------------------------------
	// Method: setInWAHandles
	/**
	 * Method for setting the DataElementHandleList of nominated (possibly 
	 * dependent) Handles from the Repository Server that are in the Dependency 
	 * Manager's Workarea.
	 */
  public synchronized void setInWAHandles(DataElementHandleList aList) {
    m_inWAHandles = aList;
  }
  
  //---------------------------------------------------------------------------
	// Method: getInWAHandles
	/**
	 * Method for getting the DataElementHandleList of nominated (possibly 
	 * dependent) Handles from the Repository Server that are in the Dependency 
	 * Manager's Workarea.
	 */
  public DataElementHandleList getInWAHandles(boolean anAllowLoad) throws CWException {
    // One load fills every list the context includes, so after the first load no getter loads
    // again. Lists the context excludes stay null.
    if (m_inWAHandles == null && anAllowLoad && !m_loaded) {
      load();
    }
      
    // Callers never get null: when nothing was loaded, or loading was not allowed, an empty list
    // is created and kept.
    if (m_inWAHandles == null)
      setInWAHandles(new DataElementHandleList(getCacheUser(), getContext().getWorkarea()));
      
    return m_inWAHandles;
  }
  
  //---------------------------------------------------------------------------
	// Method: setOutOfWAHandles
	/**
	 * Method for setting the HandleList of nominated (possibly dependent) 
	 * Handles from the Repository Server that are within the Dependency 
	 * Manager's Workspace but not in its Workarea.
	 */
  public synchronized void setOutOfWAHandles(HandleList aList) {
    m_outOfWAHandles = aList;
  }
  
  //---------------------------------------------------------------------------
	// Method: getOutOfWAHandles
	/**
	 * Method for getting the HandleList of nominated (possibly dependent) 
	 * Handles from the Repository Server that are within the Dependency 
	 * Manager's Workspace but not in its Workarea.
	 */
  public HandleList getOutOfWAHandles(boolean anAllowLoad) throws CWException {
    if (m_outOfWAHandles == null && anAllowLoad && !m_loaded) {
      load();
    }
      
    if (m_outOfWAHandles == null)
      setOutOfWAHandles(new HandleList(getCacheUser(), getContext().getWorkarea()));
      
    return m_outOfWAHandles;
  }

  //---------------------------------------------------------------------------
	// Method: setOutOfReposHandles
	/**
	 * Method for setting the HandleList of nominated (possibly dependent) 
	 * Handles from the Repository Server that are held within the Repository 
	 * but not within the Dependency Manager's Workspace.
	 */
  public synchronized void setOutOfReposHandles(HandleList aList) {
    m_outOfReposHandles = aList;
  }
  
  //---------------------------------------------------------------------------
	// Method: getOutOfReposHandles
	/**
	 * Method for getting the HandleList of nominated (possibly dependent) 
	 * Handles from the Repository Server that are held within the Repository 
	 * but not within the Dependency Manager's Workspace. Only a supplier 
	 * loader triggers a load for this list.
	 */
  public HandleList getOutOfReposHandles(boolean anAllowLoad) throws CWException {
    // A client loader never loads from here. Its list is filled only if a load started through
    // another getter and the context includes out-of-repository Handles.
    if (m_outOfReposHandles == null && anAllowLoad && !m_loaded && getType() == Constant.SUPPLIER) {
      load();
    }
      
    if (m_outOfReposHandles == null)
      setOutOfReposHandles(new HandleList(getCacheUser(), getContext().getWorkarea()));
      
    return m_outOfReposHandles;
  }

  //---------------------------------------------------------------------------
	// Method: setCacheUser
	/**
	 * Sets the CacheUser. Note that this is a synchronised method.
	 */
  public synchronized void setCacheUser(RepositoryCacheUser aCacheUser) {
    m_cacheUser = aCacheUser;
  }

  //---------------------------------------------------------------------------
	// Method: getCacheUser
	/**
	 * Returns the CacheUser for the DependencyLoader.
	 */
  public RepositoryCacheUser getCacheUser() {
    return m_cacheUser;
  }

  //---------------------------------------------------------------------------
	// Method: setContext
	/**
	 * Sets the context for the DependencyLoader dictating scoping information.
	 */
  public synchronized void setContext(DependencyModelContext aContext) {
  	m_context = aContext;
  }
  
  //---------------------------------------------------------------------------
	// Method: getContext
	/**
	 * Returns the context.
	 */
  public DependencyModelContext getContext() {
    return m_context;
  }
  

	//---------------------------------------------------------------------------
	// Method: enableIridHandleMode
	/**
	 * For use when building a model when it is only necessary to build shallow
	 * Handles using just the IRID.
	 */
  public void enableIridHandleMode() {
    // Must be called before the first load to take effect, since load runs at most once per
    // successful pass.
    m_iridHandleMode = true;
  } 
  
	//---------------------------------------------------------------------------
	// Method: disableiridHandleMode
	/**
	 * Switches back to building full Handles instead of shallow IRID Handles.
	 */
  public void disableiridHandleMode() {
    m_iridHandleMode = false;
  } 


	
	// Methods to load the Handles from the Server
  
  //---------------------------------------------------------------------------
	// Method: load
	/**
	 * Loads the dependency manager model. Opens an Activity for the load and 
	 * aborts it once the Handles have been loaded.
	 */
  protected synchronized void load() throws CWException {
  	// Open the activity.
     m_cacheUser.openActivity();
    // loadHandlesOnServer must run before loadHandlesFromServer. The selects read the rows the
    // procedure has just loaded, and both steps use the cache user's connection inside this one
    // open activity. Aborting afterwards rolls back that server-side work; the Java Handles
    // already built are kept.
    try {
    
    // Load up the server side dependency table with handles for this DataElement.
    loadHandlesOnServer();
    
    // Load up the Java Handles.
    loadHandlesFromServer();

    } finally {
    // Roll back activity, also when the load fails.
    m_cacheUser.abortActivity();
    }
    
    // Reached only when both load steps succeed. On an exception the activity is still aborted and
    // m_loaded stays false, so a later getter may call load again. It only does so for a list that
    // is still null, so a list partly filled before the failure is kept as it is.
    m_loaded = true;
  }
  
  //---------------------------------------------------------------------------
	// Method: loadHandlesOnServer
	/**
	 * Loads the server side table with entries for the DataElement in the context.
	 */
  protected synchronized void loadHandlesOnServer() throws CWException {
    String stepName = "DependencyLoader.loadHandlesOnServer";
    
    String loadSQL = null;
    // The placeholder count must match the binds added below. Clients take 7, suppliers 9, because
    // the supplier call inserts the uses type ID and uses GND at positions 5 and 6. This pushes
    // the three include flags to 7 to 9. The client call has no out-of-repository flag.
    switch(getType()) {
      case Constant.CLIENT:
        loadSQL = "jr_dependency.load_clients(?, ?, ?, ?, ?, ?, ?);";
        stepName = stepName + " CLIENT";
        break;
      case Constant.SUPPLIER:
        loadSQL = "jr_dependency.load_suppliers(?, ?, ?, ?, ?, ?, ?, ?, ?);";
        stepName = stepName + " SUPPLIER";
        break;
    }
    
    TimedStep.instance().startTimedStep(stepName);
    
    RepositoryQueryObject query = null;
    
    try {
      // Get the subject DataElement.
      DataElement subject = m_context.getSubjectDE();
      
      // Get a query instance.
      query = new RepositoryQueryObject(m_cacheUser.getConnection());
      
      // Add the binds common to both load procedures
      query.addInputBind(1, getContext().getWorkarea().getId().getIRID());
      // Bind 2 is the subject's type, and binds 3 and 4 identify the subject's own version.
      query.addInputBind(2, subject.getMetaDataElement().getId());
      query.addInputBind(3, subject.getId().getIRID());
      query.addInputBind(4, subject.getId().getIVID());
      
      switch(getType()) {
        case Constant.CLIENT:
          query.addInputBind(5, m_context.getUsedByTypeIDForSP());
          query.addInputBind(6, m_context.getIncludeInWAForSP());
          query.addInputBind(7, m_context.getIncludeOutOfWAForSP());
          break;
        case Constant.SUPPLIER:
          query.addInputBind(5, m_context.getUsesTypeIDForSP());
          query.addInputBind(6, m_context.getUsesGNDForSP());
          query.addInputBind(7, m_context.getIncludeInWAForSP());
          query.addInputBind(8, m_context.getIncludeOutOfWAForSP());
          query.addInputBind(9, m_context.getIncludeOutOfReposForSP());
          break;
      }
      
      // Execute the procedure do all the work with the server
      query.doDispatch(loadSQL);
    } finally {
      // query is still null if the RepositoryQueryObject constructor threw.
      if (query != null)
        query.close();
    }
      
    // Stop step 
    TimedStep.instance().stopTimedStep(stepName, null);
    
    return;
  }
  
  //---------------------------------------------------------------------------
	// Method: loadHandlesFromServer
	/**
	 * Loads all Handles dependent upon the controlling DataElement and sets up 
	 * the arrays for each grouping.
	 * <p>
	 * NOTE: This method blocks other threads until the Repository Server has 
	 * returned all of the Handles.
	 */
  protected synchronized void loadHandlesFromServer() throws CWException {
    String stepName = "DependencyLoader.loadHandlesFromServer";
        
    // Start step 
    TimedStep.instance().startTimedStep(stepName);
    
    // Check what needs to be loaded.
    if (m_context.getIncludeInWA()) {
      loadHandlesFromServer(Constant.IN_WORKAREA);
    }
    
    if (m_context.getIncludeOutOfWA()) {
      loadHandlesFromServer(Constant.OUT_OF_WORKAREA);
    }
    
    if (m_context.getIncludeOutOfRepos()) {
      loadHandlesFromServer(Constant.OUT_OF_REPOS);
    }

    // Stop step 
    TimedStep.instance().stopTimedStep(stepName, null);
    
    return;
  }

  //---------------------------------------------------------------------------
	// Method: loadHandlesFromServer
	/**
	 * Worker method for loading the specified Handles.
	 */
  protected synchronized void loadHandlesFromServer(int aLocation) throws CWException {
    // The mode read here is the one in force when load runs. Changing it after m_loaded is set has
    // no effect on the lists.
    if (m_iridHandleMode) {
      loadIridHandlesFromServer(aLocation);
    } else {
    
      // Build the SQL
      String selectSQL =  "select dependency_irid, end_type_id, end_irid , end_ivid, end_parent_ivid, name_irid, name_ivid , name_domain_irid, name_type_id, accessible , principal_name \n"; // NOI18N
      
      String sql = null;
      switch(aLocation) {
        case Constant.IN_WORKAREA:
          sql = selectSQL + "from sdd_dpnd_query_in_wa"; // NOI18N
          break;
        case Constant.OUT_OF_WORKAREA:
          sql = selectSQL + "from sdd_dpnd_query_out_of_wa"; // NOI18N
          break;
        case Constant.OUT_OF_REPOS:
          sql = selectSQL + "from sdd_dpnd_query_out_of_repos"; // NOI18N
          break;
      }
  
      RepositoryCursor cur = null;
  
      try {
        // Create the cursor
        cur = new RepositoryCursor(getCacheUser().getConnection());
    
        // Issue the query
        cur.doQuery(sql, null, false);
    
        // Iterate over the results and create the Handles
        Handle handle;
        
        while (cur.fetch()) {
          GID dependencyIrid = cur.getQueryGID(1);
          GID endTypeId = cur.getQueryGID(2);
          GID endIrid = cur.getQueryGID(3);
          GID endIvid = cur.getQueryGID(4);
          GID endParentIvid = cur.getQueryGID(5);
          GID nameIrid = cur.getQueryGID(6);
          GID nameIvid = cur.getQueryGID(7);
          GID nameDomainIrid = cur.getQueryGID(8); 
          GID nameTypeId = cur.getQueryGID(9); // PROBLEM: What happens if normal non-Global Name.
          String accessible = cur.getQueryString(10);
          String principalName = cur.getQueryString(11);
          
          handle = null;
          switch(m_type) {
            case Constant.CLIENT:
              handle = makeClientHandle(dependencyIrid, endTypeId, endIrid, endIvid, endParentIvid, accessible);
              break;
            case Constant.SUPPLIER:
              handle = makeSupplierHandle(dependencyIrid, endTypeId, endIrid, endIvid, endParentIvid, nameIrid, nameIvid, nameDomainIrid, nameTypeId, accessible, principalName);
              break;
          }
      
          // Store off the Handle.
          // PROBLEM: Is location through with at this point. 
          // PROBLEM: What about Global Name, Global Name Domain? It might be the top level in the supplier case.
          storeHandle(handle, aLocation);
        }
      } finally {
        // cur is still null if the RepositoryCursor constructor threw.
        if (cur != null)
          cur.close();
      }
    }
  }
  
  // Make a supplier Handle - need to make the Global Name as well if there is one.
  // PROBLEM: How do I make the GlobalNames, Global name domains that the user
  // is not able to see. I need to pass in a boolean. Pass in the principal_name. If it is 'Y' then
  // user not supposed to see.
  protected Handle makeSupplierHandle(GID aDependencyId, GID aSupplierTypeId, GID aSupplierIrid, GID aSupplierIvid, GID aSupplierParentIvid, GID aNameIrid, GID aNameIvid, GID aNameDomainIrid, GID aNameTypeId, String accessible, String aPrincipalName) throws CWException {
    Handle supplierHandle = null;
    Handle scoperHandle = null;
    GlobalNameHandle nameHandle = null;
    
    // Get the global name type ID;
    TypeDescriber typer = AppController.getTypeDescriber();

    GID globalNameTypeId = typer.getGlobalNameMetaDataElement().getId();
    GID globalNameDomainTypeId = typer.getGlobalNameDomainMetaDataElement().getId();

    // If part of a global name build this way.
    if ((aNameIrid != null && !aNameIrid.isNull()) && (aPrincipalName == null || !aPrincipalName.equals("Y")) || 
        (aSupplierIrid == null || aSupplierIrid.isNull())) { // *** TEMP **** - we should give the user sufficient privileges
        
      if (aNameIrid != null && !aNameIrid.isNull()) {
        // The cast relies on createDataElementHandle choosing GlobalNameHandle for the global name
        // type. In this branch the dependency RID goes on the name Handle, not on the supplier.
        nameHandle = (GlobalNameHandle)createDataElementHandle(globalNameTypeId, aNameIrid, aNameIvid, null, new RID(aDependencyId, null), null);
        if (aNameDomainIrid != null && !aNameDomainIrid.isNull()) {
          scoperHandle = new GlobalNameDomainHandle(m_cacheUser, getContext().getWorkarea(), globalNameDomainTypeId, aNameDomainIrid, null);
        } else if (aNameTypeId != null) {
          MetaDataElement mde = m_cacheUser.getMetaDataElement(aNameTypeId);
          scoperHandle = new MetaDataElementHandle(m_cacheUser, getContext().getWorkarea(), mde);
        }
        // One of aNameDomainIrid or aNameTypeId must be present, because scoperHandle is
        // dereferenced here and on the next line. The domain IRID is preferred when both are
        // given.
        nameHandle.setScoperHandle(scoperHandle);
        scoperHandle.addChild(nameHandle);
      
        // Make the actual supplier
        if (aSupplierIrid != null && !aSupplierIrid.isNull()) {
          // CONFIRM: DO I NEED AN AGGREGATION HERE. ****
          supplierHandle = createDataElementHandle(aSupplierTypeId, aSupplierIrid, aSupplierIvid, aSupplierParentIvid, null, null);
          // Builds the tree supplier -> scoper -> global name. Without a supplier IRID, the scoper
          // becomes the top-level Handle that is stored.
          supplierHandle.addChild(scoperHandle); // The scoper of the Global Name
        } else {
          supplierHandle = scoperHandle;
        }
      }
      
    } else {
      // Just build it this way.
      // QUERY: Should this use GIDs instead of bytes, is the GID based approach best?
      supplierHandle = createDataElementHandle(aSupplierTypeId, aSupplierIrid, aSupplierIvid, aSupplierParentIvid, new RID(aDependencyId, null), null);
    }
    
    return supplierHandle;
  }
  
  // Make a client Handle.
  protected Handle makeClientHandle(GID aDependencyId, GID aClientTypeId, GID aClientIrid, GID aClientIvid, GID aClientParentIvid, String accessible) throws CWException {
    // The dependency RID is recorded as a client dependency. Supplier Handles record it as a
    // supplier dependency instead.
    return createDataElementHandle(aClientTypeId, aClientIrid, aClientIvid, aClientParentIvid, null, new RID(aDependencyId, null));
  }  

  //---------------------------------------------------------------------------
	// Method: loadIridHandlesFromServer
	/**
	 * Loads all (shallow) Handles dependent upon the controlling DataElement and sets up 
	 * the arrays for each grouping.
	 * <p>
	 * NOTE: This method blocks other threads until the Repository Server has 
	 * returned all of the Handles.
	 */
  protected synchronized void loadIridHandlesFromServer(int aLocation) throws CWException {
    // Build the SQL - depends upon the type
    String selectSQL = null;
    switch(m_type) {
      case Constant.CLIENT:
        // The column order fixes the getQueryGID/getQueryString indexes read below. Clients read 3
        // columns and suppliers 7.
        selectSQL =  "select dependency_irid, end_type_id , end_irid \n";    // NOI18N
        break;
      case Constant.SUPPLIER:
        selectSQL =  "select dependency_irid, end_type_id , end_irid, name_irid , name_domain_irid, name_type_id , principal_name \n"; // NOI18N
        break;
    }
    
    // Build the remainder of the SQL
    String sql = null;
    switch(aLocation) {
      case Constant.IN_WORKAREA:
        sql = selectSQL + "from sdd_dpnd_query_in_wa"; // NOI18N
        break;
      case Constant.OUT_OF_WORKAREA:
        sql = selectSQL + "from sdd_dpnd_query_out_of_wa"; // NOI18N
        break;
      case Constant.OUT_OF_REPOS:
        sql = selectSQL + "from sdd_dpnd_query_out_of_repos"; // NOI18N
        break;
    }

    RepositoryCursor cur = null;

    try {
      // Create the cursor
      cur = new RepositoryCursor(getCacheUser().getConnection());
  
      // Issue the query
      cur.doQuery(sql, null, false);
  
      // Iterate over the results and create the Handles
      Handle handle;
      
      while (cur.fetch()) {
        handle = null;

        switch(m_type) {
          case Constant.CLIENT:
            GID dependencyIrid = cur.getQueryGID(1);
            GID endTypeId = cur.getQueryGID(2);
            GID endIrid = cur.getQueryGID(3);
            handle = makeClientIridHandle(dependencyIrid, endTypeId, endIrid);
            break;
          case Constant.SUPPLIER:
            // dependencyIrid and endTypeId were declared in the CLIENT case. A switch body is a
            // single scope, so they are reassigned here rather than declared again.
            dependencyIrid = cur.getQueryGID(1);
            endTypeId = cur.getQueryGID(2);
            endIrid = cur.getQueryGID(3);
            GID nameIrid = cur.getQueryGID(4);
            GID nameDomainIrid = cur.getQueryGID(5); 
            GID nameTypeId = cur.getQueryGID(6); // PROBLEM: What happens if normal non-Global Name.
            String principalName = cur.getQueryString(7);
            handle = makeSupplierIridHandle(dependencyIrid, endTypeId, endIrid, nameIrid, nameDomainIrid, nameTypeId, principalName);
            break;
        }
    
        // Store off the Handle.
        // PROBLEM: Is location through with at this point. 
        // PROBLEM: What about Global Name, Global Name Domain? It might be the top level in the supplier case.
        storeHandle(handle, aLocation);
      }
    } finally {
      if (cur != null)
        cur.close();
    }
  }
  
  // Make a shallow supplier Handle - need to make the Global Name as well if there is one.
  // PROBLEM: How do I make the GlobalNames, Global name domains that the user
  // is not able to see. I need to pass in a boolean. Pass in the principal_name. If it is 'Y' then
  // user not supposed to see.
  protected Handle makeSupplierIridHandle(GID aDependencyId, GID aSupplierTypeId, GID aSupplierIrid, GID aNameIrid, GID aNameDomainIrid, GID aNameTypeId, String aPrincipalName) throws CWException {
    Handle supplierHandle = null;
    Handle scoperHandle = null;
    GlobalNameHandle nameHandle = null;
    
    // Get the global name type ID;
    TypeDescriber typer = AppController.getTypeDescriber();

    GID globalNameTypeId = typer.getGlobalNameMetaDataElement().getId();
    GID globalNameDomainTypeId = typer.getGlobalNameDomainMetaDataElement().getId();

    // If part of a global name build this way.
    if ((aNameIrid != null && !aNameIrid.isNull()) && (aPrincipalName == null || !aPrincipalName.equals("Y")) || // *** TEMP ****
        (aSupplierIrid == null || aSupplierIrid.isNull())) {
        
      if (aNameIrid != null && !aNameIrid.isNull()) {
        // Shallow variant: the name and supplier Handles are built without IVIDs or a parent IVID.
        nameHandle = (GlobalNameHandle)createDataElementHandle(globalNameTypeId, aNameIrid, null, null, new RID(aDependencyId, null), null);
        if (aNameDomainIrid != null && !aNameDomainIrid.isNull()) {
          scoperHandle = new GlobalNameDomainHandle(m_cacheUser, getContext().getWorkarea(), globalNameDomainTypeId, aNameDomainIrid, null);
        } else if (aNameTypeId != null) {
          MetaDataElement mde = m_cacheUser.getMetaDataElement(aNameTypeId);
          scoperHandle = new MetaDataElementHandle(m_cacheUser, getContext().getWorkarea(), mde);
        }
        nameHandle.setScoperHandle(scoperHandle);
        scoperHandle.addChild(nameHandle);
      
        // Make the actual supplier
        if (aSupplierIrid != null && !aSupplierIrid.isNull()) {
          // CONFIRM: DO I NEED AN AGGREGATION HERE. ****
          supplierHandle = createDataElementHandle(aSupplierTypeId, aSupplierIrid, null, null, null, null);
          supplierHandle.addChild(scoperHandle); // The scoper of the Global Name
        } else {
          supplierHandle = scoperHandle;
        }
      }
      
    } else {
      // Just build it this way.
      // QUERY: Should this use GIDs instead of bytes, is the GID based approach best?
      supplierHandle = createDataElementHandle(aSupplierTypeId, aSupplierIrid, null, null, new RID(aDependencyId, null), null);
    }
    
    return supplierHandle;
  }
  
  // Make a shallow client Handle.
  protected Handle makeClientIridHandle(GID aDependencyId, GID aClientTypeId, GID aClientIrid) throws CWException {
    // Shallow client Handle: built from the IRID alone, with no IVID or parent IVID.
    return createDataElementHandle(aClientTypeId, aClientIrid, null, null, null, new RID(aDependencyId, null));
  }  


  //---------------------------------------------------------------------------
	// Method: storeHandle
	/**
	 * Stores the Handle in the appropriate Handle list.
	 */
  protected synchronized void storeHandle(Handle aHandle, int aLocation) throws CWException {
    // Get the correct list
    HandleList list = getHandleList(aLocation, false);
    list.addElement(aHandle);    
  }
  
  //---------------------------------------------------------------------------
	// Method: createDataElementHandle
	/**
	 * Creates and returns a DataElementHandle or the appropriate subclass as used
	 * in the model. Also add the RID of the Dependency that used to get the Handle.
	 */
  protected DataElementHandle createDataElementHandle(GID aTypeID, GID anIRID, GID anIVID, GID aParentIVID, RID aSupplierDependency, RID aClientDependency) throws CWException {
  	DataElementHandle handle = null;
    
    // Get the description of Domain types from the TypeDescriber.
    TypeDescriber typer = AppController.getTypeDescriber();

  	// The container check wins over the global name checks for a type that matches more than one.
  	// The parent IVID is used only for a plain DataElementHandle.
  	if (typer.isContainer(aTypeID)) {
  		handle = new ContainerHandle(getCacheUser(), getContext().getWorkarea(), aTypeID, anIRID, anIVID);
    } else if (typer.isGlobalName(aTypeID)) {
  		handle = new GlobalNameHandle(getCacheUser(), getContext().getWorkarea(), aTypeID, anIRID, anIVID);
    } else if (typer.isGlobalNameDomain(aTypeID)) {
  		handle = new GlobalNameDomainHandle(getCacheUser(), getContext().getWorkarea(), aTypeID, anIRID, anIVID);
    } else {
  		handle = new DataElementHandle(getCacheUser(), getContext().getWorkarea(), aTypeID, anIRID, anIVID, aParentIVID);
    }
      
    // Add in the Rids (2 = supplier, 1 = client)
    handle.addNominatedDependency(Constant.SUPPLIER, aSupplierDependency);
    handle.addNominatedDependency(Constant.CLIENT, aClientDependency);
      
    // Return the Handle
  	return handle;
  }

  // Instance variables
  private boolean m_loaded = false;
    
  /**
   * Unlike the other two, the in-Workarea list is a DataElementHandleList.
   */
  private DataElementHandleList m_inWAHandles = null;
  private HandleList m_outOfWAHandles = null;
  private HandleList m_outOfReposHandles = null;

  private RepositoryCacheUser m_cacheUser;
  private DependencyModelContext m_context;

  private int m_type;
    
  private boolean m_iridHandleMode = false;
      
    
}
