package oracle.repos.tools.dependency.manager.framework;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Vector;

import oracle.des.ia.AnalysisTool;
import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.data.DataElement;
import oracle.repos.services.data.MetaDataElement;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.jol.RepositoryCacheUser;
import oracle.repos.tools.cmdline.util.Names;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;
import oracle.repos.tools.dependency.DependencyException;
import oracle.repos.tools.dependency.manager.model.DataElementTreeNodeAdapter;

/**
 * Runs dependency analysis over a list of repository elements, one activity per element, and
 * reports progress to summary, detail and application-wide listeners. The constructor registers it
 * for connection changes so an existing AnalysisTool can be pointed at the cache user again.
 */
public class DependencyAnalyzer implements ConnectionListener {

  // The Vector of application listeners
  private Vector m_summaryListeners;
  
  //The Vector of detailed dependency analysis listeners
  private Vector m_detailListeners;

  // repcom detail
  private RepositoryCacheUser m_cacheUser = null;
  private RepositoryCursor m_updNOTM = null;
  private String m_XMLDTDFileName = null;
  private boolean m_deleteBeforeImport = false;
  private String m_mapFileName = null;
  private String m_classPath = null;
  private String[] m_includes = null;
  private String[] m_defines = null;
  private String m_filterFileName = null;
  private Vector m_analysisSubject = null; // a vector of DataElementTreeNodeAdapters
  private boolean m_deleteXML = false;
  private boolean m_noImport = false; // parse to the XML file only
  private AnalysisTool m_analysisTool = null;
  private boolean m_stopNow = false;
  private PrintWriter m_printWriter;
  private boolean m_sync = false;
  private boolean m_analyzeAllObjects = false;
  private int m_objectNumber;
  private int m_stepNumber;
  private int m_lastStepNumber;
  private int m_firstStepNumber;
  private boolean m_atLeastOneImport;
  private CWResourcePicker m_rp = new CWResourcePicker(
                                    DependencyAnalyzer.class);
  private String m_analyzing = m_rp.getStringResource("DA","Analyzing");
  private String m_upToDate = m_rp.getStringResource("DA","UpToDate");
  private String m_forceSync1 = m_rp.getStringResource("DA","ForceSync1");
  private String m_forceSync2 = m_rp.getStringResource("DA","ForceSync2");
  
  /**
   * Thrown by the progress-firing methods once m_stopNow is set. analyzeUsing catches it without
   * logging or firing a failure event, so a user stop is not reported as a failure.
   */
  private static class AnalysisAbortedException extends Exception {
    private final DependencyAnalyzer dependencyAnalyzer;
    private AnalysisAbortedException (DependencyAnalyzer dependencyAnalyzer) {
      this.dependencyAnalyzer = dependencyAnalyzer;
    }
  }

  /**
   * Constructs a new dependency analyzer using default configuration settings
   * 
   * @param aCacheUser the RepositoryCacheUser object
   */
  public DependencyAnalyzer(RepositoryCacheUser aCacheUser, PrintWriter aLogger) {
    m_cacheUser = aCacheUser;
    m_printWriter = aLogger;
    
    // express interest in connection changes
    AppController.expressChangeConnectionInterest(this);
    
  }
  
  /**
   * Constructs a new dependency analyzer using the supplied DTD, map and filter files
   * 
   * @param aCacheUser the RepositoryCacheUser object
   */
  public DependencyAnalyzer(RepositoryCacheUser aCacheUser, PrintWriter aLogger,
      String anXMLDTDFileName, String aMapFileName, String aFilterFileName) {

    // Runs first so the cache user, logger and connection-listener registration are in place
    // before the file names are stored.
    this (aCacheUser, aLogger);

    setXMLDTDFileName(anXMLDTDFileName);
    setMapFileName(aMapFileName);
    setFilterFileName(aFilterFileName);

  }

