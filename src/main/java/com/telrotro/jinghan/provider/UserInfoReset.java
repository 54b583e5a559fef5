/*
 * Runs as a DataFetcher. retBackgroundImage() stores the picture and the name, then execute() runs
 * doInBackground, and onPostExecute posts its result or stored exception on the fetcher's
 * EventBus.
 */
package com.telrotro.jinghan.provider;

import com.telrotro.jinghan.dto.UploadResult;
import com.telrotro.jinghan.server.Api;
import com.telrotro.jinghan.server.IUpload;
import com.telrotro.jinghan.server.MEAuthHttp;
import com.telrotro.jinghan.server.api3.AccountApi;
import com.telrotro.net.RequestParams;

import java.io.File;

/**
 * Changes the signed-in user's profile in the background (user/reset).
 */
public class UserInfoReset extends DataFetcher<UploadResult> {
    private File mBackground;
    private String mName;

    /**
     * Uploads the picture and makes it the background of the user's home page.
     */
    public void retBackgroundImage(File background, String name) {
        mBackground = background;
        mName = name;
        execute();
    }

    @Override
    protected UploadResult doInBackground(Integer... params) {
        // The upload has to finish first because the file name it returns is what bg_pic sends. If
        // either the upload or the post throws, the exception is kept and null is returned, so
        // listeners get an ErrorEvent.
        try {
            UploadResult result = Api.Upload().upload(mBackground, IUpload.FileType.jpeg, false);
            RequestParams requestParams = new RequestParams();
            requestParams.put("name", mName);
            requestParams.put("bg_pic", result.getFilename());
            MEAuthHttp.instance().post(AccountApi.API_PATH_USER_RESET_INFO, requestParams);
            return result;
        } catch (Exception e) {
            exceptionInDoBackground = e;
            return null;
        }
    }
}
