/*
 * Stores and restores per-message drafts of an explanation editor in a private SharedPreferences
 * file, and turns the editor's container views into JSON. Each child view of the container carries
 * a JSON tag that describes one content item. convertViews2Json reads those tags, filling text
 * items from their EditText, to produce the draft, and convertViews2Json2Send rewrites them into
 * the ExplainSendInfo shapes for sending. save stores the title, message id and container in
 * fields and then runs saveDrafTask, which writes only the keys that changed and reports through
 * the SaveDraft listener, so setOnSaveDraft must be called before save. Removing a draft also
 * deletes the local audio and picture files it lists.
 */
package com.telrotro.jinghan.ui.expl;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.telrotro.api.Api;
import com.telrotro.jinghan.dto.microblog.ExplanationShowAttach;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 将所有内容作为草稿保存至SP
 */
public class ExplainDraft {
    /**
     * Used for every SharedPreferences lookup, so it must stay valid for as long as this object
     * saves or removes drafts.
     */
    private Context context;

    /**
     * Name of the private preferences file that holds every message's draft.
     */
    private static final String EXPLAIN_DRAFT = "explain_draft";
    /**
     * Both suffixes are appended to the message id to form per-message keys, e.g. id 42 gives
     * "42_title" and "42_content"; they are also the keys of the map returned by
     * getContentInfofromDraft.
     */
    private static final String KEY_TITLE = "_title";
    private static final String KEY_CONTENT = "_content";
    /**
     * These three fields are written by save and read by saveDrafTask, which takes no arguments of
     * its own.
     */
    public LinearLayout mLinearLayout;
    public String mExplainTitle;
    public long mMsgId;
    private SaveDraft mSaveDraftEventListener;


    public ExplainDraft(Context context) {
        this.context = context;
    }

    /**
     * Missing keys read as "", so a message that was never saved returns null; a draft with only a
     * title returns a map whose content entry is null.
     */
    public HashMap<String, Object> getContentInfofromDraft(long messageId) {
        HashMap<String, Object> resultVoid = new HashMap<String, Object>();
        List<ExplanationShowAttach.ContentInfo> result = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(EXPLAIN_DRAFT, Context.MODE_PRIVATE);
        String title = sharedPreferences.getString(messageId + KEY_TITLE, "");
        String content = sharedPreferences.getString(messageId + KEY_CONTENT, "");
        if (!TextUtils.isEmpty(content)) {
            // The TypeToken keeps the generic list type at runtime, so Gson builds ContentInfo
            // elements instead of plain maps.
            Type type = new TypeToken<List<ExplanationShowAttach.ContentInfo>>() {
            }.getType();
            result = Api.apiGson().fromJson(content, type);
        }
        // A draft counts as present when it has a non-empty title or at least one parsed item;
        // otherwise the caller gets null rather than an empty map.
        if (!TextUtils.isEmpty(title) || (result != null && result.size() != 0)) {
            resultVoid.put(KEY_CONTENT, result);
            resultVoid.put(KEY_TITLE, title);
        } else {
            resultVoid = null;
        }
        return resultVoid;
    }

