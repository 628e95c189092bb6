package com.evneren.eportal.component;

/**
 * Interface for a component that can be referenced by using a style reference.
 */
public interface ReferencableStyle
{
   /**
    * Return a style whose reference is this object's reference.
    * @return a style
    */
   PWTStyle styleOfRef();

   /**
    * Return this object's style reference.
    * @return the style reference
    */
   StyleReference getStyleReference();
}
