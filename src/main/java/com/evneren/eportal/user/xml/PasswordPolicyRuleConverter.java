/*
 * Maps a PasswordPolicyRule to and from a Rule element. fillNode always writes regularExpr, adds
 * description and message only when they are non-null, and writes match only as "no" when the rule
 * is not a match rule. getPasswordPolicyRule copies each attribute of a node into a new rule
 * through setAttribute, which sets match to false only for the exact value "no".
 */
package com.evneren.eportal.user.xml;

import com.evneren.eportal.loginproxy.xml.ConversionException;
import com.evneren.eportal.loginproxy.xml.XMLConverterNode;
import com.evneren.eportal.user.PasswordPolicyRule;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class PasswordPolicyRuleConverter extends XMLConverterNode
{

    private static final String ELEMENT_NAME = "Rule";
    private static final String ATT_MATCH = "match";
    private static final String ATT_DESCRIPTION = "description";
    private static final String ATT_MESSAGE = "message";
    private static final String ATT_REGULAR_EXPR = "regularExpr";
    private static final String TYPE_NAME = "com.evneren.eportal.user.PasswordPolicyRule";


    /**
     * Returns null when valuesObject is not a rule; PasswordPolicyConverter skips null results.
     */
    public Element fillNode(DocumentImpl owner, Object valuesObject)
    {
        Element rule = null;
        if(valuesObject instanceof PasswordPolicyRule)
        {
            PasswordPolicyRule policyRule = (PasswordPolicyRule)valuesObject;
            rule = owner.createElement(ELEMENT_NAME);
            rule.setAttribute(ATT_REGULAR_EXPR, policyRule.getRegularExpr());
            if(policyRule.getDescription() != null)
                rule.setAttribute(ATT_DESCRIPTION, policyRule.getDescription());
            if(policyRule.getMessage() != null)
                rule.setAttribute(ATT_MESSAGE, policyRule.getMessage());
            // A true match is the omitted default, so only the non-default value is written.
            if(!policyRule.isMatch())
                rule.setAttribute(ATT_MATCH, "no");
        }
        return rule;
    }

    public PasswordPolicyRule getPasswordPolicyRule(Node obj)
    {
        PasswordPolicyRule aRule = new PasswordPolicyRule();
        NamedNodeMap attributes = obj.getAttributes();
        for(int i = 0; i < attributes.getLength(); i++)
        {
            Node tempNode = attributes.item(i);
            // Attribute names that match no constant are ignored by setAttribute.
            setAttribute(tempNode.getNodeName(), tempNode.getNodeValue(), aRule);
        }

        return aRule;
    }

    /**
     * The first parameter holds the attribute name and is compared without regard to case.
     */
    public void setAttribute(String regExpr, Object values, PasswordPolicyRule policy)
    {
        String value = regExpr;
        if(value.equalsIgnoreCase(ATT_REGULAR_EXPR))
        {
            policy.setRegularExpr((String)values);
            
        } else
        if(value.equalsIgnoreCase(ATT_MESSAGE))
        {
            policy.setMessage((String)values);
        } else
        if(value.equalsIgnoreCase(ATT_DESCRIPTION))
        {
            policy.setDescription((String)values);
        } else
        if(value.equalsIgnoreCase(ATT_MATCH))
        {
            String matchValue = (String)values;
            // Any value other than the exact "no", including null or "NO", leaves match at the
            // rule's initial value.
            if(matchValue != null && matchValue.equals("no"))
                policy.setMatch(false);
        }
    }

    /**
     * Casts obj to PasswordPolicyRule, throwing ClassCastException for any other type, and
     * delegates to the typed overload.
     */
    public void setAttribute(String regExpr, Object values, Object obj)
    {
        PasswordPolicyRule rule = (PasswordPolicyRule)obj;
        setAttribute(regExpr, values, rule);
    }

    public Object toObject() throws ConversionException
    {
        return (PasswordPolicyRule)toObject(new PasswordPolicyRule());
    }

    public String producesType()
    {
        return "com.evneren.eportal.user.PasswordPolicyRule";
    }

}
