package com.evneren.eportal.client.workflow.editor.function;

import com.evneren.awt.dnd.LocalTransferable;
import com.evneren.awt.dnd.LocalWrapper;
import com.evneren.eportal.component.workflow.IWFDTFunction;

import java.awt.datatransfer.DataFlavor;

public class FunctionTransferable extends LocalTransferable {

    /**
     * Local object-reference flavor: the transfer carries a FunctionWrapper reference and works
     * only within the same JVM.
     */
    public static final DataFlavor functionFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=" + FunctionWrapper.class.getName(), "Function");

    private static final DataFlavor flavors[] = {
        functionFlavor
    };

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public FunctionTransferable(IWFDTFunction function) {
        super(new FunctionWrapper(function));
    }

    /**
     * The wrapper the function flavor names, so a drop target tells a dragged function from other
     * local objects. The function is read back with getData.
     */
    public static class FunctionWrapper extends LocalWrapper {

        public FunctionWrapper(IWFDTFunction function) {
            super(function);
        }
    }
}
