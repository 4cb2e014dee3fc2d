/*
 * Selects where CopyFileAsynctask writes its copy.
 */
package com.talrozo.anime.wallpaper.util;

public enum CopyType {
    COPY_TEMP_FILE,
    COPY_TO_SDCARD
}
