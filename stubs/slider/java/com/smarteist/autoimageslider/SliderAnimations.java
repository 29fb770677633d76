// Stand-in for the com.smarteist.autoimageslider library, which no registry here serves: only the members this app calls.
package com.smarteist.autoimageslider;

/**
 * How one page gives way to the next: FADETRANSFORMATION fades the pages over each other in place.
 */
public enum SliderAnimations {
    FADETRANSFORMATION
}
