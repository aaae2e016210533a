/*
 * Holds the attribute identifier array through which RecyclerView's styled layout attributes are
 * read.
 */
package androidx.recyclerview;

public final class R$styleable {
    public static final int[] RecyclerView = {16842948, 16842987, 16842993, 2130969075, 2130969076, 2130969077, 2130969078, 2130969079, 2130969243, 2130969575, 2130969659, 2130969673};
}
