/*
 * Holds the OCM model as in-memory maps of records and serves create, read, update and delete
 * requests for packages, targets, classes and objects, with most public methods locked on the
 * manager. Each request looks up its record by key, throwing a not-found exception when absent,
 * changes the maps, then calls stored or removed. Those two write to the database only after start
 * has supplied a persistence manager; before that, changes live only in the maps. Class and object
 * views are rebuilt from the records on every get, through getChain, makeReferences and
 * buildClassFields. Edits come back through updateClassStructure, updateClassData and
 * updateObject.
 */
package com.evneren.eportal.component.ocm;

import com.evneren.eportal.persistence.PersistenceManager;
import com.evneren.eportal.type.PortalValueHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the OCM packages, targets, classes and objects as their persistent records (PPackage,
 * PTarget, PClass with its PFieldDefs and PClassValueHolders, PObject with its
 * PObjectValueHolders) and hands out detached OCMClass / OCMObject views of them. Values cross
 * the boundary as copies made from their string form, so a view never shares a value with the
 * records. A class view holds, for each field, one value slot per class of its chain (own class
 * first); an object view puts its own slot in front of those for object-scoped fields.
 * There is one manager per server: persisting, it is the one stored in OC_DATAMAN (see
 * PersistOCMSupport); otherwise a new one that still needs the system classes.
 */
public class OCMDataManager implements IOCMDataManager
{
    /**
     * Built lazily by getInstance; every later call returns this same instance.
     */
    private static OCMDataManager c_instance = null;

    /** Key of the manager's row. */
    long id;

    /**
     * Reported by needsInit. It is set from the constructor argument, and start raises it again
     * when the loaded database holds no classes.
     */
    private transient boolean m_needsInit;
    /** name -> PPackage */
    private transient Map m_packages;
    /** package name -> (target name -> PTarget) */
    private transient Map m_targets;
    /** full class name "package.class" -> PClass */
    private transient Map m_classes;
    /** Long id -> PObject */
    private transient Map m_objects;
    /**
     * Highest object id known so far. Each new object takes the next value, so with loaded ids 3
     * and 7 the next object gets 8. A deleted id is not handed out again while the manager lives,
     * because the counter never goes down.
     */
    private transient long m_lastObjectID;
    /**
     * Null until start runs; while it is null, stored and removed do nothing.
     */
    private transient PersistenceManager m_persistenceManager;

    /**
     * Synchronized on the class so concurrent first calls cannot build two managers. The
     * persisting check runs only on the first call; later calls ignore it.
     */
    public static synchronized OCMDataManager getInstance()
    {
        if (c_instance == null)
        {
            // The cast requires the persistent data manager to be an OCMDataManager; any other
            // type throws ClassCastException here.
            if (PersistenceManager.getManager().isPersisting())
                c_instance = (OCMDataManager) new PersistOCMSupport().getPersistentDataManager();
            else
                c_instance = new OCMDataManager(true);
        }
        return c_instance;
    }

    /**
     * needsInit says whether the system classes still have to be defined.
     */
    public OCMDataManager(boolean needsInit)
    {
        // this() must run first to create the empty maps; only the flag differs between the two
        // constructors.
        this();
        m_needsInit = needsInit;
    }

    /**
     * A manager read back from the database already holds its classes.
     */
    public OCMDataManager()
    {
        // Defaults to false, so a manager created this way reports that it needs no system classes
        // until start finds the class map empty.
        m_needsInit = false;
        m_packages = new HashMap();
        m_targets = new HashMap();
        m_classes = new HashMap();
        m_objects = new HashMap();
        // With nothing loaded, the first object created gets id 1.
        m_lastObjectID = 0;
    }

    /**
     * Not synchronized; it only reads the flag.
     */
    public boolean needsInit()
    {
        return m_needsInit;
    }

    /**
     * Loads the stored records of a persisting server. A database without classes still needs
     * the system classes.
     */
    public synchronized void start(PersistenceManager pm)
    {
        // Kept before loading so that stored and removed write through from here on.
        m_persistenceManager = pm;
        OCMDataManagerStore.load(this, pm);
        // Checked after loading, so a manager constructed with needsInit false still reports true
        // when the database holds no class.
        if (m_classes.isEmpty())
            m_needsInit = true;
    }

    /**
     * Does nothing; the maps and the persistence manager stay as they are.
     */
    public void shutdown()
    {
    }

    // ------------------------------------------------------------------ record maps (also filled by the store)

    void addPackageRecord(PPackage p)
    {
        // A second record with the same name replaces the first. None of these add methods call
        // stored, so loading records never writes them back.
        m_packages.put(p.getName(), p);
    }

    void addTargetRecord(String packageName, String targetName, PTarget t)
    {
        // Creates the package's target map when needed and does not check that the package exists.
        getTargetMap(packageName).put(targetName, t);
    }

