/*
 * Measures wall-clock time for named steps and prints it to standard output, but only when the
 * TimingTraceEnabled system property is set. A single shared instance keeps a Hashtable from each
 * step name to its details. startTimedStep records a start time, and stopTimedStep adds the time
 * since then to the step's total. It then either prints and forgets the step at once, or leaves it
 * in the table so later start/stop pairs keep adding to it until dumpAccumulatedDetails prints and
 * removes the accumulating steps.
 */
package oracle.repos.tools.dependency.manager.model;

import java.util.Enumeration;
import java.util.Hashtable;

public class TimedStep
{
    private class TimedStepDetails
    {
        private long m_startTime = 0;
        private long m_elapsedTime = 0;
        private String m_name;
        private boolean m_accumulator;

        /**
         * The elapsed total starts at zero; the accumulator flag is fixed here and is not changed
         * by later startTimedStep calls for the same name.
         */
        TimedStepDetails(long aStartTime,
                         String aName,
                         boolean anAccumulator)
        {
            this.m_startTime = aStartTime;
            this.m_accumulator = anAccumulator;
            this.m_name = aName;
        }

        boolean isAccumulator()
        {
            return m_accumulator;
        }

        void setStartTime(long aStartTime)
        {
            this.m_startTime = aStartTime;
        }

        void stopStep()
        {
            // Adds to the running total rather than replacing it. For example, a start at 1000 and
            // a stop at 1250 give 250; a second pair at 2000 and 2100 raises the total to 350.
            this.m_elapsedTime += (System.currentTimeMillis() - m_startTime);
        }

        String getName()
        {
            return m_name;
        }

        void dump()
        {
            // Prints the total before the name, for example "350 : load".
            System.out.println(new StringBuffer().append(this.m_elapsedTime)
                                                 .append(" : ")
                                                 .append(this.m_name)
                                                 .toString());
        }
    }

    private static TimedStep m_instance = null;
    private Hashtable m_steps = new Hashtable();
    /**
     * Only the presence of the property matters, and it is read once when the class is loaded.
     */
    private static boolean s_timingTraceEnabled = (System.getProperty("TimingTraceEnabled") != null);

    public static TimedStep instance()
    {
        if (m_instance == null)
        {
            createInstance();
        }
        return m_instance;
    }

    public void startTimedStep(String aStepName)
    {
        startTimedStep(aStepName,
                       false);
    }

    public void startTimedStep(String aStepName,
                               boolean anAccumulatingStep)
    {
        if (s_timingTraceEnabled)
        {
            long stepStart = System.currentTimeMillis();
            TimedStepDetails stepDetails = (TimedStepDetails)m_steps.get(aStepName);
            if (stepDetails == null)
            {
                stepDetails = new TimedStepDetails(stepStart,
                                                   aStepName,
                                                   anAccumulatingStep);
                m_steps.put(aStepName,
                            stepDetails);
            }
            else
            {
                // Restarting an existing step keeps its elapsed total, which lets accumulating
                // steps sum several runs.
                stepDetails.setStartTime(stepStart);
            }
        }
    }

    public void stopTimedStep(String aStepName,
                              String aMessage)
    {
        stopTimedStep(aStepName,
                      aMessage,
                      true);
    }

    public void stopTimedStep(String aStepName,
                              String aMessage,
                              boolean aDumpDetails)
    {
        if (s_timingTraceEnabled)
        {
            TimedStepDetails stepDetails = (TimedStepDetails)m_steps.get(aStepName);
            // Stopping a name that was never started, or was already dumped and removed, does
            // nothing.
            if (stepDetails != null)
            {
                stepDetails.stopStep();
                if (aDumpDetails)
                {
                    stepDetails.dump();
                    m_steps.remove(aStepName);
                }
            }
        }
    }

    public void dumpAccumulatedDetails()
    {
        Enumeration details = m_steps.elements();
        TimedStepDetails detail;
        while (details.hasMoreElements())
        {
            detail = (TimedStepDetails)details.nextElement();
            // Non-accumulating steps are left in the table; when tracing is off the table stays
            // empty, so nothing is printed.
            if (!detail.isAccumulator())
            {
                continue;
            }
            detail.dump();
            m_steps.remove(detail.getName());
        }
    }

    protected TimedStep()
    {
    }

    protected static synchronized void createInstance()
    {
        if (m_instance == null)
        {
            m_instance = new TimedStep();
        }
    }
}
