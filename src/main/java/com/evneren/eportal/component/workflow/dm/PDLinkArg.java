package com.evneren.eportal.component.workflow.dm;

import com.evneren.eportal.component.workflow.WFDTAbstractArgMap;

/**
 * Class represents a data source in a link.
 *
 */
public class PDLinkArg extends PDAbstractArg
{

    /**
     * every PDLinkArg must be owned by a PDLink
     */
    public PDLink m_owner = null;


    /**
     * Sets PDLinkArg owner
     */
    public void setOwner(PDLink owner)
    {
        // Nothing here enforces the owner rule above; null is stored as given.
        m_owner = owner;
    }

    /**
     * Get PDLinkArg owner
     */
    public PDLink getOwner()
    {
        return m_owner;
    }

    /**
     * PDLinkArg constructor.
     */
    public PDLinkArg(PDLink owner, WFDTAbstractArgMap wfArg)
    {
        // The base class takes the argument data first; the owner is attached afterwards.
        super(wfArg);
        setOwner(owner);
    }

    /**
     * No-argument constructor.
     */
    public PDLinkArg()
    {
    }
}
