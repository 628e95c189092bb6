/*
 * Pairs one actor with a growing list of actions, seeded by the constructor's action; addAction
 * appends more, and getActionBits ORs every listed action's bit into one mask.
 */
package com.evneren.eportal.directory.impl;

import com.evneren.eportal.directory.SDSAction;
import com.evneren.eportal.user.Actor;

import java.util.ArrayList;
import java.util.List;

public class SDSActorActionContext
{
    Actor m_actor;
    List m_actions;

    public SDSActorActionContext(Actor actor, SDSAction action)
    {
        m_actor = actor;
        m_actions = new ArrayList(1);
        m_actions.add(action);
    }

    public int getActionBits()
    {
        // An action added twice sets its bit only once, so duplicates leave the mask unchanged.
        return SDSActionDefinitions.convertActionsToBits(m_actions);
    }

    public List getActions()
    {
        // Returns the list itself, so a caller's edits change later getActionBits results.
        return m_actions;
    }

    public Actor getActor()
    {
        return m_actor;
    }

    public void addAction(SDSAction action)
    {
        m_actions.add(action);
    }
}
