/*
 * Holds per-user password state: creation, last login, last failure and last change times, a
 * failure count, and a list of encrypted past passwords. serialize writes each numeric field
 * between its begin and end tags only when the value is positive, then appends the history as
 * written by ETList. parseState reads the fields back from those tags and leaves a field unchanged
 * when it finds no value. incrementFailure applies the policy's reset period, and addPassword
 * keeps the history within the policy's size with the newest entry first.
 */
package com.evneren.eportal.user.impl;

import com.evneren.eportal.crypto.CustomPasswordCrypter;
import com.evneren.eportal.type.PortalValueHolder;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.type.ETList;
import com.evneren.type.ETTypeManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PasswordMetaInfo implements Serializable {
	
    /**
     * Shared by all instances and filled lazily by getTypeManager.
     */
    private static ETTypeManager c_etTypeManager;

    private static ETList c_etList;
    
    private static String EMPTY_STRING;
    
    private static String END_CREATED;
    
    private static String BEGIN_CREATED;
    
    private static String END_LAST_LOGIN;
    
    private static String BEGIN_LAST_LOGIN;
    
    private static String END_LAST_FAILURE;

    private static String BEGIN_LAST_FAILURE;

    private static String END_FAILURE;

    private static String BEGIN_FAILURE;
		
    private static String END_LAST_CHANGE;
    
    /**
     * Only this tag is set in its declaration; the other tags and the empty string are assigned in
     * the static block below.
     */
    private static String BEGIN_LAST_CHANGE = "<LstChg>";
    
    private long m_creationTime;
    
    private long m_lastLogin;
    
    private long m_lastFailure;
    
    private int m_failures;

    private long m_lastChange;

    private List m_history = null;

    /**
     * Expects a non-null string. For each field, start is the index of the begin tag plus the
     * tag's length and end is the index of the end tag. For example, "<Fail>3</Fail>" gives start
     * 6 and end 7, so m_failures becomes 3. An empty value such as "<Fail></Fail>" gives 6 and 6
     * and is skipped. A non-numeric value throws a NumberFormatException.
     */
    void parseState(final String serialized) {
        int startIndex = serialized.indexOf(BEGIN_LAST_CHANGE) + BEGIN_LAST_CHANGE.length();
        int endIndex = serialized.indexOf(END_LAST_CHANGE);
        if (startIndex < endIndex) {
            m_lastChange = Long.valueOf(serialized.substring(startIndex, endIndex)).longValue();
        }
        startIndex = serialized.indexOf(BEGIN_FAILURE) + BEGIN_FAILURE.length();
        endIndex = serialized.indexOf(END_FAILURE);
        if (startIndex < endIndex) {
            m_failures = Integer.valueOf(serialized.substring(startIndex, endIndex)).intValue();
        }
        startIndex = serialized.indexOf(BEGIN_LAST_FAILURE) + BEGIN_LAST_FAILURE.length();
        endIndex = serialized.indexOf(END_LAST_FAILURE);
        if (startIndex < endIndex) {
            m_lastFailure = Long.valueOf(serialized.substring(startIndex, endIndex)).longValue();
        }
        startIndex = serialized.indexOf(BEGIN_LAST_LOGIN) + BEGIN_LAST_LOGIN.length();
        endIndex = serialized.indexOf(END_LAST_LOGIN);
        if (startIndex < endIndex) {
            m_lastLogin = Long.valueOf(serialized.substring(startIndex, endIndex)).longValue();
        }
        startIndex = serialized.indexOf(BEGIN_CREATED) + BEGIN_CREATED.length();
        endIndex = serialized.indexOf(END_CREATED);
        if (startIndex < endIndex) {
            m_creationTime = Long.valueOf(serialized.substring(startIndex, endIndex)).longValue();
        }
        // The history is read between ETList's own begin and end markers and converted with
        // ETList.valueOf; setHistory replaces a null result with an empty list.
        startIndex = serialized.indexOf(c_etList.getBeginElement()) + c_etList.getBeginElement().length();
        endIndex = serialized.indexOf(c_etList.getEndElement());
        if (startIndex < endIndex) {
            setHistory((List) c_etList.valueOf(serialized.substring(startIndex, endIndex), getTypeManager()));
        }
    }

    /**
     * Fields at zero or below are left out, so the constructor's -1 last-change value is never
     * written. For example, 2 failures with all other fields at 0 give "<Fail>2</Fail>" followed
     * by ETList's form of the history.
     */
    String serialize() {
        String lastChangeString = EMPTY_STRING;
        if (m_lastChange > 0) {
            lastChangeString = new StringBuffer()
                .append(BEGIN_LAST_CHANGE).append(m_lastChange).append(END_LAST_CHANGE).toString();
        }
        String failureString = EMPTY_STRING;
        if (m_failures > 0) {
            failureString = new StringBuffer()
                .append(BEGIN_FAILURE).append(m_failures).append(END_FAILURE).toString();
        }
        String lastFailureString = EMPTY_STRING;
        if (m_lastFailure > 0) {
            lastFailureString = new StringBuffer()
                .append(BEGIN_LAST_FAILURE).append(m_lastFailure).append(END_LAST_FAILURE).toString();
        }
        String lastLoginString = EMPTY_STRING;
        if (m_lastLogin > 0) {
            lastLoginString = new StringBuffer()
                .append(BEGIN_LAST_LOGIN).append(m_lastLogin).append(END_LAST_LOGIN).toString();
        }
        String creationString = EMPTY_STRING;
        if (m_creationTime > 0) {
            creationString = new StringBuffer()
                .append(BEGIN_CREATED).append(m_creationTime).append(END_CREATED).toString();
        }
        StringBuffer buffer = new StringBuffer();
        buffer.append(lastChangeString);
        buffer.append(failureString);
        buffer.append(lastFailureString);
        buffer.append(lastLoginString);
        buffer.append(creationString);
        buffer.append(c_etList.toStringRep(m_history, getTypeManager()));
        return buffer.toString();
    }

    /**
     * After the first call, the manager is kept in the static field, so the PortalValueHolder
     * construction happens only while that field is still null.
     */
    private ETTypeManager getTypeManager() {
        if(c_etTypeManager == null) {
            new PortalValueHolder((String)null);
            c_etTypeManager = PortalValueHolder.getTypeManager();
        }
        return c_etTypeManager;
    }

    public long getCreationTime() {
        return m_creationTime;
    }

    public void setCreationTime(long creationTime) {
        m_creationTime = creationTime;
    }

    public long getLastLogin() {
        return m_lastLogin;
    }

    public void setLastLogin(long lastLogin) {
        m_lastLogin = lastLogin;
    }

    public long getLastFailure() {
        return m_lastFailure;
    }

    public void setLastFailure(long lastFailure) {
        m_lastFailure = lastFailure;
    }

    public int getFailures() {
        return m_failures;
    }

    /**
     * Clears both the count and the last failure time, so the next incrementFailure starts from 1
     * without checking a reset period.
     */
    public void resetFailures() {
        m_failures = 0;
        m_lastFailure = 0;
    }

    /**
     * If a reset period is set and has passed since the last failure, the count restarts before
     * this failure is added. The period is in minutes and the times in milliseconds. For example,
     * period 10, last failure 1000 and failure at 601001 give a count of 1.
     */
    public void incrementFailure(PasswordPolicy policy, long failureTime) {
        // The reset applies only when failures are already counted and the policy period is
        // positive. Because the comparison is strict, with a last failure at 1000 and a period of
        // 10, a failure at exactly 601000 keeps the count and adds one.
        if (m_failures > 0 && policy.getResetFailureCount() > 0 &&
            (getLastFailure() + policy.getResetFailureCount()*60L*1000L) < failureTime) {
            m_failures = 0;
            m_lastFailure = 0;
        }
        m_failures++;
        m_lastFailure = failureTime;
    }

    public long getLastChange() {
        return m_lastChange;
    }

    public void setLastChange(long lastChange) {
        m_lastChange = lastChange;
    }

    /**
     * Encrypts with a new CustomPasswordCrypter and looks for an equal string in the history, so a
     * match requires the same password to encrypt to the same string each time.
     */
    public boolean containsPassword(String password) {
        String encryptedPassword = new CustomPasswordCrypter().encrypt(password);
        return m_history.contains(encryptedPassword);
    }

    public void addPassword(final String password, final PasswordPolicy policy) {
        try {
            String encryptedPassword = new CustomPasswordCrypter().encrypt(password);
            String old;
            // Removes entries from the end of the list until its size is below the policy limit,
            // then inserts the new one at the front. For example, 3 entries with a limit of 3 drop
            // one and end with 3. With a limit of zero or less, the list is emptied and remove(-1)
            // throws, so nothing is added.
            while (m_history.size() >= policy.getHistory()) {
                old = (String)m_history.remove(m_history.size() - 1);
            }
            m_history.add(0, encryptedPassword);
        }
        catch (Exception ex){
                    ex.printStackTrace();
                }

    }

    public void setHistory(List history) {
        // A null history becomes an empty list, so the list calls in containsPassword and
        // addPassword do not fail on null.
        m_history = history == null ? new ArrayList(10) : history;
    }

    public List getHistory() {
        return m_history;
    }

    /**
     * Last change starts at -1, which serialize omits because it writes only positive values.
     */
    public PasswordMetaInfo() {
        m_lastChange = -1L;
        m_failures = 0;
        m_lastFailure = 0;
        m_lastLogin = 0;
        m_creationTime = 0;
        m_history = new ArrayList(10);
    }

    static {
        END_LAST_CHANGE = "</LstChg>";
        BEGIN_FAILURE = "<Fail>";
        END_FAILURE = "</Fail>";
        BEGIN_LAST_FAILURE = "<LstFail>";
        END_LAST_FAILURE = "</LstFail>";
        BEGIN_LAST_LOGIN = "<LstLogn>";
        END_LAST_LOGIN = "</LstLogn>";
        BEGIN_CREATED = "<Created>";
        END_CREATED = "</Created>";
        EMPTY_STRING = "";
        c_etList = new ETList();
        c_etTypeManager = null;
    }	
	
}
