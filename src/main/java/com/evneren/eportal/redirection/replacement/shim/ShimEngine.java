/*
 * Evaluates a query string such as object.method(val1,val2) as a chain of processing steps. parse
 * turns it into a list through ShimParser. evaluate then walks that list starting from
 * START_TARGET, each time asking the node factory for a node that handles the current target and
 * letting that node produce the next one. The factory is loaded from the context on first use and
 * kept for the lifetime of the engine.
 */
package com.evneren.eportal.redirection.replacement.shim;

import java.util.Iterator;
import java.util.List;

public class ShimEngine {
    private ShimProcessorNodeFactory m_fact;
    /**
     * Sentinel target passed to the first node, which lets the factory pick a node for the start
     * of an expression.
     */
    public static final ShimStart START_TARGET = new ShimStart();

    /**
     * Runs sample expressions through test, including escaped dots and a quoted argument that
     * holds commas and brackets.
     */
    public static void main(String[] args) {
        
            System.out.println("Test start ----");
            test("this.that");
            test("this.that.there.");
            test("this\\.that.there.");
            test("this\\.that.there\\.");
            test("object.method(val1)");
            test("object.method(val1,val2)");
            test("object.method(val1,val2,'val3,val4()')");
            test("path.object.method(val1,val2,'val3,val4()')");
            test("path'crap\\'.(),'.object.method(val1,val2,'val3,val4()')");

        
    }

    public static void test(String sqs) {
        
            System.out.println("------------------");
            System.out.println(new StringBuffer().append("Testing String - ").append(sqs).toString());
            System.out.println("------------------");
            ShimEngine eng = new ShimEngine();
            CRSContext context = new CRSContext();

            try {
                System.out.println(new StringBuffer().append(" Result = ").append(eng.evaluate(sqs, context)).toString());
            } catch (ShimException e) {
                e.printStackTrace();
            }

            System.out.println("");
        
    }

    /**
     * The iterator itself is passed to process, so a node can consume further list items for its
     * own step; the loop ends once the iterator is drained. An empty list returns START_TARGET
     * unchanged.
     */
    public Object evaluate(String queryString, ShimContext ctx) throws ShimException {
        
            List processors = this.parse(queryString);
            Object target = START_TARGET;
            Iterator pi = processors.iterator();

            while(pi.hasNext()) {
                target = this.ensureFactory(ctx).produceNode(target).process(ctx, pi, target);
            }

            return target;
        
    }

    public List parse(String queryString) throws ShimParseException {
        
            ShimParser eng = new ShimParser();
            return eng.parse(queryString);
        
    }

    private void initFactory(ShimContext ctx) throws ShimSecurityException, ShimConfigException {
        
            m_fact = (new ShimContextLoader()).getLoader(ctx).loadFactory(ctx.getName());
        
    }

    /**
     * The first context passed decides the factory; later evaluate calls with a different context
     * reuse it.
     */
    private ShimProcessorNodeFactory ensureFactory(ShimContext ctx) throws ShimSecurityException, ShimConfigException {
        
            if (m_fact == null) {
                this.initFactory(ctx);
            }

            return m_fact;
        
    }
}
