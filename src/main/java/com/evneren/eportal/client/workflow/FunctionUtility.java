/*
 * Public copy(function) starts an empty identity map and passes it to the private recursive copy.
 * That method records each original declaration, private function and call against its copy before
 * the parts that refer to them are copied, and those parts then resolve their references through
 * mapped. The order matters: declarations first, then private functions, calls, links and the
 * start call. The in-place forms first build a detached copy, then empty the target and move the
 * copy's parts into it. equals compares structure through small helpers: declarations, sends and
 * receives by position, calls by name and links by iteration order.
 */
package com.evneren.eportal.client.workflow;

import com.evneren.eportal.component.workflow.IWFDTArgReceive;
import com.evneren.eportal.component.workflow.IWFDTArgSend;
import com.evneren.eportal.component.workflow.IWFDTDataDictionary;
import com.evneren.eportal.component.workflow.IWFDTFunction;
import com.evneren.eportal.component.workflow.IWFDTFunctionCall;
import com.evneren.eportal.component.workflow.IWFDTLink;
import com.evneren.eportal.component.workflow.IWFDTProcedure;
import com.evneren.eportal.component.workflow.IWFDTTask;
import com.evneren.eportal.component.workflow.IWFDTVariableDeclaration;
import com.evneren.eportal.component.workflow.WFDTArgReceive;
import com.evneren.eportal.component.workflow.WFDTArgSend;
import com.evneren.eportal.component.workflow.WFDTFunctionCall;
import com.evneren.eportal.component.workflow.WFDTLink;
import com.evneren.eportal.component.workflow.WFDTProcedure;
import com.evneren.eportal.component.workflow.WFDTTaskFunction;
import com.evneren.eportal.component.workflow.WFDTVariableDeclaration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Copies and compares workflow functions (procedures and tasks) field by field, as the workflow
 * model has no clone. A copy owns new variable declarations, function calls, links, arguments
 * and private functions; the references between them (a call to a private function, a link to
 * its calls, an argument to its declaration) point at the copied objects. Functions from the
 * directory that a call refers to, the channel of a task and the variable types are shared.
 */
public class FunctionUtility
{

    /**
     * Returns a deep copy of a procedure or a task, or null for any other function.
     */
    public static IWFDTFunction copy(IWFDTFunction function)
    {
        // An IdentityHashMap keeps distinct objects that are equal by equals() apart, so each one
        // gets its own copy. Every top-level copy starts with an empty map.
        return copy(function, new IdentityHashMap());
    }

    /**
     * Copies the procedure <code>from</code> into <code>to</code> in place: everything
     * <code>to</code> held is replaced by copies of what <code>from</code> holds, so
     * <code>to</code> keeps its identity and <code>from</code> shares nothing with it.
     */
    public static void copy(IWFDTProcedure from, IWFDTProcedure to)
    {
        // The same-object case must return early, because emptying to would also empty from before
        // anything was read.
        if (from == null || to == null || from == to)
            return;

        // c is never returned, so once its parts move into to, to is their only reachable owner.
        IWFDTProcedure c = (IWFDTProcedure) copy(from);

        copyFunctionFields(c, to);
        // Old declarations are removed before the copy's are added, so to ends up with exactly
        // from's declarations and no leftovers.
        clearDeclarations(to);
        copyDeclarationsTo(c, to);

        // Each removal walks a snapshot ArrayList, so the remove calls can change the live
        // collection while the loop runs.
        for (Iterator i = new ArrayList(to.getLinks()).iterator(); i.hasNext(); )
            to.removeLink((IWFDTLink) i.next());
        for (Iterator i = new ArrayList(to.getFunctionCalls()).iterator(); i.hasNext(); )
            to.removeFunctionCall((IWFDTFunctionCall) i.next());
        for (Iterator i = new ArrayList(to.getPrivateFunctions()).iterator(); i.hasNext(); )
            to.removePrivateFunction((IWFDTFunction) i.next());

        // Parts are re-added in dependency order. The copied calls already point at the copied
        // private functions, and the copied links at the copied calls, so to stays consistent.
        for (Iterator i = c.getPrivateFunctions().iterator(); i.hasNext(); )
            to.addPrivateFunction((IWFDTFunction) i.next());
        for (Iterator i = c.getFunctionCalls().iterator(); i.hasNext(); )
            to.addFunctionCall((IWFDTFunctionCall) i.next());
        for (Iterator i = c.getLinks().iterator(); i.hasNext(); )
            to.addLink((IWFDTLink) i.next());
        // c's main is one of the copied calls added just above, or a shared call if the source's
        // main was not among its calls.
        to.setMain(c.getMain());
    }

