/*
 * Lets the user pick a channel, a visibility setting and up to 15 tags for a microblog post, then
 * hands the choices back to the calling activity as result extras. onCreate reads the incoming
 * extras first, so the preselected tags and channel exist before the asynchronous my-tags and
 * channel-list requests fill in their chips and grid. Tags live in two lists: tagItemList for
 * chosen chips in tagsHolder and myTagItemList for the user's own chips in myTagsHolder. addNewTag
 * and removeTag keep each my-tag chip's checked state in step with the chosen list. Both submit
 * and cancle join the tags with commas, save channelID to shared preferences and finish, and
 * differ only in result code.
 */
package com.telrotro.jinghan.ui.expl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.Database;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.channel.ChannelGroupWrapper;
import com.telrotro.jinghan.event.AppEvent;
import com.telrotro.jinghan.server.api3.ChannelApi;
import com.telrotro.jinghan.server.api3.MicroBlogApi;
import com.telrotro.jinghan.ui.ActionBarBaseActivity;
import com.telrotro.jinghan.util.CharUtil;
import com.telrotro.jinghan.util.SubscriberBase;
import com.telrotro.jinghan.util.ToastUtils;
import com.telrotro.jinghan.widget.DeletePopWindowUp;
import com.wefika.flowlayout.FlowLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MicroblogSubmitNextActivity extends ActionBarBaseActivity {

    @InjectView(R.id.cancelExplain)
    TextView cancelExplain;
    @InjectView(R.id.cancel_button_wrapper)
    LinearLayout cancelButtonWrapper;
    @InjectView(R.id.confirm_button)
    TextView confirmButton;
    @InjectView(R.id.submit_btn_wrapper)
    LinearLayout submitBtnWrapper;
    @InjectView(R.id.title_panel)
    RelativeLayout titlePanel;
    @InjectView(R.id.channel_text)
    TextView channelText;
    @InjectView(R.id.channel_name)
    TextView channelName;
    @InjectView(R.id.expl_viewable)
    CheckBox explViewable;
    @InjectView(R.id.expl_unviewable)
    CheckBox explUnviewable;
    @InjectView(R.id.tag_editor)
    EditText tagEditor;
    @InjectView(R.id.tags_holder)
    FlowLayout tagsHolder;
    @InjectView(R.id.tags_wrapper)
    LinearLayout tagsWrapper;
    @InjectView(R.id.my_tags_holder)
    FlowLayout myTagsHolder;
    @InjectView(R.id.my_tags_wrapper)
    LinearLayout myTagsWrapper;
    @InjectView(R.id.channel_grid)
    GridView channelGrid;
    @InjectView(R.id.show_channel_grid)
    RelativeLayout showChannelGrid;
    /**
     * Chosen tags in insertion order; this order decides the comma-joined result string and which
     * tag removeLastTag drops.
     */
    List<TagItem> tagItemList = new ArrayList<TagItem>();
    /**
     * The user's own tags from the server, one entry per chip in myTagsHolder, used to find the
     * chip whose check mark must follow the chosen list.
     */
    List<TagItem> myTagItemList = new ArrayList<TagItem>();
    @InjectView(R.id.channel_bg)
    View channelBg;
    /**
     * 0 means no channel yet; initChannelGirdUI then falls back to a channel from the fetched
     * list.
     */
    public long channelID = 0;
    /**
     * True while the channel grid is shown; set at the start of the fade-in but cleared only when
     * the fade-out ends.
     */
    private boolean isShow = false;
    GridAdapter gridAdapter;

    /**
     * These keys name the incoming extras and the result extras alike, so a caller can pass a
     * previous result straight back in.
     */
    public static final String RESULT_CHANNEL_CHOSE = "RESULT_CHANNEL_CHOSE";
    public static final String RESULT_TAGS_CHOSE = "RESULT_TAGS_CHOSE";
    public static final String RESULT_VIEW_STATUS_CHOSE = "RESULT_VIEW_STATUS_CHOSE";
    public static final String RESULT_MSG_ID = "RESULT_MSG_ID";
    public static final String RESULT_ALBUM_ID = "RESULT_ALBUM_ID";
    /**
     * Also the shared-preferences key under which the last channel is remembered across launches.
     */
    public static final String DEFAULT_CHANNEL_CHOSE = "DEFAULT_CHANNEL_CHOSE";

    /**
     * Pairs a tag's text with its chip layout. The reference is weak, while the chip itself stays
     * held by its parent view as long as it is attached.
     */
    class TagItem {
        public String tag;
        public WeakReference<LinearLayout> reference;
    }

    /**
     * Called from the header row; the isShow flag picks the direction, so repeated taps alternate
     * open and close.
     */
    @OnClick(R.id.show_channel_grid)
    void togglePanel() {
        if (!isShow) {
            channelViewFadeInAnim(channelGrid);
        } else {
            channelViewFadeOutAnim(channelGrid);
        }
    }


    /**
     * The dimmed background only closes the panel, so a tap on it while closed does nothing.
     */
    @OnClick(R.id.channel_bg)
    void bgClick() {
        if (isShow) {
            channelViewFadeOutAnim(channelGrid);
        }
    }

    /**
     * Text still in the editor is committed first, so a tag typed without a space or Done still
     * counts, subject to the same checks as any other tag.
     */
    @OnClick(R.id.submit_btn_wrapper)
    public void submit() {
        if (tagEditor != null && !TextUtils.isEmpty(tagEditor.getText())) {
            this.tagCheckAndAdd(tagEditor.getText());
        }
        String s = "";
        // Tags are joined with commas, for example "a", "b" and "c" give "a,b,c"; no tags give an
        // empty string. resolveData splits on the same comma.
        if (tagItemList.size() > 0) {
            for (int i = 0; i < tagItemList.size(); i++) {
                if (i == 0) {
                    s = tagItemList.get(i).tag;
                } else {
                    s = s + "," + tagItemList.get(i).tag;
                }
            }
        }
        // commit writes synchronously, so the stored default channel is in place before the result
        // is delivered.
        Database.getSharedPreferences().edit().putLong(DEFAULT_CHANNEL_CHOSE, channelID).commit();
        Intent intent = new Intent();
        intent.putExtra(RESULT_CHANNEL_CHOSE, channelID);
        // 1 means only the author can view the post, which matches how initCheckBox reads the
        // incoming value.
        intent.putExtra(RESULT_VIEW_STATUS_CHOSE, explUnviewable.isChecked() ? 1 : 0);
        intent.putExtra(RESULT_TAGS_CHOSE, s);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.explain_submit_next);
        ButterKnife.inject(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The order matters. Tags from the intent must be in tagItemList before the my-tag chips
        // arrive, so those chips can start checked. channelID must be set before the channel list
        // is processed, or the first channel would replace it.
        resolveData();
        initTagInputAction();
        initMyTagData();
        initChannelData();
    }

    /**
     * The loading overlay can be cancelled by the user; it is hidden on completion or on error,
     * and results are delivered on the main thread because they touch views.
     */
    private void initChannelData() {
        super.showLoadingAnim();
        super.setLoadingCancelable(true);
        ChannelApi.getList().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<ChannelGroupWrapper>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
                hideLoadingAnim();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
                hideLoadingAnim();
            }

            @Override
            public void doOnNext(ChannelGroupWrapper item) {
                super.doOnNext(item);
                initChannelGirdUI(item);
            }
        });
    }

    /**
     * Flattens every group's channels into one list for the grid, in group order.
     */
    private void initChannelGirdUI(ChannelGroupWrapper item) {
        List<ChannelGroupWrapper.Channel> list = new ArrayList<ChannelGroupWrapper.Channel>();
        // A preset channel keeps its id and only has its name looked up. If no fetched channel
        // matches, channelName is left unchanged but the id is still kept.
        if (channelID > 0) {
            for (ChannelGroupWrapper.ChannelGroup ic : item.list) {
                for (ChannelGroupWrapper.Channel cit : ic.channel.list) {
                    if (cit.id == channelID) {
                        channelName.setText(cit.name);
                    }
                    list.add(cit);
                }
            }
        } else {
            // No channel chosen yet: default to the first one
            for (ChannelGroupWrapper.ChannelGroup ic : item.list) {
                for (ChannelGroupWrapper.Channel cit : ic.channel.list) {
                    // The check repeats for each channel, so a channel id of 0 or below is passed
                    // over. For ids 0, 7 and 9, channelID ends as 7 and the name shown is that
                    // channel's.
                    if (channelID <= 0) {
                        channelID = cit.id;
                        channelName.setText(cit.name);
                    }
                    list.add(cit);
                }
            }
        }
        gridAdapter = new GridAdapter(list);
        channelGrid.setAdapter(gridAdapter);
    }

    private void resolveData() {
        // An incoming "a,b" becomes chips "a" and "b"; a repeated tag is refused by addNewTag with
        // a toast.
        if (this.getIntent().getStringExtra(RESULT_TAGS_CHOSE) != null && !TextUtils.isEmpty(this.getIntent().getStringExtra(RESULT_TAGS_CHOSE))) {
            String[] tags = this.getIntent().getStringExtra(RESULT_TAGS_CHOSE).split(",");
            initTagUI(tags);
        }
        initCheckBox(this.getIntent().getIntExtra(RESULT_VIEW_STATUS_CHOSE, 0) == 1 ? true : false);
        // The channel from the intent wins; the remembered preference is used only when the intent
        // carries none or a non-positive id.
        channelID = this.getIntent().getLongExtra(RESULT_CHANNEL_CHOSE, 0);
        if (channelID <= 0) {
            channelID = Database.getSharedPreferences().getLong(DEFAULT_CHANNEL_CHOSE, 0);
        }
        // A positive message id or album id hides the channel picker, so the channel cannot be
        // changed in those cases.
        if (this.getIntent().getLongExtra(RESULT_MSG_ID, 0) > 0) {
            showChannelGrid.setVisibility(View.GONE);
        }
        if (this.getIntent().getLongExtra(RESULT_ALBUM_ID, 0) > 0) {
            showChannelGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Errors are only passed to the base subscriber, so on failure the my-tags section keeps its
     * layout state.
     */
    private void initMyTagData() {
        MicroBlogApi.getMyTags().observeOn(AndroidSchedulers.mainThread()).subscribe(new SubscriberBase<MicroBlogApi.TagInfo>() {
            @Override
            public void doOnCompleted() {
                super.doOnCompleted();
            }

            @Override
            public void doOnError(Throwable e) {
                super.doOnError(e);
            }

            @Override
            public void doOnNext(MicroBlogApi.TagInfo item) {
                super.doOnNext(item);
                initMyTagUI(item.list);
            }
        });
    }

    /**
     * An empty or null list hides the section. Otherwise its height is set to 4.5 editor heights,
     * for example a 40 px editor gives 180 px.
     */
    private void initMyTagUI(String[] tags) {
        if (tags != null) {
            if (tags.length > 0) {
                myTagsWrapper.setVisibility(View.VISIBLE);
                myTagsWrapper.getLayoutParams().height = (int) (tagEditor.getLayoutParams().height * 4.5);
                for (final String s : tags) {
                    addMyTag(s);
                }
            } else {
                myTagsWrapper.setVisibility(View.GONE);
            }
        } else {
            myTagsWrapper.setVisibility(View.GONE);
        }
    }

    private void initTagUI(String[] tags) {
        if (tags != null && tags.length > 0) {
            for (String s : tags) {
                addNewTag(s);
            }
        }
    }

    /**
     * Builds a my-tag chip like addNewTag does, but with the my-tag drawable and colours. Its
     * check mark shows whether the tag is currently chosen.
     */
    private void addMyTag(final String text) {
        LinearLayout layout = new LinearLayout(this);
        layout.setTag(text);
        layout.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.setGravity(Gravity.CENTER);
        layout.getLayoutParams().height = tagEditor.getLayoutParams().height;
        layout.setPadding(DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5), DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5));

        final CheckedTextView tagText = new CheckedTextView(this);
        tagText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tagText.setBackgroundResource(R.drawable.explain_my_tag_bg);
        tagText.setTextColor(getResources().getColorStateList(R.color.explain_my_tag_text_state));
        tagText.setPadding(DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3), DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3));
        tagText.setText(text);
        tagText.setSingleLine();
        layout.addView(tagText);

        // The chip goes in front of the holder's last child, so that child stays at the end; with
        // no children the index is -1, which appends.
        this.myTagsHolder.addView(layout, this.myTagsHolder.getChildCount() - 1);
        this.myTagsHolder.requestLayout();
        TagItem temp = new TagItem();
        temp.tag = text;
        temp.reference = new WeakReference<>(layout);
        myTagItemList.add(temp);
        // Checked at creation when the tag was already chosen, such as tags passed in through the
        // intent.
        if (!tagNotExist(tagItemList, text)) {
            tagText.setChecked(true);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does not toggle the check mark itself. addNewTag checks it by lookup
                // and removeTag unchecks it, so if the add is refused, for instance at 15 tags,
                // the chip stays unchecked.
                if (!((CheckedTextView) ((LinearLayout) v).getChildAt(0)).isChecked()) {
                    addNewTag(text);
                } else {
                    removeTag(text);
                }
            }
        });
    }

    /**
     * Three ways commit a tag: the Done action, a space key event, or a space arriving as text.
     * Delete on an empty editor removes the last chip.
     */
    private void initTagInputAction() {
        tagEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_SPACE))) {
                    // Returning true consumes the action only when a tag was added; otherwise the
                    // default handling still runs.
                    return tagCheckAndAdd(tagEditor.getText());
                }
                return false;
            }
        });

        tagEditor.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one press removes one tag rather than two.
                if ((keyCode == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    EditText editText = (EditText) v;
                    if (TextUtils.isEmpty(((EditText) v).getText().toString())) {
                        removeLastTag();
                    }
                }
                return false;
            }
        });

        tagEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A trailing space commits the typed tag
                if (s.length() > 0 && s.charAt(s.length() - 1) == ' ') {
                    tagCheckAndAdd(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Tapping anywhere in the chip area focuses the editor and raises the keyboard.
        tagsHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tagEditor.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(tagEditor, 0);
            }
        });
    }

    /**
     * Returns true only when a tag was added and the editor cleared. The checks run in order: the
     * 15-tag limit, the allowed-character check, then the length check. Spaces are stripped
     * everywhere, so "my tag" becomes "mytag".
     */
    private boolean tagCheckAndAdd(CharSequence s) {
        if (s.length() > 0) {
            if (tagItemList.size() >= 15) {
                ToastUtils.show("最多只能输入15个标签哦！", Toast.LENGTH_SHORT);
            } else if (!CharUtil.strHasEnglishOrChineseOrNum(String.valueOf(s).replace(" ", ""))) {
                ToastUtils.show("不能输入特殊字符", Toast.LENGTH_SHORT);
            } else if (s.toString().replace(" ", "").getBytes().length > 30) {
                ToastUtils.show("标签太长啦！", Toast.LENGTH_SHORT);
            } else if (s.toString().replace(" ", "").length() < 1) {
                // A lone space is cleared from the editor with a toast; other all-space input only
                // shows a hint and stays in the editor.
                if (s.toString().equals(" ")) {
                    tagEditor.setText("");
                    ToastUtils.show("不能输入特殊字符噢~！", Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show("输入一个准确的标签，大家就可以快速找到噢~！", Toast.LENGTH_SHORT);
                }
            } else if (!TextUtils.isEmpty(s)) {
                addNewTag(s.toString().replace(" ", ""));
                tagEditor.setText("");
                return true;
            }
        }
        return false;
    }

    /**
     * Removes by the last entry's text, so the most recently added tag goes first.
     */
    private void removeLastTag() {
        if (tagItemList.size() > 0) {
            removeTag(tagItemList.get(tagItemList.size() - 1).tag);
        }
    }

    /**
     * Adds a chip to the chosen list unless the limit is reached or the text is already present,
     * which shows a toast instead.
     */
    private void addNewTag(final String text) {
        if (tagItemList.size() >= 15) {
            ToastUtils.show("最多只能输入15个标签哦！", Toast.LENGTH_SHORT);
        } else if (tagItemList.size() == 0 || tagNotExist(tagItemList, text)) {
            LinearLayout layout = new LinearLayout(this);
            layout.setTag(text);
            layout.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.setGravity(Gravity.CENTER);
            layout.getLayoutParams().height = tagEditor.getLayoutParams().height;
            layout.setPadding(DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5), DisplayAdapter.dip2px(7), DisplayAdapter.dip2px(5));

            final CheckedTextView tagText = new CheckedTextView(this);
            tagText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tagText.setBackgroundResource(R.drawable.explain_tag_bg);
            tagText.setTextColor(getResources().getColorStateList(R.color.explain_tag_text_state));
            tagText.setPadding(DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3), DisplayAdapter.dip2px(10), DisplayAdapter.dip2px(3));
            tagText.setText(text);
            tagText.setSingleLine();
            layout.addView(tagText);

            // Chips go in front of the holder's last two children, so those two stay at the end;
            // the layout must give tagsHolder at least two children.
            this.tagsHolder.addView(layout, this.tagsHolder.getChildCount() - 2);
            this.tagsHolder.requestLayout();

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    ((CheckedTextView) ((LinearLayout) v).getChildAt(0)).setChecked(true);
                    DeletePopWindowUp deleteUp = new DeletePopWindowUp(MicroblogSubmitNextActivity.this, new DeletePopWindowUp.OnMenuClickListener() {
                        @Override
                        public void onDeleteClick() {
                            removeTag(text);
                        }
                    });
                    // Center the popup horizontally above the tag
                    deleteUp.showAsDropDown(v, -((deleteUp.getViewWidth() - measureTextViewWidth(((CheckedTextView) ((LinearLayout) v).getChildAt(0)), text, DisplayAdapter.getWidthPixels()) - DisplayAdapter.dip2px(10)) / 2), -(deleteUp.getViewHeight() + v.getLayoutParams().height));
                    deleteUp.update();
                    deleteUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // The guard lets the dismiss run without error on a chip that has no
                            // child.
                            if (((LinearLayout) v).getChildCount() > 0 && ((LinearLayout) v).getChildAt(0) != null) {
                                ((CheckedTextView) ((LinearLayout) v).getChildAt(0)).setChecked(false);
                            }
                        }
                    });
                }
            });
            TagItem temp = new TagItem();
            temp.tag = text;
            temp.reference = new WeakReference<>(layout);
            tagItemList.add(temp);
            // Checks the matching my-tag chip when the new tag is one of the user's own.
            if (!tagNotExist(myTagItemList, text) && getTag(myTagItemList, text) != null) {
                if (getTag(myTagItemList, text).get().getChildCount() > 0) {
                    ((CheckedTextView) getTag(myTagItemList, text).get().getChildAt(0)).setChecked(true);
                }
            }
        } else {
            ToastUtils.show("这个标签已经添加啦！", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns true when no entry has exactly the text t. The comparison is case-sensitive, and an
     * empty list gives true.
     */
    private boolean tagNotExist(List<TagItem> tagList, String t) {
        for (TagItem tag : tagList) {
            if (tag.tag.equals(t)) {
                return false;
            }
        }
        return true;
    }

    /**
     * When t is absent, a reference to a new empty LinearLayout is returned instead of null, so
     * callers can call get() without a null check.
     */
    private WeakReference<LinearLayout> getTag(List<TagItem> tagList, String t) {

        for (TagItem tag : tagList) {
            if (tag.tag.equals(t)) {
                return tag.reference;
            }
        }
        return new WeakReference<LinearLayout>(new LinearLayout(this));
    }

    /**
     * Does nothing for a tag that is not chosen. Otherwise it detaches the chip, drops the list
     * entry and unchecks any matching my-tag chip, which undoes everything addNewTag did.
     */
    private void removeTag(String t) {
        if (!tagNotExist(tagItemList, t)) {
            if (getTag(tagItemList, t).get().getParent() instanceof FlowLayout) {
                tagsHolder.removeView(getTag(tagItemList, t).get());
            }
            for (int i = 0; i < tagItemList.size(); i++) {
                if (tagItemList.get(i).tag.equals(t)) {
                    tagItemList.remove(i);
                }
            }
            if (!tagNotExist(myTagItemList, t)) {
                ((CheckedTextView) getTag(myTagItemList, t).get().getChildAt(0)).setChecked(false);
            }
        }
    }

    /**
     * Sets the text and measures it with width at most screenWidth and free height. The result
     * includes the view's padding.
     */
    private int measureTextViewWidth(TextView textView, String text, int screenWidth) {
        textView.setText(text);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        textView.measure(widthSpec, heightSpec);
        return textView.getMeasuredWidth();
    }

    /**
     * The two checkboxes behave as a radio pair: clicking either forces it on and the other off,
     * so clicking a box that is already checked leaves it checked.
     */
    private void initCheckBox(boolean isOnlyMy) {
        this.explViewable.setChecked(!isOnlyMy);
        this.explUnviewable.setChecked(isOnlyMy);
        this.explViewable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explViewable.setChecked(true);
                explUnviewable.setChecked(false);
            }
        });
        this.explUnviewable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                explViewable.setChecked(false);
                explUnviewable.setChecked(true);
            }
        });
    }

    /**
     * Back goes through cancle instead of the default handling, so the channel is still saved and
     * the current choices are returned with RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput();
        cancle();
    }

    @OnClick(R.id.cancel_button_wrapper)
    public void cancle() {
        // Unlike submit, text still in the editor is not committed here; only tags already added
        // are returned.
        AppEvent.onEvent("discovery_page_article_tab_write_article_8_0");
        String s = "";
        if (tagItemList.size() > 0) {
            for (int i = 0; i < tagItemList.size(); i++) {
                if (i == 0) {
                    s = tagItemList.get(i).tag;
                } else {
                    s = s + "," + tagItemList.get(i).tag;
                }
            }
        }
        Database.getSharedPreferences().edit().putLong(DEFAULT_CHANNEL_CHOSE, channelID).commit();
        Intent intent = new Intent();
        intent.putExtra(RESULT_CHANNEL_CHOSE, channelID);
        intent.putExtra(RESULT_VIEW_STATUS_CHOSE, explUnviewable.isChecked() ? 1 : 0);
        intent.putExtra(RESULT_TAGS_CHOSE, s);
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
    }

    public void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(tagEditor.getWindowToken(), 0);
    }

    /**
     * Backs the channel grid; getItemId returns the channel's server id rather than the position.
     */
    class GridAdapter extends BaseAdapter {

        List<ChannelGroupWrapper.Channel> channels = new ArrayList<ChannelGroupWrapper.Channel>();

        public GridAdapter(List<ChannelGroupWrapper.Channel> ch) {
            this.channels = ch;
        }

        @Override
        public int getCount() {
            return channels.size();
        }

        @Override
        public Object getItem(int position) {
            return channels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return channels.get(position).id;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            // Recycled rows are reused, so every bind must reset the check mark and the click
            // listener for the current position.
            if (view == null) {
                view = LayoutInflater.from(MicroblogSubmitNextActivity.this).inflate(R.layout.explain_channel_item, null);
            }
            CheckedTextView check = (CheckedTextView) view.findViewById(R.id.channel_text);
            check.setText(channels.get(i).name);
            if (channels.get(i).id == channelID) {
                check.setChecked(true);
            } else {
                check.setChecked(false);
            }
            // A tap closes the panel and adopts the channel; notifyDataSetChanged redraws the rows
            // so the check mark moves to it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePanel();
                    channelName.setText(channels.get(i).name);
                    channelID = channels.get(i).id;
                    notifyDataSetChanged();
                }
            });
            return view;
        }
    }

    /**
     * isShow is set at the start, so a second tap during the 200 ms fade-in already closes the
     * panel. The grid slides down from one own height above while fading in.
     */
    public void channelViewFadeInAnim(final View animView) {
        isShow = true;
        AnimationSet setAnim = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
        alpha.setDuration(200);
        TranslateAnimation translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translation.setDuration(200);
        setAnim.addAnimation(alpha);
        setAnim.addAnimation(translation);
        setAnim.setDuration(200);

        animView.startAnimation(setAnim);
        // Visibility is set after the animation starts; the view is then drawn animated from its
        // first frame.
        animView.setVisibility(View.VISIBLE);
        channelBg.startAnimation(alpha);
        channelBg.setVisibility(View.VISIBLE);
    }

    /**
     * Runs for 300 ms and hides both views only at the end. Because isShow stays true until then,
     * togglePanel during the fade-out starts another fade-out, not a fade-in.
     */
    public void channelViewFadeOutAnim(final View animView) {

        AnimationSet setAnim = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setDuration(300);
        TranslateAnimation translation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        translation.setDuration(300);
        setAnim.addAnimation(alpha);
        setAnim.addAnimation(translation);
        setAnim.setDuration(300);

        animView.startAnimation(setAnim);
        // The listener is set after startAnimation; the end callback still fires, because it is
        // read when the animation finishes.
        setAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animView.setVisibility(View.GONE);
                channelBg.setVisibility(View.GONE);
                isShow = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        channelBg.startAnimation(alpha);
    }
}
