/*
 * An Icon that also exposes rotate, reset and a double increment.
 */
package com.evneren.swing;

import javax.swing.Icon;

public interface RotatingIcon extends Icon
{
    public void rotate();
    public void reset();
    public void setIncrement(double dbl);
    public double getIncrement();
}