    /**
     * Copies the task <code>from</code> into <code>to</code> in place, as the procedure form
     * does.
     */
    public static void copy(IWFDTTask from, IWFDTTask to)
    {
        if (from == null || to == null || from == to)
            return;

        IWFDTTask c = (IWFDTTask) copy(from);

        copyFunctionFields(c, to);
        clearDeclarations(to);
        copyDeclarationsTo(c, to);

        // the channel first: setting it rebuilds the sends, which are replaced below
        to.setChannel(c.getChannel());
        // The channel reference is a separate field from the channel object and is copied on its
        // own.
        to.setChannelReference(c.getChannelReference());
        to.setInstructions(c.getInstructions());
        to.setAdditionalInfo(c.getAdditionalInfo());

        // The sends rebuilt by setChannel are thrown away, and the copy's sends, already tied to
        // the copied declarations, take their place.
        for (Iterator i = new ArrayList(to.getChannelSendArgs()).iterator(); i.hasNext(); )
            to.removeChannelSendArg((IWFDTArgSend) i.next());
        for (Iterator i = c.getChannelSendArgs().iterator(); i.hasNext(); )
            to.addChannelSendArg((IWFDTArgSend) i.next());
    }

    /**
     * True when both functions are of the same kind and hold the same values: names, texts,
     * declarations, and for a procedure its calls, links, start call and private functions, for
     * a task its channel, texts and sends. Objects are compared by their values, not identity.
     */
    public static boolean equals(IWFDTFunction f1, IWFDTFunction f2)
    {
        // Same object, including both null.
        if (f1 == f2)
            return true;
        if (f1 == null || f2 == null)
            return false;

        // The fields common to every function are checked first. Declarations must match in the
        // same order.
        if (!equals(f1.getName(), f2.getName())
            || !equals(f1.getTitle(), f2.getTitle())
            || !equals(f1.getDescription(), f2.getDescription())
            || !equals(f1.getHTMLDescription(), f2.getHTMLDescription())
            || !declarationsEqual(f1.getDeclarations(), f2.getDeclarations()))
            return false;

        if (f1 instanceof IWFDTProcedure && f2 instanceof IWFDTProcedure)
        {
            IWFDTProcedure p1 = (IWFDTProcedure) f1;
            IWFDTProcedure p2 = (IWFDTProcedure) f2;

            // The start call is compared by name only. Two procedures that both lack a main
            // compare as equal here.
            if (!equals(p1.getMain() == null ? null : p1.getMain().getName(),
                        p2.getMain() == null ? null : p2.getMain().getName()))
                return false;

            if (!callsEqual(p1.getFunctionCalls(), p2.getFunctionCalls()))
                return false;

            if (!linksEqual(p1.getLinks(), p2.getLinks()))
                return false;

            // Private functions are paired by name. Each of p1's functions is compared, through
            // the recursion, with p2's function of the same name. With equal sizes, this covers
            // every function on both sides.
            List l1 = p1.getPrivateFunctions();
            List l2 = p2.getPrivateFunctions();

            if (l1.size() != l2.size())
                return false;

            for (Iterator i = l1.iterator(); i.hasNext(); )
            {
                IWFDTFunction pf = (IWFDTFunction) i.next();

                if (!equals(pf, p2.getNamedPrivateFunction(pf.getName())))
                    return false;
            }

            return true;
        }

        // A task's channel is compared only through its reference, not through the channel object.
        if (f1 instanceof IWFDTTask && f2 instanceof IWFDTTask)
        {
            IWFDTTask t1 = (IWFDTTask) f1;
            IWFDTTask t2 = (IWFDTTask) f2;

            return equals(t1.getChannelReference(), t2.getChannelReference())
                && equals(t1.getInstructions(), t2.getInstructions())
                && equals(t1.getAdditionalInfo(), t2.getAdditionalInfo())
                && sendsEqual(t1.getChannelSendArgs(), t2.getChannelSendArgs());
        }

        // Two functions of different kinds, or of kinds other than procedure and task, are never
        // equal, even when their common fields match.
        return false;
    }

