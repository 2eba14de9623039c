package oracle.repos.tools.dependency.manager.framework;

import java.util.Vector;

import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;
import oracle.repos.tools.dependency.DependencyException;

/**
 * This class provides the user a platform to store options they would like the dependency analyzer to use when extracting
 * dependencies.  The settable properties are based on the <code>Option</code> interface, which stores integer
 * values for all major types of options that may reasonably be available.
 *
 * This class will attempt to load any file name options that have not explicitly been set from the configuration settings.
 */
public class DependencyAnalyzerOptions 
  {
  
  /**
   * Keys for setOption and getOption. Each must stay distinct because both methods switch on the
   * number.
   */
  public interface Option
    {
    int C_PARSER_DEFINE_LIST    = 1;
    int C_PARSER_INCLUDE_LIST   = 2;
    int JAVA_PARSER_CLASSPATH   = 3;
    int DELETE_BEFORE_IMPORT    = 4;
    int FILTER_FILE_NAME        = 5;
    int MAP_FILE_NAME           = 6;
    int DTD_FILE_NAME           = 7;
    int FORCE_ANALYSIS_ALL_OBJECTS = 8;
    int FORCE_SYNC              = 9;
    int KEEP_XML                = 10;
    int NO_IMPORT               = 11;
    int ANALYSIS_SUBJECT        = 12;
    }
    
  /**
   * Allows the caller to set the options one at a time.  It is reccomended to use this with caution as the internal
   * structure of the class may change at any time under the caller's feet.
   *
   * @param anOption an option settable option from <code>Option</code>
   * @param aValue an <code>Object</code> for a value.  Objects of type <code>String</code> and <code>Boolean</code> are suggested.
   */
  public void setOption(int anOption, Object aValue)
    {
    // Casts the value to the type each setter takes: String for names and lists, Boolean for
    // flags, Vector for the subject. A wrong type throws ClassCastException. A null passes the
    // cast and clears the option. An unknown option number is ignored.
    switch (anOption)
      {
      case Option.C_PARSER_DEFINE_LIST:
        setCParserDefineList((String) aValue);
        break;
      case Option.C_PARSER_INCLUDE_LIST:
        setCParserIncludeList((String) aValue);
        break;
      case Option.JAVA_PARSER_CLASSPATH:
        setJavaParserClasspath((String) aValue);
        break;
      case Option.DELETE_BEFORE_IMPORT:
        setDeleteDependenciesBeforeImport((Boolean) aValue);
        break;
      case Option.FILTER_FILE_NAME:
        setFilterFileName((String) aValue);
        break;
      case Option.MAP_FILE_NAME:
        setMapFileName((String) aValue);
        break;
      case Option.DTD_FILE_NAME:
        setXMLDTDFileName((String) aValue);
        break;
      case Option.FORCE_ANALYSIS_ALL_OBJECTS:
        setForceAnalysisOfAllObjects((Boolean) aValue);
        break;
      case Option.FORCE_SYNC:
        setForceSync((Boolean) aValue);
        break;
      case Option.KEEP_XML:
        setKeepXML((Boolean) aValue);
        break;
      case Option.NO_IMPORT:
        setNoImport((Boolean) aValue);
        break;
      case Option.ANALYSIS_SUBJECT:
        setAnalysisSubject((Vector) aValue);
        break;
      }
    }

  /**
   * Allows the caller to get the options one at a time.  It is reccomended to use this with caution as the internal
   * structure of the class may change at any time under the caller's feet.
   *
   * @param anOption an option settable option from <code>Option</code>
   * @return the value of the object requested.
   */
  public Object getOption(int anOption)
    {
    // Returns null for an unknown option number. Reading through here carries the getters' side
    // effects: Boolean options receive their defaults, and file names may be read from
    // configuration.
    Object value = null;
    switch (anOption)
      {
      case Option.C_PARSER_DEFINE_LIST:
        value = getCParserDefineList();
        break;
      case Option.C_PARSER_INCLUDE_LIST:
        value = getCParserIncludeList();
        break;
      case Option.JAVA_PARSER_CLASSPATH:
        value = getJavaParserClasspath();
        break;
      case Option.DELETE_BEFORE_IMPORT:
        value = getDeleteDependenciesBeforeImport();
        break;
      case Option.FILTER_FILE_NAME:
        value = getFilterFileName();
        break;
      case Option.MAP_FILE_NAME:
        value = getMapFileName();
        break;
      case Option.DTD_FILE_NAME:
        value = getXMLDTDFileName();
        break;
      case Option.FORCE_ANALYSIS_ALL_OBJECTS:
        value = getForceAnalysisOfAllObjects();
        break;
      case Option.FORCE_SYNC:
        value = getForceSync();
        break;
      case Option.KEEP_XML:
        value = getKeepXML();
        break;
      case Option.NO_IMPORT:
        value = getNoImport();
        break;
      case Option.ANALYSIS_SUBJECT:
        value = getAnalysisSubject();
        break;
      }
    return value;
    }  
    
  /**
   * Allows a caller to manually set the DTD file with which to validate XML files when attempting to write to the dependency
   * repository.
   *
   * @param aName the name of the DTD file to use
   */
  public void setXMLDTDFileName(String aName)
    {
    // Setting null makes the next getXMLDTDFileName read the configuration again.
    m_XMLDTDFileName = aName;
    }

  /**
   * Returns the name of the DTD file used to validate the XML if we are exporting to an XML readable
   * repository.  The preferred way of setting this value is using the setXMLDTDFileName method.  However,
   * this method will look set the value if it is has never been retrieved before.
   *
   * @return a <code>String</code>containing a file name.
   */
  public String getXMLDTDFileName()
    {
    /* If nothing has ever been set */
    if (m_XMLDTDFileName == null)
      {
      /* FInd the value */
      loadXMLDTDFileName();
      }

    /* Return the value */
    return m_XMLDTDFileName;
    }

  /**
   * Allows the caller to set the MAP file with which to decriptyfy filter criteria.
   * @param aName the name of the MAP file to use
   */
  public void setMapFileName(String aName)
    {
    // Setting null makes the next getMapFileName read the configuration again.
    m_mapFileName = aName;
    }

  /**
   * Returns the name of the file used to hold the filtering criteria.  The preferred way of setting this value is
   * using the setFilterFileName method.  However, this method will look up the value if it is has never been retrieved before.
   *
   * @return a <code>String</code>containing a file name.
   */
  public String getFilterFileName()
    {
    /* If it has never been set */
    if (m_filterFileName == null)
      {
      /* Load the value */
      loadFilterFileName();
      }

    /* Return the value */
    return m_filterFileName;
    }

  /**
   * Allows the caller to set the file with which to filter out information from repository queries.
   *
   * @param aName the name of the filter file to use
   */
  public void setFilterFileName(String aName)
    {
    // Setting null makes the next getFilterFileName read the configuration again.
    m_filterFileName = aName;
    }

  /**
   * Returns the name of the MAP file used to convery values in the filter file to numeric codes.  The preferred way of
   * setting this value is using the setMapFileName method.  However, this method will look up set the value if is has
   * never been retrieved before.
   *
   * @return a <code>String</code>containing a file name.
   */
  public String getMapFileName()
    {
    /* If we have never loaded the value */
    if (m_mapFileName == null)
      {
      // Loaded only while the field is null. When the setting is missing, the lookup reports it
      // and leaves the field null, so every later call looks it up and reports it again.
      loadMapFileName();
      }
    /* Return the value */
    return m_mapFileName;
    }

  /**
   * Sets the class-path to use when parsing Java entities inside the dependency analyzer
   *
   * @param aClasspath a <code>String</code> containing comma separated class-paths to use.
   */
  public void setJavaParserClasspath(String aClasspath)
    {
    // Stored as given. There is no default, so the getter returns null until a value is set.
    m_javaParserClasspath = aClasspath;
    }

  /**
   * Returns the class path that will be accessed during java parsing operations.
   *
   * @return a <code>String</code> that is the result of concatenating the paths into a singular comma seperated type of list.
   */
  public String getJavaParserClasspath()
    {
    return m_javaParserClasspath;
    }

  /**
   * Sets the comma-separated list of directories to include when parsing C entities inside the dependency
   * analayzer.
   *
   * @param anIncludeList the included directories.
   */
  public void setCParserIncludeList(String anIncludeList)
    {
    m_cParserIncludeList = anIncludeList;
    }

  /**
   * Returns a comma separated list of paths to use for the inclusion list during c parsing operations.
   *
   * @return a <code>String</code> that represents the list.
   */
  public String getCParserIncludeList()
    {
    return m_cParserIncludeList;
    }

  /**
   * Sets the comma-separated list defined values used to parse C entities inside of the dependency analyzer.
   *
   * @param aDefineList the list of values to consider "defined"
   */
  public void setCParserDefineList(String aDefineList)
    {
    m_cParserDefineList = aDefineList;
    }

  /**
   * Returns a comma separated list of symbols to treat as defined during C parsing operatingions.
   *
   * @return a <code>String</code> that is the result of concatenating the values in the map into a singular comma seperated type of list.
   */
  public String getCParserDefineList()
    {
    return m_cParserDefineList;
    }

  /**
   * Sets the preference for the DependencyAnalyzer to either import dependencies into the dependency repository, or simply dump them
   * to file for later importation after a manual review.
   *
   * @param aNoImport the No Import preference; if true then dump to file instead of import to dependency repository.
   */
  public void setNoImport(Boolean aNoImport)
    {
    m_noImport = aNoImport;
    }

  /**
   * This method returns a Boolean value representing whether to import dependencies into the the dependency repository
   * after analysis is complete, or defer importation for the user to make a decision later with manual review.
   *
   * NOTE: calling this method for the fist time will result in a value being set; false by default.
   *
   * @return a <code>Boolean</code> representing the preference.  true means delay import, false means import now.
   */
  public Boolean getNoImport()
    {
    // Lazy default: the first read stores false, so later reads and getOption see a value that has
    // been set.
    if (m_noImport == null)
      {
      setNoImport(new Boolean(false));
      }
    return m_noImport;
    }

  /**
   * This method sets a Boolean value representing whether to keep the XML file containing the dependencies
   * after analysis is complete.
   *
   * @param aKeepXML the Keep XML preference; if true then copy the XML file containing the dependencies.  If false
   * then delete.
   */
  public void setKeepXML(Boolean aKeepXML)
    {
    m_keepXML = aKeepXML;
    }

  /**
   * This method returns a Boolean value representing whether or not analysis should keep the XML file from a run
   * for later use in a subsequent run.  This can be useful when a previous analysis was time consuming.
   *
   * NOTE: calling this method for the fist time will result in a value being set; false by default.
   *
   * @return a <code>Boolean</code> representing the preference.  true means keep the XML file, false means delete it.
   */
  public Boolean getKeepXML()
    {
    if (m_keepXML == null)
      {
      setKeepXML(new Boolean(false));
      }
    return m_keepXML;
    }

  /**
   * This method sets a Boolean value representing whether or not the user pressed the forced synchronization button
   * in the dependency analysis window.  If yes, then the analysis engine will recognize that and delete even abandoned
   * or out of synch dependency analysis iris before the import step.
   *
   * @param forceSync the Sync preference; if true then force sync otherwise don't.
   */
  public void setForceSync(Boolean forceSync)
    {
    m_forceSync = forceSync;
    }

  /**
   * This method returns a Boolean value representing whether or not the analysis engine should force a synchronization
   * of existing dependency with existing elements.
   *
   * NOTE: calling this method for the fist time will result in a value being set that either represents a perform
   * synchronization situation or not; true by default.
   *
   * @return a <code>Boolean</code> representing the preference.  true means force synchronization, false means don't.
   */
  public Boolean getForceSync()
    {
    if (m_forceSync == null)
      {
      // Unlike the other flags, this one defaults to true.
      setForceSync(new Boolean(true));
      }
    return m_forceSync;
    }

  /**
   * This method sets a Boolean value representing whether or not the user pressed the forced reanalysis of all objects button
   * in the dependency analysis window.  If yes, then the analysis engine will recognize that and reanalyze even up to
   * date dependencies.
   *
   * @param forceReanalysis the reanalysis preference; if true then force reanalysis whether or not dependencies are out of date.
   * otherwise don't.
   */
  public void setForceAnalysisOfAllObjects(Boolean forceReanalysis)
    {
    m_forceAnalysisOfAllObjects = forceReanalysis;
    }

  /**
   * This method returns a Boolean value representing whether or not the analysis engine should force a reanalysis
   * of objects even dependencies that are up to date.
   *
   * NOTE: calling this method for the fist time will result in a value being set that either represents a perform
   * reanalysis situation or not; false by default.
   *
   * @return a <code>Boolean</code> representing the preference.  true means force reanalysis, false means don't.
   */
  public Boolean getForceAnalysisOfAllObjects()
    {
    if (m_forceAnalysisOfAllObjects == null)
      {
      setForceAnalysisOfAllObjects(new Boolean(false));
      }
    return m_forceAnalysisOfAllObjects;
    }

  /**
   * Sets whether analysis on objects imported so far should cause dependencies already analyzed
   * to be deleted and reanalyzed.
   *
   * @param aPreference the deletion preference -- should deletion occur
   */
  public void setDeleteDependenciesBeforeImport(Boolean aPreference)
    {
    m_deleteDependenciesBeforeImport = aPreference;
    }

  /**
   * This method returns a Boolean value representing whether dependency analysis should include deletion
   * of dependencies already analyzed for objects imported so far.
   *
   * NOTE: calling this method for the fist time will result in a value being set that either represents deletion or non-deletion.
   *
   * @return a <code>Boolean</code> representing the preference.  true means to delete, false means don't
   */
  public Boolean getDeleteDependenciesBeforeImport()
    {
    if (m_deleteDependenciesBeforeImport == null)
      {
      setDeleteDependenciesBeforeImport(new Boolean(false));
      }
    return m_deleteDependenciesBeforeImport;
    }

  /**
   * Allows for the user to set what type of subject they would desire to have analyzed.
   *
   * @param aSubject a <code>Vector</code> of Design element objects to analyze.  An empty vector
   * means all.
   */
  public void setAnalysisSubject(Vector aSubject)
    {
    // Keeps the caller's Vector itself, so later changes the caller makes are seen here. There is
    // no default; the getter returns null until a value is set.
    m_analysisSubject = aSubject;
    }

  /**
   * Gets the user specified value for what types of objects to analyze.
   *
   * @return aSubject a <code>Vector</code> of Design element objects to analyze.  An empty vector
   * means all.
   */
  public Vector getAnalysisSubject()
    {
    return m_analysisSubject;
    }

  /**
   * This tries to find a value for the system to use as the MAP file to use to decrypt filters.
   */
  protected void loadMapFileName()
    {
    m_mapFileName = (String) getConfigurationValue("iamap61");
    }

  /**
   * This tries to find a value for the system to use as the file to filter configuration management objects with.
   */
  protected void loadFilterFileName()
    {
    m_filterFileName = (String) getConfigurationValue("iafilter61");
    }
    
  /**
   * This tries to find a value for the system to use as the DTD file to validate XML against.
   */
  protected void loadXMLDTDFileName()
    {
    m_XMLDTDFileName = (String) getConfigurationValue("iadtd61");
    }

  /**
   * This helper returns the value from the configuration repository (CWS).  If the value is not there
   * a missing setting error is reported.
   *
   * @param aKey the name of the value to fetch
   * @return an <code>Object</code> containing the leaf value for that key.
   */
  protected Object getConfigurationValue(String aKey)
    {
    /* Find the CWS tool for this client which provides us with access into internal structure */
    CWSettings settings = new CWSettings();
    // All three file-name keys are read within this context, and the error message below names the
    // setting under the same context.
    settings.setContext("repcom61");

    /* Attempt to read in the leaf */
    CWILeaf leaf = null;
    // Only IllegalArgumentException is treated as a missing setting.
    try { leaf = (CWILeaf) settings.readObjectFromContainer(aKey); }
    /* If the configuration wasn't there */
    catch (IllegalArgumentException e)
      {
      try
        {
        String messageParameters[] = new String[1];
        // Names the full setting path, e.g. key "k" gives "Software.oracle.repcom61.k".
        messageParameters[0] = "Software.oracle.repcom61." + aKey;
        // A DependencyException thrown here is handed to AppController.handleCWException and not
        // rethrown, so the method goes on to return null.
        DependencyException.raise(this,DependencyException.MISSING_SETTING,null,null,messageParameters);
        }
      catch (DependencyException d) { AppController.handleCWException(d); }
      }

    /* Extract the value from the leaf, none when the setting is missing */
    return (leaf == null) ? null : leaf.getValue();
    }

  /**
   * Null means not set. The three file names are filled from configuration by their getters, and
   * the five Booleans by default values. The classpath, the C lists and the subject have no
   * default.
   */
  private String m_XMLDTDFileName;
  private String m_mapFileName;
  private String m_filterFileName;
  private String m_javaParserClasspath;
  private String m_cParserIncludeList;
  private String m_cParserDefineList;
  private Boolean m_noImport;
  private Boolean m_keepXML;
  private Boolean m_deleteDependenciesBeforeImport;
  private Boolean m_forceSync;
  private Boolean m_forceAnalysisOfAllObjects;
  private Vector  m_analysisSubject;
  }
