/*
 Stand-in for the CWS toolkit's Defs: the toolkit's interface of shared definitions. Its
 implementors use none of them.
*/
package oracle.repos.tools.cws.defs;

public interface Defs
{
}