    //--------------------------------------------------------------------------------
    //  c o p y
    //--------------------------------------------------------------------------------

    /**
     * The map takes each original declaration, call and private function to its copy.
     */
    private static IWFDTFunction copy(IWFDTFunction function, Map copies)
    {
        // The copy is always a WFDTProcedure, whatever implementation class the source uses.
        if (function instanceof IWFDTProcedure)
        {
            IWFDTProcedure from = (IWFDTProcedure) function;
            WFDTProcedure to = new WFDTProcedure();

            copyFunctionFields(from, to);
            // Declarations go first, so the arguments copied later can map onto the new
            // declarations.
            copyDeclarations(from, to, copies);

            // private functions first, so the calls below find their copies
            for (Iterator i = from.getPrivateFunctions().iterator(); i.hasNext(); )
            {
                // Private functions go through the same map, so their own declarations and calls
                // are recorded too.
                IWFDTFunction pf = (IWFDTFunction) i.next();
                IWFDTFunction pfCopy = copy(pf, copies);

                // A private function that is neither a procedure nor a task copies to null. It is
                // dropped and not mapped, so calls to it keep pointing at the original.
                if (pfCopy != null)
                {
                    copies.put(pf, pfCopy);
                    to.addPrivateFunction(pfCopy);
                }
            }

            for (Iterator i = from.getFunctionCalls().iterator(); i.hasNext(); )
            {
                IWFDTFunctionCall call = (IWFDTFunctionCall) i.next();
                // Each call is registered in the map, so that links and the start call below can
                // find its copy.
                IWFDTFunctionCall callCopy = copyCall(call, copies);

                copies.put(call, callCopy);
                to.addFunctionCall(callCopy);
            }

            // Links are copied only after every call has been mapped.
            for (Iterator i = from.getLinks().iterator(); i.hasNext(); )
                to.addLink(copyLink((IWFDTLink) i.next(), copies));

            // If main is not one of the procedure's calls, mapped returns the original call.
            if (from.getMain() != null)
                to.setMain((IWFDTFunctionCall) mapped(from.getMain(), copies));

            return to;
        }

        if (function instanceof IWFDTTask)
        {
            IWFDTTask from = (IWFDTTask) function;
            // The copy is always a WFDTTaskFunction.
            WFDTTaskFunction to = new WFDTTaskFunction();

            copyFunctionFields(from, to);
            copyDeclarations(from, to, copies);

            // a new task has no channel, so setting it only loads its sends; they are replaced
            if (from.getChannel() != null)
                to.setChannel(from.getChannel());
            // The reference and text fields are copied as values; the channel object set above is
            // shared.
            to.setChannelReference(from.getChannelReference());
            to.setInstructions(from.getInstructions());
            to.setAdditionalInfo(from.getAdditionalInfo());

            // Removes the sends that setChannel generated before adding copies of the source's own
            // sends.
            for (Iterator i = new ArrayList(to.getChannelSendArgs()).iterator(); i.hasNext(); )
                to.removeChannelSendArg((IWFDTArgSend) i.next());
            for (Iterator i = from.getChannelSendArgs().iterator(); i.hasNext(); )
                to.addChannelSendArg(copySend((IWFDTArgSend) i.next(), copies));

            return to;
        }

        // Null for any other kind of function.
        return null;
    }

