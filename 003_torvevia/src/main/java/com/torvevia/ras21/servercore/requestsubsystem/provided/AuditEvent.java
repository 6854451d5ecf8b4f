/*
 * Holds one audit record as plain mutable data: an event type id, a status and a list of details,
 * each detail carrying a type, a string value and a bunch id. Callers fill an AuditEvent with
 * setters and append AuditDetail objects to its AuditDetails container, which is created empty
 * along with the event. Setters and adders that take an object or string refuse null by logging an
 * error and throwing IllegalArgumentException, so no stored detail, value or details list is null.
 * Each instance toString delegates to a static helper that accepts any implementation of the
 * matching interface, so event, details and detail text nest.
 */
package com.torvevia.ras21.servercore.requestsubsystem.provided;

import com.torvevia.ras21.processingsubsystem.sdk.v4_0.provided.IAuditEvent;

import java.util.ArrayList;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class AuditEvent implements IAuditEvent
{
    public static class AuditDetails implements IAuditEvent.IAuditDetails
    {
        /**
         * See IAuditDetails.add
         *
         */
        public void add(IAuditEvent.IAuditDetail i_auditDetail)
        {
            // A null detail is rejected before the list is touched, so the list only ever holds
            // real details and toString can call toString on each one without a null check.
            if (null == i_auditDetail)
            {
                final String rciStr = "RCIRASJ5042";
                final String logMessageStr = "i_auditDetail is null (rci=" + rciStr + ")";
                // The level check skips the logging call when ERROR is disabled for this logger;
                // the exception is thrown either way.
                if (LOGGER.isEnabledFor(Level.ERROR))
                {
                    LOGGER.error("i_auditDetail is null (rci=RCIRASJ5042)");
                }
                throw new IllegalArgumentException("i_auditDetail is null (rci=RCIRASJ5042)");
            }

            m_auditDetailsList.add(i_auditDetail);
        }

        /**
         * See IAuditDetails.clear
         *
         */
        public void clear()
        {
            m_auditDetailsList.clear();
        }

        /**
         * See IAuditDetails.getAuditDetail
         *
         */
        public IAuditEvent.IAuditDetail getAuditDetail(int i_nIndex)
        {
            // Bounds checking is left to ArrayList, so an index outside 0..size()-1 throws
            // IndexOutOfBoundsException; with 2 details only indices 0 and 1 are valid.
            return m_auditDetailsList.get(i_nIndex);
        }

        /**
         * See IAuditDetails.size
         *
         */
        public int size()
        {
            return m_auditDetailsList.size();
        }

        /**
         * See Object.toString()
         */
        public String toString()
        {
            // Routes through the static helper so formatting through the instance and through the
            // interface type give identical text.
            return AuditDetails.toString(this);
        }

        /**
         * Prints out the contents of the specified AuditDetails object.
         */
        public static String toString(IAuditEvent.IAuditDetails i_auditDetails)
        {
            StringBuilder resultString = new StringBuilder();

            resultString.append("AuditDetails( ");

            // Each detail gets a leading space and the header already ends in one, so two details
            // print as "AuditDetails(  d1 d2 )" and an empty container as "AuditDetails(  )".
            for (int i = 0; i < i_auditDetails.size(); ++i)
            {
                resultString.append(" " + i_auditDetails.getAuditDetail(i).toString());
            }

            resultString.append(" )");

            return resultString.toString();
        }

        /**
         * Final reference created with the container, so clear() empties it in place, and the
         * order of add calls is the index order seen by getAuditDetail.
         */
        private final ArrayList<IAuditEvent.IAuditDetail> m_auditDetailsList 
            = new ArrayList<IAuditEvent.IAuditDetail>();

    } // AuditDetails

    /**
     * Plain holder for one detail; the type and bunch id setters accept any int without checks.
     */
    public static class AuditDetail implements IAuditEvent.IAuditDetail
    {
        /**
         * See IAuditDetail.setDetailType
         *
         */
        public void setDetailType(int i_eDetailType)
        {
            m_eDetailType = i_eDetailType;
        }

        /**
         * See IAuditDetail.getDetailType
         *
         */
        public int getDetailType()
        {
            return m_eDetailType;
        }

        /**
         * See IAuditDetail.setDetailValue
         *
         */
        public void setDetailValue(String i_sDetailValue)
        {
            // Null is refused so getDetailValue never returns null; an empty string is still
            // accepted.
            if (null == i_sDetailValue)
            {
                final String rciStr = "RCIRASJ5043";
                final String logMessageStr = "i_sDetailValue is null (rci=" + rciStr + ")";
                if (LOGGER.isEnabledFor(Level.ERROR))
                {
                    LOGGER.error("i_sDetailValue is null (rci=RCIRASJ5043)");
                }
                throw new IllegalArgumentException("i_sDetailValue is null (rci=RCIRASJ5043)");
            }
            
            m_sDetailValue = i_sDetailValue;
        }

        /**
         * See IAuditDetail.getDetailValue
         *
         */
        public String getDetailValue()
        {
            return m_sDetailValue;
        }

        /**
         * See IAuditDetail.getBunchId
         *
         */
        public int getBunchId()
        {
            return m_bunchId;
        }
        
        /**
         * See IAuditDetail.setBunchId
         *
         */
        public void setBunchId(int i_bunchId)
        {
            this.m_bunchId = i_bunchId;
        }

        /**
         * See Object.toString()
         */
        public String toString()
        {
            return AuditDetail.toString(this);
        }

        /**
         * Prints out the contents of the specified AuditDetail object.
         */
        public static String toString(IAuditEvent.IAuditDetail i_auditDetail)
        {
            StringBuilder resultString = new StringBuilder();

            // A detail left at its defaults prints as "AuditDetail( detailType=<0> detailValue=<>
            // bunchId=<1> )".
            resultString.append("AuditDetail( ");

            resultString.append("detailType=<");
            resultString.append(i_auditDetail.getDetailType());
            resultString.append("> detailValue=<");
            resultString.append(i_auditDetail.getDetailValue());
            resultString.append("> bunchId=<");
            resultString.append(i_auditDetail.getBunchId());
            resultString.append("> )");            

            return resultString.toString();
        }


        /**
         * Defaults are type 0, an empty value and bunch id 1, so a freshly built detail is
         * printable at once and its value reads as "" rather than null.
         */
        private int m_eDetailType = 0;
        private String m_sDetailValue = "";
        private int m_bunchId = 1;
    } // AuditDetail

    /**
     * See IAuditEvent.setAuditEventTypeId
     *
     */
    public void setAuditEventTypeId(int i_eAuditEventTypeId)
    {
        m_eAuditEventTypeId = i_eAuditEventTypeId;
    }

    /**
     * See IAuditEvent.getAuditEventTypeId
     *
     */
    public int getAuditEventTypeId()
    {
        return m_eAuditEventTypeId;
    }

    /**
     * See IAuditEvent.getAuditEventStatus
     *
     */
    public int getAuditEventStatus()
    {
        return m_nAuditEventStatus;
    }

    /**
     * See IAuditEvent.setAuditEventStatus
     *
     */
    public void setAuditEventStatus(int i_nStatus)
    {
        m_nAuditEventStatus = i_nStatus;
    }

    /**
     * See IAuditEvent.setAuditDetails
     *
     */
    public void setAuditDetails(IAuditEvent.IAuditDetails i_auditDetails)
    {
        // Rejecting null keeps getAuditDetails non-null for this class; the static toString still
        // checks for null because it accepts other IAuditEvent implementations.
        if (null == i_auditDetails)
        {
            final String rciStr = "RCIRASJ5044";
            final String logMessageStr = "i_auditDetails is null (rci=" + rciStr + ")";
            if (LOGGER.isEnabledFor(Level.ERROR))
            {
                LOGGER.error("i_auditDetails is null (rci=RCIRASJ5044)");
            }
            throw new IllegalArgumentException("i_auditDetails is null (rci=RCIRASJ5044)");
        }

        // The caller's container is kept by reference, so details later added through the caller's
        // handle appear in this event too.
        m_auditDetails = i_auditDetails;
    }

    /**
     * See IAuditEvent.getAuditDetails
     *
     */
    public IAuditEvent.IAuditDetails getAuditDetails()
    {
        return m_auditDetails;
    }

    /**
     * See Object.toString()
     */
    public String toString()
    {
        return AuditEvent.toString(this);
    }

    /**
     * Prints out the contents of the specified AuditEvent object.
     */
    public static String toString(IAuditEvent i_auditEvent)
    {
        StringBuilder resultString = new StringBuilder();

        resultString.append("AuditEvent( ");

        resultString.append("auditEventTypeId=<");
        resultString.append(i_auditEvent.getAuditEventTypeId());
        resultString.append("> auditEventStatus=<");
        resultString.append(i_auditEvent.getAuditEventStatus());
        // The details text appears under the documentProperties label; a fresh event prints as
        // "AuditEvent( auditEventTypeId=<0> auditEventStatus=<0> documentProperties=<AuditDetails(
        // )> )".
        resultString.append("> documentProperties=<");
        resultString
            .append(
            (i_auditEvent.getAuditDetails() != null)
            ? i_auditEvent.getAuditDetails().toString()
            : "null");
        resultString.append("> )");            

        return resultString.toString();
    }

    /**
     * Also used by the static nested classes, so their null-argument errors are logged under the
     * AuditEvent category.
     */
    private static final Logger LOGGER = Logger.getLogger(AuditEvent.class);

    /**
     * An event starts with type id 0, status 0 and its own empty AuditDetails, so details can be
     * added through getAuditDetails() without calling setAuditDetails first.
     */
    private int m_eAuditEventTypeId = 0;
    private int m_nAuditEventStatus = 0;
    private IAuditEvent.IAuditDetails m_auditDetails = new AuditEvent.AuditDetails();

} // AuditEvent
