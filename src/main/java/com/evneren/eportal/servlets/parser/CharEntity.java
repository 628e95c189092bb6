package com.evneren.eportal.servlets.parser;

import java.io.Serializable;

/**
 * Represents a character.
 */
class CharEntity
implements Comparable, Cloneable, Serializable
{
    int mCharacter;
    String mKernel;
    int mStart;
    int mEnd;
    
    /**
     * Compares the kernel range from mStart to mEnd with the other entity's text and returns the
     * difference of the first differing characters. If this range is longer, the result is 1. If
     * this range is a prefix of the other text, the result is 0: "ab" against "abc" gives 0.
     */
    public int compareTo(Object obj) {
        int result = 0;
        CharEntity entity = (CharEntity) obj;
        String text = entity.getText();
        int textLength = text.length();
        
        int j=0;
        for(int i=this.mStart;i<this.mEnd;++i) {
            if(j >= textLength) {
                result = 1;
                break;
            }
            result = this.mKernel.charAt(i) - text.charAt(j);
            if(0 != result) break;
            j++;
        }
        
        return result;
    }
    
    String getText()
    {
        // Requires 0 <= mStart <= mEnd <= mKernel.length().
        return mKernel.substring(mStart,mEnd);
    }
    
    void setEnd(int value)
    {
        this.mEnd = value;
    }
    
    void setStart(int value)
    {
        this.mStart = value;
    }
    
    /**
     * This constructor creates a character entity.
     */
    CharEntity()
    {
        // Empty kernel and code 0, so getText() returns "" while the start and end stay 0.
        this("", 0);
    }
    
    /**
     * Returns a description of the entity.
     * @return The description of the entity.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer(16);
        String hex;
        int length;
        
        hex = Integer.toHexString(getCharacter());
        buffer.append("\\u");
        for (length = hex.length(); length < 4; length++)
            buffer.append("0");
        buffer.append(hex);
        buffer.append("[");
        buffer.append(getText());
        buffer.append("]");
        
        return buffer.toString();
    }
    
    /**
     * Sets the character code.
     * @param code Sets the character code.
     */
    void setCharacter(int code)
    {
        mCharacter = code;
    }
    
    /**
     * Returns the character code.
     * @return The character code.
     */
    int getCharacter()
    {
        return mCharacter;
    }
    
    /**
     * Sets the underlying string.
     */
    void setKernel(String kernel)
    {
        mKernel = kernel;
    }
    
    /**
     * This constructor creates a character entity.
     */
    CharEntity(String entity, int code)
    {
        mKernel = entity;
        mCharacter = code;
        // A null kernel is stored as "" so that getText() and compareTo() can index it.
        if (null == mKernel)
            mKernel = "";
    }
}
