// Stand-in for the Vungle SDK's orientations (not the real SDK).
package com.vungle.publisher;

public enum Orientation {
    /**
     * Vungle also defines matchVideo.
     */
    autoRotate
}
