/*
 * Runs one blocking Api.Upload().upload call as a DataFetcher task on
 * AppConfig.FULL_TASK_EXECUTOR. It returns the UploadResult, or null with the exception kept in
 * exceptionInDoBackground.
 */
package com.telrotro.jinghan.provider;

import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.IUpload;

import java.io.File;

public class Uploader extends DataFetcher<UploadResult>{
	File file;
	IUpload.FileType fileType;
	boolean isTmpFile;
	/**
	 * The arguments are stored before the task starts so that doInBackground reads this call's
	 * values.
	 */
	public void upload(File file, IUpload.FileType fileType, boolean isTmpFile) {
		this.file = file;
		this.fileType = fileType;
		this.isTmpFile = isTmpFile;
		executeOnExecutor(AppConfig.FULL_TASK_EXECUTOR);
	}

	@Override
	protected UploadResult doInBackground(Integer... pms) {
		UploadResult r = null;
		try {
			r = Api.Upload().upload(file, fileType, isTmpFile);
		} catch(Exception e) {
			exceptionInDoBackground = e;
		}
		return r;
	}
}
