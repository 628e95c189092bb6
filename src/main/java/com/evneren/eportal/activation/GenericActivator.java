/*
 * Activator that adds no behaviour of its own: run delegates directly to AbstractActivator, and
 * the named constructor passes the activator name to it.
 */
package com.evneren.eportal.activation;

public class GenericActivator extends AbstractActivator
{

    public GenericActivator()
    {
    }

    public GenericActivator(String activatorName)
    {
        super(activatorName);
    }

	public void run(ActivationEnvironment environment)
        throws java.io.IOException
    {
        super.run(environment);
    }

}
