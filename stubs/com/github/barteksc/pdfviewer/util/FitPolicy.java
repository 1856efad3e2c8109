// Stand-in for the PDF viewer's fit policy; the viewer itself is not served here.
package com.github.barteksc.pdfviewer.util;

/**
 * Only BOTH exists here, while the viewer's enum also has WIDTH and HEIGHT.
 */
public enum FitPolicy {
    BOTH
}
