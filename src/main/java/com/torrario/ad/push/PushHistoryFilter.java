/*
 * Accepts only names with the pp_ prefix that PushRuler uses for push markers.
 */
package com.torrario.ad.push;

import java.io.File;
import java.io.FilenameFilter;

final class PushHistoryFilter implements FilenameFilter {
    @Override
    final public boolean accept(File file, String filename) {
        return filename.startsWith("pp_");
    }
}
