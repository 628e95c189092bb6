package com.evneren.eportal.client.workflow.editor;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ColorManager
{
    // the color table itself is filled lazily by getColor
    static
    {
        // One table is shared by all instances and static methods. It stays empty until getColor
        // first runs.
        colors = new HashMap( 20);
    }
    public ColorManager()
    {
        colorMap = new HashMap();
    }

    /**
     * The hash map linking what objects have a color associated with them.
     */
    private Map colorMap;

    /** The hash map linking color names to their color objects. */
    private static Map colors;

    /** The current list of random colors. */
    private static List list = new ArrayList( 20);

    /**
     * Return one of the random colors, being careful not to return a color 
     * used twice. The order is shuffled and placed in the global color list.
     */
    public static Color getRandomColor()
    {
        // first time or reset time?
        if (list.isEmpty())
        {
            if (colors.isEmpty())
            {
                // Called only to fill the table as a side effect.
                getColor( null);
            }
            // Names added later by decoding also join the pool. Each pooled name is given out once
            // before the list is reshuffled.
            Iterator colorKeys = colors.keySet().iterator();
            while (colorKeys.hasNext())
            {
                list.add( colorKeys.next());
            }
            Collections.shuffle( list);
        }

        // now pull a color from the random list to give out
        return( getColor( (String)list.remove( list.size() - 1)));
    }

    /**
     * Returns a color exactly opposite the color supplied. If any component of
     * the opposite is too close to the original, give up and return black.
     */
    public static Color getOppositeColor( Color c)
    {
        if (c == null)
        {
            return( Color.black);
        }

        // get the RGB of the color
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();

        // derive the opposite (or complementary if you please)
        int oppositeRed = ~r & 0xFF;
        int oppositeGreen = ~g & 0xFF;
        int oppositeBlue = ~b & 0xFF;

        // is there enough contrast?
        if
            (
             (oppositeRed >= r - 1 && oppositeRed <= r + 1) || 
             (oppositeGreen >= g - 1 && oppositeGreen <= g + 1) || 
             (oppositeBlue >= b - 1 && oppositeBlue <= b + 1)
            )
        {
            return( Color.black);
        }
        
        // return the new color
        return( new Color( oppositeRed, oppositeGreen, oppositeBlue));
    }

    /** Returns the named color or <code>Color.white</code>, if not defined. */
    public static Color getColor( String name)
    {
        // if the colors list has not already been created, create it
        if (colors.isEmpty())
        {
            colors.put( "white", Color.white);
            colors.put( "lightgray", Color.lightGray);
            colors.put( "gray", Color.gray);
            colors.put( "darkgray", Color.darkGray);
            colors.put( "black", Color.black);
            colors.put( "red", Color.red);
            colors.put( "pink", Color.pink);
            colors.put( "orange", Color.orange);
            colors.put( "yellow", Color.yellow);
            colors.put( "green", Color.green);
            colors.put( "magenta", Color.magenta);
            colors.put( "cyan", Color.cyan);
            colors.put( "blue", Color.blue);
        }

        // first assume it's a name
        if (name == null)
        {
            name = "white";
        }
        else
        {
            // Lookups are case-insensitive, and decoded colors are cached under the lower-case
            // name.
            name = name.toLowerCase();
        }
        Object color = colors.get( name);
        
        // if we haven't set the color, try to decode it
        if (color == null)
        {
            try
            {
                color = Color.decode( name);
                if (color != null)
                {
                    colors.put( name, color);
                }
            }
            
            // could have been a bogus name, like just some text 
            catch( NumberFormatException ex)
            {
                // Undecodable names are not cached, so every later call with them decodes again.
                color = Color.white;
            }
        }

        return( (Color)color);
    }

    /**
     * Associates a <code>Color</code> to an object.
     */
    public Color setAssociatedColor( Object name, Color color)
    {
        if (color == null)
        {
            // A null color removes the association. Both branches return the previous color or
            // null.
            return( (Color)colorMap.remove( name));
        }
        else
        {
            return( (Color)colorMap.put( name, color));
        }
    }

    public Color getAssociatedColor( Object name)
    {
        Color color = (Color)colorMap.get( name);
        if (color == null)
        {
            // The first request assigns and remembers a random color. hasAssociatedColor checks
            // without assigning one.
            color = getRandomColor();
            colorMap.put( name, color);
        }
        return( color);
    }

    /**
     * Returns <code>true</code> if a color is associated with the object.
     */
    public boolean hasAssociatedColor( Object name)
    {
        return( colorMap.containsKey( name));
    }
}
