package oracle.repos.tools.dependency.manager.framework;

/*
 This class is responsible for parsing the arguments passed in on the command line.
*/
public class CommandLineParser
{

/**
 * Parses the whole command line at construction, so a malformed connect string surfaces here as an
 * exception. The context is saved first because the usage message thrown from parseConnect
 * includes it.
 */
public CommandLineParser(String aContext, String [] aCommandLine) throws Exception
  {
  /* Save the context supplied */
  m_context = aContext;

  /* Parse the command line fed into us */
  parse(aCommandLine);
  }

/**
 * Test harness that prints each parsed value, or prints the stack trace when parsing fails, for
 * example on a connect string with no slash.
 */
public static void main(String [] args)
  {
  try
    {
    CommandLineParser parser = new CommandLineParser("Test Harness",args);
    System.out.println("Application Sysytem: " + parser.getApplicationSystem());
    System.out.println("Configuration mode: " + parser.getConfigurationMode());
    System.out.println("Connect string : " + parser.getConnectString());
    System.out.println("Diagram: " + parser.getDiagram());
    System.out.println("Disable splash: " + parser.getDisableSplash());
    System.out.println("Elemenet ID: " + parser.getElementID());
    System.out.println("Expert mode: " + parser.getExpertMode());
    System.out.println("Extract table version: " + parser.getExtractTableVersion());
    System.out.println("MetaFile: " + parser.getMetaFile());
    System.out.println("Net 8: " + parser.getNet8());
    System.out.println("Options file: " + parser.getOptionsFile());
    System.out.println("Pass: " + parser.getPass());
    System.out.println("Read only: " + parser.getReadOnly());
    System.out.println("Rollback segment: " + parser.getRollbackSegment());
    System.out.println("User: " + parser.getUser());
    System.out.println("WorkArea" + parser.getWorkArea());
    }
  catch (Exception e)
    {
    e.printStackTrace();
    }
  }


public String getConnectString()         { return m_connectString;         }
public String getUser()                  { return m_user;                  }
public String getPass()                  { return m_pass;                  }
public String getNet8()                  { return m_net8;                  }
public String getApplicationSystem()     { return m_applicationSystem;     }
public String getDiagram()               { return m_diagram;               }
public String getElementID()             { return m_elementID;             }
public boolean getReadOnly()             { return m_readOnly;              }
public String getExpertMode()            { return m_expertMode;            }
public boolean getDisableSplash()        { return m_disableSplash;         }
public boolean getConfigurationMode()    { return m_configurationMode;     }
public String getExtractTableVersion()   { return m_extractTableVersion;   }
public String getMetaFile()              { return m_metaFile;              }
public String getOptionsFile()           { return m_optionsFile;           }
public String getRollbackSegment()       { return m_rollbackSegment;       }
public String getWorkArea()              { return m_workArea;              }
public long   getMaxHeapSize()           { return m_maxHeapSize;           }

/**
 * A bare argument before any option becomes the connect string. Bare arguments after an option are
 * joined to that option's value with single spaces, so "/A:My" "App" gives application system "My
 * App"; the connect string must therefore come first. A value is stored only when the next option
 * starts or the arguments end, and a repeated option overwrites the earlier value. A null array
 * leaves every field at its default.
 */
protected void parse(String [] args) throws Exception
  {
  /* If there are arguments */
  if (args != null)
    {
    /* Track the current option and the parameter being built for it, empty so far */
    int     currentOption = CommandOption.NONE;
    // Stays null until the first bare argument or option starts a value.
    StringBuffer currentParameter  = null;

    /* For each argument */
    for (int ix = 0; ix < args.length; ix++)
      {
      /* If it has a valid command in it */
      int command = identifyOption(args[ix]);

      /* If it is not a command at all */
      if (command == CommandOption.NONE)
        {
        /* And we do not have a command as yet */
        if (currentOption == CommandOption.NONE)
          {
          /* Remember what we are getting the parameter for */
          currentOption = CommandOption.CONNECT;

          /* Also make sure we have a buffer for the parameter eventually passed to the command */
          if (currentParameter == null) currentParameter = new StringBuffer();
          // CONNECT has no control prefix; it is recognised only by position, as the first bare
          // argument.
          currentParameter.append(args[ix]);
          }

        /* We are in the middle of building a parameter */
        else
          {
          /* So let's keep building */
          if (currentParameter == null) currentParameter = new StringBuffer();
          // Rejoins a value the shell split on spaces. No leading space is added when the value so
          // far is empty, as after a bare "/A:".
          if (currentParameter.length() > 0) currentParameter.append(" ");
          currentParameter.append(args[ix]);
          }
        }

      /* If what we have encountered is an option */
      else
        {
        /* But already have a current parameter we have been building */
        if ((currentOption != CommandOption.NONE) && (currentParameter != null))
          {
          /* Set it before it changes */
          setOption(currentOption,currentParameter.toString());
          }

      /* Reinitialize the variables for use on this command */
      currentOption    = command;
      // A fresh buffer for each option keeps the previous value from running into this one. Flag
      // options such as /R end up with an empty value.
      currentParameter = new StringBuffer();

      /* Strip off the option name from parameter */
      String optionParameter = removeOption(currentOption,args[ix]);

      /* If anything is left */
      if ((optionParameter != null) && (optionParameter.length() > 0))
        {
        /* Add it to the current parameter */
        currentParameter.append(optionParameter);
        }
      }
    }

    /* Any last-encountered option needs to be stored as well */
    if (currentOption != CommandOption.NONE)
      {
      // Flushes the last value, since no following option will do it. A lone connect string is
      // stored here. A trailing flag arrives with an empty string, which setOption ignores.
      setOption(currentOption, currentParameter.toString());
      }
    }
  }


/**
 * Returns the text after the control, e.g. "/W:Main" gives "Main" and "/R" gives "". The lowercase
 * control has the same length, so "/w:Main" strips the same way. This is called only with an
 * identified option, never NONE or CONNECT.
 */
private String removeOption(int anOption, String anArg)
  {
  /* Determine what we need to strip off of the front */
  String optionControl = getControlFor(anOption);

  /* Strip off everything up to that point */
  String value = null;
  try { value = anArg.substring(optionControl.length()); }
  catch (StringIndexOutOfBoundsException e) { /* there is nothing left to return */ }

  /* Give it back */
  return value;
  }

private String getControlFor(int anOption)
  {
  /* Do nothing if we are not processing a command */
  switch (anOption)
    {
    case CommandOption.APP_SYS: return CommandOption.APP_SYS_CTL;
    case CommandOption.DIAGRAM: return CommandOption.DIAGRAM_CTL;
    case CommandOption.ELEMENT_ID: return CommandOption.ELEMENT_ID_CTL;
    case CommandOption.READ_ONLY: return CommandOption.READ_ONLY_CTL;
    case CommandOption.EXPERT_MODE: return CommandOption.EXPERT_MODE_CTL;
    case CommandOption.NO_SPLASH: return CommandOption.NO_SPLASH_CTL;
    case CommandOption.CFG_MODE: return CommandOption.CFG_MODE_CTL;
    case CommandOption.EXTRACT_TBLS: return CommandOption.EXTRACT_TBLS_CTL;
    case CommandOption.META_FILE: return CommandOption.META_FILE_CTL;
    case CommandOption.OPTIONS_FILE: return CommandOption.OPTIONS_FILE_CTL;
    case CommandOption.ROLLBACK_SEG: return CommandOption.ROLLBACK_SEG_CTL;
    case CommandOption.WORKAREA: return CommandOption.WORKAREA_CTL;
    case CommandOption.MAX_HEAP_SIZE: return CommandOption.MAX_HEAP_SIZE_CTL;
    // NONE and CONNECT have no control string and land here.
    default: return null;
    }
  }

/**
 * Call this method with the identified command, and then the command value for that command
 * and it will handle setting it in any private variables, and performing any other actions
 * required for that prop.  If you add a command - make sure to add code here for its handling
 * if action is necessary.
 *
 * @param anOption          the command the value is for
 * @param aValue            the value to be set
 */
private void setOption(int anOption, String aValue) throws Exception
  {
  /* Do nothing if we are not processing a command */
  switch (anOption)
    {
    // Flag options (/R, /S, /C) set true whatever text follows the control, and they default to
    // false. NONE matches no case and is ignored.
    case CommandOption.CONNECT: parseConnect(aValue); break;
    case CommandOption.APP_SYS: m_applicationSystem = aValue; break;
    case CommandOption.DIAGRAM: m_diagram = aValue; break;
    case CommandOption.ELEMENT_ID: m_elementID = aValue; break;
    case CommandOption.READ_ONLY: m_readOnly = true; break;
    case CommandOption.EXPERT_MODE: m_expertMode = aValue; break;
    case CommandOption.NO_SPLASH: m_disableSplash = true; break;
    case CommandOption.CFG_MODE: m_configurationMode = true; break;
    case CommandOption.EXTRACT_TBLS: m_extractTableVersion = aValue; break;
    case CommandOption.META_FILE: m_metaFile = aValue; break;
    case CommandOption.OPTIONS_FILE: m_optionsFile = aValue; break;
    case CommandOption.ROLLBACK_SEG: m_rollbackSegment = aValue; break;
    case CommandOption.WORKAREA: m_workArea = aValue; break;
    // The heap size is converted to a number here; a value that is not numeric throws out of
    // parse.
    case CommandOption.MAX_HEAP_SIZE: parseMaxHeapSize(aValue); break;
    }
  }

/**
 * Matches the control as declared or in lowercase, e.g. "/A:" or "/a:". Matching is by prefix, so
 * any argument starting with "/R", "/S" or "/C" is a flag whatever follows it. Each control
 * differs in its letter after the slash, so the order of the checks does not change the result.
 */
private int identifyOption(String anArg)
  {
  /* Attempt to identify Application Sytem, Dignram, Elemenet ID, Read Only, Expert Mode, Disable Splash, CFG Mode */
  if (anArg.startsWith(CommandOption.APP_SYS_CTL) || anArg.startsWith(CommandOption.APP_SYS_CTL.toLowerCase())) return CommandOption.APP_SYS;
  if (anArg.startsWith(CommandOption.DIAGRAM_CTL) || anArg.startsWith(CommandOption.DIAGRAM_CTL.toLowerCase())) return CommandOption.DIAGRAM;
  if (anArg.startsWith(CommandOption.ELEMENT_ID_CTL) || anArg.startsWith(CommandOption.ELEMENT_ID_CTL.toLowerCase())) return CommandOption.ELEMENT_ID;
  if (anArg.startsWith(CommandOption.READ_ONLY_CTL) || anArg.startsWith(CommandOption.READ_ONLY_CTL.toLowerCase())) return CommandOption.READ_ONLY;
  if (anArg.startsWith(CommandOption.EXPERT_MODE_CTL) || anArg.startsWith(CommandOption.EXPERT_MODE_CTL.toLowerCase())) return CommandOption.EXPERT_MODE;
  if (anArg.startsWith(CommandOption.NO_SPLASH_CTL) || anArg.startsWith(CommandOption.NO_SPLASH_CTL.toLowerCase())) return CommandOption.NO_SPLASH;
  if (anArg.startsWith(CommandOption.CFG_MODE_CTL) || anArg.startsWith(CommandOption.CFG_MODE_CTL.toLowerCase())) return CommandOption.CFG_MODE;

  /* Attempt to identify Extract Tables, MetaFile,Options File, and Rollback Segment */
  if (anArg.startsWith(CommandOption.EXTRACT_TBLS_CTL) || anArg.startsWith(CommandOption.EXTRACT_TBLS_CTL.toLowerCase())) return CommandOption.EXTRACT_TBLS;
  if (anArg.startsWith(CommandOption.META_FILE_CTL) || anArg.startsWith(CommandOption.META_FILE_CTL.toLowerCase())) return CommandOption.META_FILE;
  if (anArg.startsWith(CommandOption.OPTIONS_FILE_CTL) || anArg.startsWith(CommandOption.OPTIONS_FILE_CTL.toLowerCase())) return CommandOption.OPTIONS_FILE;
  if (anArg.startsWith(CommandOption.ROLLBACK_SEG_CTL) || anArg.startsWith(CommandOption.ROLLBACK_SEG_CTL.toLowerCase())) return CommandOption.ROLLBACK_SEG;
  if (anArg.startsWith(CommandOption.WORKAREA_CTL) || anArg.startsWith(CommandOption.WORKAREA_CTL.toLowerCase())) return CommandOption.WORKAREA;

  /* Attempt to identify Max Heap Size */
  if (anArg.startsWith(CommandOption.MAX_HEAP_SIZE_CTL) || anArg.startsWith(CommandOption.MAX_HEAP_SIZE_CTL.toLowerCase())) return CommandOption.MAX_HEAP_SIZE;

  /* It was not identified as a command */
  return CommandOption.NONE;
  }

private void parseConnect(String anArg) throws Exception
  {
  /* The connect string is simply the argument to be parsed */
  m_connectString = anArg;

  /* Attempt to identify User name */
  int  startIx = 0;
  // The user-name form needs at least one character before the slash. A slash at position 0 is
  // accepted only as "/@".
  int  endIx   = anArg.indexOf('/');

  /* We have a legal for a user */
  if (endIx > 0)
    {
    /* So extract the user */
    m_user = anArg.substring(startIx,endIx);

    /* Set the start of the search past the slash */
    startIx = endIx + 1;

    /* Now get the password & net 8 label */
    endIx = anArg.indexOf('@');

    /* If there is any password/net8 label */
    if (endIx > 0)
      {
      /* Extract the password */
      m_pass = anArg.substring(startIx, endIx);

      /* Set start of search past the @ sign */
      startIx = endIx + 1;

      /* End looking at the end of the string */
      endIx   = anArg.length();

      /* if there is still more to parser */
      if (endIx > 0)
        {
        /* Extract the net8 label */
        m_net8 = anArg.substring(startIx, endIx);
        }
      }

    /* There is no net8 label */
    else
      {
      /* So our password is from here to the end of the string */
      endIx = anArg.length();

      /* So extract it */
      m_pass = anArg.substring(startIx, endIx);
      }
    }

   /* The only other legal is @ followed by a net8 label */
   else if ((endIx == 0) && (anArg.startsWith("/@")))
    {
    /* There is no user */
    m_user = "/";

    /* And no password */
    m_pass = new String();

    /* Our net 8 label is from here to end of line */
    m_net8 = anArg.substring(2);
    }

   /* We have found no valid format for a username/password/net8 label */
   else throw new Exception("Usage: \n" + m_context + " "+ SHORT_USAGE);
  }


/**
 * Plain digits are taken as bytes. A trailing m/M or k/K scales the number, e.g. "512m" gives
 * 536870912 and "64k" gives 65536; any other final character is dropped without scaling. The
 * product is computed as a long, so "4096m" (4294967296) does not overflow.
 */
private void parseMaxHeapSize(String aValue)
  {
  try  { m_maxHeapSize = Integer.parseInt(aValue); }
  catch (NumberFormatException e)
    {
    /* Seperate M or m at end */
    String suffix = aValue.substring((aValue.length() - 1));
    // A value that is still non-numeric after dropping the last character throws
    // NumberFormatException to the caller.
    String value = aValue.substring(0,(aValue.length() - 1));

    /* Calculate what we were supposed to store */
    m_maxHeapSize = Integer.parseInt(value);

    /* If munged with the M or m for Megabytes at the end */
    if (suffix.equals("m") || suffix.equals("M")) m_maxHeapSize = (m_maxHeapSize * 1048576);

    /* If munged with the K or k for Kilobytes at the end */
    if (suffix.equals("k") || suffix.equals("K")) m_maxHeapSize = (m_maxHeapSize * 1024);
    }
  }

/* Context the parser was created for, used in the usage message */
private String           m_context;

/* User and net8 label parsed from here */
private String 				m_connectString;
private String				m_user;
private String				m_pass;
/**
 * Null when the connect string has no @.
 */
private String				  m_net8;

private String           m_applicationSystem;
private String           m_diagram;
private String           m_elementID;
private boolean          m_readOnly = false;
private String           m_expertMode;
private boolean          m_disableSplash = false;
private boolean          m_configurationMode = false;
private String		       m_extractTableVersion;
private String		       m_metaFile;
private String           m_optionsFile;
private String	         m_rollbackSegment;
private String           m_workArea;
/**
 * In bytes; 0 when /H: is not given.
 */
private long	           m_maxHeapSize;

private static final String FULL_USAGE = "<username/password>[<twotask>] " +
                                         "/A:<appsysname> /D:<diag element id> \n" +
                                         "/E:<element id> /R /U:{n|N|e|E} /S /C /X:<Extract Table Version>  \n" +
                                         "/M:< file> /O:< file> /B:<rollback> " +
                                         "/W:<workarea name>\n";

/**
 * Used, after the context, in the exception parseConnect throws on an unrecognised connect string.
 */
private static final String SHORT_USAGE = "<username/password>[<twotask>] " +
                                          "/W:<workarea name>\n";

/**
 * This class represents the values for commands handled internal to UDOA.
 */
public interface CommandOption {
  /**
   * Signifies no value or no option
   */
  int NONE = 0;

