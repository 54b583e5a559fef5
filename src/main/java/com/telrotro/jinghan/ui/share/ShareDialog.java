/*
 * Shows an in-app share preview dialog: a video or program card built from a CommonShareParamsEx,
 * a message box, and cancel/send actions forwarded to an OnShareListener. The three-argument show
 * stores the params and then shows the dialog. onCreateDialog inflates the layout, binds the
 * views, wires the two actions and, when params were stored, fills the card through
 * setShareParams. setShareParams picks the card by content_type and writes the displayed title and
 * description back into the params, so onSend receives the object as shown together with the typed
 * message.
 */
package com.telrotro.jinghan.ui.share;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.AppConfig;
import com.squareup.picasso.PicassoEx;

public class ShareDialog extends DialogFragment {
    /**
     * Optional; with none set, both actions do nothing.
     */
    OnShareListener onShareListener;
    @InjectView(R.id.share_title_top)
    TextView shareTitleTop;
    @InjectView(R.id.share_program_thumbnail)
    ImageView shareProgramThumbnail;
    @InjectView(R.id.share_program_describe)
    TextView shareProgramDescribe;
    @InjectView(R.id.program_wrapper)
    LinearLayout programWrapper;
    @InjectView(R.id.share_video_thumbnail)
    ImageView shareVideoThumbnail;
    @InjectView(R.id.share_right_title)
    TextView shareRightTitle;
    @InjectView(R.id.share_video_describe)
    TextView shareVideoDescribe;
    @InjectView(R.id.video_wrapper)
    LinearLayout videoWrapper;
    @InjectView(R.id.message_to_friend)
    EditText messageToFriend;
    @InjectView(R.id.edit_action_no)
    TextView editActionNo;
    @InjectView(R.id.split_line)
    View splitLine;
    @InjectView(R.id.edit_action_yes)
    TextView editActionYes;
    /**
     * Null unless the three-argument show was used; setShareParams changes its title and
     * description and onSend passes it on.
     */
    CommonShareParamsEx commonShareParamsEx;
    public void setOnShareListener(OnShareListener onShareListener) {
        this.onShareListener = onShareListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());


        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        View view = inflater.inflate(R.layout.share_action_dialog, null);

        // Views must be bound before initView and setShareParams touch them.
        ButterKnife.inject(this,view);

        initView();

        builder.setView(view);
        // Without params, the card keeps the layout's defaults and onSend receives null.
        if(commonShareParamsEx!=null){
            setShareParams(commonShareParamsEx);
        }

