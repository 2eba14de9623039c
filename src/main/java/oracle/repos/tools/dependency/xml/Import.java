package oracle.repos.tools.dependency.xml;

import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.sql.Connection;

import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.dependency.xml.imp.AbortException;
import oracle.repos.tools.dependency.xml.imp.Context;
import oracle.repos.tools.dependency.xml.imp.ElementImporter;

/**
 * Import utility for dependency XML.
 *
 * Reads dependency XML and writes the dependencies it describes into the
 * repository, either from the command line or from calling code.
 */
public class Import {    
    // Entry point for command line usage
    public static void main(String args[]) {
        // Process command line arguments...
        String[] inargs = new String[args.length+1];
        // processArgs treats argv[0] as the program name and argv[1] as the connect string, so the
        // user's arguments are shifted up by one behind this name.
        inargs[0] = "dependency_import";
        System.arraycopy(args, 0, inargs, 1, args.length);
        
        int retcode=-1;
        retcode = Import.main(inargs.length, inargs);

        // Exit appropriately...
        System.exit(retcode);
    }

    // Entry point for execution
    public static int main(int argc, String[] argv) {
        int ret_code = -1;

        // This is captured before any log file is opened, so argument, connection and file-open
        // errors always go to standard output.
        PrintStream initout = System.out;
        boolean ok = true;

        // The processArgs message is printed with print, not println, so it has no trailing
        // newline.
        try { processArgs(argv); } catch (Exception argex) {
            initout.print(argex.getMessage());
            ok = false;
        }

        if (ok && arg_connect == null) {
            ok = false;
            initout.println("A connection string not specified.");
        }

        Reader in = null;
        // With no XML file argument, in stays null and write() reads standard input.
        if (ok && arg_xminame != null) {
            try { in = new FileReader(arg_xminame); }
            catch (Exception e) {
                ok=false;
                initout.println("Failed to open the xml file "+arg_xminame);
            }
        }
        OutputStream out = null;
        // A log file that cannot be opened does not stop the run; output falls back to standard
        // output.
        if (ok && arg_err_fname != null) {
            try { out = new FileOutputStream(arg_err_fname); }
            catch (Exception e) { initout.println("Failed to open the log file "+arg_err_fname); }
        }
        if (out == null) out = System.out;

        if (ok) {
            Import imp = null;
            try {
                imp = new Import(arg_connect);
                imp.setStandaloneMode(true);
                // Each of -c, -i and -d only needs to be present; its stored value is not used.
                ret_code = imp.write(
                    in, out,
                    arg_commit != null,
                    arg_ignore != null,
                    arg_delete != null);
                imp.endImport();
            } catch (AbortException t) { imp.context.log(t.getMessage());
            } catch (Throwable t) { imp.context.log(t.getMessage()); try { imp.endImport(); } catch (Throwable tt) { ; } }
            // The value returned by write() is replaced here: getReturnCode() gives a negative
            // error code if one was recorded, otherwise the number of dependencies.
            ret_code = imp.getReturnCode();
        }

        // cleanup
        if (in != null) try { in.close(); } catch (Throwable tt) { ; }
        // Standard output is left open.
        if (out != null && out != System.out) try { out.close(); } catch (Throwable tt) { ; }
        return ret_code;
    }

    /**
     * Parse state is static and shared by every call of main(int, String[]); processArgs resets it
     * on entry.
     */
    private static int arg_idx = 1;
    private static String[] args = null;

