/*
 * Sets or rewrites one named variable by running a find-and-replace Comparison over its current
 * value. setVariable builds the Comparison from the definition. It gets a VariableDataOperator for
 * the definition's scope, reads the variable, stores the rewritten value, and hands the
 * VariableData back to the operator. run always returns true.
 */
package com.evneren.eportal.redirection.handlers.generichandlers;

import com.evneren.eportal.redirection.control.data.ProxyData;
import com.evneren.eportal.redirection.data.ReplacementObjectDefinition;
import com.evneren.eportal.redirection.data.SetVariable;
import com.evneren.eportal.redirection.replacement.Comparison;
import com.evneren.eportal.redirection.replacement.variable.VariableData;
import com.evneren.eportal.redirection.util.debug.CRSDebug;
import com.evneren.eportal.redirection.util.debug.DebugError;
import com.evneren.eportal.redirection.util.exception.CRSException;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperator;
import com.evneren.eportal.redirection.util.variableoperators.VariableDataOperatorFactory;

public class SetVariableHandler extends GenericHandler {
    
    
    public boolean run(ProxyData inputReplacementData, ProxyData outReplacementData) throws CRSException {
        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Start");
        }
        
        boolean result = true;
        
        setVariable(inputReplacementData, outReplacementData);
        
        
        if (CRSDebug.getDebug().willLog()) {
            CRSDebug.getDebug().logMessage(DebugError.STATUS,
                    this.getClass().getName(),
                    "run",
                    "Stop");
        }
        
        return result;
    }
    
    private void setVariable(ProxyData inputReplacementData, ProxyData outReplacementData) {
        SetVariable myDef = (SetVariable)this.myDef;
        VariableDataOperator variableOperator;
        
            String variableName;
            String findText;
            String replaceText;
            String value;
            String modifiedValue;
            Comparison comparison;
            VariableDataOperatorFactory factory;
            
            String className;
            VariableData variableData;
            
            variableName = myDef.getName();
            findText = myDef.getFindValue();
            replaceText = myDef.getReplaceValue();
            className = myDef.getScope();
            
            // The comparison takes its find text, replace text, substituter, match-case and
            // substitute settings from the definition. All of them are set before doReplacements
            // is called.
            comparison = Comparison.getInstance(findText, replaceText);
            comparison.setSecondaryProcessor(this.myDef.getSubstituter());
            comparison.setMatchCase(this.myDef.getMatchCase());
            comparison.setSubstituteFlag(this.myDef.getSubstituteFlag());
            
            variableData = null;
            factory = new VariableDataOperatorFactory();
            
            // The scope string selects which operator the factory produces. Every operator is
            // given the "global" data source from subs, and the VariableData it exposes is the
            // store read and written below.
            variableOperator = factory.produceObject(className, (VariableData)this.subs.getDataSource("global"));
           
            variableData = variableOperator.getVariableData();
            
            value = variableData.getValue(variableName);
            
            // A non-null value means the variable exists. It is rewritten and added again with the
            // definition's protected, read-only and force flags.
            if (value != null) {
                if (CRSDebug.getDebug().willLog()){
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,
                            this.getClass().getName(),
                            "run",
                            "Modifing Variable: "+variableName+" value '"+value+"' Find value is '"+comparison.getFindText()+"' ReplaceValue is '"+comparison.getReplaceText()+"'");
                }
                modifiedValue = comparison.doReplacements(value);
                if (CRSDebug.getDebug().willLog()){
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,
                            this.getClass().getName(),
                            "run",
                            "Result is '"+modifiedValue+"'");
                }
                
                variableData.addPair(variableName,
                        modifiedValue,
                        myDef.isProtected(),
                        myDef.isReadOnly(),
                        myDef.isForce());
            } else {
                // A missing variable is treated as the empty string, so the stored value is
                // whatever doReplacements makes of "". This path uses the two-argument addPair, so
                // the protected, read-only and force flags are not passed.
                modifiedValue =  comparison.doReplacements("");
                
                if (CRSDebug.getDebug().willLog()){
                    CRSDebug.getDebug().logMessage(DebugError.STATUS,
                            this.getClass().getName(),
                            "run",
                            "Adding Variable: "+variableName+"="+modifiedValue);
                }
                
                variableData.addPair(variableName,
                        modifiedValue);
            }
            // Both branches end by handing the VariableData back to the same operator that
            // supplied it.
            variableOperator.setVariableData(variableData);
    }
    
    /**
     * The definition must be a SetVariable, because setVariable casts to that type.
     */
    public SetVariableHandler(ReplacementObjectDefinition replacementObjectDefinition) {
        super(replacementObjectDefinition);
    }
}
