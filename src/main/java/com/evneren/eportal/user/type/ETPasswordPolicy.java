/*
 * Serializes a PasswordPolicy as a run of begin/end tag pairs. toString writes ten integer fields
 * in a fixed order, then two optional handler strings, then two bare marker tags for boolean
 * settings. valueOf reads each field back on its own by searching the whole string for its tags,
 * so the order of fields in the input does not affect parsing. A field that is missing or
 * unparsable leaves the value that the freshly constructed PasswordPolicy already holds.
 */
package com.evneren.eportal.user.type;

import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.eportal.user.PasswordPolicy;
import com.evneren.type.ETTypeManager;

public class ETPasswordPolicy extends ETPortalComplex {

    static Class passwordPolicyClass;

    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * Tag pairs that delimit each field; valueOf uses the first occurrence of each tag it finds
     * with indexOf.
     */
    private static String END_EXPIRED_HANDLER = "</ExpHndlr>";
    private static String BEGIN_EXPIRED_HANDLER = "<ExpHndlr>";
    private static String END_WARNING_HANDLER = "</WarnHndlr>";
    private static String BEGIN_WARNING_HANDLER = "<WarnHndlr>";
    private static String END_LOCKOUT_DURATION = "</LockoutDuration>";
    private static String BEGIN_LOCKOUT_DURATION = "<LockoutDuration>";
    private static String END_RESET_FAILURE_COUNT = "</ResetFailureCount>";
    private static String BEGIN_RESET_FAILURE_COUNT = "<ResetFailureCount>";
    private static String END_MAX_FAILURE = "</MaxFailure>";
    private static String BEGIN_MAX_FAILURE = "<MaxFailure>";
    private static String END_INACTIVE_LOCKOUT_PERIOD = "</InactLock>";
    private static String BEGIN_INACTIVE_LOCKOUT_PERIOD = "<InactLock>";
    private static String END_EXPIRATION = "</Expiration>";
    private static String BEGIN_EXPIRATION = "<Expiration>";
    private static String END_WARNING = "</Warning>";
    private static String BEGIN_WARNING = "<Warning>";
    private static String END_MIN_AGE = "</MinAge>";
    private static String BEGIN_MIN_AGE = "<MinAge>";
    private static String END_HISTORY = "</History>";
    private static String BEGIN_HISTORY = "<History>";
    private static String END_MAX_LENGTH = "</MaxLength>";
    private static String BEGIN_MAX_LENGTH = "<MaxLength>";
    private static String END_MIN_LENGTH = "</MinLength>";
    private static String BEGIN_MIN_LENGTH = "<MinLength>";
    /**
     * These two are lone markers rather than pairs: toString emits one only when its boolean is
     * true, and valueOf sets the boolean to true when the marker appears anywhere, never to false.
     */
    private static String EXPIRATION_IF_LAST_CHANGE_UNKNOWN = "</ExpFlag>";
    private static String PASSWORD_EXPIRES_ON_RESET = "</RstFlag>";