  /**
   * Set analyzer options
   */
  synchronized public void setDependencyOptions (DependencyAnalyzerOptions options) {
    
    // Each option overwrites the current setting. A null file name here falls back to the
    // configuration default on the next get call.
    setAnalysisSubject(options.getAnalysisSubject());
    setDeleteBeforeImport(options.getDeleteDependenciesBeforeImport());
    setFilterFileName(options.getFilterFileName());
    setMapFileName(options.getMapFileName());
    setXMLDTDFileName(options.getXMLDTDFileName());
    setClasspath(options.getJavaParserClasspath());
    // The options hold "keep", while this class stores "delete", so the flag is inverted.
    setDeleteXML(!options.getKeepXML());
    m_noImport = options.getNoImport();
    // The whole include list and the whole define list are each passed as one string in a
    // single-element array, not split into entries.
    setIncludeDirectories(new String[] {options.getCParserIncludeList()});
    setDefines(new String[] {options.getCParserDefineList()});
    setAnalyzeAllObjects(options.getForceAnalysisOfAllObjects());
    setSync(options.getForceSync());
    setDeleteBeforeImport(options.getDeleteDependenciesBeforeImport());

  }

  /**
   * Set the name of the XML DTD file used to validate the settings in the IAMap file.
   */
  synchronized public void setXMLDTDFileName(String aFile) {

    m_XMLDTDFileName = aFile;

  }

  /**
   * Obtains the name of the XML DTD file used to validate the settings in 
   * the IAMap file.
   * If no DTD file was supplied finds the default value in the configuration
   * file.
   */
  public String getXMLDTDFileName() throws DependencyException {

    // The configured default is stored through the setter, so the settings store is read only once
    // until a setter clears the value again.
    if (m_XMLDTDFileName == null) {
      setXMLDTDFileName((String)getConfigurationValue("iadtd61"));
    }

    return m_XMLDTDFileName;

  }

  /**
   * Sets the name of the IAMap file.
   */
  synchronized public void setMapFileName(String aFile) {

    m_mapFileName = aFile;

  }
  
  /**
   * Obtains the classpath
   */
  public String getClasspath() {
    return m_classPath;
  }
  
  /**
   * Set the classpath
   */
  synchronized public void setClasspath(String classpath) {
    m_classPath = classpath;
  }
  
    /**
   * Get INCLUDE directories
   */
  public String[] getIncludeDirectories() {
    return m_includes;
  }

  
  /**
   * Set INCLUDE directories
   */
  synchronized public void setIncludeDirectories(String[] includes) {
    m_includes = includes;
  }
  
  /**
   * Get DEFINES
   */
  public String[] getDefines() {
    return m_defines;
  }
  
  /**
   * Set DEFINES
   */
  synchronized public void setDefines(String[] defines) {
    m_defines = defines;
  }  

  /**
   * Obtains the name of the IAMap file.
   * If no IAMap file was supplied finds the default value in the configuration
   * file.
   */
  public String getMapFileName() throws DependencyException {

    if (m_mapFileName == null) {
      setMapFileName((String)getConfigurationValue("iamap61"));
    }

    return m_mapFileName;

  }

  /**
   * Sets the name of the filter file used to specify the dependency
   * action types that are enabled.
   *
   */
  synchronized public void setFilterFileName(String aFile) {

    m_filterFileName = aFile;

  }

  /**
   * Obtains the name of the filter file used to specify the dependency
   * action types that are enabled.
   * If no IAFilter file was supplied, the default value is found in the
   * configuration file.
   */
  public String getFilterFileName() throws DependencyException {

    if (m_filterFileName == null) {
      setFilterFileName((String)getConfigurationValue("iafilter61"));
    }

    return m_filterFileName;

  }

  /**
   * Clears the vector of source data elements that have been submitted for dependency analysis
   */
  synchronized public void clearAnalysisSubject() {

    getAnalysisSubject().removeAllElements();

  }

  /**
   * Set the vector of source data elements for dependency analysis
   */
  synchronized public void setAnalysisSubject(Vector aSubject) {

    m_analysisSubject = aSubject;

  }

  /**
   * Gets the vector of source data elements that have been set for dependency analysis
   */
  public Vector getAnalysisSubject() {

    // Created lazily so callers can add subjects without setting a Vector first.
    // clearAnalysisSubject also relies on this.
    if (m_analysisSubject == null)




    {
      m_analysisSubject = new Vector();
    }

    return m_analysisSubject;

  }

  /**
   * Gets the setting of the preference to delete source items
   */
  public boolean getDeleteBeforeImport() {

    return m_deleteBeforeImport;

  }

  /**
   * Sets the preference to delete source references
   */
  synchronized public void setDeleteBeforeImport(boolean aPreference) {

    m_deleteBeforeImport = aPreference;

  }
  
    /**
   * Gets the setting of the preference to delete the XML
   */
  public boolean getDeleteXML() {

    return m_deleteXML;

  }

