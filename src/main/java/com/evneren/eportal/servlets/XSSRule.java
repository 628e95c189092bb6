package com.evneren.eportal.servlets;

import com.evneren.eportal.config.Config;
import com.evneren.eportal.logger.LogService;
import com.evneren.util.config.ConfigAggregatorNode;
import com.evneren.util.config.IConfigNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

/**
 * A rule of the EDGE Portal XSS request validator.
 * <BR>Rules are loaded from the children of the "request.validator"
 * configuration node.  Each rule may define:
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;"then" - the option applied when the rule matches ("testfields" means
 * the fields of the request have to be tested)
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;"if" (required) with "request.matches", "referer.indicates" and "header"
 * <BR>&nbsp;&nbsp;&nbsp;&nbsp;"field" with "matches" and "onMatch"
 * <BR>Rules are processed in the order of their priorities (names),
 * sorted alphabetically.
 */
public class XSSRule implements Comparable {
	/**
	 * These defaults are shared by all rules and are overwritten by loadRules when the matching
	 * configuration nodes exist.
	 */
	public static boolean c_LOG_ATTACKS = true;
	public static boolean c_LOG_INFO = false;
	
	// rule configuration properties:
	private static final String c_CONFIG_SFX 		= "request.validator";

	String m_name;
	Pattern m_conditional_requestMatches;
	String m_conditional_refererIndicates;
	List m_conditional_headerMatches;
	String m_thenOption;
	Pattern m_fieldTestRule;
	String m_fieldTestOnMatch;
	
	public static List loadRules() {
		List rules = new ArrayList();
		try {
			ConfigAggregatorNode config = Config.getConfig().getConfigNode(c_CONFIG_SFX);
			if(config == null) {
				return rules;
			}
			
			IConfigNode ln = config.getChild("log_info");
			if(ln != null) {
				// Only "true", ignoring case and surrounding space, turns info logging on; a node
				// with no value turns it off.
				c_LOG_INFO = ln.getValue() == null ? false : ln.getValue().trim().toLowerCase().equals("true");
			}
			
			IConfigNode la = config.getChild("log_attacks");
			if(la != null) {
				// Any value other than "false" keeps attack logging on, but a node with no value
				// turns it off.
				c_LOG_ATTACKS = (la.getValue() == null) ? false : !la.getValue().trim().toLowerCase().equals("false");
			}
			
			ListIterator iter = config.getChildren();
			while(iter.hasNext()) {
				ConfigAggregatorNode node = (ConfigAggregatorNode) iter.next();
				String name = node.getName();
				String requestMatches;
				String refererIndicates;
				String thenOption;
				List headerMatches = Collections.EMPTY_LIST;
				String fieldMatches = null;
				String fieldOnMatch = null;
			
				// A missing "then" becomes null here and "default" in the constructor, which
				// allows the request.
				try {
					thenOption = node.getChild("then").getValue();
				}
				catch(Exception optional) {
					thenOption = null;
				}
				ConfigAggregatorNode ifNode = (ConfigAggregatorNode) node.getChild("if");
				// Children without an "if" node are skipped.
				if(ifNode == null) { //if is required
					continue;
				}
				try {
					requestMatches = ifNode.getChild("request.matches").getValue();
				}
				catch(Exception optional) {
					requestMatches = null;
				}
				try {
					refererIndicates = ifNode.getChild("referer.indicates").getValue();
				}
				catch(Exception optional) {
					refererIndicates = null;
				}

				ConfigAggregatorNode header = (ConfigAggregatorNode)ifNode.getChild("header");
				if(header != null) {
					// A header entry that lacks "matches" is logged and skipped, and the other
					// headers are still loaded.
					headerMatches = new ArrayList(2);
					ListIterator headerIter = header.getChildren();
					while(headerIter.hasNext()) {
						String headerField=null;
						try {
							ConfigAggregatorNode headerNode = (ConfigAggregatorNode)headerIter.next();
							headerField = headerNode.getName();
							String regex = headerNode.getChild("matches").getValue();
							Pattern p = Pattern.compile(regex);
							headerMatches.add(new HeaderTest(headerField,p));
						}
						catch(NullPointerException pe) {
							String xpath = "if.header";
							if(headerField != null) {
								xpath += "." + headerField;
							}
							LogService.getInstance().getSystemLogger().logError("Error loading XSS Rule:" + name +
								", property: "+ c_CONFIG_SFX + "." + name + "." + xpath + " is missing an expected subproperty."
							);
						}
					}
				}
				ConfigAggregatorNode field = (ConfigAggregatorNode)node.getChild("field");
				if(field != null) {
					// "matches" is required under "field". Without it the exception reaches the
					// outer catch and stops loading the remaining rules.
					fieldMatches = field.getChild("matches").getValue();
					try {
						fieldOnMatch = field.getChild("onMatch").getValue();
					}
					catch(Exception optional) {
						fieldOnMatch = null;
					}
				}
				rules.add(new XSSRule(name,requestMatches,refererIndicates,
					headerMatches,thenOption,fieldMatches,fieldOnMatch));

			}
		}
		catch(Exception ee) {
			LogService.getInstance().getSystemLogger().logError("Error loading XSS Rules, remaining rules were not loaded: " + ee);
			ee.printStackTrace();
		}
		
		//sort by priority
		Collections.sort(rules);
		for(int x=0; x < rules.size(); x++) {
			LogService.getInstance().getSystemLogger().logInfo("Loaded XSS Rule: "+ ((XSSRule)rules.get(x)).getPriority());
		}
		return rules;
	}
	