  /**
   * Provides a value representing the user/pass
   */
  int CONNECT = 1;

  /**
   * Provides a value representing the application system.
   */
  int APP_SYS = 2;

  /**
   * Provides the control for setting application system.
   */
  String APP_SYS_CTL  = "/A:";

  /**
   * Provides a value representing the diagram element.
   */
  int  DIAGRAM = 3;

  /**
   * Provides the control for setting the dignram.
   */
  String DIAGRAM_CTL  = "/D:";

  /**
   * Provides a value representing the element ID.
   */
  int ELEMENT_ID = 4;

  /**
   * Provides the control for setting the element ID.
   */
  String ELEMENT_ID_CTL  = "/E:";

  /**
   * Provides a value representing the application is running in read only mode.
   */
  int READ_ONLY = 5;

  /**
   * Provides the control for setting whether or not we are running in read only mode.
   */
  String READ_ONLY_CTL  = "/R";

  /**
   * Provides a value representing whether or not the application is to start in expert mode.
   */
  int EXPERT_MODE = 6;

  /**
   * Provides the control for setting whether or not we are running expert mode.
   */
  String EXPERT_MODE_CTL  = "/U:";

  /**
   * Provides a value representing whether the user requested NOT to display the splash screen.
   */
  int NO_SPLASH = 7;

