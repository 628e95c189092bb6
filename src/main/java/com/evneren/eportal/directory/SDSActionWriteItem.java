/*
 * Item-only write action on bit 256 (0x100).
 */
package com.evneren.eportal.directory;

public class SDSActionWriteItem extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 256;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x377 covers this bit, WriteChildren, AllWrite, ReadChildren, ReadItem, ReadNode,
        // AllRead and All.
        return (denialBits & 0x377) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0x141 keeps only this bit, AllWrite and All.
        return (grantBits & 0x141) != 0;
    }

    public boolean isWriteType()
    {
        return true;
    }

    public boolean isReadType()
    {
        return false;
    }

    public boolean isFolderAction()
    {
        return false;
    }

    public boolean isItemAction()
    {
        return true;
    }

    public String getDisplayName()
    {
        return "Writing this item";
    }

}