  /**
   * Sets the preference to delete the XML
   */
  synchronized public void setDeleteXML(boolean aPreference) {

    m_deleteXML = aPreference;

  }
  
    /**
   * Sets the preference to sync a file
   */
  synchronized public void setSync(boolean aPreference) {
    m_sync = aPreference;
  }
  
    /**
   * Sets the preference to force analysis on all elements
   */
  synchronized public void setAnalyzeAllObjects(boolean aPreference) {
    m_analyzeAllObjects = aPreference;
  }

  /**
   * Sets the flag to inform us to not continue with the dependency analysis
   */
  public void setStopNow(boolean aPreference) {

    m_stopNow = aPreference;

  }

  /**
   * True if the flag to inform us to not continue with the dependency analysis has been set
   */
  public boolean getStopNow() {

    return m_stopNow;

  }

  /**
   * We changed connections !
   */
  public void connectionChanged () {

    // Only an already-built tool needs updating. A tool created later gets m_cacheUser in its
    // constructor.
    try {
      if (m_analysisTool != null) {
        m_analysisTool.setCacheUser(m_cacheUser);
      }
    } catch (CWException e) {
      AppController.handleCWException(e);
    }

  }

  /**
   * Adds a listener interested in DependencyAnalysis Events
   */
  public void addDependencyAnalysisListener(DependencyAnalysisListener aListener) {

    getSummaryListeners().addElement(aListener);

  }

  /**
   * Adds a listener interested in DependencyAnalysis details
   */
  public void addDependencyAnalysisDetailListener(DependencyAnalysisDetailListener aListener) {

    getDetailListeners().addElement(aListener);

  }

  /**
   * Performs the analysis, using the default AnalysisTool
   */
  public void analyze() throws Throwable {
    
    // The finally block fires the batch-complete events even when no tool could be built or the
    // analysis throws. That call also resets m_stopNow.
    try {
      // get the analysis tool
      AnalysisTool at = null;
      at = getAnalysisTool();
      
      if (at != null) {
        analyzeUsing(at);
      }
    } finally {
      fireBatchDependencyAnalysisComplete();
    }
  }

  /**
   * Performs the analysis, using the supplied AnalysisTool
   */
  protected int analyzeUsing(AnalysisTool at) {
    // objectNumber is the zero-based position in the subject list. It advances for every subject,
    // including up-to-date and failed ones, so listeners can match events to list entries.
    Enumeration objectsToAnalyze = getAnalysisSubject().elements();
    boolean atLeastOneImport = false;
    int objectNumber = 0;

    // m_stopNow is checked before each subject, so a stop request finishes the current element and
    // skips the rest.
    while (objectsToAnalyze.hasMoreElements() && !m_stopNow) {

      DataElementTreeNodeAdapter subject = (DataElementTreeNodeAdapter)objectsToAnalyze.nextElement();

      if (analyzeUsing(at, subject, objectNumber)) { 
        if (!atLeastOneImport) {
          atLeastOneImport = true;
        }
      }
      objectNumber++;

    }


    // finishedImporting is called once per batch, and only if some subject completed an import. A
    // failure here is logged and not rethrown.
    if (atLeastOneImport) {

      try {
        at.finishedImporting();
      } catch (CWException e) {
        
        logException(e);

      }

    }

    return 0;

  }
  
