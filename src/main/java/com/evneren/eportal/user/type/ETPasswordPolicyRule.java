/*
 * Serializes a PasswordPolicyRule as a regular-expression tag pair, followed by optional
 * description and message pairs and a bare marker that records a non-matching rule. valueOf
 * requires the regular expression and reads the other parts by tag search, so they can appear in
 * any order. toString writes each optional part only when it is set.
 */
package com.evneren.eportal.user.type;

import com.evneren.eportal.type.ETPortalComplex;
import com.evneren.eportal.user.PasswordPolicyRule;
import com.evneren.type.ETTypeManager;

public class ETPasswordPolicyRule extends ETPortalComplex {

    static Class passwordPolicyRuleClass;

    // Loads a class by name, reporting a missing class as NoClassDefFoundError.
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

    /**
     * NO_MATCH is a lone marker: its presence means isMatch() is false.
     */
    private static String NO_MATCH = "</NoMatch>";
    private static String END_MESSAGE = "</Message>";
    private static String BEGIN_MESSAGE = "<Message>";
    private static String END_REGULAR_EXPRESSION = "</RegularExpr>";
    private static String BEGIN_REGULAR_EXPRESSION = "<RegularExpr>";
    private static String END_DESCRIPTION = "</Description>";
    private static String BEGIN_DESCRIPTION = "<Description>";

    /**
     * Returns null when the regular expression is absent or empty. "<RegularExpr>" is 13
     * characters, so for "<RegularExpr></RegularExpr>" i and j are both 13 and the rule is
     * rejected; with no tags at all, i is 12 and j is -1. Description and message use the same i <
     * j test but are optional.
     */
    @Override
    public Object valueOf(String s, ETTypeManager EtTypeManager) {
        int i = s.indexOf(BEGIN_REGULAR_EXPRESSION) + BEGIN_REGULAR_EXPRESSION.length();
        int j = s.indexOf(END_REGULAR_EXPRESSION);
        // A rule without a regular expression is not valid
        if (i >= j) {
            return null;
        }
        PasswordPolicyRule passwordPolicyRule = new PasswordPolicyRule();
        passwordPolicyRule.setRegularExpr(s.substring(i, j));

        i = s.indexOf(BEGIN_DESCRIPTION) + BEGIN_DESCRIPTION.length();
        j = s.indexOf(END_DESCRIPTION);
        if (i < j) {
            passwordPolicyRule.setDescription(s.substring(i, j));
        }

        i = s.indexOf(BEGIN_MESSAGE) + BEGIN_MESSAGE.length();
        j = s.indexOf(END_MESSAGE);

        if (i < j) {
            passwordPolicyRule.setMessage(s.substring(i, j));
        }

        // Without the marker, match keeps whatever PasswordPolicyRule sets by default.
        if (s.indexOf(NO_MATCH) >= 0) {
            passwordPolicyRule.setMatch(false);
        }

        return passwordPolicyRule;
    }

    /**
     * A rule whose regular expression is null is written without that tag, so reading its output
     * back with valueOf yields null rather than a rule.
     */
    @Override
    public String toString(Object obj, ETTypeManager EtTypeManager) {
        PasswordPolicyRule passwordPolicyRule;
        passwordPolicyRule = (PasswordPolicyRule) obj;

        String regularExprTag = "";
        if (passwordPolicyRule.getRegularExpr() != null) {
            regularExprTag = new StringBuffer().append(BEGIN_REGULAR_EXPRESSION).append(passwordPolicyRule.getRegularExpr())
                    .append(END_REGULAR_EXPRESSION).toString();
        }

        String descriptionTag = "";
        if (passwordPolicyRule.getDescription() != null) {
            descriptionTag = new StringBuffer().append(BEGIN_DESCRIPTION).append(passwordPolicyRule.getDescription())
                    .append(END_DESCRIPTION).toString();
        }
        String messageTag = "";
        if (passwordPolicyRule.getMessage() != null) {
            messageTag = new StringBuffer().append(BEGIN_MESSAGE).append(passwordPolicyRule.getMessage()).append(END_MESSAGE)
                    .toString();
        }
        String noMatchTag = "";
        if (!passwordPolicyRule.isMatch()) {
            noMatchTag = NO_MATCH;
        }

        return new StringBuffer().append(regularExprTag).append(descriptionTag).append(messageTag).append(noMatchTag).toString();
    }

    @Override
    public boolean isObjectSupported(Object obj) {
        return obj instanceof PasswordPolicyRule;
    }

    /**
     * Loads PasswordPolicyRule by name once and caches it in the static field.
     */
    @Override
    public Class getClassOfType() {
        if (passwordPolicyRuleClass == null) {
            Class typeClass = classForName("com.evneren.eportal.user.PasswordPolicyRule");
            passwordPolicyRuleClass = typeClass;
            return typeClass;
        } else {
            return passwordPolicyRuleClass;
        }
    }

    @Override
    public String getNameOfType() {
        return "PwPlcyRule";
    }
}
