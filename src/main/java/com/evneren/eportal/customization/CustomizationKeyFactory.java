/*
 * Static helpers that build a CustomizationKey from one to eight leading position values, each
 * overload passing its arguments straight to the constructor that takes the same number of
 * arguments. Checking and padding of the unused trailing positions happen in that constructor, so
 * any overload can throw RuntimeException when a used value follows an unused one.
 */
package com.evneren.eportal.customization;

/**
 * Use this factory to construct constructor keys for persisting customizations.<br><br>
 *
 * See the commentary of CustomizationKey for an idea about constructing this
 * pseudo-hierarchy of key elements.<br><br>
 * 
 *
 *
 * @see com.evneren.eportal.customization.CustomizationKey
 */
public class CustomizationKeyFactory
{
    /**
     * The eight-argument form is the only one that can set position H; every other overload leaves
     * its omitted trailing positions unused.
     */
    public static CustomizationKey makeCustomizationKey
    (
        String keyA,
        String keyB,
        String keyC,
        String keyD,
        String keyE,
        String keyF,
        String keyG,
        String keyH
    )
    {
        return new CustomizationKey( keyA, keyB, keyC, keyD, keyE, keyF, 
                keyG, keyH );
    }        


    public static CustomizationKey makeCustomizationKey
    (
        String keyA,
        String keyB,
        String keyC,
        String keyD,
        String keyE,
        String keyF,
        String keyG
    )
    {
        return new CustomizationKey( keyA, keyB, keyC, keyD, keyE, keyF, 
                keyG );
    }        

    public static CustomizationKey makeCustomizationKey
    (
        String keyA,
        String keyB,
        String keyC,
        String keyD,
        String keyE,
        String keyF
    )
    {
        return new CustomizationKey( keyA, keyB, keyC, keyD, keyE, keyF );
    }        
    
    
    public static CustomizationKey makeCustomizationKey
    (
        String keyA,
        String keyB,
        String keyC,
        String keyD,
        String keyE
    )
    {
        return new CustomizationKey( keyA, keyB, keyC, keyD, keyE );
    }        
    
    
    public static CustomizationKey makeCustomizationKey
    (
        String keyA,
        String keyB,
        String keyC,
        String keyD
    )
    {
        return new CustomizationKey( keyA, keyB, keyC, keyD );
    }        
    
    
    public static CustomizationKey makeCustomizationKey
    (
        String keyA,
        String keyB,
        String keyC
    )
    {
        return new CustomizationKey( keyA, keyB, keyC );
    }        
    
    
    public static CustomizationKey makeCustomizationKey
    (
        String keyA,
        String keyB
    )
    {
        return new CustomizationKey( keyA, keyB );
    }        
    
    
    /**
     * With one argument only A is set; a null or empty value gives a key whose getters all return
     * blanks.
     */
    public static CustomizationKey makeCustomizationKey
    (
        String keyA
    )
    {
        return new CustomizationKey( keyA );
    }        
    
}
