// Stand-in for barteksc android-pdf-viewer (not served by any registry): the scroll handle type the configurator takes.
package com.github.barteksc.pdfviewer.scroll;

/**
 * Empty, unlike the library's interface, which declares show and hide.
 */
public interface ScrollHandle {
}
