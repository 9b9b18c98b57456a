/*
 * Holds a single int constant, resId, for other code to reference.
 */
package app.resources;

public abstract class ResIds1 {
    public static final int resId = 2130968976;
}
