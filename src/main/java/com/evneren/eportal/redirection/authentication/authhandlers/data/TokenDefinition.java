/*
 * Groups tokens as a replaceable definition, keeping them in a list that the constructor creates.
 */
package com.evneren.eportal.redirection.authentication.authhandlers.data;

import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TokenDefinition
  extends ReplacementObjectDefinition
{
  private List m_tokens = null;

  public Object clone()
  {
    TokenDefinition def = (TokenDefinition) super.clone();
    def.m_tokens = new ArrayList();
    // Each token is cloned into a fresh list. A null list set through setTokens makes this throw.
    Iterator iter = m_tokens.iterator();
    while ( iter.hasNext() )
    {
      Token token = (Token)iter.next();
      def.m_tokens.add( token.clone() );
    }
    return def;
  }

  public TokenDefinition()
  {
    initTokens();
  }

  private void initTokens()
  {
    m_tokens = new ArrayList(10);
  }

  public void addToken(Token token)
  {
    // A token without its own substituter gets this definition's, so its getters resolve against
    // the same source; a token that already has a substituter keeps it.
    if ( token.getSubstituter() == null )
    {
      token.setSubstituter( getSubstituter() );
    }
    m_tokens.add(token);
  }

  public void setTokens(List tokens)
  {
    m_tokens =tokens;
  }

  public List getTokens()
  {
    return m_tokens;
  }
}
