package com.evneren.eportal.client.admin.util;

/**
 * An immutable class representing a state indication for being allowed within
 * the Admin client.  For queries on {@link com.evneren.eportal.user.User},
 * a state considered to be <b>Set</b>, <b>Unset</b>, or <b>Implied</b>.
 */
public class Troolean {
    /**
     * These are the only instances, since the constructor is private. equals is not overridden, so
     * states are compared by identity.
     */
    public static final Troolean SET      = new Troolean( "Set" );
    public static final Troolean UNSET    = new Troolean( "Unset" );
    public static final Troolean IMPLIED  = new Troolean( "Implied" );

    private String state;

    private Troolean( String val ) {
        state = val;
    }

    public String getState() {
        return state;
    }

    public String toString() {
        StringBuffer retVal = new StringBuffer();
        retVal.append( getClass().getName() ).append( "[" )
              .append( "state=" ).append( getState() )
              .append( "]" );

        return retVal.toString();
    }
}
