/*
 * Decides whether a log field value passes by matching its text against a configured pattern
 * through a Comparison, with a match-case setting and an optional inversion of the outcome. The
 * three settings are stored as the config properties RE, matchCase and not. Loading replaces only
 * the settings whose property is present.
 */
package com.evneren.eportal.logger.servlet.crs;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.util.config.IConfigNode;
import com.evneren.util.logger.FieldFilter;

public class RegExpFieldFilter extends FieldFilter
{
    private String m_regExp;
    private boolean m_notFlag;
    private boolean m_matchCase;
    /**
     * Built from m_regExp by Comparison.getInstance and rebuilt whenever a new pattern is loaded;
     * its match-case setting is reapplied on every passes call.
     */
    private Comparison m_comp;
    private static final String NOT_KEY = "not";
    private static final String MATCHCASE_KEY = "matchCase";
    private static final String REGEXP_KEY = "RE";
    
    public void saveConfig(final IConfigNode configNode) {
        super.saveConfig(configNode);
        configNode.setProperty("RE", String.valueOf(this.m_regExp));
        configNode.setProperty("matchCase", String.valueOf(this.m_matchCase));
        configNode.setProperty("not", String.valueOf(this.m_notFlag));
    }
    
    public void loadConfig(final IConfigNode configNode) {
        super.loadConfig(configNode);
        final String property = configNode.getProperty("RE");
        if (property != null) {
            this.m_regExp = property;
            this.m_comp = Comparison.getInstance(this.m_regExp);
        }
        final String property2 = configNode.getProperty("matchCase");
        if (property2 != null) {
            // A present matchCase or not value is first reset to false and set true only when
            // Config.isTrue accepts it; an absent one leaves the setting unchanged.
            this.m_matchCase = false;
            if (Config.isTrue(property2)) {
                this.m_matchCase = true;
            }
        }
        final String property3 = configNode.getProperty("not");
        if (property3 == null) {
            return;
        }
        this.m_notFlag = false;
        if (!Config.isTrue(property3)) {
            return;
        }
        this.m_notFlag = true;
    }
    
    /**
     * Null never matches, so it passes only when the not flag is set; other objects are matched on
     * their toString text.
     */
    public boolean passes(final Object o) {
        boolean b = false;
        this.m_comp.setMatchCase(this.m_matchCase);
        if (o != null) {
            if (o instanceof String) {
                b = this.m_comp.isMatch((String)o);
            }
            else {
                b = this.m_comp.isMatch(o.toString());
            }
        }
        if (this.m_notFlag) {
            b = !b;
        }
        return b;
    }
    
    public RegExpFieldFilter(final String regExp, final boolean matchCase, final boolean notFlag) {
        this.m_regExp = ".*";
        this.m_comp = null;
        this.m_matchCase = true;
        this.m_notFlag = false;
        this.m_regExp = regExp;
        this.m_matchCase = matchCase;
        this.m_notFlag = notFlag;
        this.m_comp = Comparison.getInstance(this.m_regExp);
    }
    
    public RegExpFieldFilter(final String regExp) {
        this(regExp, true, false);
    }
    
    /**
     * Defaults to the pattern .* with match case on and the not flag off.
     */
    public RegExpFieldFilter() {
        this(".*");
    }
}
