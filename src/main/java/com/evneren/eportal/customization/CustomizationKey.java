/*
 * Holds an eight-position string key, positions A through H, that identifies stored
 * customizations, and checks at construction that the used positions form an unbroken run starting
 * at A. Unused positions are stored as the NULL_DB_KEY marker, but the getters turn that marker
 * into an empty string, so callers and equals see blanks. Each shorter constructor pads the
 * missing trailing positions with the marker and passes them on to the eight-argument constructor,
 * which alone does the check. Equality and the lazily cached hash are both built from the getter
 * results.
 */
package com.evneren.eportal.customization;

import java.io.Serializable;

/**
 * Class representing the unique key used for all customizations to
 * persist to the system.<br><br>
 *
 * One natural way to implement a CustomizationKey would be to have each
 * letter represent an increasing range of specificity in a hierarchy.
 * In other words:
 * <UL>
 * <LI> A:  Generic or product level
 * <LI> ...
 * <LI> D:  Customer or OU level
 * <LI> ...
 * <LI> H:  User level
 * </UL>
 * In this way, settings would have finer and finer granularities as they
 * climb the letter scale.<br><br>
 *
 * This convention is not implemented below, rather each level in the
 * CustomizationKey has equivalent bearing.<br><br>
 *
 * For any particular instance, the only substantial constraint is that
 * if a higher lettered value is non-null, ie used, all lower lettered
 * values must also be non-null and used.<br><br>
 * 
 *
 */