    private static void copyFunctionFields(IWFDTFunction from, IWFDTFunction to)
    {
        to.setName(from.getName());
        to.setTitle(from.getTitle());
        to.setDescription(from.getDescription());
        to.setHTMLDescription(from.getHTMLDescription());
    }

    /**
     * Records each declaration against its copy so that mapped can redirect the arguments that
     * point at it.
     */
    private static void copyDeclarations(IWFDTDataDictionary from, IWFDTDataDictionary to, Map copies)
    {
        for (Iterator i = from.getDeclarations().iterator(); i.hasNext(); )
        {
            IWFDTVariableDeclaration d = (IWFDTVariableDeclaration) i.next();
            IWFDTVariableDeclaration dCopy = copyDeclaration(d);

            copies.put(d, dCopy);
            to.addDeclaration(dCopy);
        }
    }

    /**
     * Hands the declarations of a fresh copy over to <code>to</code>.
     */
    private static void copyDeclarationsTo(IWFDTDataDictionary c, IWFDTDataDictionary to)
    {
        // No new objects are made here; the declarations of c themselves move over into to.
        for (Iterator i = c.getDeclarations().iterator(); i.hasNext(); )
            to.addDeclaration((IWFDTVariableDeclaration) i.next());
    }

    /**
     * Walks a snapshot so that removal does not disturb the iteration.
     */
    private static void clearDeclarations(IWFDTDataDictionary d)
    {
        for (Iterator i = new ArrayList(d.getDeclarations()).iterator(); i.hasNext(); )
            d.removeDeclaration((IWFDTVariableDeclaration) i.next());
    }

    /**
     * Name and type are set only when non-null, otherwise the new declaration keeps its own
     * defaults. The type object is shared. The default value and the prompts are copied even when
     * null.
     */
    private static IWFDTVariableDeclaration copyDeclaration(IWFDTVariableDeclaration d)
    {
        WFDTVariableDeclaration c = new WFDTVariableDeclaration();

        if (d.getName() != null)
            c.setName(d.getName());
        if (d.getType() != null)
            c.setType(d.getType());
        // Input and output are set before the private flag; the flag is applied last so these two
        // setters do not overwrite it.
        c.setInput(d.isInput());
        c.setOutput(d.isOutput());
        // after the flags, which recompute it
        if (d.isPrivate())
            c.setPrivate();
        c.setDefaultValue(d.getDefaultValue());
        c.setInputPrompt(d.getInputPrompt());
        c.setOutputPrompt(d.getOutputPrompt());

        return c;
    }

    private static IWFDTFunctionCall copyCall(IWFDTFunctionCall call, Map copies)
    {
        // The name is copied only when non-null. The description fields, the receiving-function
        // reference and the local flag are copied as they are.
        WFDTFunctionCall c = new WFDTFunctionCall();

        if (call.getName() != null)
            c.setName(call.getName());
        c.setDescription(call.getDescription());
        c.setHTMLDescription(call.getHTMLDescription());
        c.setReceivingFunctionRef(call.getReceivingFunctionRef());
        c.setReferenceLocal(call.isReferenceLocal());

        // the arguments are added after the function, whose setting rebuilds them
        IWFDTFunction function = call.getFunction();
        // A function found in the map is the copy of a private function. Any other function, such
        // as one from the directory, is shared.
        if (function != null)
            c.setFunction((IWFDTFunction) mapped(function, copies));

        // Removes the arguments that setFunction generated, so only copies of the source's
        // arguments remain.
        for (Iterator i = new ArrayList(c.getSendArgs()).iterator(); i.hasNext(); )
            c.removeSendArg((IWFDTArgSend) i.next());
        for (Iterator i = new ArrayList(c.getReceiveArgs()).iterator(); i.hasNext(); )
            c.removeReceiveArg((IWFDTArgReceive) i.next());

        // Null argument entries are skipped, so the copy can hold fewer arguments than the source.
        for (Iterator i = call.getSendArgs().iterator(); i.hasNext(); )
        {
            IWFDTArgSend send = (IWFDTArgSend) i.next();
            if (send != null)
                c.addSendArg(copySend(send, copies));
        }
        for (Iterator i = call.getReceiveArgs().iterator(); i.hasNext(); )
        {
            IWFDTArgReceive receive = (IWFDTArgReceive) i.next();
            if (receive != null)
                c.addReceiveArg(copyReceive(receive, copies));
        }

        return c;
    }

