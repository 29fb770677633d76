// Stand-in for the com.smarteist.autoimageslider library, which no registry here serves: only the members this app calls.
package com.smarteist.autoimageslider;

/**
 * How the selected indicator dot moves between pages: SLIDE follows the swipe.
 */
public enum IndicatorAnimations {
    SLIDE
}
