/*
 * Holds vertex bounds as a Rectangle plus a stacking order, starting empty at the origin with
 * order Integer.MAX_VALUE.
 */
package com.evneren.swing.plaf.basic;

import java.awt.Rectangle;

public class VertexConstraints extends Rectangle
{

	private int z_order;

	public VertexConstraints()
	{
		super( 0, 0, 0, 0 );
		this.z_order = Integer.MAX_VALUE;
	}

	public int getOrder()
	{
		return z_order;
	}
	
	public void setOrder( int order )
	{
		this.z_order = order;
	}
	
	public Rectangle getBounds( Rectangle r )
	{
		// Fills r when given, otherwise returns a new copy.
		if ( r != null )
			r.setBounds( this );
		else
			r = this.getBounds();
		return r;
	}

}