    private static IWFDTLink copyLink(IWFDTLink link, Map copies)
    {
        WFDTLink c;

        // When both ends are call objects, they are mapped to the copied calls. Otherwise the link
        // is rebuilt from the source's from-call and to-call values.
        if (link.getFrom() != null && link.getTo() != null)
            c = new WFDTLink((IWFDTFunctionCall) mapped(link.getFrom(), copies),
                             (IWFDTFunctionCall) mapped(link.getTo(), copies));
        else
            c = new WFDTLink(link.getFromCall(), link.getToCall());

        if (link.getStatement() != null)
            c.setStatement(link.getStatement());

        // Set arguments are copied one by one, so their declarations also map onto the copies.
        for (Iterator i = link.getSetArgs().iterator(); i.hasNext(); )
            c.addSetArgument(copySend((IWFDTArgSend) i.next(), copies));

        return c;
    }

    private static IWFDTArgSend copySend(IWFDTArgSend send, Map copies)
    {
        WFDTArgSend c = new WFDTArgSend();

        // A WFDTArgSend gives its own to-string and from-string. For any other implementation, the
        // send-to variable stands in for the to-string, and the value serves as the from-string
        // when the send is not constant.
        if (send instanceof WFDTArgSend)
        {
            WFDTArgSend s = (WFDTArgSend) send;

            // the strings first: setting them clears the declarations
            c.setToString(s.getToString());
            if (s.isConstant())
                c.setValue(s.getValue());
            else
                c.setFromString(s.getFromString());
        }
        else
        {
            c.setToString(send.getSendToVariable());
            if (send.isConstant())
                c.setValue(send.getValue());
            else
                c.setFromString(send.getValue());
        }

        // Declarations are set after the strings; each maps to its copy or stays shared when no
        // copy exists.
        if (send.getToDeclaration() != null)
            c.setToDeclaration((IWFDTVariableDeclaration) mapped(send.getToDeclaration(), copies));
        if (send.getFromDeclaration() != null)
            c.setFromDeclaration((IWFDTVariableDeclaration) mapped(send.getFromDeclaration(), copies));

        return c;
    }

    private static IWFDTArgReceive copyReceive(IWFDTArgReceive receive, Map copies)
    {
        // The value and the send-to variable are passed to the constructor; only the declaration
        // needs mapping.
        WFDTArgReceive c = new WFDTArgReceive(receive.getValue(), receive.getSendToVariable());

        if (receive.getToDeclaration() != null)
            c.setToDeclaration((IWFDTVariableDeclaration) mapped(receive.getToDeclaration(), copies));

        return c;
    }

    /**
     * The copy of o when this copy made one, else o itself (a shared object).
     */
    private static Object mapped(Object o, Map copies)
    {
        // Every stored copy is non-null, so a null lookup means the object was not copied by this
        // call.
        Object c = copies.get(o);

        return c != null ? c : o;
    }

    //--------------------------------------------------------------------------------
    //  e q u a l s
    //--------------------------------------------------------------------------------

    private static boolean equals(Object o1, Object o2)
    {
        // Null-safe: two nulls are equal, and a single null is unequal to anything else.
        return o1 == null ? o2 == null : o1.equals(o2);
    }

    /**
     * The lists must match position by position, so the same declarations in a different order
     * compare as unequal.
     */
    private static boolean declarationsEqual(List l1, List l2)
    {
        if (l1.size() != l2.size())
            return false;

        for (int i = 0; i < l1.size(); i++)
        {
            IWFDTVariableDeclaration d1 = (IWFDTVariableDeclaration) l1.get(i);
            IWFDTVariableDeclaration d2 = (IWFDTVariableDeclaration) l2.get(i);

            if (!equals(d1.getName(), d2.getName())
                || !equals(d1.getType(), d2.getType())
                || d1.isInput() != d2.isInput()
                || d1.isOutput() != d2.isOutput()
                || d1.isPrivate() != d2.isPrivate()
                || !equals(d1.getDefaultValue(), d2.getDefaultValue())
                || !equals(d1.getInputPrompt(), d2.getInputPrompt())
                || !equals(d1.getOutputPrompt(), d2.getOutputPrompt()))
                return false;
        }

        return true;
    }

