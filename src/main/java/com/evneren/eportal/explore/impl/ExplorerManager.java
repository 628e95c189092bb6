/*
 * Routes explorer requests to the explorers registered for an object's base type, and merges or
 * picks among their answers. register files an explorer under every type it reports, and each
 * query looks up the collection for the base type of the object of interest. Argument, artifact
 * and absolute-reference lookups take the first usable answer, while argument lists, actions and
 * contents are joined from every matching explorer. For artifacts and actions, a type with no
 * registered explorer falls back to an empty default explorer.
 */
package com.evneren.eportal.explore.impl;

import com.evneren.eportal.explore.AExplorer;
import com.evneren.eportal.explore.ActionExplorer;
import com.evneren.eportal.explore.ArtifactExplorer;
import com.evneren.eportal.explore.ArtifactStoreConventions;
import com.evneren.eportal.explore.ContentExplorer;
import com.evneren.eportal.explore.Context;
import com.evneren.eportal.explore.EmptyExplorer;
import com.evneren.eportal.explore.ExplorerArgument;
import com.evneren.eportal.explore.ObjectNode;
import com.evneren.eportal.explore.ObjectReference;
import com.evneren.eportal.explore.ObjectReferencePath;
import com.evneren.eportal.explore.TypeReference;
import com.evneren.eportal.explore.UnsupportedObjectException;
import com.evneren.util.collections.MultiList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ExplorerManager implements com.evneren.eportal.explore.ExplorerManager {
    /**
     * Consulted only by getArtifact and getActions, and only when no explorer is registered for
     * the requested base type.
     */
    AExplorer m_defaultBehaviorExplorer = new EmptyExplorer("UNK");
    /**
     * Holds several explorers per TypeReference key; register adds to it and getExplorers reads
     * from it.
     */
    MultiList m_explorers = new MultiList();

    /**
     * Asks each matching explorer in the order the collection yields them and stops at the first
     * non-null argument, so it returns null when no explorer knows the parameter.
     */
    public com.evneren.eportal.explore.ExplorerArgument getArgument(String param, ObjectReferencePath relations, Context context, com.evneren.eportal.explore.ExplorerManager manager) throws UnsupportedObjectException {
        Collection explorers = getExplorers(relations.getObjectOfInterest().getTypeReference());
        com.evneren.eportal.explore.ExplorerArgument retVal = null;
        Iterator i = explorers.iterator();
        while (i.hasNext())
            if ((retVal = ((ContentExplorer) i.next()).getArgument(param, relations, context, manager)) != null)
                break;

        return retVal;
    }

    /**
     * Joins the argument collections of every matching explorer, skipping any explorer that
     * returns null, so the result is empty rather than null when none apply.
     */
    public Collection getArguments(ObjectReferencePath relations, Context context, com.evneren.eportal.explore.ExplorerManager manager) throws UnsupportedObjectException {
        Collection explorers = getExplorers(relations.getObjectOfInterest().getTypeReference());
        Collection retVal = new ArrayList(0);
        Iterator i = explorers.iterator();
        while (i.hasNext()) {
            Collection arguments = ((ContentExplorer) i.next()).getArguments(relations, context, manager);
            if (arguments != null)
                retVal.addAll(arguments);
        }

        return retVal;
    }

    public Collection getArguments(TypeReference type) {
        Collection explorers = getExplorers(type);
        Collection retVal = new ArrayList(0);
        Iterator i = explorers.iterator();
        while (i.hasNext()) {
            Collection arguments = ((ContentExplorer) i.next()).getArguments(type);
            if (arguments != null)
                retVal.addAll(arguments);
        }

        return retVal;
    }

    /**
     * Only the first matching explorer is consulted; with no explorers the object's own reference
     * is returned unchanged.
     */
    public ObjectReference getAbsoluteReferenceFrom(ObjectReferencePath relations) {
        Collection explorers = getExplorers(relations.getObjectOfInterest().getTypeReference());
        ObjectReference retVal = null;
        if (explorers != null && explorers.size() > 0)
            retVal = ((ContentExplorer) explorers.iterator().next()).getAbsoluteReferenceFrom(relations);
        else
            retVal = relations.getObjectOfInterest().getObjectReference();
        return retVal;
    }

    /**
     * Returns a new list copied from the registered keys, so changing it does not change the
     * registrations.
     */
    public List getExplorableTypes() {
        Set keys = m_explorers.keySet();
        return new ArrayList(keys);
    }

    /**
     * Returns the first non-null artifact. If explorers exist but all return null the result is
     * null, because the default explorer is used only when none are registered.
     */
    public String getArtifact(ObjectReferencePath relations, String format, Context context, ArtifactStoreConventions conventions, com.evneren.eportal.explore.ExplorerManager objectStore) {
        Collection explorers = getExplorers(relations.getObjectOfInterest().getTypeReference());
        String retVal = null;
        if (explorers.size() > 0) {
            Iterator i = explorers.iterator();
            while (i.hasNext())
                if ((retVal = ((ArtifactExplorer) i.next()).getArtifact(relations, format, context, conventions, objectStore)) != null)
                    break;

        } else
            retVal = m_defaultBehaviorExplorer.getArtifact(relations, format, context, conventions, objectStore);
        return retVal;
    }

    public String getArtifact(ObjectReferencePath relations, String format, Context context, ArtifactStoreConventions conventions) {
        return getArtifact(relations, format, context, conventions, this);
    }

    /**
     * Registered explorers are cast to ActionExplorer, and addAll is applied to each result
     * directly, so every one must implement that type and return a non-null collection.
     */
    public Collection getActions(ObjectReferencePath relations, Context context, com.evneren.eportal.explore.ExplorerManager manager) {
        Collection explorers = getExplorers(relations.getObjectOfInterest().getTypeReference());
        Collection retVal = new ArrayList(0);
        if (explorers.size() > 0) {
            ActionExplorer explorer;
            // The loop body only casts; the update clause appends that explorer's actions before
            // the next element is read.
            for (Iterator i = explorers.iterator(); i.hasNext(); retVal.addAll(explorer.getActions(relations, context, manager)))
                explorer = (ActionExplorer) i.next();

        } else {
            retVal.addAll(m_defaultBehaviorExplorer.getActions(relations, context, manager));
        }
        return retVal;
    }

    public Collection getActions(ObjectReferencePath relations, Context context) {
        return getActions(relations, context, this);
    }

    public Collection getContents(ObjectReferencePath relations, Context context) throws UnsupportedObjectException {
        return getContents(relations, context, (Collection) null);
    }

    /**
     * A null or empty interestedIn applies no filter. For example, with interestedIn {"doc"} and
     * nodes of base type ids "doc" and "folder", only the "doc" node is kept.
     */
    public Collection getContents(ObjectReferencePath relations, Context context, Collection interestedIn) throws UnsupportedObjectException {
        Collection explorers = getExplorers(relations.getObjectOfInterest().getTypeReference());
        Collection subContents = new ArrayList(0);
        Iterator i = explorers.iterator();
        while (i.hasNext()) {
            // Each explorer receives this manager, not a caller-supplied one, so nested lookups
            // route back through this registry.
            Collection contents = ((ContentExplorer) i.next()).getContents(relations, context, this);
            // keep only the nodes whose base type id is one of the requested ones
            if (interestedIn != null && !interestedIn.isEmpty()) {
                // Iterates over an array copy so that removing nodes from the explorer's own
                // collection does not disturb the iteration. The removal changes the collection
                // the explorer returned.
                Object listeners[] = contents.toArray();
                for (int j = 0; j < listeners.length; j++) {
                    ObjectNode o = (ObjectNode) listeners[j];
                    if (!interestedIn.contains(o.getTypeReference().getBaseType().getTypeId()))
                        contents.remove(o);
                }

            }
            subContents.addAll(contents);
        }
        return subContents;
    }

    /**
     * The objectStore argument is ignored; this behaves exactly like the two-argument form with no
     * type filter.
     */
    public Collection getContents(ObjectReferencePath relations, Context context, com.evneren.eportal.explore.ExplorerManager objectStore) throws UnsupportedObjectException {
        return getContents(relations, context, (Collection) null);
    }

    /**
     * Lookups key on the base type of the given reference, so an object is matched only by
     * explorers registered under that base type.
     */
    private Collection getExplorers(TypeReference type) {
        return m_explorers.get(type.getBaseType());
    }

    /**
     * Each TypeReference the explorer reports becomes a key that maps to it, so one explorer can
     * serve several types.
     */
    public void register(AExplorer explorer) {
        List explorables = explorer.getExplorableTypes();
        for (Iterator i = explorables.iterator(); i.hasNext(); m_explorers.put((TypeReference) i.next(), explorer))
            ;
    }
}