  /**
   * Provides the control for determining whether to skip splash screen or not.
   */
  String NO_SPLASH_CTL  = "/S";

  /**
   * Provides a value representing whether the user requested a specific configuration mode
   */
  int CFG_MODE = 8;

  /**
   * Provides the controlfor determining whether configuration mode should be on or not.
   */
  String CFG_MODE_CTL  = "/C";

  /**
   * Provides a value representing the extract tables version
   */
  int EXTRACT_TBLS = 9;

  /**
   * Provides the control for getting the extract tables version
   */
  String EXTRACT_TBLS_CTL  = "/X:";

  /**
   * Provides the name of the metadata class for configuration.
   */
  int META_FILE = 10;

  /**
   * Provides the control for getting the name of the meta data class for configuration.
   */
  String META_FILE_CTL  = "/M:";

  /**
   * Provides the name for the file that user has indicated stores the options for the program for Application engine batch job
   * configuration.
   */
  int OPTIONS_FILE = 11;

  /**
   * Provides the control for setting the file name that represents the options to apply to Application engine runs.
   */
  String OPTIONS_FILE_CTL  = "/O:";

  /**
   * Provides the name of the account into which rollback should be specified if using Application engine batch job
   * configuration.
   */
  int ROLLBACK_SEG = 12;

  /**
   * Provides the control for getting the name of the rollback segment to which to send rollback information for
   * application engine runs.
   */
  String ROLLBACK_SEG_CTL  = "/B:";

  /**
   * Provides the ID of the workarea
   */
  int WORKAREA = 13;

  /**
   * Provides the control for setting the WorkArea ID
   */
  String WORKAREA_CTL  = "/W:";

   /**
   * Provides the maximum size to allocate to Java heap
   */
  int MAX_HEAP_SIZE = 14;

  /**
   * Provides the control for place holding the start up value for maximum heap size.
   */
  String MAX_HEAP_SIZE_CTL  = "/H:";
  }
}