        return builder.create();
    }

    /**
     * Neither handler dismisses the dialog itself; each only forwards to the listener, if one is
     * set.
     */
    private void initView(){
        editActionNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onShareListener!=null){
                    onShareListener.onCancel();
                }
            }
        });
        editActionYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onShareListener!=null){
                    // The message is read at tap time, so edits made after setShareParams
                    // prefilled it are included.
                    onShareListener.onSend(commonShareParamsEx,messageToFriend.getText().toString());

                }
            }
        });
    }
    /**
     * Params must be stored before super.show, because the dialog and its content are built later
     * in onCreateDialog from this field.
     */
    public void show(FragmentManager manager, String tag,CommonShareParamsEx commonShareParamsEx) {
        this.commonShareParamsEx = commonShareParamsEx;
        super.show(manager, tag);
    }
    /**
     * content_type picks the card: 1 and 3 use the video card, and 2, 4 and 5 use the program
     * card; other values change nothing. Types 1 to 3 copy app_inner_share_title and
     * app_inner_share_des into the params' title and description, type 4 shows what the params
     * already hold, and type 5 shows only the title. Thumbnails load thumb_url, falling back to
     * AppConfig's share image when it is empty, resized to 100 by 100 with an error drawable.
     */
    private void setShareParams(CommonShareParamsEx commonShareParamsEx){
        switch (commonShareParamsEx.content_type){
            case 1:
                videoWrapper.setVisibility(View.VISIBLE);
                programWrapper.setVisibility(View.GONE);
                shareRightTitle.setText(commonShareParamsEx.app_inner_share_title);
                commonShareParamsEx.setTitle(commonShareParamsEx.app_inner_share_title);
                shareVideoDescribe.setText(commonShareParamsEx.app_inner_share_des);
                commonShareParamsEx.setDescription(commonShareParamsEx.app_inner_share_des);
                if(!TextUtils.isEmpty(commonShareParamsEx.getThumb_url())) {
                    PicassoEx.with(getActivity()).load(commonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
                }else{
                    PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
               }
                // Only type 1 prefills the message: a fixed invitation text for invite shares,
                // empty for plain shares, and otherwise the box keeps whatever it already holds.
                if(commonShareParamsEx.app_inner_share_type==ShareFriendActivity.INNER_SHARE_TYPE_INVITE) {
                    messageToFriend.setText("大神，请跟我一起合作配音吧！");
                }else if(commonShareParamsEx.app_inner_share_type==ShareFriendActivity.INNER_SHARE_TYPE_SHARE){
                    messageToFriend.setText("");
                }

                break;
            case 2:
                videoWrapper.setVisibility(View.GONE);
                programWrapper.setVisibility(View.VISIBLE);
                shareTitleTop.setText(commonShareParamsEx.app_inner_share_title);
                commonShareParamsEx.setTitle(commonShareParamsEx.app_inner_share_title);
                // With no app_inner_share_des, the description becomes user_name followed by a
                // fixed suffix containing the app_name string, and that text is both shown and
                // stored as the params' description.
                if(!TextUtils.isEmpty(commonShareParamsEx.app_inner_share_des)){
                    shareProgramDescribe.setText(commonShareParamsEx.app_inner_share_des);
                    commonShareParamsEx.setDescription(commonShareParamsEx.app_inner_share_des);
                }else{
                    shareProgramDescribe.setText(commonShareParamsEx.user_name+"通过["+getString(R.string.app_name)+"app]制作");
                    commonShareParamsEx.setDescription(commonShareParamsEx.user_name+"通过["+getString(R.string.app_name)+"app]制作");
                }
                if(!TextUtils.isEmpty(commonShareParamsEx.getThumb_url())){
                    PicassoEx.with(getActivity()).load(commonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }else{
                    PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }
                break;
            case 3:
                videoWrapper.setVisibility(View.VISIBLE);
                programWrapper.setVisibility(View.GONE);
                shareRightTitle.setText(commonShareParamsEx.app_inner_share_title);
                commonShareParamsEx.setTitle(commonShareParamsEx.app_inner_share_title);
                shareVideoDescribe.setText(commonShareParamsEx.app_inner_share_des);
                commonShareParamsEx.setDescription(commonShareParamsEx.app_inner_share_des);
                if(!TextUtils.isEmpty(commonShareParamsEx.getThumb_url())) {
                    PicassoEx.with(getActivity()).load(commonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
                }else {
                    PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareVideoThumbnail);
                }
                break;
            case 4:
                videoWrapper.setVisibility(View.GONE);
                programWrapper.setVisibility(View.VISIBLE);
                shareTitleTop.setText(commonShareParamsEx.getTitle());
                // Same fallback as type 2 with a different suffix, applied only when the params
                // carry no description; a present description is shown but not rewritten.
                if(!TextUtils.isEmpty(commonShareParamsEx.getDescription())){
                    shareProgramDescribe.setText(commonShareParamsEx.getDescription());
                }else{
                    shareProgramDescribe.setText(commonShareParamsEx.user_name+"通过["+getString(R.string.app_name)+"app]分享");
                    commonShareParamsEx.setDescription(commonShareParamsEx.user_name+"通过["+getString(R.string.app_name)+"app]分享");
                }
                if(!TextUtils.isEmpty(commonShareParamsEx.getThumb_url())){
                    PicassoEx.with(getActivity()).load(commonShareParamsEx.getThumb_url()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }else{
                    PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }
                break;
            case 5:
                // Hiding the message box leaves the user nothing to type, but onSend still reads
                // the box's text; the describe view is not set for this type.
                messageToFriend.setVisibility(View.GONE);
                videoWrapper.setVisibility(View.GONE);
                programWrapper.setVisibility(View.VISIBLE);
                shareTitleTop.setText(commonShareParamsEx.getTitle());
                // Type 5 uses thumb_uri instead of thumb_url and only checks it for null.
                if(commonShareParamsEx.thumb_uri!=null) {
                    PicassoEx.with(getActivity()).load(commonShareParamsEx.thumb_uri).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }else{
                    PicassoEx.with(getActivity()).load(AppConfig.getShareExplWXImage()).centerCrop().resize(100, 100).error(R.drawable.pic_16x9_187x105).into(shareProgramThumbnail);
                }
                break;
        }
    }
    /**
     * onCancel fires from the no action and onSend from the yes action; commonShareParamsEx may be
     * null, as noted in onCreateDialog.
     */
    public interface OnShareListener{
        void onCancel();
        void onSend(CommonShareParamsEx commonShareParamsEx,String text);
    }
    /**
     * Frees an ImageView's bitmap, leaving null views, non-ImageView views, non-bitmap drawables
     * and already-recycled bitmaps alone. The image is cleared before recycle so the view never
     * draws a recycled bitmap; any other holder of the same bitmap must not use it afterwards.
     */
    public static void recycleImageView(View iamgeView) {
        if (iamgeView != null && iamgeView instanceof ImageView) {
            Drawable drawable = ((ImageView) iamgeView).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bmp = ((BitmapDrawable) drawable).getBitmap();
                if (bmp != null && !bmp.isRecycled()) {
                    ((ImageView) iamgeView).setImageBitmap(null);
                    bmp.recycle();
                }
            }
        }
    }
}