    /**
     * Calls are matched by name, as the stored form keeps them without order.
     */
    private static boolean callsEqual(Collection c1, Collection c2)
    {
        // Each call in c1 is matched with the first call in c2 that has the same name. The called
        // function object itself is not compared.
        if (c1.size() != c2.size())
            return false;

        for (Iterator i = c1.iterator(); i.hasNext(); )
        {
            IWFDTFunctionCall call1 = (IWFDTFunctionCall) i.next();
            IWFDTFunctionCall call2 = null;

            for (Iterator j = c2.iterator(); call2 == null && j.hasNext(); )
            {
                IWFDTFunctionCall c = (IWFDTFunctionCall) j.next();
                if (equals(call1.getName(), c.getName()))
                    call2 = c;
            }

            if (call2 == null
                || !equals(call1.getDescription(), call2.getDescription())
                || !equals(call1.getHTMLDescription(), call2.getHTMLDescription())
                || !equals(call1.getReceivingFunctionRef(), call2.getReceivingFunctionRef())
                || call1.isReferenceLocal() != call2.isReferenceLocal()
                || !sendsEqual(call1.getSendArgs(), call2.getSendArgs()))
                return false;

            // Receive arguments are compared by position, using only their value and their send-to
            // variable.
            List r1 = call1.getReceiveArgs();
            List r2 = call2.getReceiveArgs();

            if (r1.size() != r2.size())
                return false;

            for (int k = 0; k < r1.size(); k++)
            {
                IWFDTArgReceive a1 = (IWFDTArgReceive) r1.get(k);
                IWFDTArgReceive a2 = (IWFDTArgReceive) r2.get(k);

                if (!equals(a1.getValue(), a2.getValue())
                    || !equals(a1.getSendToVariable(), a2.getSendToVariable()))
                    return false;
            }
        }

        return true;
    }

    /**
     * Links are paired by iteration order. Because the sizes were checked as equal, j cannot run
     * out before i.
     */
    private static boolean linksEqual(Collection c1, Collection c2)
    {
        if (c1.size() != c2.size())
            return false;

        Iterator j = c2.iterator();

        for (Iterator i = c1.iterator(); i.hasNext(); )
        {
            IWFDTLink l1 = (IWFDTLink) i.next();
            IWFDTLink l2 = (IWFDTLink) j.next();

            // The ends are compared through getFromCall and getToCall, not through the call
            // objects.
            if (!equals(l1.getFromCall(), l2.getFromCall())
                || !equals(l1.getToCall(), l2.getToCall())
                || !equals(l1.getStatement(), l2.getStatement())
                || !sendsEqual(l1.getSetArgs(), l2.getSetArgs()))
                return false;
        }

        return true;
    }

    /**
     * Compared by position. A null entry matches only another null.
     */
    private static boolean sendsEqual(List l1, List l2)
    {
        if (l1.size() != l2.size())
            return false;

        for (int i = 0; i < l1.size(); i++)
        {
            IWFDTArgSend s1 = (IWFDTArgSend) l1.get(i);
            IWFDTArgSend s2 = (IWFDTArgSend) l2.get(i);

            if (s1 == null || s2 == null)
            {
                if (s1 != s2)
                    return false;
                continue;
            }

            // Only the value, the send-to variable and the constant flag are compared; the
            // declarations are not.
            if (!equals(s1.getValue(), s2.getValue())
                || !equals(s1.getSendToVariable(), s2.getSendToVariable())
                || s1.isConstant() != s2.isConstant())
                return false;
        }

        return true;
    }

    /**
     * Private, because the class offers static methods only.
     */
    private FunctionUtility()
    {
    }
}