    void addClassRecord(PClass p)
    {
        // The key is built the same way as OCMClassReference.getFullOCMClassName, so findClass can
        // look a class up by a reference's getReferenceObject. For example, package "system" and
        // class "Folder" give "system.Folder".
        m_classes.put(p.getOCMPackageName() + "." + p.getOCMClassName(), p);
    }

    void addObjectRecord(PObject p)
    {
        // Keyed by a Long, because findObject looks records up with an object reference's Long
        // reference object.
        m_objects.put(new Long(p.getID()), p);
        // Keeps the counter at the largest loaded id, whatever order the store loads objects in.
        if (p.getID() > m_lastObjectID)
            m_lastObjectID = p.getID();
    }

    private Map getTargetMap(String packageName)
    {
        // Read-only callers such as findTarget also create and keep an empty map here for any
        // package they ask about.
        Map targets = (Map) m_targets.get(packageName);
        if (targets == null)
        {
            targets = new HashMap();
            m_targets.put(packageName, targets);
        }
        return targets;
    }

    private void stored(Object record)
    {
        // Writes the whole record; callers pass the package, target, class or object record they
        // changed.
        if (m_persistenceManager != null)
            OCMDataManagerStore.write(m_persistenceManager, record);
    }

    private void removed(Object record)
    {
        // Deletes the record from the database. The in-memory maps are updated separately by the
        // caller.
        if (m_persistenceManager != null)
            OCMDataManagerStore.delete(m_persistenceManager, record);
    }

    /**
     * A copy of the holder made from its string form; null stays null.
     */
    static PortalValueHolder copy(PortalValueHolder holder)
    {
        if (holder == null)
            return null;
        // A holder with no string form becomes a new holder around null, not null itself, so "set
        // but empty" stays distinct from "no holder".
        String rep = holder.getStringRep();
        if (rep == null)
            return new PortalValueHolder(null);
        return PortalValueHolder.makeFromStringRep(rep);
    }

    // ------------------------------------------------------------------ packages

    public synchronized OCMPackage createPackage(String name, String label, String description, PortalValueHolder metaInfo)
        throws OCMPackageAlreadyExistsException
    {
        // Checked before anything is built, so an existing package is left untouched.
        if (m_packages.containsKey(name))
            throw new OCMPackageAlreadyExistsException("Package " + name + " already exists.");
        PPackage p = new PPackage(name, label, description, copy(metaInfo));
        m_packages.put(name, p);
        stored(p);
        return toOCMPackage(p);
    }

    private OCMPackage toOCMPackage(PPackage p)
    {
        // The view comes from the record; its meta info is replaced with a fresh copy so callers
        // cannot change the record's copy through it.
        OCMPackage pkg = p.getOCMPackage();
        pkg.setMetaInfo(copy(p.getMetaInfo()));
        return pkg;
    }

    private PPackage findPackage(String name) throws OCMPackageNotFoundException
    {
        // A null name is answered as not found instead of being used as a map key; the message
        // then reads "Package null not found."
        PPackage p = (name != null) ? (PPackage) m_packages.get(name) : null;
        if (p == null)
            throw new OCMPackageNotFoundException("Package " + name + " not found.");
        return p;
    }

    public synchronized void updatePackage(OCMPackage ocmPackage) throws OCMPackageNotFoundException
    {
        PPackage p = findPackage(ocmPackage.getName());
        // update takes the view's other attributes; the meta info is copied separately on the next
        // line.
        p.update(ocmPackage);
        p.setMetaInfo(copy(ocmPackage.getMetaInfo()));
        stored(p);
    }

    /**
     * The package's targets go with it; its classes stay.
     */
    public synchronized void deletePackage(OCMPackage ocmPackage) throws OCMPackageNotFoundException
    {
        PPackage p = findPackage(ocmPackage.getName());
        // The target map is removed as a whole, and each of its targets is deleted from the
        // database before the package itself is.
        Map targets = (Map) m_targets.remove(p.getName());
        if (targets != null)
        {
            for (Iterator i = targets.values().iterator(); i.hasNext(); )
                removed(i.next());
        }
        m_packages.remove(p.getName());
        removed(p);
    }

    public synchronized OCMPackage getPackage(String name) throws OCMPackageNotFoundException
    {
        return toOCMPackage(findPackage(name));
    }

    public synchronized Collection getPackages()
    {
        Collection packages = new ArrayList();
        for (Iterator i = m_packages.values().iterator(); i.hasNext(); )
            packages.add(toOCMPackage((PPackage) i.next()));
        return packages;
    }

    // ------------------------------------------------------------------ targets

