package com.evneren.eportal.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 ** Defines how passwords should be created and managed
 */
public class PasswordPolicy
    implements Serializable
{
    /**
     ** compare this password policy to the default password policy
     ** on the return value - if false, then you can use the default policy
     */
    public boolean isConfigured()
    {
        // A fresh instance supplies the baseline, so whatever the constructor sets is what counts
        // as unconfigured. Any one differing setting, or any rule at all, makes this return true.
        // A null rule list is treated the same as an empty one.
        PasswordPolicy defaultPolicy = new PasswordPolicy();
        if( getMinLength() == defaultPolicy.getMinLength() &&
            getMaxLength() == defaultPolicy.getMaxLength() &&
            getHistory() == defaultPolicy.getHistory() &&
            getMinAge() == defaultPolicy.getMinAge() &&
            getWarning() == defaultPolicy.getWarning() &&
            getExpiration() == defaultPolicy.getExpiration() &&
            getInactiveLockoutPeriod() == defaultPolicy.getInactiveLockoutPeriod() &&
            getMaxFailure() == defaultPolicy.getMaxFailure() &&
            getResetFailureCount() == defaultPolicy.getResetFailureCount() &&
            getLockoutDuration() == defaultPolicy.getLockoutDuration() &&
            ((getWarningHandler() == null && defaultPolicy.getWarningHandler() == null) || (getWarningHandler().equals(defaultPolicy.getWarningHandler()))) &&
            ((getExpiredHandler() == null && defaultPolicy.getExpiredHandler() == null) || (getExpiredHandler().equals(defaultPolicy.getExpiredHandler()))) &&
            expirePasswordIfLastChangeUnknown() == defaultPolicy.expirePasswordIfLastChangeUnknown() &&
            doesPasswordExpireAfterReset() == defaultPolicy.doesPasswordExpireAfterReset() &&
            (getRules() == null || getRules().isEmpty()) )
            return false;
        else
            return true;
    }
    /**
     ** Validate the password against the list of expressions defined for the policy
     ** throws PasswordPolicyException if any rules are broken.
     */
    public void validateExpressions(String password)
        throws PasswordPolicyException
    {
        // Rules run in list order, and the first failing rule throws and stops the loop, so only
        // that rule's message reaches the caller. An empty list accepts any password.
        Iterator itr = m_rules.iterator();
        while(itr.hasNext())
            ((PasswordPolicyRule)itr.next()).validate(password);
    }
    /**
     ** validate if passwordlength is within the policy length boundary
     */
    public void validateLength( String password )
        throws PasswordPolicyException
    {
        // A minimum of zero or less turns the lower bound off. A null password fails only when a
        // positive minimum is set.
        if(getMinLength() > 0)
            if(password == null )
                throw new PasswordPolicyException("The password must have a minimum length of "+getMinLength());
            else if(password.length() < getMinLength())
                throw new PasswordPolicyException("The password must have a minimum length of "+getMinLength());
        // A maximum of zero or less turns the upper bound off. A null password always passes this
        // check.
        if(getMaxLength() > 0)
            if(password != null && password.length() > getMaxLength())
                throw new PasswordPolicyException("The password has a maximum length of "+getMaxLength());
    }
    /**
     ** Add an expression to the list of rules for this policy
     */
    public void addRule(PasswordPolicyRule rule)
    {
        // Duplicates are not filtered out, and each added rule is checked after all earlier ones.
        m_rules.add(rule);
    }
    /**
     ** set the list of PasswordPolicyRules
     */
    public void setRules(List rules)
    {
        // A null argument is replaced by an empty list, so validateExpressions can iterate without
        // a null check.
        if(rules == null)
            rules = new ArrayList(10);
        // The caller's list itself is kept, not a copy, so later changes the caller makes to that
        // list change this policy.
        m_rules = rules;
    }
    /**
     ** return a List of <code>PasswordPolicyRule</code>
     */
    public List getRules()
    {
        return m_rules;
    }
    /**
     ** return the handler to execute when the password has expired
     */
    public String getExpiredHandler()
    {
        return m_pwExpiredHandler;
    }
    /**
     ** set the handler to execute when the password has expired
     */
    public void setExpiredHandler(String expiredHandler)
    {
        m_pwExpiredHandler = expiredHandler;
    }
    /**
     ** return the handler to execute is needs to warn the user of impending password expiration
     */
    public String getWarningHandler()
    {
        return m_pwWarningHandler;
    }
    /**
     ** set the handler to execute is needs to warn the user of impending password expiration
     */
    public void setWarningHandler(String warningHandler)
    {
        m_pwWarningHandler = warningHandler;
    }
    /**
     ** this is the amount of time before a User account is allowed to become active after the
     ** User has failed to much and the account has locked out
     ** @return lockoutDuration - time in milliseconds
     */
    public long getLockoutDurationInMillis()
    {
        // Minutes to milliseconds, done in long arithmetic: the default 30 minutes gives 1,800,000
        // ms.
        return m_lockoutDuration*60L*1000L;
    }
    /**
     ** this is the amount of time before a User account is allowed to become active after the
     ** User has failed to much and the account has locked out
     ** @return lockoutDuration - time in minutes
     */
    public int getLockoutDuration()
    {
        // The setter only takes an int, so this narrowing cast gives back the value that was set.
        return (int)m_lockoutDuration;
    }
    /**
     ** set the amount of time before a User account is allowed to become active after the
     ** User has failed to much and the account has locked out
     ** @param minutes - time in minutes
     */
    public void setLockoutDuration(int minutes)
    {
        // Stored as long so the millisecond conversion cannot overflow an int.
        m_lockoutDuration = minutes;
    }
    /**
     ** the amount of time the server counts the failed login attempts
     ** @return resetFailureCount - count in minutes
     */
    public int getResetFailureCount()
    {
        return m_resetFailureCount;
    }
    /**
     ** set the amount of time the server counts the failed login attempts
     ** @param resetFailureCount - count in minutes
     */
    public void setResetFailureCount(int resetFailureCount)
    {
        m_resetFailureCount = resetFailureCount;
    }
    /**
     ** the maximum failed login attemptes allowed before looking out the User
     */
    public int getMaxFailure()
    {
        return m_maxFailure;
    }
    /**
     ** set the maximum failed login attemptes allowed before looking out the User
     */
    public void setMaxFailure(int maxFailure)
    {
        m_maxFailure = maxFailure;
    }
    /**
     ** if the user is inactive for this long, then attempts to use the account will fail
     ** @return inactiveLockoutPeriod - time in milliseconds
     */
    public long getInactiveLockoutPeriodInMillis()
    {
        // Days to milliseconds in long arithmetic. For example, 90 days gives 7,776,000,000 ms,
        // which would not fit in an int.
        return m_inactiveLockoutPeriod*24L*60L*60L*1000L;
    }
    /**
     ** if the user is inactive for this long, then attempts to use the account will fail
     ** @return inactiveLockoutPeriod - time in days
     */
    public int getInactiveLockoutPeriod()
    {
        return (int)m_inactiveLockoutPeriod;
    }
    /**
     ** set the amount of time the service will allow before automatically locking out users
     ** @param days - count in days
     */
    public void setInactiveLockoutPeriod(int days)
    {
        m_inactiveLockoutPeriod = days;
    }
    /**
     ** return the amount of time a user has to change password or force the change
     ** @return expiration - time in milliseconds
     */
    public long getExpirationInMillis()
    {
        // One day converts to 86,400,000 ms, so 30 days gives 2,592,000,000 ms, already above the
        // int maximum.
        return m_expiration*24L*60L*60L*1000L;
    }
    /**
     ** return the amount of time a user has to change password or force the change
     ** @return expiration - time in days
     */
    public int getExpiration()
    {
        return (int)m_expiration;
    }
    /**
     ** set the amount of time a user has to change password or force the change
     ** @param days - count in days
     */
    public void setExpiration(int days)
    {
        m_expiration = days;
    }
    /**
     ** return the amount of time a user has before a warning that their
     ** password is going to expire
     ** @return warning - time in milliseconds
     */
    public long getWarningInMillis()
    {
        // Same conversion from days to milliseconds as for expiration.
        return m_warning*24L*60L*60L*1000L;
    }
    /**
     ** return the amount of time a user has before a warning that their
     ** password is going to expire
     ** @return warning - time in days
     */
    public int getWarning()
    {
        return (int)m_warning;
    }
    /**
     ** set the amount of time a user has before a warning that their
     ** password is going to expire
     ** @param days - count in days
     */
    public void setWarning(int days)
    {
        m_warning = days;
    }
    /**
     ** return the minimum amount of time that must pass between each password change
     ** @return minimum age - time in milliseconds
     */
    public long getMinAgeInMillis()
    {
        // Seconds to milliseconds. m_minAge is a long, so large second counts do not wrap.
        return m_minAge*1000L;
    }
    /**
     ** return the minimum amount of time that must pass between each password change
     ** @return minimum age - time in seconds
     */
    public int getMinAge()
    {
        return (int)m_minAge;
    }
    /**
     ** set the minimum amount of time that must pass between each password change
     ** @param secs - count in seconds
     */
    public void setMinAge(int secs)
    {
        m_minAge = secs;
    }
    /**
     ** return the number of previous passwords to keep track of
     */
    public int getHistory()
    {
        return m_history;
    }
    /**
     ** set the number of previous passwords to keep track of
     */
    public void setHistory(int count)
    {
        m_history = count;
    }
    /**
     ** return the maximum allowable length of a password
     */
    public int getMaxLength()
    {
        return m_maxLength;
    }
    /**
     ** set the maximum allowable length of a password
     */
    public void setMaxLength(int chars)
    {
        m_maxLength = chars;
    }
    /**
     ** return the minimum allowable length of a password
     */
    public int getMinLength()
    {
        return m_minLength;
    }
    /**
     ** set the minimum allowable length of a password
     */
    public void setMinLength(int chars)
    {
        m_minLength = chars;
    }
    /**
     ** returns true if the application should expire the users password
     ** if it does not know when the last password change happened
     */
    public boolean expirePasswordIfLastChangeUnknown()
    {
        return m_expirePasswordIfLastChangeUnknown;
    }
    /**
     ** sets if the application should expire the users password
     ** if it does not know when the last password change happened
     */
    public void setExpirePasswordIfLastChangeUnknown(boolean expire)
    {
        m_expirePasswordIfLastChangeUnknown = expire;
    }
    /**
     ** returns true if the password should expire after it is reset by an administrator
     */
    public boolean doesPasswordExpireAfterReset()
    {
        return m_passwordExpiresAfterReset;
    }
    /**
     ** sets if the password should expire after it is reset by an administrator
     */
    public void setPasswordExpiresAfterReset(boolean expire)
    {
        m_passwordExpiresAfterReset = expire;
    }
    /**
     ** creates a PasswordPolicy that will require no passwords be used
     */
    public PasswordPolicy()
    {
        // These values define the unconfigured policy that isConfigured compares against. Reset
        // failure count (10) and lockout duration (30) are the only non-zero defaults.
        m_minLength = 0;
        m_maxLength = 0;
        m_history = 0;
        m_minAge = 0;
        m_warning = 0;
        m_expiration = 0;
        m_inactiveLockoutPeriod = 0; 
        m_maxFailure = 0;
        m_resetFailureCount = 10;
        m_lockoutDuration = 30;
        m_pwWarningHandler = null;
        m_pwExpiredHandler = null;
        m_passwordExpiresAfterReset = false;
        m_expirePasswordIfLastChangeUnknown = false;
        m_rules = null;
        // The rule list is never null after construction. The 10 is only the initial capacity, not
        // a limit.
        m_rules = new ArrayList(10);
    }
    /**
     ** the max length of a password
     */
    private int m_maxLength;
    /**
     ** the min password length
     */
    private int m_minLength = 0;
    /**
     ** the number of previous passwords to keep track of
     */
    private int m_history;
    /**
     ** the minimum amount of time before user is allowed to change password
     ** (in seconds)
     */
    private long m_minAge;
    /**
     ** warns the User that the password is going to expire
     ** (in days)
     */
    private long m_warning;
    /**
     ** the amount of time the user has to change their password
     ** (in days)
     */
    private long m_expiration;
    /**
     ** causes the user's account to lock out if they have not attempt
     ** to active the account in this period of time
     ** (in days)
     */
    private long m_inactiveLockoutPeriod;
    /**
     ** the max number of failed login attempts before looking out the user
     */
    private int m_maxFailure;
    /**
     ** reset the counter every minutes that it is not incremented
     */
    private int m_resetFailureCount;
    /**
     ** the amount of time before a User account is allowed to become active
     ** after the User has failed to much and the account has locked out
     ** time in minutes
     */
    private long m_lockoutDuration;
    /**
     ** the handler that warns the user of impending password expiration
     */
    private String m_pwWarningHandler;
    /**
     ** returns true if the password should expire after it is reset by an administrator
     */
    private boolean m_passwordExpiresAfterReset;
    /**
     ** the handler to manage the password when it expires
     */
    private String m_pwExpiredHandler;
    /**
     * returns true if the application should expire the password if
     * the application does not know the last password change.
     */
    private boolean m_expirePasswordIfLastChangeUnknown;
    /**
     ** the list of regular expressions that require password to be in a certain format
     */
    private List m_rules;
    /**
     ** pathnames to default handler pages
     */
    private static final String DEFAULT_PW_EXPIRED_HANDLER = "/framework/secured/passwordPolicyWarning.jsp";
    private static final String DEFAULT_PW_WARNING_HANDLER = "/framework/secured/passwordPolicyWarning.jsp";
    private static final String DEFAULT_PW_POLICY_HANDLER = "/framework/secured/passwordPolicyWarning.jsp";
}
