// Stand-in for the PhotoView library's Info: where an image is shown on the screen, handed
// along with a clicked image so a viewer could open from that place. No caller reads it.
package com.bm.library;

public class Info {
}