  /**
   * Performs the analysis, using the supplied AnalysisTool, on the subject provided
   */
  protected boolean analyzeUsing(AnalysisTool at, 
                                 DataElementTreeNodeAdapter subjectTNA, 
                                 int objectNumber) {
    // Steps run 1 (start), 2 (parse), 3 (import) and 4 (mark analyzed). The mark step sets
    // stepNumber to lastStepNumber directly, so listeners always see 4 of 4 at the end.
    boolean rc = false;
    boolean importRequired = false;
    int stepNumber = 0;
    int lastStepNumber = 4;
    int firstStepNumber = 1;
    String fileSep = System.getProperty("file.separator");
    boolean inActivity = false;
    DataElement subject = null;
    String reposName = null;

    // rc becomes true only after import and marking both succeed. Any exception, including a user
    // stop, leaves it false and the activity is then aborted.
    try {
      
      // open an activity
      m_cacheUser.openActivity();
      inActivity = true;

      // Locking happens inside the activity just opened, so the row lock lasts until that activity
      // is closed or aborted.
      subject = subjectTNA.getElement();
      
      // first, lock the object version so a locked version fails before analysis
      lockVersionForElement(subject);

      // get repository name
      reposName = Names.getFullPath(subject.getId().getIVID(), "NAME", fileSep, 
                                    m_cacheUser.getConnection());
      
      // is analysis required?
      stepNumber = firstStepNumber;
      
      // With m_analyzeAllObjects set, the up-to-date check is skipped and every subject is parsed.
      if (!m_analyzeAllObjects && !checkForRequiresAnalysis(subject)) {
        
        fireDependencyAnalysisNotRequired(subject, objectNumber, 
                                          "'" + fileSep + reposName + 
                                          "' " + m_upToDate);
        
      } else {
                
        fireDependencyAnalysisStepComplete(subject, objectNumber, stepNumber, 
                                           lastStepNumber, m_analyzing +
                                           " \"" + fileSep + reposName + "\"");
        
        // step 1 parse object                                
        stepNumber++;
        // With m_noImport set, the parse still runs but importRequired is false. The activity is
        // then aborted and the subject is neither imported nor marked analyzed.
        importRequired = parseObject(at, subject, objectNumber, stepNumber,
                                     lastStepNumber, reposName) && !m_noImport;
        // step 2 import dependencies
        if (importRequired) {                                
          stepNumber++;
          importDependencies(subject, at, objectNumber, stepNumber, lastStepNumber);

          // step 3 mark the object as analyzed
          stepNumber = lastStepNumber;
          updateObjNotmWhenAnalyzed(subjectTNA, objectNumber, stepNumber,
                                    lastStepNumber);

          fireDependencyAnalysisComplete(subject);
          // Only a full import counts toward atLeastOneImport in the batch loop.
          rc = true;

        }
      }

    } catch (CWException e) {
      logException(e);
      fireDependencyAnalysisFailed(objectNumber, subjectTNA.getElement());
        
    } catch (AnalysisAbortedException e) {
      // ignore
    } catch (Exception e) {
      logException(e);
      fireDependencyAnalysisFailed(objectNumber, subjectTNA.getElement());
    }
    
    // A failed or skipped subject rolls back everything done in its activity, including the
    // version lock.
    if (inActivity) {
      try {
        if (!rc) {
          m_cacheUser.abortActivity();
        } else {
          m_cacheUser.closeActivity();
        }

      } catch (CWException e) {
        logException(e);
      }
      
    }
    // importRequired is only true after parsing succeeded, so this tells the tool to finish
    // processing when import or marking failed.
    if (importRequired && !rc) {
      // tried to import but something went wrong
      at.finishedProcessing();
    }

    return rc;

  }
  
  /**
   * Throws with a VERSION_LOCKED alert attached when the row cannot be locked at once. This stops
   * the element before any parsing work is done.
   */
  protected void lockVersionForElement(DataElement subject) throws CWException {
    RepositoryCursor cur = null;
    
    try {
      cur = new RepositoryCursor(m_cacheUser.getConnection());

      // NOWAIT makes a row already locked by another session fail immediately instead of blocking
      // the analysis.
      String sql = "SELECT NULL INTO ? " +
                   "FROM I$SDD_OBJECT_VERSIONS " +
                   "WHERE IVID=? " +
                   "FOR UPDATE NOWAIT;";

      // setup output binding
      cur.addOutputBind(1, new String());

      // setup input bindings
      cur.addInputBind(2, subject.getId().getIVID());

      // run the sql
      cur.doDispatch(sql);

    } catch (CWException e) {
      // The element descriptor fills both the cause and the message of the alert. The original
      // CWException is rethrown with this alert added, so logException prints both.
      String[] causeParams = new String[] {subject.getDescriptor()};
      String[] msgParams = causeParams;
      CWAlertData alert = DependencyException.makeAlertData(DependencyAnalyzer.class, 
                                                            DependencyException.VERSION_LOCKED, 
                                                            null, causeParams, msgParams);
      e.addAlert(alert);
      throw e; 

    } finally {
      if (cur != null) {
        cur.close();
      }
    }


  }
  