    /**
     * protocol, host, port and uri describe where the target is reached.
     */
    public synchronized OCMTarget createTarget(String packageName, String targetName, String protocol, String host,
        int port, String uri, PortalValueHolder metaInfo)
        throws OCMTargetAlreadyExistsException, OCMPackageNotFoundException
    {
        // The package is checked first, so an unknown package throws OCMPackageNotFoundException
        // before any target map is created for it.
        findPackage(packageName);
        Map targets = getTargetMap(packageName);
        if (targets.containsKey(targetName))
            throw new OCMTargetAlreadyExistsException("Target " + targetName + " already exists in package " + packageName + ".");
        PTarget t = new PTarget(packageName, targetName, protocol, host, port, uri, copy(metaInfo));
        targets.put(targetName, t);
        stored(t);
        return toOCMTarget(t);
    }

    private OCMTarget toOCMTarget(PTarget t)
    {
        OCMTarget target = t.getOCMTarget();
        target.setMetaInfo(copy(t.getMetaInfo()));
        return target;
    }

    private PTarget findTarget(String packageName, String targetName)
        throws OCMTargetNotFoundException, OCMPackageNotFoundException
    {
        // The package check comes first, so a missing package and a missing target raise different
        // exceptions.
        findPackage(packageName);
        PTarget t = (PTarget) getTargetMap(packageName).get(targetName);
        if (t == null)
            throw new OCMTargetNotFoundException("Target " + targetName + " not found in package " + packageName + ".");
        return t;
    }

    public synchronized void updateTarget(OCMTarget ocmTarget) throws OCMTargetNotFoundException
    {
        try
        {
            PTarget t = findTarget(ocmTarget.getPackageName(), ocmTarget.getName());
            t.update(ocmTarget);
            t.setMetaInfo(copy(ocmTarget.getMetaInfo()));
            stored(t);
        }
        catch (OCMPackageNotFoundException e)
        {
            // The method declares only OCMTargetNotFoundException, so a missing package is
            // reported as a missing target, with the original exception as its cause.
            throw new OCMTargetNotFoundException("Target " + ocmTarget.getName() + " not found.", e);
        }
    }

    public synchronized void deleteTarget(OCMTarget ocmTarget) throws OCMTargetNotFoundException
    {
        try
        {
            PTarget t = findTarget(ocmTarget.getPackageName(), ocmTarget.getName());
            // The names that found the record also remove it from the package's map, and only then
            // is the record deleted from the database.
            getTargetMap(ocmTarget.getPackageName()).remove(ocmTarget.getName());
            removed(t);
        }
        catch (OCMPackageNotFoundException e)
        {
            throw new OCMTargetNotFoundException("Target " + ocmTarget.getName() + " not found.", e);
        }
    }

    public synchronized OCMTarget getTarget(String packageName, String targetName)
        throws OCMTargetNotFoundException, OCMPackageNotFoundException
    {
        return toOCMTarget(findTarget(packageName, targetName));
    }

    public synchronized Collection getTargetsInPackage(String packageName) throws OCMPackageNotFoundException
    {
        // Throws for an unknown package instead of returning an empty collection.
        findPackage(packageName);
        Collection targets = new ArrayList();
        for (Iterator i = getTargetMap(packageName).values().iterator(); i.hasNext(); )
            targets.add(toOCMTarget((PTarget) i.next()));
        return targets;
    }

    // ------------------------------------------------------------------ classes

