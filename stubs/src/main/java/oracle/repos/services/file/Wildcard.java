/*
 Stand-in for the repository file services' Wildcard: matches a name against a pattern
 in which '*' stands for any run of characters and '?' for any one character; case
 sensitive.
*/
package oracle.repos.services.file;

public class Wildcard
{
    public static boolean match(String aPattern, String aText)
    {
        return match(aPattern, 0, aText, 0);
    }

    private static boolean match(String aPattern, int aP, String aText, int aT)
    {
        for (; aP < aPattern.length(); aP++, aT++) {
            char p = aPattern.charAt(aP);
            if (p == '*') {
                for (int t = aT; t <= aText.length(); t++)
                    if (match(aPattern, aP + 1, aText, t))
                        return true;
                return false;
            }
            if (aT >= aText.length() || (p != '?' && p != aText.charAt(aT)))
                return false;
        }
        return aT == aText.length();
    }
}