  /**
   * Returns true when the element was handed to the tool and should be imported. Elements that are
   * neither file based nor primary access elements return false and are not imported.
   */
  protected boolean parseObject(AnalysisTool at, 
                                DataElement subject, 
                                int objectNumber, 
                                int stepNumber, 
                                int lastStepNumber, 
                                String reposName) throws Exception, AnalysisAbortedException {
    
    // get some repository parameters
    RepositoryConnection repCon = m_cacheUser.getConnection();
    GID workareaID = repCon.getActiveWorkArea().getId().getIRID();
    String strReposUUID = repCon.getUID();
    
    MetaDataElement subjectMDE = null;
    boolean importRequired = false;
    
    subjectMDE = subject.getMetaDataElement();

    // if the subject is file based...
    if (subjectMDE.isTypeOrSuperType("PRIMARY_ACCESS_FILE")) {
      
      // if we are to sync or the file is not checked in, get the file
      boolean bCheckedIn = subject.isCheckedIn();
      // A file is fetched from the repository when syncing is forced or when it is not checked in.
      if (m_sync || !bCheckedIn) {
        
        // inform user
        if (!bCheckedIn) {
          // The notice is printed only for the implicit case, an unchecked-in file with sync not
          // forced. A forced sync prints nothing.
          if (!m_sync) {  //if we are not syncing always (so we must be syncing if there is no file)
            String fName = subject.getPropertyString("NAME");
            m_printWriter.println(m_forceSync1 + " " + fName + " " + m_forceSync2);
            m_printWriter.println();
          }
        }
        
        // sync the file
        syncFile(reposName, strReposUUID, workareaID, repCon);
      }

      String fileSysName = Names.getFilePathFromReposPath(reposName,
                                                          strReposUUID,
                                                          workareaID,
                                                          repCon);

      // The tool is given the local file-system path derived from the repository path and work
      // area, not the repository path.
      int rc = at.process(fileSysName);
      
      // Only -1 and -4 are mapped to errors here. Any other return code continues as a successful
      // parse.
      switch (rc) {
        case -1: // file not found
        {
          String[] msgParams = {fileSysName, reposName};

          DependencyException.raise(DependencyAnalyzer.this, 
                                    DependencyException.FILE_NOT_FOUND, 
                                    null, null, msgParams);
          
          break;
        }
        
         case -4: // no extension
        {
          String[] msgParams = {fileSysName, reposName};
          
          DependencyException.raise(DependencyAnalyzer.this, 
                                    DependencyException.NO_EXTENSION, 
                                    null, null, msgParams);
          
          break;
        }
      } 

      importRequired = true;
    } else {

      // otherwise only primary access elements are analyzed
      if (subjectMDE.isPrimaryAccessElement()) {
        at.process(subject.getId().getIRID().toString(), 
                   subject.getId().getIVID().toString(), 
                   subjectMDE.getName());

        importRequired = true;
      }

    }

    // Runs for every element that reaches this point, including those needing no import, and fires
    // the parse step before returning.
    at.finishedProcessing();
    fireDependencyAnalysisStepComplete(subject, objectNumber, stepNumber, 
                                       lastStepNumber);
    
    return importRequired;
    
  }
  
  protected void importDependencies(DataElement subject, 
                                    AnalysisTool at, 
                                    int objectNumber, 
                                    int stepNumber, 
                                    int lastStepNumber) throws CWException,
                                                                     AnalysisAbortedException {
    // The number of imported dependencies is reported to detail listeners with the import step.
    int count = at.performImport();
    Integer numberOfDependencies = new Integer(count);
    
    fireDependencyAnalysisStepComplete(subject, objectNumber, stepNumber, 
                                       lastStepNumber, numberOfDependencies);
    
  }
  
  /**
   * Updates the OBJ_NOTM_WHEN_ANALYZED property
   */
  protected void updateObjNotmWhenAnalyzed(DataElementTreeNodeAdapter subjectTNA, 
                                           int objectNumber, 
                                           int stepNumber, 
                                           int lastStepNumber) throws CWException,
                                                                      AnalysisAbortedException {
    // Records the element as analyzed. checkForRequiresAnalysis later compares this against
    // OBJ_NOTM.
    subjectTNA.onAnalyzed();
    
    fireDependencyAnalysisStepComplete(subjectTNA.getElement(), objectNumber, 
                                       stepNumber, lastStepNumber);

  }

  /**
   * Fires a dependency analysis in progress event
   */
  protected void fireDependencyAnalysisStepComplete(DataElement anElement,
                                                     int anObjectNumber,
                                                     int aStepNumber,
                                                     int aTotalNumberOfSteps) throws AnalysisAbortedException {
    fireDependencyAnalysisStepComplete(anElement, anObjectNumber,
                                       aStepNumber, aTotalNumberOfSteps,
                                       null, null);
  }

