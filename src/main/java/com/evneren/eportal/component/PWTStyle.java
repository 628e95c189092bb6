/*
 * Declares a style's visual properties as getter and setter pairs; through ReferencableStyle each
 * style also carries a StyleReference and can return the style that reference names.
 */
package com.evneren.eportal.component;

/**
 * An interface for styles
 */
public interface PWTStyle extends ReferencableStyle
{
   void setAlignment(String value);

   String getAlignment();

   void setBorderColor(String value);

   String getBorderColor();

   /**
    * Each side's border width is held as a String, unlike the single overall border width below,
    * which is an int.
    */
   void setRightBorderWidth(String value);

   String getRightBorderWidth();

   void setLeftBorderWidth(String value);

   String getLeftBorderWidth();

   void setBottomBorderWidth(String value);

   String getBottomBorderWidth();

   void setTopBorderWidth(String value);

   String getTopBorderWidth();

   void setBorderWidth(int value);

   int getBorderWidth();

   void setForegroundColor(String value);

   String getForegroundColor();

   void setTextColor(String value);

   String getTextColor();

   String getFontWeight();

   void setFontWeight(String value);
   
   /**
    * Font size, like the overall border width, is an int, while the other font properties are
    * Strings.
    */
   public int getFontSize();
   
   public void setFontSize( int value );
   
   public String getFontStyle();
   
   public void setFontStyle( String value );
   
   public String getFont();
   
   public void setFont( String value );

   public void setColor(String value);

   public String getColor();

   public String getBackgroundColor();

   public void setBackgroundColor(String value);
}
