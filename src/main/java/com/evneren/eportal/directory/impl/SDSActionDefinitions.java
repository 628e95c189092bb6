package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.directory.SDSActionAddChildren;
import com.evneren.eportal.directory.SDSActionAll;
import com.evneren.eportal.directory.SDSActionAllRead;
import com.evneren.eportal.directory.SDSActionAllWrite;
import com.evneren.eportal.directory.SDSActionCopy;
import com.evneren.eportal.directory.SDSActionDelete;
import com.evneren.eportal.directory.SDSActionDeleteChildren;
import com.evneren.eportal.directory.SDSActionReadChildren;
import com.evneren.eportal.directory.SDSActionReadItem;
import com.evneren.eportal.directory.SDSActionReadNode;
import com.evneren.eportal.directory.SDSActionReadSecurity;
import com.evneren.eportal.directory.SDSActionShare;
import com.evneren.eportal.directory.SDSActionWriteChildren;
import com.evneren.eportal.directory.SDSActionWriteItem;
import com.evneren.eportal.directory.SDSActionWriteSecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Each action has its own power-of-two bit, so a set of actions is those bits ORed into one int.
 * The fifteen bits fit well within an int.
 */
public class SDSActionDefinitions
{
    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_ALL = 1;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_ALLREAD = 2;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_READNODE = 4;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_READSECURITY = 8;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_READITEM = 16;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_READCHILDREN = 32;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_ALLWRITE = 64;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_WRITESECURITY = 128;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_WRITEITEM = 256;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_WRITECHILDREN = 512;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_ADDCHILDREN = 1024;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_DELETECHILDREN = 2048;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_COPY = 4096;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_SHARE = 8192;

    /** SDSAction constant used in bitwise ops. */
    public final static int ACTIONBIT_DELETE = 16384;

    /** All defined actions, in order of their action bits. */
    private final static List c_definedActions;
    static
    {
        // The order of adds here sets the order of the level lists and of convertBitsToActions
        // results.
        List v = new ArrayList();
        v.add(new SDSActionAll());
        v.add(new SDSActionAllRead());
        v.add(new SDSActionReadNode());
        v.add(new SDSActionReadSecurity());
        v.add(new SDSActionReadItem());
        v.add(new SDSActionReadChildren());
        v.add(new SDSActionAllWrite());
        v.add(new SDSActionWriteSecurity());
        v.add(new SDSActionWriteItem());
        v.add(new SDSActionWriteChildren());
        v.add(new SDSActionAddChildren());
        v.add(new SDSActionDeleteChildren());
        v.add(new SDSActionCopy());
        v.add(new SDSActionShare());
        v.add(new SDSActionDelete());
        // The list is unmodifiable, so callers cannot add to or remove from the shared set.
        c_definedActions = Collections.unmodifiableList(v);
    }


    public SDSActionDefinitions()
    {
    }

    /**
     * Returns the folder or item level actions ordered as: actions of both types,
     * then read-only actions, then write-only actions.
     *
     * @return List
     *
     */
    public static List getFilteredOrderedActionSet(boolean valuesAreFolderLevel)
    {
        List selectedActions = valuesAreFolderLevel ? SDSActionDefinitions.getFolderLevelActions() : SDSActionDefinitions.getItemLevelActions();

        List orderedActions = new ArrayList(selectedActions.size());
        Iterator i = selectedActions.iterator();
        // ReadNode is never part of the returned set
        List filter = Arrays.asList(new Object[] {new SDSActionReadNode()});

        // Three passes keep each group in level-list order: both-type actions first, then
        // read-only, then write-only. An action of none of these types is left out. An action that
        // reports more than one type appears once per matching pass.
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isBothType())
            {
                // Matching relies on SDSAction.equals against the new ReadNode instance.
                if (!filter.contains(action))
                {
                    orderedActions.add(action);
                }
            }
        }
        i = selectedActions.iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isOnlyAReadType())
            {
                if (!filter.contains(action))
                {
                    orderedActions.add(action);
                }
            }
        }
        i = selectedActions.iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isOnlyAWriteType())
            {
                if (!filter.contains(action))
                {
                    orderedActions.add(action);
                }
            }
        }
        // The result is unmodifiable.
        return Collections.unmodifiableList(orderedActions);
    }
    /**
     * Returns the ORed bits of the actions in actionList whose explicit grant (if isGrant==true)
     * or explicit denial (if isGrant==false) implies the same setting of the given action.
     * @param actionList List of SDSAction objects
     * @param action SDSAction whose implied setting is checked.
     * @return int
     */

    public static int actionsWhoseExplicitSettingImpliesMySetting(List actionList, SDSAction action, boolean isGrant)
    {
        // Only bits of actions in actionList can be set in the result. An empty list gives 0.
        int actionBits = 0;
        Iterator i = actionList.iterator();
        while (i.hasNext())
        {
            SDSAction a = (SDSAction) i.next();
            int actionBit = a.getActionBit();
            if (isGrant)
            {
                // Each test passes the single bit of a, not the bits gathered so far.
                if (action.isGrantImpliedByGrantsOnItself(actionBit))
                {
                    actionBits |= actionBit;
                }
            }
            else
            {
                if (action.isDenyImpliedByDenialsOnItself(actionBit))
                {
                    actionBits |= actionBit;
                }
            }
        }
        return actionBits;
    }