    private PClass findClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        // The lookup uses the reference object. A class reference gives its full name; an object
        // reference gives a Long, which matches no key, so it is reported as not found. A null
        // reference reads "Class null not found."
        PClass p = (ref != null) ? (PClass) m_classes.get(ref.getReferenceObject()) : null;
        if (p == null)
            throw new OCMClassNotFoundException("Class " + ((ref != null) ? ref.getReferenceObject() : null) + " not found.");
        return p;
    }

    /**
     * The class and its ancestors, own class first.
     */
    private static List getChain(PClass p)
    {
        // For C extending B extending A, the chain is [C, B, A]; a class without a parent gives a
        // one-element list.
        List chain = new ArrayList();
        while (p != null)
        {
            chain.add(p);
            p = p.getParentClass();
        }
        return chain;
    }

    /**
     * A new reference for the record, with new references for its ancestors.
     */
    private static OCMClassReference makeReference(PClass p)
    {
        if (p == null)
            return null;
        // Recursion walks the same parent links as getChain, so the reference chain has one link
        // per chain entry. Every call makes new objects; they compare equal to earlier ones only
        // by full name.
        return new OCMClassReference(p.getOCMPackageName(), p.getOCMClassName(), p.getJavaClassName(),
            makeReference(p.getParentClass()), p.getVersion(), p.getLabel(), p.getDescription());
    }

    private static AOCMFieldOptions getOptions(PFieldDef def)
    {
        // Options are stored as a holder; they are copied through the string form and then
        // unwrapped, and the cast expects the wrapped value to be an AOCMFieldOptions.
        PortalValueHolder options = copy(def.getOptions());
        return (options != null) ? (AOCMFieldOptions) options.getValue() : null;
    }

    /**
     * The fields of a class view: every field defined along the chain (the nearest definition
     * wins), with one value slot per class of the chain. Constant fields (scope 1) can be set only
     * in the class that defines them.
     */
    private static Map buildClassFields(List chain, List refs)
    {
        Map fields = new HashMap();
        // Walking from level 0 outward means the first definition seen for a key is the nearest
        // one; farther definitions of the same key are skipped.
        for (int level = 0; level < chain.size(); level++)
        {
            PClass definer = (PClass) chain.get(level);
            for (Iterator i = definer.getFieldDefs().values().iterator(); i.hasNext(); )
            {
                PFieldDef def = (PFieldDef) i.next();
                String key = def.getKey();
                if (fields.containsKey(key))
                    continue;
                // Slot c holds class c's own value, so slot 0 is the viewed class. For example,
                // with chain [C, B, A] and "color" set only in B to red, the slots are [null, red,
                // null]. AOCMFieldAccessor.getInheritedValue then falls back from slot 0 to red.
                PortalValueHolder[] values = new PortalValueHolder[chain.size()];
                for (int c = 0; c < chain.size(); c++)
                {
                    PClassValueHolder holder = ((PClass) chain.get(c)).getValueHolder(key);
                    values[c] = (holder != null) ? copy(holder.getValue()) : null;
                }
                // The field version comes from the viewed class's own holder; a class that has not
                // set the field gets version 0.
                PClassValueHolder own = ((PClass) chain.get(0)).getValueHolder(key);
                // Fields the viewed class defines itself are always editable. Inherited ones are
                // editable unless their scope is SCOPE_CLASS_INHERIT.
                boolean editable = (level == 0) || (def.getScope() != ObjectClassManager.SCOPE_CLASS_INHERIT);
                OCMTransientFieldValue value = new OCMTransientFieldValue(values,
                    new OCMVersionNumber((own != null) ? own.getVersion() : 0), editable,
                    (OCMClassReference) refs.get(level));
                // The definer's reference (refs.get(level)) becomes the field's class-defined-in,
                // which getFieldsDefinedInClass and updateClassStructure later rely on. Ids are 0
                // in class views.
                fields.put(key, new OCMField(0, key, (OCMClassReference) refs.get(level), def.getScope(), value,
                    def.getType(), def.getLabel(), def.getDescription(), copy(def.getMeta()), getOptions(def)));
            }
        }
        return fields;
    }

    private static List makeReferences(List chain)
    {
        List refs = new ArrayList(chain.size());
        // Only one reference chain is built and then walked, so refs.get(i) describes
        // chain.get(i), and each entry's parent link is the next entry.
        OCMClassReference ref = makeReference((PClass) chain.get(0));
        while (ref != null)
        {
            refs.add(ref);
            ref = ref.getParentReference();
        }
        return refs;
    }

    private OCMClass buildClass(PClass p)
    {
        List chain = getChain(p);
        List refs = makeReferences(chain);
        // OCMClass takes refs.get(0) as its own reference. The chain always contains p, so the
        // list is never empty.
        return new OCMClass(refs, buildClassFields(chain, refs), p.getVersion());
    }

    public synchronized IOCMClass getOCMClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        // Each call builds a new, detached view; edits to it reach the record only through
        // updateClassStructure or updateClassData.
        return buildClass(findClass(ref));
    }

    public synchronized PClass getPClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        // Returns the live record, unlike getOCMClass.
        return findClass(ref);
    }

    public synchronized OCMClassReference getClassReference(String packageName, String className)
        throws OCMClassNotFoundException, OCMPackageNotFoundException
    {
        // The package is checked first, so an unknown package throws OCMPackageNotFoundException
        // rather than a class exception.
        findPackage(packageName);
        PClass p = (PClass) m_classes.get(packageName + "." + className);
        if (p == null)
            throw new OCMClassNotFoundException("Class " + packageName + "." + className + " not found.");
        return makeReference(p);
    }

    public synchronized Collection getClassRefs()
    {
        Collection refs = new ArrayList();
        for (Iterator i = m_classes.values().iterator(); i.hasNext(); )
            refs.add(makeReference((PClass) i.next()));
        return refs;
    }

    public synchronized Collection getClassRefsInPackage(String packageName) throws OCMPackageNotFoundException
    {
        findPackage(packageName);
        Collection refs = new ArrayList();
        for (Iterator i = m_classes.values().iterator(); i.hasNext(); )
        {
            PClass p = (PClass) i.next();
            // packageName cannot be null here, since findPackage throws for null.
            if (packageName.equals(p.getOCMPackageName()))
                refs.add(makeReference(p));
        }
        return refs;
    }

    public synchronized Collection getClassRefsDirectlyExtendingClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        PClass parent = findClass(ref);
        Collection refs = new ArrayList();
        for (Iterator i = m_classes.values().iterator(); i.hasNext(); )
        {
            PClass p = (PClass) i.next();
            // Compares records by identity, so only direct children match.
            if (p.getParentClass() == parent)
                refs.add(makeReference(p));
        }
        return refs;
    }

    /**
     * Every class below the given one, at any depth.
     */
    public synchronized Collection getClassRefsExtendingClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        Collection refs = new ArrayList();
        for (Iterator i = getDescendants(findClass(ref)).iterator(); i.hasNext(); )
            refs.add(makeReference((PClass) i.next()));
        return refs;
    }

    private List getDescendants(PClass ancestor)
    {
        List descendants = new ArrayList();
        for (Iterator i = m_classes.values().iterator(); i.hasNext(); )
        {
            PClass p = (PClass) i.next();
            // Every class's full chain is built, so the cost grows with the number of classes
            // times their depth. The result order follows the map's iteration order.
            if (p != ancestor && getChain(p).contains(ancestor))
                descendants.add(p);
        }
        return descendants;
    }

    public synchronized OCMClassReference createClass(String packageName, String className, String javaClassName,
        IOCMReference parentRef, String label, String description)
        throws OCMClassAlreadyExistsException, OCMClassNotFoundException, OCMPackageNotFoundException
    {
        // A null parentRef makes findClass throw OCMClassNotFoundException; the other overload
        // creates a class without a parent.
        PClass parent = findClass(parentRef);
        return storeNewClass(packageName, className, javaClassName, parent, label, description);
    }

    public synchronized OCMClassReference createClass(String packageName, String className, String javaClassName,
        String label, String description)
        throws OCMClassAlreadyExistsException, OCMPackageNotFoundException
    {
        return storeNewClass(packageName, className, javaClassName, null, label, description);
    }

    private OCMClassReference storeNewClass(String packageName, String className, String javaClassName, PClass parent,
        String label, String description)
        throws OCMClassAlreadyExistsException, OCMPackageNotFoundException
    {
        findPackage(packageName);
        String fullName = packageName + "." + className;
        // Uniqueness is by full name, so the same class name may exist in different packages.
        if (m_classes.containsKey(fullName))
            throw new OCMClassAlreadyExistsException("Class " + fullName + " already exists.");
        // New classes start at version 1.
        PClass p = new PClass(packageName, className, javaClassName, 1, parent, label, description);
        m_classes.put(fullName, p);
        stored(p);
        return makeReference(p);
    }

    /**
     * Applies the class view's own field definitions, label and description to the record.
     * Definitions the view no longer has are dropped together with their values in the class,
     * its subclasses and their objects.
     */
    public synchronized void updateClassStructure(IOCMClass ocmClass) throws OCMClassNotFoundException
    {
        PClass p = findClass(ocmClass.getClassReference());
        p.setLabel(ocmClass.getLabel());
        p.setDescription(ocmClass.getDescription());

        Map defs = p.getFieldDefs();
        // Selects the fields whose defining class equals this class by full name, so fields
        // inherited by the view are not written into this record.
        Collection ownFields = ocmClass.getFieldsDefinedInClass(ocmClass.getClassReference());
        List keys = new ArrayList();
        for (Iterator i = ownFields.iterator(); i.hasNext(); )
        {
            IOCMField field = (IOCMField) i.next();
            keys.add(field.getKey());
            // Options are wrapped in a new holder around the view's options object, not copied
            // through the string form as meta info is.
            PortalValueHolder options = (field.getOptions() != null) ? new PortalValueHolder(field.getOptions()) : null;
            PFieldDef def = (PFieldDef) defs.get(field.getKey());
            if (def == null)
            {
                def = new PFieldDef(p, field.getKey(), field.getScope(), field.getType(), options,
                    field.getLabel(), field.getDescription(), copy(field.getMetaInfo()));
                defs.put(field.getKey(), def);
            }
            else
            {
                def.setScope(field.getScope());
                def.setType(field.getType());
                def.setOptions(options);
                def.setLabel(field.getLabel());
                def.setDescription(field.getDescription());
                def.setMetaInfo(copy(field.getMetaInfo()));
            }
        }
        // Dropped keys are those in the record but not among the view's own fields. For example,
        // record keys a, b, c and view keys a, c, d add d and drop b.
        List dropped = new ArrayList(defs.keySet());
        dropped.removeAll(keys);
        for (Iterator i = dropped.iterator(); i.hasNext(); )
        {
            String key = (String) i.next();
            defs.remove(key);
            dropValues(p, key);
        }
        // The class version rises on every call, even when nothing changed.
        p.setVersion(p.getVersion() + 1);
        stored(p);
    }

    /**
     * Removes the values of a field that is no longer defined.
     */
    private void dropValues(PClass p, String key)
    {
        // Subclasses are searched as well, because their views and objects carried values for the
        // dropped key.
        List classes = getDescendants(p);
        classes.add(p);
        for (Iterator i = classes.iterator(); i.hasNext(); )
        {
            PClass c = (PClass) i.next();
            // A class is written only when it actually held a value for the key.
            if (c.getValueHolders().remove(key) != null)
                stored(c);
        }
        for (Iterator i = m_objects.values().iterator(); i.hasNext(); )
        {
            PObject o = (PObject) i.next();
            // Only objects whose class is this class or a subclass lose the value.
            if (classes.contains(o.getPClass()) && o.getValueHolders().remove(key) != null)
                stored(o);
        }
    }

    /**
     * The definition of the key nearest to the class along its chain.
     */
    private static PFieldDef findFieldDef(PClass p, String key)
    {
        // The chain runs from the class outward, so a nearer definition shadows a farther one.
        for (Iterator i = getChain(p).iterator(); i.hasNext(); )
        {
            PFieldDef def = ((PClass) i.next()).getFieldDef(key);
            if (def != null)
                return def;
        }
        return null;
    }

    /**
     * Stores the class's own value of every field changed in the view. A null value removes it,
     * so the field inherits again.
     */
    public synchronized void updateClassData(IOCMClass ocmClass) throws OCMClassNotFoundException
    {
        PClass p = findClass(ocmClass.getClassReference());
        boolean changed = false;
        for (Iterator i = ocmClass.getFields().iterator(); i.hasNext(); )
        {
            IOCMField field = (IOCMField) i.next();
            IOCMFieldValue value = field.getOCMFieldValue();
            // Only transient values that report a change are written; the others keep their stored
            // values.
            if (!(value instanceof OCMTransientFieldValue) || !((OCMTransientFieldValue) value).hasChanged())
                continue;
            PFieldDef def = findFieldDef(p, field.getKey());
            // Keys with no definition along the chain are skipped without error.
            if (def == null)
                continue;
            PortalValueHolder newValue = copy(value.getValue());
            PClassValueHolder holder = p.getValueHolder(field.getKey());
            if (newValue == null)
            {
                p.getValueHolders().remove(field.getKey());
            }
            else if (holder == null)
            {
                // A first own value starts at version 1; a replaced value raises the version on
                // the next branch.
                p.getValueHolders().put(field.getKey(), new PClassValueHolder(p, def, newValue, 1));
            }
            else
            {
                holder.setValue(newValue);
                holder.incrementVersion();
            }
            changed = true;
        }
        // The record is written once, and only when at least one field changed.
        if (changed)
            stored(p);
    }

    /**
     * Deletes the class with its subclasses and the objects of all of them.
     */
    public synchronized void deleteClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        PClass p = findClass(ref);
        List classes = getDescendants(p);
        classes.add(p);
        // Iterates over a copy of the values, because removing from m_objects while iterating its
        // own values view would throw ConcurrentModificationException.
        for (Iterator i = new ArrayList(m_objects.values()).iterator(); i.hasNext(); )
        {
            PObject o = (PObject) i.next();
            if (classes.contains(o.getPClass()))
            {
                m_objects.remove(new Long(o.getID()));
                removed(o);
            }
        }
        // Classes are removed after their objects; the list was built before any removal, so
        // subclasses are still found.
        for (Iterator i = classes.iterator(); i.hasNext(); )
        {
            PClass c = (PClass) i.next();
            m_classes.remove(c.getOCMPackageName() + "." + c.getOCMClassName());
            removed(c);
        }
    }

    /**
     * Takes the references (IOCMReference) of the classes to delete. A class already deleted as
     * a subclass of an earlier one is skipped.
     */
    public synchronized void deleteClasses(ArrayList refs) throws OCMClassNotFoundException
    {
        for (Iterator i = refs.iterator(); i.hasNext(); )
        {
            IOCMReference ref = (IOCMReference) i.next();
            // Any reference not currently in the class map is skipped, whether it was removed
            // earlier in this loop or never existed, so this method does not throw for it.
            if (m_classes.containsKey(ref.getReferenceObject()))
                deleteClass(ref);
        }
    }

    // ------------------------------------------------------------------ objects

    private PObject findObject(IOCMReference ref) throws OCMObjectNotFoundException
    {
        PObject p = null;
        // Only Long reference objects are looked up, so a class reference gives not-found; the
        // message uses the reference's toString.
        if (ref != null && ref.getReferenceObject() instanceof Long)
            p = (PObject) m_objects.get(ref.getReferenceObject());
        if (p == null)
            throw new OCMObjectNotFoundException("Object " + ref + " not found.");
        return p;
    }

    private PObject findObjectByName(String name)
    {
        if (name == null)
            return null;
        // A linear scan that returns the first match. A null name matches nothing, so unnamed
        // objects never clash.
        for (Iterator i = m_objects.values().iterator(); i.hasNext(); )
        {
            PObject p = (PObject) i.next();
            if (name.equals(p.getObjectName()))
                return p;
        }
        return null;
    }

    /**
     * An object view: its class's fields, with the object's own value in front of the class
     * values of every object-scoped field (editable), and the class values alone for the
     * others (read-only).
     */
    private OCMObject buildObject(PObject p)
    {
        List chain = getChain(p.getPClass());
        List refs = makeReferences(chain);
        // Object views reuse the class view's fields for the object's class, including its
        // per-class value slots and editability.
        Map classFields = buildClassFields(chain, refs);
        Map fields = new HashMap(classFields.size() * 2);
        for (Iterator i = classFields.values().iterator(); i.hasNext(); )
        {
            OCMField classField = (OCMField) i.next();
            PortalValueHolder[] classValues = classField.getAllValues();
            PortalValueHolder[] values;
            boolean editable;
            int version = 0;
            // The scope matches when all its bits lie inside SCOPE_OBJECT, the same test
            // AOCMFieldAccessor.getFieldsForScope uses.
            if ((classField.getScope() & ObjectClassManager.SCOPE_OBJECT) == classField.getScope())
            {
                // The object's own value goes in slot 0 ahead of the class slots. For example,
                // class slots [null, red, null] become [own, null, red, null], or [null, null,
                // red, null] when the object has no own value.
                values = new PortalValueHolder[classValues.length + 1];
                System.arraycopy(classValues, 0, values, 1, classValues.length);
                PObjectValueHolder own = p.getValueHolder(classField.getKey());
                if (own != null)
                {
                    values[0] = copy(own.getValue());
                    // The field version is the object holder's; without an own value it stays 0.
                    version = own.getVersion();
                }
                editable = true;
            }
            else
            {
                // The class array can be reused as is, since buildClassFields made fresh copies
                // for this view.
                values = classValues;
                editable = false;
            }
            OCMTransientFieldValue value = new OCMTransientFieldValue(values, new OCMVersionNumber(version), editable,
                classField.getClassDefinedIn());
            fields.put(classField.getKey(), new OCMField(classField.getId(), classField.getKey(),
                classField.getClassDefinedIn(), classField.getScope(), value, classField.getType(),
                classField.getLabel(), classField.getDescription(), classField.getMetaInfo(), classField.getOptions()));
        }
        // The object's class list is the same reference chain its fields point to, and its version
        // is the record's.
        return new OCMObject(new OCMObjectReference(p.getID(), p.getObjectName()), refs, fields, p.getVersion());
    }

    public synchronized IOCMObject getOCMObject(IOCMReference ref) throws OCMObjectNotFoundException
    {
        return buildObject(findObject(ref));
    }

    public synchronized PObject getPObject(IOCMReference ref) throws OCMObjectNotFoundException
    {
        // Returns the live record, unlike getOCMObject.
        return findObject(ref);
    }

    public synchronized OCMObjectReference getObjectReference(String name) throws OCMObjectNotFoundException
    {
        PObject p = findObjectByName(name);
        if (p == null)
            throw new OCMObjectNotFoundException("Object " + name + " not found.");
        return new OCMObjectReference(p.getID(), p.getObjectName());
    }

    public synchronized Collection getObjectRefsForClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        PClass p = findClass(ref);
        Collection refs = new ArrayList();
        for (Iterator i = m_objects.values().iterator(); i.hasNext(); )
        {
            PObject o = (PObject) i.next();
            // Identity comparison, so objects of subclasses are not included.
            if (o.getPClass() == p)
                refs.add(new OCMObjectReference(o.getID(), o.getObjectName()));
        }
        return refs;
    }

    /**
     * The objects of the classes below the given one (not of the class itself).
     */
    public synchronized Collection getObjectRefsExtendingClass(IOCMReference ref) throws OCMClassNotFoundException
    {
        // Descendants exclude the class itself, so its direct instances are left out.
        List classes = getDescendants(findClass(ref));
        Collection refs = new ArrayList();
        for (Iterator i = m_objects.values().iterator(); i.hasNext(); )
        {
            PObject o = (PObject) i.next();
            if (classes.contains(o.getPClass()))
                refs.add(new OCMObjectReference(o.getID(), o.getObjectName()));
        }
        return refs;
    }

    /**
     * Copies the object-level values of the object's editable object-scoped fields into the
     * record.
     */
    private void storeValues(PObject p, IOCMObject ocmObject)
    {
        Map holders = p.getValueHolders();
        for (Iterator i = ocmObject.getFields().iterator(); i.hasNext(); )
        {
            IOCMField field = (IOCMField) i.next();
            IOCMFieldValue value = field.getOCMFieldValue();
            // Every editable field is written, whether or not it reports a change, unlike
            // updateClassData.
            if (value == null || !value.isEditable())
                continue;
            // Only object-scoped fields carry an object-level value; class-scoped ones are skipped
            // even if editable.
            if ((field.getScope() & ObjectClassManager.SCOPE_OBJECT) != field.getScope())
                continue;
            PFieldDef def = findFieldDef(p.getPClass(), field.getKey());
            if (def == null)
                continue;
            PortalValueHolder newValue = copy(value.getValue());
            PObjectValueHolder holder = (PObjectValueHolder) holders.get(field.getKey());
            // A null value removes the own value, so the field shows the class values again.
            if (newValue == null)
            {
                holders.remove(field.getKey());
            }
            else if (holder == null)
            {
                holders.put(field.getKey(), new PObjectValueHolder(p, def, newValue, 1));
            }
            else if (newValue.getStringRep() == null ? holder.getStringFromValueHolder() != null
                : !newValue.getStringRep().equals(holder.getStringFromValueHolder()))
            {
                holder.setValue(newValue);
                holder.incrementVersion();
            }
        }
    }

    /**
     * Stores a new object. Names, where given, are unique.
     */
    public synchronized OCMObjectReference pushObjectIn(IOCMObject ocmObject)
        throws OCMObjectAlreadyExistsException, OCMClassNotFoundException
    {
        // The class must exist before the name check, so an unknown class throws even when the
        // name is taken.
        PClass pClass = findClass(ocmObject.getClassReference());
        String name = ocmObject.getObjectName();
        if (findObjectByName(name) != null)
            throw new OCMObjectAlreadyExistsException("Object " + name + " already exists.");
        PObject p = new PObject(name, pClass);
        // A new id is always issued; the id in the view's own reference is not used, so callers
        // should keep the returned reference.
        p.setID(++m_lastObjectID);
        // The version comes from the view; createInstance starts new instances at version 1.
        p.setVersion(ocmObject.getVersion());
        // Values are gathered before the record is added and written, so the record is written
        // once with its values.
        storeValues(p, ocmObject);
        m_objects.put(new Long(p.getID()), p);
        stored(p);
        return new OCMObjectReference(p.getID(), p.getObjectName());
    }

    public synchronized OCMObjectReference updateObject(IOCMObject ocmObject) throws OCMObjectNotFoundException
    {
        PObject p = findObject(ocmObject.getObjectReference());
        storeValues(p, ocmObject);
        // The object version rises on every call, even when no value changed.
        p.setVersion(p.getVersion() + 1);
        stored(p);
        return new OCMObjectReference(p.getID(), p.getObjectName());
    }

    public synchronized void deleteObject(IOCMReference ref) throws OCMObjectNotFoundException
    {
        PObject p = findObject(ref);
        // Only the object record is removed; its value holders are not removed separately here.
        m_objects.remove(new Long(p.getID()));
        removed(p);
    }

    /**
     * A new object of the template's class, named name, with copies of the template's values.
     */
    public synchronized OCMObjectReference createObjectFromTemplate(IOCMReference templateRef, String name)
        throws OCMObjectAlreadyExistsException, OCMObjectNotFoundException
    {
        PObject template = findObject(templateRef);
        if (findObjectByName(name) != null)
            throw new OCMObjectAlreadyExistsException("Object " + name + " already exists.");
        PObject p = new PObject(name, template.getPClass());
        p.setID(++m_lastObjectID);
        // Only the template's own object-level values are copied, keeping their versions; class
        // values come from the shared class.
        for (Iterator i = template.getValueHolders().values().iterator(); i.hasNext(); )
        {
            PObjectValueHolder holder = (PObjectValueHolder) i.next();
            p.getValueHolders().put(holder.getKey(),
                new PObjectValueHolder(p, holder.getFieldDef(), copy(holder.getValue()), holder.getVersion()));
        }
        m_objects.put(new Long(p.getID()), p);
        stored(p);
        return new OCMObjectReference(p.getID(), p.getObjectName());
    }

    public synchronized OCMObjectReference createObject(IOCMReference classRef, String name)
        throws OCMObjectAlreadyExistsException, OCMClassNotFoundException
    {
        PClass pClass = findClass(classRef);
        if (findObjectByName(name) != null)
            throw new OCMObjectAlreadyExistsException("Object " + name + " already exists.");
        // The new object has no own values, so every field shows its class values until one is
        // set.
        PObject p = new PObject(name, pClass);
        p.setID(++m_lastObjectID);
        m_objects.put(new Long(p.getID()), p);
        stored(p);
        return new OCMObjectReference(p.getID(), p.getObjectName());
    }
}
