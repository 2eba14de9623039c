/*
 Stand-in for the CWS toolkit's CWLog: tracing to standard error. Level 5 tracing is on
 when the system property cwlog.trace is 5 or more.
*/
package oracle.repos.tools.cws.log;

public class CWLog
{
    public static final boolean TRACE_LEVEL_5 = Integer.getInteger("cwlog.trace", 0).intValue() >= 5;

    public static void trace(int aLevel, Object aSource, CWLogCategory aCategory, String aMessage)
    {
        System.err.println("[" + aLevel + " " + aCategory + "] " + aSource.getClass().getName() + ": " + aMessage);
    }
}
