/*
 * Filters customization keys position by position across the eight elements A to H, with one
 * KeyElementFilter per position. Each constructor taking n strings delegates to the one taking n-1
 * and then sets its own position. Positions given a string get an element filter, and the rest
 * keep the NullElementFilter from the protected constructor or, for A, from the field initializer.
 * keyPassesFilter asks each position's filter in turn and passes a key only if all eight accept
 * it.
 */
package com.evneren.eportal.customization;

/**
 * This filter will key off of key values. It patern matches between ANY_KEY
 * and actual key values.
 */
public class DefaultCustomizationKeyFilter implements CustomizationKeyFilter
{
    private KeyElementFilter m_filterH;
    private KeyElementFilter m_filterG;
    private KeyElementFilter m_filterF;
    private KeyElementFilter m_filterE;
    private KeyElementFilter m_filterD;
    private KeyElementFilter m_filterC;
    private KeyElementFilter m_filterB;
    /**
     * The protected constructor leaves A alone, so this initializer is what makes a filter built
     * without arguments accept only a null-keyed A element.
     */
    private KeyElementFilter m_filterA = NullElementFilter.getInstance();

    /**
     * This is a String constant that can be used as a key element in order
     * to match to any key using filtration.
     */
    public static final String ANY_KEY = "*!*ANY*!*";

    public KeyElementFilter getFilterH()
    {
        return m_filterH;
    }

    public KeyElementFilter getFilterG()
    {
        return m_filterG;
    }

    public KeyElementFilter getFilterF()
    {
        return m_filterF;
    }

    public KeyElementFilter getFilterE()
    {
        return m_filterE;
    }

    public KeyElementFilter getFilterD()
    {
        return m_filterD;
    }

    public KeyElementFilter getFilterC()
    {
        return m_filterC;
    }

    public KeyElementFilter getFilterB()
    {
        return m_filterB;
    }

    public KeyElementFilter getFilterA()
    {
        return m_filterA;
    }

    /**
     * The sentinel maps to the shared AnyElementFilter, and any other string gets an exact-match
     * filter. That filter's constructor throws a RuntimeException when CustomizationKey.isKeyNull
     * reports the element as null, so a constructor argument cannot ask for a null-only position
     * this way.
     */
    private KeyElementFilter createElementFilter( String element )
    {
        if ( ANY_KEY.equals( element ) )
        {
            return AnyElementFilter.getInstance();
        }
        return new EqualsElementFilter( element );
    }

    /**
     * Stops at the first failing position. For a filter built from ("a", ANY_KEY), a key with A
     * equal to "a" and any B passes only if C through H are all null-keyed, since those positions
     * still hold NullElementFilter.
     */
    public boolean keyPassesFilter( CustomizationKey p_key )
    {
        return (m_filterA.keyElementPassesFilter( p_key.getKeyA() )
            && m_filterB.keyElementPassesFilter( p_key.getKeyB() )
            && m_filterC.keyElementPassesFilter( p_key.getKeyC() )
            && m_filterD.keyElementPassesFilter( p_key.getKeyD() )
            && m_filterE.keyElementPassesFilter( p_key.getKeyE() )
            && m_filterF.keyElementPassesFilter( p_key.getKeyF() )
            && m_filterG.keyElementPassesFilter( p_key.getKeyG() )
            && m_filterH.keyElementPassesFilter( p_key.getKeyH() ));
    }

	/**
	 * The chain runs from the protected constructor upward, so each later assignment replaces the
	 * null filter for its own position only.
	 */
	public DefaultCustomizationKeyFilter( String keyA,
		String keyB,
		String keyC,
		String keyD,
		String keyE,
		String keyF,
		String keyG,
		String keyH )
	{
	    this( keyA, keyB, keyC, keyD, keyE, keyF, keyG );
	    m_filterH = createElementFilter( keyH );
	}

	public DefaultCustomizationKeyFilter( String keyA,
		String keyB,
		String keyC,
		String keyD,
		String keyE,
		String keyF,
		String keyG )
	{
	    this( keyA, keyB, keyC, keyD, keyE, keyF );
	    m_filterG = createElementFilter( keyG );
	}

	public DefaultCustomizationKeyFilter( String keyA,
		String keyB,
		String keyC,
		String keyD,
		String keyE,
		String keyF )
	{
	    this( keyA, keyB, keyC, keyD, keyE );
	    m_filterF = createElementFilter( keyF );
	}

	public DefaultCustomizationKeyFilter( String keyA,
		String keyB,
		String keyC,
		String keyD,
		String keyE )
	{
	    this( keyA, keyB, keyC, keyD );
	    m_filterE = createElementFilter( keyE );
	}

	public DefaultCustomizationKeyFilter( String keyA,
		String keyB,
		String keyC,
		String keyD )
	{
	    this( keyA, keyB, keyC );
	    m_filterD = createElementFilter( keyD );
	}

	public DefaultCustomizationKeyFilter( String keyA,
		String keyB,
		String keyC )
	{
	    this( keyA, keyB );
	    m_filterC = createElementFilter( keyC );
	}

	public DefaultCustomizationKeyFilter( String keyA,
		String keyB )
	{
	    this( keyA );
	    m_filterB = createElementFilter( keyB );
	}

	public DefaultCustomizationKeyFilter( String keyA )
	{
	    this( );
	    m_filterA = createElementFilter(keyA);
	}

	/**
	 * Reachable only from this class's constructors and subclasses; it makes every position
	 * require a null-keyed element.
	 */
	protected DefaultCustomizationKeyFilter()
	{
	    m_filterB = NullElementFilter.getInstance();
	    m_filterC = NullElementFilter.getInstance();
	    m_filterD = NullElementFilter.getInstance();
	    m_filterE = NullElementFilter.getInstance();
	    m_filterF = NullElementFilter.getInstance();
	    m_filterG = NullElementFilter.getInstance();
	    m_filterH = NullElementFilter.getInstance();
	}
}
