/*
 * Pairs the kind of dial area hit by a tap with an index that the hour, minute and second
 * callbacks receive.
 */
package org.elvalix.ipendule.views;

public class TapCommand {
    public enum Type {
        NONE, CENTER, EXTERNAL, TIME, TIME_HOURS, TIME_MINS, TIME_SEC
    }
    public Type type;
    public int id;
    public TapCommand (Type t, int i) {
        type = t;
        id = i;
    }
}
