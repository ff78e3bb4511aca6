// Stand-in for the page container's package storage: where the files of the page package lie.
package com.tencent.up.nb.update.download.storage;

import com.tencent.up.nbsdk.EnterManager;

import java.io.File;

public class DownloadFileManager {

    /** The "nb_package" folder in the container activity's files folder, made when missing. */
    public static String getNBRealUseFilesDir() {
        File dir = new File(EnterManager.getActivity().getFilesDir(), "nb_package");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
