// Stand-in for the AndroidAutoSize library, which no registry serves: only the members this app calls.
package me.jessyan.autosize.unit;

public enum Subunits {
    /**
     * Lacks the library's NONE, PT, IN.
     */
    MM
}
