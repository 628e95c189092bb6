/*
 * Folder-only write action on bit 512 (0x200).
 */
package com.evneren.eportal.directory;

public class SDSActionWriteChildren extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 512;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0x263 is this bit plus AllWrite, ReadChildren, AllRead and All.
        return (denialBits & 0x263) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0x241 is this bit plus AllWrite and All, so grants of AddChildren or DeleteChildren do
        // not imply this one.
        return (grantBits & 0x241) != 0;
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
        return true;
    }

    public boolean isItemAction()
    {
        return false;
    }

    public String getDisplayName()
    {
        return "Adding to or deleting from this folder";
    }

}