public class CustomizationKey
    implements Serializable
{

    /**
     * Cached hash code; zero means not yet computed, so a key whose summed hash is exactly zero is
     * recomputed on every call.
     */
    private int m_hash;
    
    
    /**
     * Positions B to H start as the marker through the private constructor and are replaced only
     * by values the eight-argument constructor accepts as used.
     */
    protected String m_keyH, m_keyG, m_keyF, m_keyE, m_keyD,
        m_keyC, m_keyB;
    
    /**
     * Position A gets its marker here because the private constructor sets only B to H, so an
     * unused A holds the marker rather than null.
     */
    protected String m_keyA = NULL_DB_KEY;
    
    /*
    * The stored null marks a position that is not used; getters
    * report it as a blank value.
    */
    
    private static final String BLANK  = "";
    /**
     * Marker stored in any unused position; a caller passing this exact string, null or an empty
     * string marks that position as unused.
     */
    public  static final String NULL_DB_KEY = "*!%NULL%!*";

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals
    ( 
        Object thatElement 
    )
    {
        boolean equals = false;
    
        // A null argument yields false without any comparison.
        if ( null != thatElement )
        {
            if ( this == thatElement )
            {
                equals = true;
            }
            else if ( thatElement instanceof CustomizationKey )
            {
                // The instanceof test admits subclasses, so a subclass instance can equal a plain
                // key with the same positions.
                CustomizationKey thatKey
                    = ( CustomizationKey ) thatElement;
                
                
                // Positions are compared through the getters, so an unused position compares as
                // the empty string on both sides; for example keys built from ("a") and ("a",
                // null) are equal because every position from B on reads as blank.
                equals = (
                          thatKey.getKeyA().equals( this.getKeyA() ) 
                          &&
                          thatKey.getKeyB().equals( this.getKeyB() )
                          &&
                          thatKey.getKeyC().equals( this.getKeyC() )
                          &&
                          thatKey.getKeyD().equals( this.getKeyD() )
                          &&
                          thatKey.getKeyE().equals( this.getKeyE() )
                          &&
                          thatKey.getKeyF().equals( this.getKeyF() )
                          &&
                          thatKey.getKeyG().equals( this.getKeyG() )
                          &&
                          thatKey.getKeyH().equals( this.getKeyH() )
                          );
            }
        }
    
        return equals;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {

        // The sum is computed only while m_hash is zero; after that the fields are not read again.
        if ( 0 == this.m_hash )
        {
            // Adding the eight string hashes makes the result ignore position order, so ("a", "b")
            // and ("b", "a") hash alike while equals still tells them apart; integer overflow
            // simply wraps around.
            m_hash = this.getKeyA().hashCode()
                + this.getKeyB().hashCode()
                + this.getKeyC().hashCode()
                + this.getKeyD().hashCode()
                + this.getKeyE().hashCode()
                + this.getKeyF().hashCode()
                + this.getKeyG().hashCode()
                + this.getKeyH().hashCode();
        }
    
        return this.m_hash;
    }

    /**
     * Each getter passes its raw field through getKey, returning an empty string for an unused
     * position instead of the stored marker.
     */
    public String getKeyH()
    {
        return getKey ( m_keyH );
    }


    public String getKeyG()
    {
        return getKey ( m_keyG );
    }


    public String getKeyF()
    {
        return getKey ( m_keyF );
    }


    public String getKeyE()
    {
        return getKey ( m_keyE );
    }

    
    public String getKeyD()
    {
        return getKey ( m_keyD );
    }

    
    public String getKeyC()
    {
        return getKey ( m_keyC );
    }

    
    public String getKeyB()
    {
        return getKey ( m_keyB );
    }

    
    public String getKeyA()
    {
        return getKey ( m_keyA );
    }
 
    /**
     * Turns the stored marker into the blank string and returns every other value, including null,
     * unchanged.
     */
    protected static String getKey ( String value )
    {
        String result = value;

        if ( NULL_DB_KEY.equals( result ) )
        {
            result = BLANK;
        }

        return result;
    }
    
    
    /**
     * Treats three inputs alike as unused: null, the marker and the empty string. A string made
     * only of spaces counts as used.
     */
    protected static boolean isKeyNull ( String value )
    {
        boolean result
            = null == value || NULL_DB_KEY.equals( value )
                || BLANK.equals( value );
            
        return result;
    }

    /**
     * Create public instances of this class via the CustomizationKeyFactory.
     * @see com.evneren.eportal.customization.CustomizationKeyFactory
     */
    public CustomizationKey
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
        // Runs the field initializer and the private constructor first, so every position holds
        // the marker before any argument is examined.
        this();
        
        // Each level stores its argument only when it is used and then moves on to the next; at
        // the first unused argument the matching else branch requires all later arguments to be
        // unused as well, and otherwise throws RuntimeException. For example ("a", "", "c", ...)
        // fails in B's else branch because C is used, while ("a", "b", null, null, ...) keeps A
        // and B and leaves C to H as the marker.
        if ( ! isKeyNull ( keyA ) )
        {
            m_keyA = keyA;
            
            if ( ! isKeyNull ( keyB ) )
            {
                m_keyB = keyB;
                
                if ( ! isKeyNull ( keyC ) )
                {
                    m_keyC = keyC;
                    
                    if ( ! isKeyNull ( keyD ) )
                    {
                        m_keyD = keyD;
                        
                        if ( ! isKeyNull ( keyE ) )
                        {
                            m_keyE = keyE;
                            
                            if ( ! isKeyNull ( keyF ) )
                            {
                                m_keyF = keyF;
                                
                                if ( ! isKeyNull ( keyG ) )
                                {
                                    m_keyG = keyG;
                                    
                                    // H is the last position, so an unused H needs no further
                                    // check and simply keeps its marker.
                                    if ( ! isKeyNull ( keyH ) )
                                    {
                                        m_keyH = keyH;
                                    }
                                }
                                else
                                {
                                    if ( isKeyNull ( keyH ) )
                                    {
                                        ; // OK, H is not used
                                    }
                                    else
                                    {
                                        // Construction fails with an unchecked exception, so
                                        // callers are not forced to catch it, and no reference to
                                        // the half-built key is returned.
                                        throw new RuntimeException( "Lower-lettered keys may not be null when higher-letter keys are non-null" );
                                    }
                                }
                            }
                            else
                            {
                                if ( isKeyNull ( keyG )
                                     &&
                                     isKeyNull ( keyH ) 
                                     )
                                {
                                    ; // OK, G is not used
                                }
                                else
                                {
                                    throw new RuntimeException( "Lower-lettered keys may not be null when higher-letter keys are non-null" );
                                }
                            }
                        }
                        else
                        {
                            if ( isKeyNull ( keyF )
                                 &&
                                 isKeyNull ( keyG )
                                 &&
                                 isKeyNull ( keyH ) 
                                 )
                            {
                                ; // OK, F is not used
                            }
                            else
                            {
                                throw new RuntimeException( "Lower-lettered keys may not be null when higher-letter keys are non-null" );
                            }
                        }
                    }
                    else
                    {
                        if ( 
                            isKeyNull ( keyE )
                            &&
                            isKeyNull ( keyF )
                            &&
                            isKeyNull ( keyG )
                            &&
                            isKeyNull ( keyH )
                             )
                        {
                            ; // OK, D is not used
                        }
                        else
                        {
                            throw new RuntimeException( "Lower-lettered keys may not be null when higher-letter keys are non-null" );
                        }
                    }
                }
                else
                {
                    if ( 
                        isKeyNull ( keyD )
                        &&
                        isKeyNull ( keyE )
                        &&
                        isKeyNull ( keyF )
                        &&
                        isKeyNull ( keyG )
                        &&
                        isKeyNull ( keyH )
                         )
                    {
                        ; // OK, C is not used
                    }
                    else
                    {
                        throw new RuntimeException( "Lower-lettered keys may not be null when higher-letter keys are non-null" );
                    }
                }
            }
            else
            {
                if ( 
                    isKeyNull ( keyC )
                    &&
                    isKeyNull ( keyD )
                    &&
                    isKeyNull ( keyE )
                    &&
                    isKeyNull ( keyF )
                    &&
                    isKeyNull ( keyG )
                    &&
                    isKeyNull ( keyH )
                     )
                {
                    ; // OK, B is not used
                }
                else
                {
                    throw new RuntimeException( "Lower-lettered keys may not be null when higher-letter keys are non-null" );
                }
            }
        }
        else
        {
            // When A is unused every other argument must be unused too, so the only valid key with
            // an unused A is the fully blank one, whose getters all return empty strings.
            if ( 
                isKeyNull ( keyB )
                &&
                isKeyNull ( keyC )
                &&
                isKeyNull ( keyD )
                &&
                isKeyNull ( keyE )
                &&
                isKeyNull ( keyF )
                &&
                isKeyNull ( keyG )
                &&
                isKeyNull ( keyH )
                 )
            {
                ; // OK, A is not used
            }
            else
            {
                throw new RuntimeException( "Lower-lettered keys may not be null when higher-letter keys are non-null" );
            }
        }
    }    

    public CustomizationKey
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
        // Pads H with the marker; each shorter constructor below adds one more marker and
        // delegates, so every path reaches the checking eight-argument constructor.
        this ( keyA, keyB, keyC, keyD, keyE, keyF, keyG, NULL_DB_KEY );
    }    

    public CustomizationKey
        (
        String keyA,
        String keyB,
        String keyC,
        String keyD,
        String keyE,
        String keyF
        )
    {
        this ( keyA, keyB, keyC, keyD, keyE, keyF, NULL_DB_KEY );
    }    

    public CustomizationKey 
        (
        String keyA,
        String keyB,
        String keyC,
        String keyD,
        String keyE
        )
    {
        this ( keyA, keyB, keyC, keyD, keyE, NULL_DB_KEY );
    }

    public CustomizationKey 
        (
        String keyA,
        String keyB,
        String keyC,
        String keyD
        )
    {
        this ( keyA, keyB, keyC, keyD, NULL_DB_KEY );
    }   
    
    public CustomizationKey 
        (
        String keyA,
        String keyB,
        String keyC
        )
    {
        this ( keyA, keyB, keyC, NULL_DB_KEY );
    }   
    
    public CustomizationKey 
        (
        String keyA,
        String keyB
        )
    {
        this ( keyA, keyB, NULL_DB_KEY );
    }   
    
    public CustomizationKey 
        (
        String key
        )
    {
        // A one-argument key ("x") ends up with A set to "x" and B to H unused; passing null or a
        // blank here yields the fully blank key.
        this ( key, NULL_DB_KEY );
    }
    
    /**
     * Reached only through this(), it presets B to H so that positions the nested checks never
     * reach keep the marker.
     */
    private CustomizationKey
        (
        )
    {
        m_keyB = m_keyC = m_keyD = m_keyE = m_keyF = m_keyG = m_keyH = NULL_DB_KEY;
    }
}