    /**
     * s must not be null, since the first indexOf dereferences it. Each field computes i as the
     * index just past its begin tag and j as the index of its end tag, and parses only when i < j.
     * For "<MinLength>8</MinLength>", i is 0 + 11 = 11 and j is 12, giving "8". A missing begin
     * tag gives i = tag length - 1 because indexOf returns -1; a missing end tag gives j = -1, so
     * the field is skipped.
     */
    @Override
    public Object valueOf(String s, ETTypeManager EtTypeManager) {
        PasswordPolicy passwordPolicy = new PasswordPolicy();

        int i = s.indexOf(BEGIN_MIN_LENGTH) + BEGIN_MIN_LENGTH.length();
        int j = s.indexOf(END_MIN_LENGTH);
        if (i < j) {
            // A non-numeric or out-of-range value throws NumberFormatException, which is swallowed
            // so one bad field does not stop the rest from being read; the policy keeps its
            // existing value for that field.
            try {
                passwordPolicy.setMinLength(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_MAX_LENGTH) + BEGIN_MAX_LENGTH.length();
        j = s.indexOf(END_MAX_LENGTH);

        if (i < j) {
            try {
                passwordPolicy.setMaxLength(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_HISTORY) + BEGIN_HISTORY.length();
        j = s.indexOf(END_HISTORY);

        if (i < j) {
            try {
                passwordPolicy.setHistory(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_MIN_AGE) + BEGIN_MIN_AGE.length();
        j = s.indexOf(END_MIN_AGE);

        if (i < j) {
            try {
                passwordPolicy.setMinAge(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_WARNING) + BEGIN_WARNING.length();
        j = s.indexOf(END_WARNING);
        if (i < j) {
            try {
                passwordPolicy.setWarning(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_EXPIRATION) + BEGIN_EXPIRATION.length();
        j = s.indexOf(END_EXPIRATION);

        if (i < j) {
            try {
                passwordPolicy.setExpiration(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_INACTIVE_LOCKOUT_PERIOD) + BEGIN_INACTIVE_LOCKOUT_PERIOD.length();
        j = s.indexOf(END_INACTIVE_LOCKOUT_PERIOD);

        if (i < j) {
            try {
                passwordPolicy.setInactiveLockoutPeriod(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_MAX_FAILURE) + BEGIN_MAX_FAILURE.length();
        j = s.indexOf(END_MAX_FAILURE);

        if (i < j) {
            try {
                passwordPolicy.setMaxFailure(Integer.parseInt(s.substring(i, j)));

            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_RESET_FAILURE_COUNT) + BEGIN_RESET_FAILURE_COUNT.length();
        j = s.indexOf(END_RESET_FAILURE_COUNT);

        if (i < j) {
            try {
                passwordPolicy.setResetFailureCount(Integer.parseInt(s.substring(i, j)));

            } catch (Exception exception) {
            }
        }

        i = s.indexOf(BEGIN_LOCKOUT_DURATION) + BEGIN_LOCKOUT_DURATION.length();
        j = s.indexOf(END_LOCKOUT_DURATION);

        if (i < j) {
            try {
                passwordPolicy.setLockoutDuration(Integer.parseInt(s.substring(i, j)));
            } catch (Exception exception) {
            }
        }

        // Handler strings are taken verbatim with no parsing; an empty pair (i == j) leaves the
        // handler unset rather than setting an empty string.
        i = s.indexOf(BEGIN_WARNING_HANDLER) + BEGIN_WARNING_HANDLER.length();
        j = s.indexOf(END_WARNING_HANDLER);

        if (i < j) {
            passwordPolicy.setWarningHandler(s.substring(i, j));
        }

        i = s.indexOf(BEGIN_EXPIRED_HANDLER) + BEGIN_EXPIRED_HANDLER.length();
        j = s.indexOf(END_EXPIRED_HANDLER);

        if (i < j) {
            passwordPolicy.setExpiredHandler(s.substring(i, j));
        }

        if (s.indexOf(EXPIRATION_IF_LAST_CHANGE_UNKNOWN) >= 0) {
            passwordPolicy.setExpirePasswordIfLastChangeUnknown(true);
        }

        if (s.indexOf(PASSWORD_EXPIRES_ON_RESET) >= 0) {
            passwordPolicy.setPasswordExpiresAfterReset(true);
        }
        return passwordPolicy;

    }

    /**
     * The object must be a PasswordPolicy or the cast fails. The ten numeric fields are always
     * written, even when they hold defaults, while each handler tag is written only when the
     * handler is non-null, matching valueOf, which skips absent tags.
     */
    @Override
    public String toString(Object obj, ETTypeManager EtTypeManager) {
        PasswordPolicy passwordPolicy = (PasswordPolicy) obj;

        String warningHandlerTag = "";
        if (passwordPolicy.getWarningHandler() != null) {
            warningHandlerTag = new StringBuffer().append(BEGIN_WARNING_HANDLER).append(passwordPolicy.getWarningHandler())
                    .append(END_WARNING_HANDLER).toString();
        }

        String expiredHandlerTag = "";
        if (passwordPolicy.getExpiredHandler() != null) {
            expiredHandlerTag = new StringBuffer().append(BEGIN_EXPIRED_HANDLER).append(passwordPolicy.getExpiredHandler())
                    .append(END_EXPIRED_HANDLER).toString();
        }

        String expirationFlag = "";
        if (passwordPolicy.expirePasswordIfLastChangeUnknown()) {
            expirationFlag = EXPIRATION_IF_LAST_CHANGE_UNKNOWN;
        }

        String resetFlag = "";
        if (passwordPolicy.doesPasswordExpireAfterReset()) {
            resetFlag = PASSWORD_EXPIRES_ON_RESET;
        }

        // valueOf locates every tag by searching the whole string, so the order of these appends
        // is not what lets the output parse back.
        return new StringBuffer().append(BEGIN_MIN_LENGTH).append(passwordPolicy.getMinLength()).append(END_MIN_LENGTH)
                .append(BEGIN_MAX_LENGTH).append(passwordPolicy.getMaxLength()).append(END_MAX_LENGTH)
                .append(BEGIN_HISTORY).append(passwordPolicy.getHistory()).append(END_HISTORY).append(BEGIN_MIN_AGE)
                .append(passwordPolicy.getMinAge()).append(END_MIN_AGE).append(BEGIN_WARNING)
                .append(passwordPolicy.getWarning()).append(END_WARNING).append(BEGIN_EXPIRATION)
                .append(passwordPolicy.getExpiration()).append(END_EXPIRATION).append(BEGIN_INACTIVE_LOCKOUT_PERIOD)
                .append(passwordPolicy.getInactiveLockoutPeriod()).append(END_INACTIVE_LOCKOUT_PERIOD)
                .append(BEGIN_MAX_FAILURE).append(passwordPolicy.getMaxFailure()).append(END_MAX_FAILURE)
                .append(BEGIN_RESET_FAILURE_COUNT).append(passwordPolicy.getResetFailureCount())
                .append(END_RESET_FAILURE_COUNT).append(BEGIN_LOCKOUT_DURATION)
                .append(passwordPolicy.getLockoutDuration()).append(END_LOCKOUT_DURATION).append(warningHandlerTag).append(expiredHandlerTag).append(expirationFlag)
                .append(resetFlag).toString();
    }

    @Override
    public boolean isObjectSupported(Object obj) {
        return obj instanceof com.evneren.eportal.user.PasswordPolicy;
    }

    @Override
    public String getNameOfType() {
        return "PwPlcy";
    }

    /**
     * Loads PasswordPolicy by name on the first call and caches it in passwordPolicyClass; later
     * calls return the cached Class.
     */
    @Override
    public Class getClassOfType() {
        if (passwordPolicyClass == null) {
            Class typeClass = classForName("com.evneren.eportal.user.PasswordPolicy");
            passwordPolicyClass = typeClass;
            return typeClass;
        } else {
            return passwordPolicyClass;
        }
    }
}
