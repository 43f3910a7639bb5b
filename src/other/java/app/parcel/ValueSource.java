/*
 * Declares a single accessor that implementers use to supply an l_2 instance.
 */
package app.parcel;

import k2.l_2;

public interface ValueSource {
    l_2 getSource();
}
