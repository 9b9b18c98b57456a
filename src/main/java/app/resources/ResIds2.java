/*
 * Holds a single int constant, resId, for other code to reference.
 */
package app.resources;

public abstract class ResIds2 {
    public static final int resId = 2131165318;
}
