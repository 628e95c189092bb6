package com.evneren.eportal.redirection.data;

/**
 * This class defines a block of text to be output to the client.
 *
 */
public class TextBlockDefinition
           extends ReplacementObjectDefinition
{

  private String textBlock = "";

  /**
   * @return textBlock, with added substitution
   */
  public String getTextBlock ()
  {
    // Substitution is applied on every read; the stored text stays unsubstituted.
    return substitute( textBlock );
  }

  /**
   * @param tb text block to use
   */
  public void setTextBlock ( String tb )
  {
    // Before finalization each call appends to the block, e.g. "x" then "y" gives "xy". After
    // finalization the block is replaced.
    if ( isFinalized() )
      textBlock = tb;
    else
      textBlock = textBlock + tb;
  }

  /**
   * Constructs an object of this class
   * @param tb text-block used for this definition
   */
  public TextBlockDefinition ( String tb )
  {
    setTextBlock( tb );
  }

  /**
   * Constructs an object of this class
   */
  public TextBlockDefinition()
  {
    setTextBlock( "" );
  }
}
