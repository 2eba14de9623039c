package oracle.repos.tools.dependency.xml.imp;

/*
 *   This interface contains error codes for exceptions thrown from the
 * importer code.
 */
public interface ImporterExceptionConst {
   /**
    * Codes in this interface range from 19000 to 19050. They are unique but not declared in
    * numeric order, so check every existing value before choosing a new one.
    */
   public static final String      s_utilityCode            = "CDR";

   /* The contained exception is from another part of the system and the impact is too large to
      make the code-number + text meaningfully.
   */
   public static final int         sc_fatalImporterError    = 19003;

   /* The workarea xxx in the XML file does not exist in the repository. */
   public static final int         sc_workareaNotFound      = 19010;

   /* Error in specifying the workspace. */
   public static final int         sc_workareaSetError      = 19020;

   /* Error in the XML data. Illegal tags where used. */
   public static final int         sc_xmlContentError       = 19030;

   /* No XML file specified as input. */
   public static final String      s_xmlNotFound            = "no XML source specified.";
   /**
    * Where a condition has fixed message text, the s_ string is declared directly above the sc_
    * code it belongs to. Keep new pairs together the same way.
    */
   public static final int         sc_xmlNotFound           = 19006;

   /* Failed to end a delete of dependencies for a file_path. */
   public static final int         sc_deleteEndError        = 19000;

   /* Failed to write a dependency. */
   public static final int         sc_writeDependency       = 19001;

   /* Found more than one matching Repository Object Type for a file_path. */
   public static final int         sc_moreThanOneMatchingType = 19002;

   /* No workarea specified. */
   public static final String      s_emptyXMLWorkarea       = "No workarea specified in the XML.";
   public static final int         sc_emptyXMLWorkarea      = 19007;

   /* No <source> tag immediately before <dependency> tag. */
   public static final String      s_noSourceTag            = "XML element <source> missing before <dependency>.";
   public static final int         sc_noSourceTag           = 19008;

   /* No <target> tag in <dependency>. */
   public static final String      s_noTargetTag            = "XML element <target> missing in <dependency>.";
   public static final int         sc_noTargetTag           = 19009;

   /* No <file> tag in XML. */
   public static final String      s_noFilename             = "no file name specified in < file> within the XML.";
   public static final int         sc_noFilename            = 19011;

   /* No irid. */
   public static final String      s_noIrid                 = "irid not specified for a repository object.";
   public static final int         sc_noIrid                = 19012;

   /* No ivid. */
   public static final String      s_noIvid                 = "ivid not specified for a repository object.";
   public static final int         sc_noIvid                = 19013;

   /* Invalid irid or ivid. */
   public static final String      s_invalidRID             = "invalid irid or ivid format.";
   public static final int         sc_invalidRID            = 19014;

   /* Found <to_parse> in the XML. */
   public static final String      s_toParseFound           = "<to_parse> not expected in the XML.";
   public static final int         sc_toParseFound          = 19015;

   /* <source> must contain repository_path or file_path. */
   public static final String      s_incompleteLocalSource  = "Incomplete definition of local source.";
   /**
    * LocalSource.write throws this code with no arguments when either the file name or the
    * repository object type is missing.
    */
   public static final int         sc_incompleteLocalSource = 19016;

   /* Could not find a Repository Object for the file path. */
   public static final int         sc_noFile2ReposMap       = 19040;

   /* Could not find a repository object type in current Workspace. */
   public static final int         sc_rmtypeNotFound        = 19017;

   /* No specified type property. */
   public static final String      s_noDependencyType      = "no dependency type specified.";
   /**
    * Both SDD_Dependency write paths check this code and the next two before anything is written,
    * in the order type, source, target.
    */
   public static final int         sc_noDependencyType     = 19018;

   /* No specified source. */
   public static final String      s_noDependencySource    = "no dependency source specified.";
   public static final int         sc_noDependencySource   = 19019;

   /* No specified target. */
   public static final String      s_noDependencyTarget     = "no dependency target specified.";
   public static final int         sc_noDependencyTarget    = 19021;

   /* Type name not specified for a dependency type. */
   public static final String      s_noDependencyTypeName   = "type name not specified for a depenency type.";
   /**
    * Raised when a dependency type has no type property. This is checked before the dependency
    * type cache is consulted.
    */
   public static final int         sc_noDependencyTypeName  = 19022;

   /* Failure during import of a dependency type. */
   public static final int         sc_impDependencyTypeErr  = 19023;

   /* Name not specified for a Global Name. */
   public static final String      s_noGlobalNameName       = "name not specified for a global name.";
   /**
    * This is checked before the domain is written, so a global name without a name never creates a
    * domain.
    */
   public static final int         sc_noGlobalNameName      = 19024;

   /* Failure during import of a generic global name. */
   public static final int         sc_impGlobalNameErr      = 19025;

   /* Name not specified for a Global Name Domain. */
   public static final String      s_noGlobalNameDomainName = "name not specified for a global name domain.";
   /**
    * This is checked before the domain cache lookup, so a domain without a name is never cached or
    * written.
    */
   public static final int         sc_noGlobalNameDomainName = 19026;

   /* Failure during import of a generic global name domain. */
   public static final int         sc_impGlobalNameDomainErr = 19050;
   
   /* Failure due to incomplete information provided.*/
   public static final int         sc_incompleteInformation = 19004;

   /* Failure during connect to work-area. (wrong work-area or login problem)*/
   public static final int         sc_errorDuringConnect = 19005;
   
   /* DTD used in the XML is missing.*/
   public static final int         sc_missingDTD = 19027;

   /* Parse XML failed due missing XML file.*/
   public static final int         sc_missingXML = 19028;

   /* Parse XML failed due missing DTD not found.*/
   public static final int         sc_DTDParse = 19029;

   /* Connect to work-area was failed for unknown reason.*/
   public static final int         sc_failedInConnect = 19031;

   /* Execution failed to exit importer after completely done its work.*/
   public static final int         sc_failedDuringWrite = 19032;

   /* Execution failed to find necessary setting for via property*/
   public static final int      sc_failedToFindSetting = 19033;
}