    /**
     * The draft is read before its keys are removed so the file paths are still known, and the
     * files are deleted only when the commit succeeds, so a failed write never leaves a draft
     * pointing at deleted files.
     */
    public void removeJsonFromDraft(long messageId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(EXPLAIN_DRAFT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        HashMap<String, Object> contentinfo = getContentInfofromDraft(messageId);
        editor.remove(messageId + KEY_TITLE);
        editor.remove(messageId + KEY_CONTENT);
        boolean ret = editor.commit();
        if (ret) {
            clearFile(contentinfo);
        }
    }

    /**
     * 删除message对应文件
     */
    private void clearFile(long messageId) {
        clearFile(getContentInfofromDraft(messageId));
    }

    private void clearFile(HashMap<String, Object> contentinfo) {
        // Audio entries delete their recorded file, and picture entries delete the thumbnail file,
        // or the origin file when there is no thumbnail. Other types are ignored.
        if (contentinfo != null) {
            List<ExplanationShowAttach.ContentInfo> content = (List<ExplanationShowAttach.ContentInfo>) contentinfo.get(KEY_CONTENT);
            if (content != null && content.size() > 0) {
                for (ExplanationShowAttach.ContentInfo contentInfo : content) {
                    File file = null;
                    if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.AUDIOTYPE)) {
                        file = new File(contentInfo.value.file);
                    } else if (contentInfo.type.equals(ExplanationShowAttach.ContentInfo.PICTYPE)) {
                        ExplanationShowAttach.ImageDetail image = contentInfo.value.thumbnail != null ? contentInfo.value.thumbnail : contentInfo.value.origin;
                        if (image != null && image.file != null) {
                            file = new File(image.file);
                        }
                    }
                    // Paths that no longer exist are skipped; the result of delete is not checked.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Runs the save at once on the calling thread; mindId is the message id that keys the draft.
     */
    public void save(String title, long mindId, LinearLayout container) {
        mExplainTitle = title;
        mMsgId = mindId;
        mLinearLayout = container;
        saveDrafTask.run();
    }

    private Runnable saveDrafTask = new Runnable() {
        @Override
        public void run() {
            // An empty string means no tagged child produced an item, e.g. only empty text boxes;
            // the whole stored draft, title included, is then removed and the listener hears that
            // nothing was saved.
            String mNewList = convertViews2Json(mLinearLayout);
            if (TextUtils.isEmpty(mNewList)) {
                removeJsonFromDraft(mMsgId);
                mSaveDraftEventListener.OnWithoutSave();
                return;
            }
            SharedPreferences sharedPreferences = context.getSharedPreferences(EXPLAIN_DRAFT, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            String mDraftTitle = sharedPreferences.getString(mMsgId + KEY_TITLE, "");
            String mDraftList = sharedPreferences.getString(mMsgId + KEY_CONTENT, "");

            // Both values are compared with what is stored, so saving an unchanged editor writes
            // nothing.
            if (mExplainTitle.equals(mDraftTitle) && mNewList.equals(mDraftList)) {
                mSaveDraftEventListener.OnWithoutSave();
            } else {
                // Each changed key is committed on its own with the synchronous commit, so only
                // the changed parts are written.
                if (!mExplainTitle.equals(mDraftTitle)) {
                    editor.putString(mMsgId + KEY_TITLE, mExplainTitle);
                    editor.commit();
                }
                if (!mNewList.equals(mDraftList)) {
                    editor.putString(mMsgId + KEY_CONTENT, mNewList);
                    editor.commit();
                }
                mSaveDraftEventListener.OnSaved();
            }
        }
    };


    /**
     * Builds the draft JSON from the children in order; children without a tag are ignored.
     */
    public String convertViews2Json(LinearLayout mList) {
        List<ExplanationShowAttach.ContentInfo> contentInfos = new ArrayList<ExplanationShowAttach.ContentInfo>();
        for (int i = 0; i < mList.getChildCount(); i++) {
            View view = mList.getChildAt(i);
            if (view.getTag() != null) {
                ExplanationShowAttach.ContentInfo tempCon = Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
                // Text items are EditText views, and their current text replaces the content
                // stored in the tag; empty boxes are left out of the draft.
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.TEXTTYPE)) {
                    String temp = ((EditText) view).getText().toString();
                    if (TextUtils.isEmpty(temp)) {
                        continue;
                    }
                    tempCon.value.content = temp;
                }
                contentInfos.add(tempCon);
            }
        }
        // Returns "" instead of "[]" when nothing was collected, which saveDrafTask treats as a
        // signal to remove the draft.
        return contentInfos.size() > 0 ? Api.apiGson().toJson(contentInfos) : "";
    }

    /**
     * Builds the JSON to send, producing the ExplainSendInfo shape for each tagged child in order.
     */
    public String convertViews2Json2Send(LinearLayout mList) {
        List<Object> contentInfos = new ArrayList<Object>();
        ExplainSendInfo.SendInfo dInfo = null;
        for (int i = 0; i < mList.getChildCount(); i++) {
            View view = mList.getChildAt(i);
            if (view.getTag() != null) {
                // The tag is parsed as ContentInfo only to read its type; most kinds are then
                // parsed again from the same tag into their send class.
                ExplanationShowAttach.ContentInfo tempCon = Api.apiGson().fromJson(view.getTag().toString(), ExplanationShowAttach.ContentInfo.class);
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.TEXTTYPE)) {
                    String temp = ((EditText) view).getText().toString();
                    // A text item is dropped only when both the tag's content and the typed text
                    // are empty; otherwise the typed text is what gets sent.
                    if (TextUtils.isEmpty(tempCon.value.content) && TextUtils.isEmpty(temp)) {
                        continue;
                    }
                    dInfo = new ExplainSendInfo.SendInfoText();
                    dInfo.type = tempCon.type;
                    ((ExplainSendInfo.SendInfoText) dInfo).value.content = temp;
                }
                // Each of the four image sizes goes through getImageName, so remote images are
                // sent by bare file name and local paths stay as they are.
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.PICTYPE)) {
                    dInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoPic.class);
                    ExplainSendInfo.SendInfoPic dInfoPic = (ExplainSendInfo.SendInfoPic) dInfo;
                    if (dInfoPic.value != null) {
                        if (dInfoPic.value.origin != null) {
                            dInfoPic.value.origin = getImageName(dInfoPic.value.origin);
                        }
                        if (dInfoPic.value.thumbnail != null) {
                            dInfoPic.value.thumbnail = getImageName(dInfoPic.value.thumbnail);
                        }
                        if (dInfoPic.value.cover != null) {
                            dInfoPic.value.cover = getImageName(dInfoPic.value.cover);
                        }
                        if (dInfoPic.value.square != null) {
                            dInfoPic.value.square = getImageName(dInfoPic.value.square);
                        }
                    }
                    dInfo = dInfoPic;
                }
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.AUDIOTYPE)) {
                    dInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoAudio.class);
                }
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.SECTIONTYPE)) {
                    dInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoSection.class);
                }
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.MOVECLIPTYPE)) {
                    dInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoMovie.class);
                }
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.EXPLSHOW)) {
                    dInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoExpl.class);
                }
                if (tempCon.type.equals(ExplanationShowAttach.ContentInfo.DUBSHOW)) {
                    dInfo = Api.apiGson().fromJson(view.getTag().toString(), ExplainSendInfo.SendInfoDub.class);
                }
                contentInfos.add(dInfo);
            }
        }
        return contentInfos.size() > 0 ? Api.apiGson().toJson(contentInfos) : "";
    }

    /**
     * Keeps only the part after the last slash for paths starting with "http", e.g. a URL ending
     * in /img/p1.jpg becomes p1.jpg; empty and local paths are returned unchanged.
     */
    private ExplainSendInfo.SendInfoPic.Image getImageName(ExplainSendInfo.SendInfoPic.Image imageDetail) {
        String path = imageDetail.file;
        if (!TextUtils.isEmpty(path) && path.startsWith("http")) {
            path = path.substring(path.lastIndexOf("/") + 1);
            imageDetail.file = path;
        }
        return imageDetail;
    }

    /**
     * Must be set before save, because saveDrafTask calls the listener on every path.
     */
    public void setOnSaveDraft(SaveDraft l) {
        mSaveDraftEventListener = l;
    }

    /**
     * OnSaved follows a write of at least one key; OnWithoutSave follows an unchanged draft or a
     * removed one.
     */
    public interface SaveDraft {
        void OnSaved();

        void OnWithoutSave();
    }
}
