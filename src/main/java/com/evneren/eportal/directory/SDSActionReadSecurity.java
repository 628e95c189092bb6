package com.evneren.eportal.directory;

/**
 * Action indicating the granting or denial ability to read the security controls of a portal, folder or item.
 * @see #isActionBitSetIn
 */
public class SDSActionReadSecurity extends SDSAbstractAction
{
    public int getActionBit()
    {
        return 8;
    }

    public boolean isDenyImpliedByDenialsOnItself(int denialBits)
    {
        // 0xf is this bit plus ReadNode, AllRead and All. Losing property reads also removes
        // security reads.
        return (denialBits & 0xf) != 0;
    }

    public boolean isGrantImpliedByGrantsOnItself(int grantBits)
    {
        // 0xcf is WriteSecurity, AllWrite, this bit, ReadNode, AllRead and All.
        return (grantBits & 0xcf) != 0;
    }

    public boolean isWriteType()
    {
        return false;
    }

    public boolean isReadType()
    {
        return true;
    }

    public boolean isFolderAction()
    {
        return true;
    }

    public boolean isItemAction()
    {
        return true;
    }

    public String getDisplayName()
    {
        return "Reading the security controls of this object";
    }

}
