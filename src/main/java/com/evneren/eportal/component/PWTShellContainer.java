package com.evneren.eportal.component;

/**
 * Interface for components that act as containers with
 * a style.
 *
 */
public interface PWTShellContainer extends PWTStyle, PWTComponent
{
   /**
    * Set the style property
    * @param aStyle the style
    */
   void setStyle(ReferencableStyle aStyle);

   /**
    * Get the style property
    * @return the style
    */
   ReferencableStyle getStyle();

   void setBackgroundImage(String value);

   String getBackgroundImage();

   void setSmallImage(String value);

   String getSmallImage();

   void setLogo(String value);

   String getLogo();

   /**
    * Header height is the only int property of the shell; the images, logo, thumbnail and menu
    * colors are plain Strings, and this interface sets no format for them.
    */
   void setHeaderHeight(int value);

   int getHeaderHeight();

   void setForegroundColorOfSelectedMenuItem(String value);

   String getForegroundColorOfSelectedMenuItem();

   void setForegroundColorOfMenu(String value);

   String getForegroundColorOfMenu();

   void setBackgroundColorOfSelectedMenuItem(String value);

   String getBackgroundColorOfSelectedMenuItem();

   void setBackgroundColorOfMenu(String value);

   String getBackgroundColorOfMenu();

   void setThumbnail(String value);

   String getThumbnail();

   /**
    * The wrapped component is held as a ReferencableComponent, so it can be resolved later through
    * componentOfRefFrom.
    */
   void setWrappedComponent(ReferencableComponent value);

   ReferencableComponent getWrappedComponent();
}