  /**
   * Fires a dependency analysis in progress event
   */
  protected void fireDependencyAnalysisStepComplete(DataElement anElement,
                                                     int anObjectNumber,
                                                     int aStepNumber,
                                                     int aTotalNumberOfSteps,
                                                     Integer aNumberOfDependencies) throws AnalysisAbortedException {
    fireDependencyAnalysisStepComplete(anElement, anObjectNumber,
                                       aStepNumber, aTotalNumberOfSteps,
                                       null, aNumberOfDependencies);
  }

  /**
   * Fires a dependency analysis in progress event
   */
  protected void fireDependencyAnalysisStepComplete(DataElement anElement,
                                                     int anObjectNumber,
                                                     int aStepNumber,
                                                     int aTotalNumberOfSteps,
                                                     String aMessage) throws AnalysisAbortedException {
    fireDependencyAnalysisStepComplete(anElement, anObjectNumber,
                                       aStepNumber, aTotalNumberOfSteps,
                                       aMessage, null);
  }

  /**
   * Fires a dependency analysis in progress event
   */
  protected void fireDependencyAnalysisStepComplete(DataElement anElement,
                                                     int anObjectNumber,
                                                     int aStepNumber,
                                                     int aTotalNumberOfSteps,
                                                     String aMessage,
                                                     Integer aNumberOfDependencies) throws AnalysisAbortedException {

    // All detail listeners get the event before the stop check, so the step just finished is still
    // reported when stopping.
    DependencyAnalysisInProgressEvent event = new DependencyAnalysisInProgressEvent(anElement, anObjectNumber,
                                                                                    aStepNumber, aTotalNumberOfSteps,
                                                                                    aMessage, aNumberOfDependencies);
    Enumeration listeners = getDetailListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisDetailListener)listeners.nextElement()).dependencyAnalysisCompletedStep(event);
    }
    
    // Throwing here ends the current element at the next step boundary. The caller then aborts its
    // activity.
    if (m_stopNow) {
      throw new AnalysisAbortedException(this);
    }

  }
  
  /**
   * Fires a dependency analysis in progress event
   */
  protected void fireDependencyAnalysisNotRequired(DataElement anElement,
                                                    int anObjectNumber,
                                                    String aMessage) throws AnalysisAbortedException {

    // Step numbers 0 of 0 mark an event that carries no step progress.
    DependencyAnalysisInProgressEvent event = new DependencyAnalysisInProgressEvent(anElement, anObjectNumber,
                                                                                    0, 0,
                                                                                    aMessage, null);
    Enumeration listeners = getDetailListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisDetailListener)listeners.nextElement()).dependencyAnalysisNotRequired(event);
    }
    
    if (m_stopNow) {
      throw new AnalysisAbortedException(this);
    }

  }
  
  protected void fireDependencyAnalysisFailed(int objectNumber, 
                                            DataElement element) {
    DependencyAnalysisInProgressEvent event = new DependencyAnalysisInProgressEvent(element, objectNumber,
                                                                                    0, 0,
                                                                                    null, null);
    Enumeration listeners = getDetailListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisDetailListener)listeners.nextElement()).dependencyAnalysisFailed(event);
    }
    
  }
  
  protected void fireDependencyAnalysisNotAllowed(int objectNumber, 
                                            DataElement element) {
    DependencyAnalysisInProgressEvent event = new DependencyAnalysisInProgressEvent(element, objectNumber,
                                                                                    0, 0,
                                                                                    null, null);
    Enumeration listeners = getDetailListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisDetailListener)listeners.nextElement()).dependencyAnalysisNotAllowed(event);
    }
  }

  
  /**
   * Fires an event to inform of the end of the Dependency Analysis
   */
  protected void fireBatchDependencyAnalysisComplete() {

    // Cleared so the next batch does not stop on its first step.
    if (m_stopNow) {
      setStopNow(false);
    }
    
    // Batch completion goes to summary listeners first, then detail listeners, then those
    // registered with AppController.
    Enumeration listeners = getSummaryListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisListener)listeners.nextElement()).dependencyAnalysisComplete();
    }

    // fire to detailed listeners
    listeners = getDetailListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisListener)listeners.nextElement()).dependencyAnalysisComplete();
    }
    
    // fire to all listeners interested in this event
    listeners = AppController.getListenersInterestedIn(AppController.AppInterest.DEPENDENCY_ANALYSIS).elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisListener)listeners.nextElement()).dependencyAnalysisComplete();
    }
    
  }

  /**
   * Fires an event to inform of the completion of a Dependency Analysis
   */
  protected void fireDependencyAnalysisComplete(DataElement anElement) {

    DependencyAnalysisEvent event = new DependencyAnalysisEvent(anElement);
    Enumeration listeners = getSummaryListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisListener)listeners.nextElement()).dependencyAnalysisComplete(event);
    }

    // fire to detailed listeners
    listeners = getDetailListeners().elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisListener)listeners.nextElement()).dependencyAnalysisComplete(event);
    }
    
    // fire to all listeners interested in this event
    listeners = AppController.getListenersInterestedIn(AppController.AppInterest.DEPENDENCY_ANALYSIS).elements();

    while (listeners.hasMoreElements()) {
      ((DependencyAnalysisListener)listeners.nextElement()).dependencyAnalysisComplete(event);
    }

  }

  /**
   * Lay down the mapping, filters and action.
   *
   * @param anAT AnalysisTool to be configured
   */
  private void configureAnalysisTool(AnalysisTool anAT) throws Exception {

    // The getters supply configuration defaults for any map or filter file not set explicitly.
    anAT.setMappingFileName(getMapFileName());
    anAT.setFilterFileName(getFilterFileName());
    anAT.setDeleteBeforeImport(getDeleteBeforeImport());
    anAT.cleanupXMLFile(m_deleteXML);
    // A new temporary output name is made on every call, because getAnalysisTool reconfigures the
    // tool before each analysis.
    String strFileName = Names.getTempFileName("analyzer");
    anAT.setOutputFileName(strFileName + ".xml");
    if (getIncludeDirectories() != null) {
      anAT.setIncludeDirectories(getIncludeDirectories());
    }
    if (getDefines() != null) {
      anAT.setDefines(getDefines());
    }
    if (getClasspath() != null) {
      anAT.setClassPath(getClasspath());
    }

  }

  /**
   * returns the vector of summary listeners
   */
  protected Vector getSummaryListeners() {

    if (m_summaryListeners == null) {
      m_summaryListeners = new Vector();
    }
    return m_summaryListeners;

  }

  /**
   * returns the vector of detail listeners
   */
  protected Vector getDetailListeners() {

    if (m_detailListeners == null) {
      m_detailListeners = new Vector();
    }
    return m_detailListeners;

  }

  /**
   * Gets a reference to the analysis tool, instantiate if null
   */
  protected AnalysisTool getAnalysisTool() {

    // Double-checked creation builds the tool only once even when several threads ask at the same
    // time.
    if (m_analysisTool == null) {

      synchronized (this) {
        if (m_analysisTool == null) {
          try {
            m_analysisTool = new AnalysisTool(getPrintWriter(), m_cacheUser, getXMLDTDFileName());
          } catch (Exception e) {
            m_analysisTool = null;
            AppController.handleException(e);
          }
        }
      }
    }
    // Configuration is reapplied on every call, so option changes made between runs take effect on
    // the next analyze.
    try {
      configureAnalysisTool(m_analysisTool);
    } catch (Exception e) {
      m_analysisTool = null;
      AppController.handleException(e);
    }

    return m_analysisTool;

  }

  /**
   * obtains the configuration information for key arguments
   * @param aKey the key of the setting to be read
   */
  protected Object getConfigurationValue(String aKey) throws DependencyException {

    // Settings are read from the "repcom61" context. The keys used here are "iadtd61", "iamap61"
    // and "iafilter61".
    CWSettings settings = new CWSettings();

    settings.setContext("repcom61");

    CWILeaf leaf = null;

    try {
      leaf = (CWILeaf)settings.readObjectFromContainer(aKey);
    } catch (IllegalArgumentException e) {
      // The message names the full settings path. For example, key "iamap61" gives
      // "Software.oracle.repcom61.iamap61".
      String[] msgParams = {"Software.oracle.repcom61." + aKey};

      DependencyException.raise(DependencyAnalyzer.this, DependencyException.MISSING_SETTING, 
                                null, null, msgParams);

    }


    return leaf.getValue();

  }
  

  
  /**
   * Obtains a reference to the application logging print writer
   * creates one in none is found
   * @return PrintWriter
   */
  protected PrintWriter getPrintWriter() {

    // Falls back to an auto-flushing writer on standard output when no logger was supplied.
    if (m_printWriter == null) {
      m_printWriter = new PrintWriter(System.out, true);
    }

    return m_printWriter;
  }

  /**
   * Obtains our connect string from the application repository connection
   * @return String
   */
  protected String getConnectString() {
    
    return m_cacheUser.getConnectDetails().getConnectString();
    
  }
  
  /**
   * Obtains our workarea name from the application repository connection
   * @return String
   */
  protected String getWorkAreaName() {
    
    return m_cacheUser.getConnection().getActiveWorkArea().getName();
    
  }

  /**
   * Synchronize a file
   */
  protected void syncFile(String aReposPathName,
                        String aReposUUID,
                        GID aWorkareaID,
                        RepositoryConnection aRepCon) throws CWException {

    FileService fs = null;
    boolean openActivity = false;

    try{
      // strip off filename from aReposPathName
      String fileSep = System.getProperty("file.separator");
      // Splits at the last separator. For "a/b/c.sql" with "/", pos is 3, giving directory "a/b"
      // and file name "c.sql". A path with no separator gives pos -1, and substring then throws.
      int pos = aReposPathName.lastIndexOf(fileSep);

      String reposPathExclFile = aReposPathName.substring(0, pos);
      String reposFileName = aReposPathName.substring(++pos);

      // This activity is separate from the one opened in analyzeUsing and is closed before
      // returning.
      m_cacheUser.openActivity();

      openActivity = true;

      fs = new FileService(aRepCon, m_printWriter);
      fs.synchronize(aReposUUID, aWorkareaID, reposPathExclFile, reposFileName, false,
                     false,false);
      // The service is closed and nulled, and openActivity is cleared after the close, so the
      // finally block closes nothing a second time on the normal path.
      fs.close();
      fs = null;

      m_cacheUser.closeActivity();

      openActivity = false;

    }catch(FileServiceException fsE){
      throw fsE.getCWException();	
    }finally{
      try{

        if(fs != null){
          fs.close();
        }

        // On failure the activity opened here is closed, not aborted.
        if(openActivity){
          m_cacheUser.closeActivity();
        }
      }catch(FileServiceException fsE){
        throw fsE.getCWException();	
      }
    }

   
  }

  /**
   * determines whether a dependency analysis is required for this object
   */
  protected boolean checkForRequiresAnalysis(DataElement aDE) {
    
    // Analysis is assumed required unless both properties are present and comparable. Any error
    // reading them also means re-analysis.
    boolean requiresDA = true;
    
    try {
      GID objNotm = (GID)aDE.getExtensionProperty("OBJ_NOTM");
      GID objNotmWhenDA = (GID)aDE.getExtensionProperty("OBJ_NOTM_WHEN_ANALYZED");
      
      // Up to date when the value recorded at analysis is at least the current one. For example,
      // 120 analyzed against 120 current is skipped, and 119 against 120 is re-analyzed.
      if (objNotm != null && objNotmWhenDA != null &&
          objNotmWhenDA.longValue() >= objNotm.longValue()) {
        requiresDA = false;
      }
      
    } catch (Exception e) {
      // never mind
    }

    return requiresDA;
    
  }
  
  /**
   * logs the supplied CWException
   */
  protected void logException(CWException e) {

    // Each alert is printed as its code and message, then optional cause and action lines, then a
    // blank line.
    Enumeration exceptions = e.getAlerts();
    while (exceptions.hasMoreElements()) {
      CWExceptionData data = (CWExceptionData)exceptions.nextElement();

      m_printWriter.print(data.getCode());
      m_printWriter.println(" " + data.getMessage());
      
      if (data.getCause() != null) {
        m_printWriter.println(m_rp.getString("DA.Cause") + ": " + data.getCause());
      }

      if (data.getAction() != null) {
        m_printWriter.println(m_rp.getString("DA.Action") + ": " + data.getAction());
      }

      m_printWriter.println();
    }
    
  }
  
  /**
   * logs the supplied Exception
   */
  protected void logException(Exception e) {

    if (e.getMessage() != null) {
      m_printWriter.println(e.getMessage());  
    }
    e.printStackTrace(m_printWriter);
    
  }

}
