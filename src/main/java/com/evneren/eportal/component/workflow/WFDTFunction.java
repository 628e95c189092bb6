package com.evneren.eportal.component.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 *    This is the WFDTFunction class that represents a
 *    Function's declarations and details.
 */
public abstract class WFDTFunction implements java.io.Serializable,
                IWFDTFunction
{
    // Member variables -------------------------------------------------------
    /** Data DICTIONARY of the Function. */
    private IWFDTDataDictionary variableDeclarations;

    /** Description of the HTML Function implementation. */
    private String htmlDescription;

    /** Description of the StructuredEnglish for the Function. */
    private String description;

    /** Title for the Function. */
    private String title;

    /** Name for the Function. */
    private String name = UNKNOWN_NAME;

    /** ID for the Function. */
    private int id;

    /**
     *   This is used in the constructor if no name was passed.
     */
    private static final String UNKNOWN_NAME = "UnknownFunction";


    /**
     *   This method returns a new instance of IWFRTDataDictionary that can be
     *   used in a workflow runtime engine.
     *   @return a new IWFRTDataDictionary that can be
     *           used in the workflow runtime engine.
     */
    public IWFRTDataDictionary createRTDataDictionaryInstance()
    {return(variableDeclarations.createRTDataDictionaryInstance());}

    /**
     * Returns null both for an unknown name and for a declaration with no default.
     */
    public Object getDefaultValue(String name)
    {return(variableDeclarations.getDefaultValue(name));}

    /**
     *   This method returns a List of the names of all of the variables
     *   declared.
     *   @return a List of Strings specifying the names of all of the
     *           variables declared.
     */
    public List getVariableNames()
    {return(variableDeclarations.getVariableNames());}

    /**
     * Returns a new list of the input declarations, in dictionary order. Changing it does not
     * change the dictionary.
     */
    public List getInputDeclarations()
    {
        List      declarations = variableDeclarations.getDeclarations();
        List      result =
          new ArrayList(declarations.size());
        Iterator  decl = declarations.iterator();

        while (decl.hasNext())
        {
            IWFDTVariableDeclaration  declaration =
              (IWFDTVariableDeclaration)(decl.next());

            if (declaration.isInput())
            {result.add(declaration);}
        }

        return(result);
    }

    /** Retrieves the current list of variable declarations for this function.
     *   @return List the current set of variable declarations for this function.
     */
    public List getDeclarations()
    {return variableDeclarations.getDeclarations();}

    /** Retrieves the declaration matching the given name.
     *   @param name is the name of the variable declaration in the function
     *          dictionary.
     */
    public IWFDTVariableDeclaration getDeclaration(String name)
    {return variableDeclarations.getDeclaration(name);}

    /** Removes an IWFDTVariableDeclaration from the function.
     *  @param declaration is the IWFDTVariableDeclaration to be removed.
     */
    public void removeDeclaration(IWFDTVariableDeclaration declaration)
    {variableDeclarations.removeDeclaration(declaration);}

    /** Adds an IWFDTVariableDeclaration to the function.
     *  @param declaration is the IWFDTVariableDeclaration to be added.
     */
    public void addDeclaration(IWFDTVariableDeclaration declaration)
    {variableDeclarations.addDeclaration(declaration);}

    /**
     *   This method creates an IWFRTFunction instance from this
     *   definition.
     *   @param loader IWFRTProcedure to get the processContext from.
     *   @param currentProcess IWFProcess the function is running under.
     *   @param instanceName - a unique name to assign to this
     *   IWFRTFunction.
     *   @return an IWFRTFunction that is an instance of this
     *           IWFDTFunction.
     */
    abstract public IWFRTFunction getNewInstance(IWFRTProcedure loader,
                    IWFProcess currentProcess, String instanceName);

    /**
     * A null prompt or a prompt with a null variable name is ignored. An unknown name gets a new
     * declaration. The prompt string replaces any earlier output prompt for that variable.
     */
    public void addOutputPrompt(IWFDTPrompt outputPrompt)
    {
        if (outputPrompt == null)
        {return;}

        String name = outputPrompt.getVariableName();

        if (name == null)
        {return;}

        IWFDTVariableDeclaration declaration = getDeclaration(name);

        if (declaration == null)
        {
            declaration = new WFDTVariableDeclaration(name);
            addDeclaration(declaration);
        }

        declaration.setOutput(true);
        declaration.setOutputPrompt(outputPrompt.getPromptString());
    }

    /**
     * Builds new WFDTPrompt objects on every call, not the ones that were added. Output
     * declarations with a null or empty prompt are left out.
     */
    public Collection getOutputPrompts()
    {
        List      result = new ArrayList(getDeclarations().size());
        Iterator  decl = (getDeclarations()).iterator();

        while (decl.hasNext())
        {
            IWFDTVariableDeclaration declaration =
              (IWFDTVariableDeclaration)(decl.next());

            if (declaration.isOutput())
            {
                String promptText = declaration.getOutputPrompt();

                if ((promptText != null) && (promptText.length() > 0))
                {
                    result.add(new WFDTPrompt(declaration.getName(), promptText));
                }
            }
        }

        return(result);
    }

    /**
     * This follows the same rules as addOutputPrompt, but marks the declaration as an input. A
     * name given both prompts is marked both input and output.
     */
    public void addInputPrompt(IWFDTPrompt inputPrompt)
    {
        if (inputPrompt == null)
        {return;}

        String name = inputPrompt.getVariableName();

        if (name == null)
        {return;}

        IWFDTVariableDeclaration declaration = getDeclaration(name);

        if (declaration == null)
        {
            declaration = new WFDTVariableDeclaration(name);
            addDeclaration(declaration);
        }

        declaration.setInput(true);
        declaration.setInputPrompt(inputPrompt.getPromptString());
    }

    /**
     * Builds new WFDTPrompt objects on every call. Input declarations with a null or empty prompt
     * are left out.
     */
    public Collection getInputPrompts()
    {
        List      result = new ArrayList(getDeclarations().size());
        Iterator  decl = (getDeclarations()).iterator();

        while (decl.hasNext())
        {
            IWFDTVariableDeclaration declaration =
              (IWFDTVariableDeclaration)(decl.next());

            if (declaration.isInput())
            {
                String promptText = declaration.getInputPrompt();

                if ((promptText != null) && (promptText.length() > 0))
                {
                    result.add(new WFDTPrompt(declaration.getName(), promptText));
                }
            }
        }

        return(result);
    }

    /** Mutator for the HTML description. */
    public void setHTMLDescription(String description)
    {htmlDescription = description;}

    /** Accessor for the HTML description. */
    public String getHTMLDescription()
    {return htmlDescription;}

    /** Mutator for the Description. */
    public void setDescription(String description)
    {this.description = description;}

    /** Accessor for the description. */
    public String getDescription()
    {return description;}


    /** Mutator for the title. */
    public void setTitle(String title)
    {this.title = title;}

    /** Accessor for the title. */
    public String getTitle()
    {return title;}

    /** Mutator for the Name. */
    public void setName(String name)
    {
        // This keeps the name non-null, which WFDTFunctionCall relies on when it compares function
        // names.
        if (name == null)
            throw new IllegalArgumentException("Function name may not be null");
        this.name = name;
    }

    /** Accessor for the Name. */
    public String getName()
    {return name;}

    /** Mutator for the ID. */
    public void setID(int id)
    {this.id = id;}

    /** Accessor for the ID. */
    public int getID()
    {return id;}

    /**
     *   Cloning Constructor - Instantiates an WFDTFunction with the
     *   parameter values specified.
     *   @param  id is the unique integer ID for the function.
     *   @param  name is the name of the function.
     *   @param  title is a String specifying the title of this function.
     *   @param  description is the description of the function steps.
     *   @param  htmlDescription is the HTML description of the function steps.
     *   @param  variableDeclarations is the IWFDTDataDictionary for this function.
     *   @param  inputPrompts is the Collection of IWFDTPrompt objects that
     *           represent the prompts to be prompted for input variables.
     *   @param  outputPrompts is the Collection of IWFDTPrompt objects that
     *           represent the prompts to be prompted for output variables.
     */
    public WFDTFunction(int id, String name, String title, String description, String htmlDescription,
                        IWFDTDataDictionary variableDeclarations, Collection inputPrompts,
                        Collection outputPrompts)
    {
        // this() creates an empty dictionary, which is used when no dictionary is supplied.
        this();
        this.id              = id;
        this.title           = title;
        this.description     = description;
        this.htmlDescription = htmlDescription;

        // A null name keeps UnknownFunction here instead of throwing as setName does.
        if (name != null)
        {this.name = name;}

        // The supplied dictionary is stored by reference. The prompts added below can therefore
        // add declarations to the caller's dictionary.
        if (variableDeclarations != null)
        {this.variableDeclarations = variableDeclarations;}

        // Prompts are applied after the dictionary is chosen, so they land in the dictionary this
        // function keeps.
        if (inputPrompts != null)
        {
            Iterator prompts = inputPrompts.iterator();

            while (prompts.hasNext())
            {
                IWFDTPrompt  prompt = (IWFDTPrompt)(prompts.next());

                addInputPrompt(prompt);
            }
        }

        if (outputPrompts != null)
        {
            Iterator prompts = outputPrompts.iterator();

            while (prompts.hasNext())
            {
                IWFDTPrompt  prompt = (IWFDTPrompt)(prompts.next());

                addOutputPrompt(prompt);
            }
        }
    }

    /**  DefaultConstructor - Instantiates an WFDTFunction.
     */
    public WFDTFunction()
    {
        // Every constructor goes through here, so the dictionary is never null unless a subclass
        // replaces it.
        variableDeclarations = new WFDTDataDictionary();
    }
}