    private static String arg_err_fname = null;
    private static String arg_commit = null;
    private static String arg_ignore = null;
    private static String arg_connect = null;
    private static String arg_xminame = null;
    private static String arg_delete = null;
    private static void processArgs(String[] argv) throws Exception {
        args = argv;
        // arg_connect is not cleared here because it is always reassigned below before the loop,
        // or the call throws.
        arg_err_fname = arg_commit = arg_ignore = arg_xminame = arg_delete = null;

        if (args.length < 2) 
            throw new Exception("A connection is not specified.");
        arg_connect = args[1];
        arg_idx = 2;

        for ( ; arg_idx < args.length; ) {
            String tok = args[arg_idx];

            // Options start with '-' or '/' and only the second character is checked,
            // case-insensitively, so "-commit" acts as "-c". An empty token or a bare "-" throws
            // StringIndexOutOfBoundsException, which main reports like other argument errors.
            if (tok.charAt(0) == '-' || tok.charAt(0) == '/') {
                char ch = tok.charAt(1);
                if (ch == 'e' || ch == 'E') {
                    arg_err_fname = getParam();
                } else if (ch == 'c' || ch == 'C') {
                    arg_commit = ""+ch;
                    arg_idx++;
                } else if (ch == 'i' || ch == 'I') {
                    arg_ignore = ""+ch;
                    arg_idx++;
                } else if (ch == 'd' || ch == 'D') {
                    arg_delete = ""+ch;
                    arg_idx++;
                } else
                    throw new Exception("Invalid option: "+tok);
            } else if (arg_xminame == null) {
                // The first non-option argument is the XML file; any further one is rejected.
                arg_xminame = args[arg_idx++];
            } else
                throw new Exception("Invalid argument: "+tok);
        }
    }
    /**
     * Reads the value of the option at arg_idx and moves arg_idx past it. "-elog.txt" and
     * "-e=log.txt" both give "log.txt" and advance by one; "-e log.txt" gives "log.txt" and
     * advances by two.
     */
    private static String getParam() throws Exception{
        String ret = null;
        if (args[arg_idx].length() > 2) {
            // "-e=" yields an empty string rather than an error.
            int start_idex = (args[arg_idx].charAt(2) == '=') ?3 :2;
            ret = args[arg_idx].substring(start_idex);
            arg_idx++;
        } else {
            if (arg_idx+1 >= args.length)
                throw new Exception("A value is expected after "+args[arg_idx]);
            ret = args[arg_idx+1];
            arg_idx += 2;
        }
        return ret;
    }

    // Implementation..
    private Context context = new Context();

    public Import(RepositoryConnection conn) {
        this.context.setConnection(conn);
    }
    
    public Import(Connection conn) {
        this.context.setConnection(conn);
    }

    /**
     * Creates a new instance of Import.
     *
     * @param conn The connect string passed to the RepositoryConnection constructor
     */
    public Import(String conn) {
        this.context.setConnection(conn);
    }
    
    /**
     * Sets a new repository connection
     * 
     * Generally, you create an Import object, call the write() method at least once, then call setConnection() passing a
     * new connection to a different repository, then call the write() method again.
     * 
     * @param connection The repository connection to import into
     */
    public void setConnection(RepositoryConnection connection) {
        // Context.setConnection also drops the cached repository data, since that data was read
        // through the previous connection.
        context.setConnection(connection);
    }
    
    public void endImport() throws CWException {
        context.endImport();
    }

    /**
     * Imports the dependency xml to the repository
     * 
     * @param xml Reads dependency xml from this reader
     * @param log Log process to this output stream
     * @param autocommit If true, each block of dependencies are written and committed one after the other
     * @param continueOnErr If true, the process does not stop due to errors
     * @param deleteBeforeImport If true, deletes all dependencies related to the items in the XML being imported 
     * @throws CWException
     * @throws IOException
     */
    public int write(Reader xml, OutputStream log, boolean autocommit, boolean continueOnErr, boolean deleteBeforeImport) throws CWException, IOException {
        // The writer flushes on every println, so log lines reach the stream as they are written.
        return write(xml, new PrintWriter(log, true), autocommit, continueOnErr, deleteBeforeImport);
    }

    /**
     * Imports the dependency xml to the repository
     * 
     * @param xml Reads dependency xml from this reader; standard input if null
     * @param log Log process to this writer; standard output if null
     * @param autocommit If true, each block of dependencies are written and committed one after the other
     * @param continueOnErr If true, the process does not stop due to errors
     * @param deleteBeforeImport If true, deletes all dependencies related to the items in the XML being imported 
     * @throws CWException If an error occurs
     * @throws IOException
     */
    public int write(Reader xml, PrintWriter log, boolean autocommit, boolean continueOnErr, boolean deleteBeforeImport) throws CWException, IOException {
        // Null arguments fall back to standard input and output; the fallback writer has no
        // automatic flush.
        if (xml == null) xml = new InputStreamReader(System.in);
        context.setXMLReader(xml);
        if (log == null) log = new PrintWriter(System.out);
        context.setLogStream(log);
        context.setAutocommit(autocommit);
        context.setContinueOnErr(continueOnErr);
        context.setDeleteBeforeImport(deleteBeforeImport);
        
        // A new ElementImporter is made for each call, while the context, with its connection and
        // caches, carries over between calls.
        return new ElementImporter().write(context);
    }
    
    public int getReturnCode() {
        return context.getReturnCode();
    }
    
    /**
     * Only the command-line path turns this on.
     */
    private void setStandaloneMode(boolean standalone){
        context.setStandaloneMode(standalone);
    }
}
