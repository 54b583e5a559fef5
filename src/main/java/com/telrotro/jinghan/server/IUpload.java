package com.telrotro.jinghan.server;

import com.telrotro.jinghan.core.MEException;
import com.telrotro.jinghan.dto.UploadResult;

import java.io.File;

/**
 * Stores a file on the server; the result names it (filename) and where it is served (url).
 */
public interface IUpload {

    enum FileType {
        png, gif, jpeg, mp3, wav, wma, aac, mp4
    }

    /**
     * @param isTmpFile the local file is deleted once it is stored
     */
    UploadResult upload(File file, FileType fileType, boolean isTmpFile) throws MEException;
}