/**
 * Returns the bits of the item level actions whose explicit denial implies the denial of the given action.
 */

    public static int itemActionsWhoseExplicitDenialImpliesMyDenial(SDSAction denialDefiniteAction)
    {
        List actionList = getItemLevelActions();
        return actionsWhoseExplicitSettingImpliesMySetting(actionList, denialDefiniteAction, false);
    }

    /**
     * Returns the bits of the item level actions whose explicit grant implies the grant of the given action.
     */
    public static int itemActionsWhoseExplicitGrantImpliesMyGrant(SDSAction grantDefiniteAction)
    {
        List actionList = getItemLevelActions();
        return actionsWhoseExplicitSettingImpliesMySetting(actionList, grantDefiniteAction, true);
    }

/**
 * Returns the bits of the folder level actions whose explicit denial implies the denial of the given action.
 */

    public static int folderActionsWhoseExplicitDenialImpliesMyDenial(SDSAction denyImpliedAction)
    {
        List actionList = getFolderLevelActions();
        return actionsWhoseExplicitSettingImpliesMySetting(actionList, denyImpliedAction, false);
    }

    /**
     * Returns the bits of the folder level actions whose explicit grant implies the grant of the given action.
     */
    public static int folderActionsWhoseExplicitGrantImpliesMyGrant(SDSAction grantImpliedAction)
    {
        List actionList = getFolderLevelActions();
        return actionsWhoseExplicitSettingImpliesMySetting(actionList, grantImpliedAction, true);
    }

    /**
     * Return a bit string of all defined permissions implied by granting the
     * actions specified in actionBits
     */
    public static int bitsImpliedByExplicitGrants(int actionBits)
    {
        int impliedActions = 0;
        Iterator i = getAllDefinedActions().iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            // The whole actionBits mask is passed at once. For example, with READITEM|WRITEITEM =
            // 16|256 = 272, every defined action that reports its grant as implied by 272 adds its
            // bit.
            if (action.isGrantImpliedByGrantsOnItself(actionBits))
            {
                impliedActions |= action.getActionBit();
            }
        }
        return impliedActions;
    }

    /**
     * Return a bit string of all defined permissions implied denied by denying the
     * actions specified in actionBits
     */
    public static int bitsImpliedByExplicitDenials(int actionBits)
    {
        int impliedActions = 0;
        Iterator i = getAllDefinedActions().iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isDenyImpliedByDenialsOnItself(actionBits))
            {
                impliedActions |= action.getActionBit();
            }
        }
        return impliedActions;
    }

    /**
     * Return a bit strings of all item permittions implied by granting the
     * actions specified in actionBits
     */
    public static int itemBitsImpliedByExplicitGrants(int actionBits)
    {
        // Only item-level actions are tested, so bits of other actions never appear in the result.
        int impliedActions = 0;
        Iterator i = getItemLevelActions().iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isGrantImpliedByGrantsOnItself(actionBits))
            {
                impliedActions |= action.getActionBit();
            }
        }
        return impliedActions;
    }
    /**
     * Return a bit strings of all item permitions implied denied by denying the
     * actions specified in actionBits
     */
    public static int itemBitsImpliedByExplicitDenials(int actionBits)
    {
        int impliedActions = 0;
        Iterator i = getItemLevelActions().iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isDenyImpliedByDenialsOnItself(actionBits))
            {
                impliedActions |= action.getActionBit();
            }
        }
        return impliedActions;
    }

    /**
     * Return a bit strings of all folder permittions implied by granting the
     * actions specified in actionBits
     */
    public static int folderBitsImpliedByExplicitGrants(int actionBits)
    {
        int impliedActions = 0;
        Iterator i = getFolderLevelActions().iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isGrantImpliedByGrantsOnItself(actionBits))
            {
                impliedActions |= action.getActionBit();
            }
        }
        return impliedActions;
    }
    /**
     * Return a bit strings of all folder permitions implied denied by denying the
     * actions specified in actionBits
     */
    public static int folderBitsImpliedByExplicitDenials(int actionBits)
    {
        int impliedActions = 0;
        Iterator i = getFolderLevelActions().iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isDenyImpliedByDenialsOnItself(actionBits))
            {
                impliedActions |= action.getActionBit();
            }
        }
        return impliedActions;
    }

    public static int convertActionsToBits(List acts)
    {
        // An empty list gives 0. A duplicate action changes nothing, because OR with a bit that is
        // already set leaves it unchanged.
        int bits = 0;
        Iterator i = acts.iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            bits |= action.getActionBit();
        }
        return bits;
    }

    public static List convertBitsToActions(int bits)
    {
        // Only defined actions are added, so bits that match no defined action are dropped.
        // Results follow c_definedActions order.
        List result = new ArrayList(2);
        Iterator i = SDSActionDefinitions.getAllDefinedActions().iterator();
        while (i.hasNext())
        {
            SDSAction action = (SDSAction) i.next();
            if (action.isActionBitSetIn(bits))
            {
                result.add(action);
            }
        }
        return result;
    }
    /**
     *
     * @return boolean
     * @param actionSet int representing one of the actions defined in this class.
     * @param action int one of the actions defined.
     */
    public static boolean isActionInSet(int actionSet, int action)
    {
        // This is true only when every bit of action is set in actionSet. With actionSet 272
        // (16|256), action 16 gives 272&16 = 16 and is true; action 48 (16|32) gives 16 and is
        // false. An action of 0 is always true.
        return action == (actionSet & action);
    }

    /**
     * Lazily builds the unmodifiable list of folder level actions.
     */
    public static List getFolderLevelActions()
    {
        // The list is built from the full action list on the first call and reused after that.
        if (SDSActionDefinitions.c_definedFolderLevelActions == null)
        {
            List temp = new ArrayList();
            Iterator i = getAllDefinedActions().iterator();
            while (i.hasNext())
            {
                SDSAction action = (SDSAction) i.next();
                if (action.isFolderAction())
                {
                    temp.add(action);
                }
            }
            SDSActionDefinitions.c_definedFolderLevelActions = Collections.unmodifiableList(temp);
        }
        return SDSActionDefinitions.c_definedFolderLevelActions;
    }

    /**
     * Lazily builds the unmodifiable list of item level actions.
     */
    public static List getItemLevelActions()
    {
        if (SDSActionDefinitions.c_definedItemLevelActions == null)
        {
            List temp = new ArrayList();
            Iterator i = getAllDefinedActions().iterator();
            while (i.hasNext())
            {
                SDSAction action = (SDSAction) i.next();
                if (action.isItemAction())
                {
                    temp.add(action);
                }
            }
            SDSActionDefinitions.c_definedItemLevelActions = Collections.unmodifiableList(temp);
        }
        return SDSActionDefinitions.c_definedItemLevelActions;
    }

    /**
     * Lazily builds the unmodifiable list of node level actions.
     */
    public static List getNodeLevelActions()
    {
        if (SDSActionDefinitions.c_definedNodeLevelActions == null)
        {
            List temp = new ArrayList();
            Iterator i = getAllDefinedActions().iterator();
            while (i.hasNext())
            {
                SDSAction action = (SDSAction) i.next();
                if (action.isNodeAction())
                {
                    temp.add(action);
                }
            }
            SDSActionDefinitions.c_definedNodeLevelActions = Collections.unmodifiableList(temp);
        }
        return SDSActionDefinitions.c_definedNodeLevelActions;
    }

    /**
     * This is the shared unmodifiable list.
     */
    public static List getAllDefinedActions()
    {
        return SDSActionDefinitions.c_definedActions;
    }

    /**
     * These stay null until their getter is first called.
     */
    private static List c_definedItemLevelActions;
    private static List c_definedNodeLevelActions;
    private static List c_definedFolderLevelActions;
}