	/**
	 * Rules are ordered by String.compareTo on the name, so the order is case-sensitive: "Z" sorts
	 * before "a". A non-rule argument, or a failed comparison, yields -1.
	 */
	public int compareTo(Object arg) {
		int i = -1;

		try {
			XSSRule o = (XSSRule)arg;
			try {
				i = this.getPriority().compareTo(o.getPriority());
			}
			catch(Exception e) {
				LogService.getInstance().getSystemLogger().logInfo("Failed to sort XSS Rule(s): " + this.getPriority()+", "+o.getPriority());
			}
		}
		catch(ClassCastException ce) {
		}
		return i;
	}
	
	/**
	 * Retrieve the priority used for processing this rule, which is the
	 * name of the rule in the configuration.
	 * <BR>Rules are processed in the order of their priorities, where
	 * priority is indicated by alphabetical order: A being higher than B.
	 */
	public String getPriority() { 
		return m_name;
	}
	
	private boolean findMatch(String text, Pattern rule) {
		Matcher matcher = rule.matcher(text);
        // find() matches anywhere in the string, not the whole string. Pattern "ab" is found in
        // "xaby".
        return matcher.find();
	}
	
	/**
	 * Test a field value against the field rule of this rule.
	 * <BR>Returns false for a null value.
	 */ 
	public boolean testField(String test) {
		// A non-null value needs a configured field pattern, since m_fieldTestRule is null when
		// the rule has no "field" node.
		boolean rc = false;
		if(test != null) {
			rc = findMatch(test,m_fieldTestRule);
		}
		return rc;
	}
	
    public boolean allowsRequest() {
		// m_thenOption is lowercased in the constructor, so "TestFields" also denies the request.
		return !m_thenOption.equals("testfields");//testfields=don't allow=false
	}
	
	/**
	 * Test the full http request (query string and headers).
	 * <BR>The request has to match the request pattern if there is one, the referer has to
	 * be the server itself if the rule says "self", and every header
	 * test has to be satisfied.
	 */
	public boolean testRequest(XSSHttpServletRequest request) {
		HttpServletRequest originalRequest = request.getWrappedRequest();
		// A rule without a request pattern leaves the referer and header tests to decide.
		boolean satisfied = m_conditional_requestMatches == null || findMatch(request.getFullRequestString(), m_conditional_requestMatches);
		if(satisfied) {
			// Only "self" has an effect; any other value, including the default "ignore", skips
			// the referer check.
			if(m_conditional_refererIndicates.equals("self")) {
				satisfied = request.isRefererSelf();
			}
			if(satisfied) {
				// Every header test must match, and the first failure ends the loop. An empty list
				// leaves the result true.
				if(m_conditional_headerMatches != null) {
					for(Iterator i=m_conditional_headerMatches.iterator();i.hasNext();) {
						HeaderTest test = (HeaderTest)i.next();
						// Headers are read from the wrapped original request.
						satisfied &= test.matches(originalRequest);
						if(!satisfied) {
							break;
						}
					}
				}
			}
    	}
		return satisfied;
	}
	
	/**
	 * All options are trimmed and lowercased. The defaults are "ignore" for the referer, "default"
	 * for then and "deny" for onMatch.
	 */
	public XSSRule(String name, String uriMatches, String referer, List headerMatches, String thenOption, String fieldMatches, String onMatch) {
		m_name = name;
		m_conditional_requestMatches = uriMatches != null ? Pattern.compile(uriMatches) : null;
		m_conditional_refererIndicates = referer != null ? referer.trim().toLowerCase() : "ignore";
		m_conditional_headerMatches = headerMatches;
		m_thenOption = thenOption != null ? thenOption.trim().toLowerCase() : "default";
		m_fieldTestRule = fieldMatches != null ? Pattern.compile(fieldMatches) : null;
		m_fieldTestOnMatch = onMatch != null ? onMatch.trim().toLowerCase() : "deny";
	}
	
}
