/*
 * Renders an Album as one of four card styles chosen by type: three display styles that open the
 * album list when tapped, and a selectable style whose tap toggles the album's checked flag. type
 * is fixed before init, either from a constructor argument or from the show_type_5 attribute with
 * HAS_TAG as the default, and init inflates the matching layout. Views that only some layouts
 * contain stay null, and setData checks for them before use. Both click paths report to the
 * optional Event afterwards.
 */
package com.telrotro.jinghan.ui.card;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telrotro.jinghan.R;
import com.telrotro.jinghan.devices.DisplayAdapter;
import com.telrotro.jinghan.dto.card.Album;
import com.telrotro.jinghan.ui.microblog.AlbumMicroblogListActivity_7_2;

public class AlbumCard_8_0 extends FrameLayout {
    /**
     * Values of type; each one selects a layout in init and a sizing rule in setData.
     */
    public final static int HAS_TAG = 0;
    public final static int NO_TAG = 1;
    public final static int HAS_GOOD_TAG = 2;
    public final static int HAS_CHECK = 3;

    @InjectView(R.id.album_card_image)
    public SimpleDraweeView mAlbumCardImage;
    @InjectView(R.id.album_card_title)
    public TextView mAlbumCardTitle;

    /**
     * Set only by init for HAS_TAG, like mAlbumCountView and mAlbumViewCount; null in the other
     * styles.
     */
    public ImageView mAlbumPayIcon;

    public ImageView mAlbumCountView;

    public TextView mAlbumViewCount;

    /**
     * Set only for HAS_CHECK, and read by that style's toggle click.
     */
    public CheckBox mCheckBox;

    private View view;
    private Context context;
    private int type = 0;

    /**
     * Container of the view count in the HAS_TAG layout; it is hidden when the album has no views.
     */
    private LinearLayout view_wrapper;

    Event mEvent;

    public AlbumCard_8_0(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AlbumCard_8_0(Context context,int type) {
        super(context);
        this.context = context;
        this.type = type;
        init();
    }

    public AlbumCard_8_0(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // When the card is inflated from XML, the style comes from show_type_5 and defaults to 0
        // (HAS_TAG); it must be read before init picks the layout.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.show_attr);
        type = typedArray.getInt(R.styleable.show_attr_show_type_5,0);
        typedArray.recycle();
        this.context = context;
        init();
    }

    public void init() {
        if (type == HAS_TAG){
            view = LayoutInflater.from(context).inflate(R.layout.album_card1, this, true);
            mAlbumPayIcon = (ImageView) view.findViewById(R.id.album_pay_icon);
            mAlbumViewCount = (TextView) view.findViewById(R.id.album_view_count);
            mAlbumCountView = (ImageView) view.findViewById(R.id.album_count_view);
            view_wrapper = (LinearLayout)view.findViewById(R.id.view_wrapper);
        }else if (type == NO_TAG){
            view = LayoutInflater.from(context).inflate(R.layout.album_card2, this, true);
        }else if (type == HAS_GOOD_TAG){
            view = LayoutInflater.from(context).inflate(R.layout.album_card3, this, true);
        }else if (type == HAS_CHECK){
            view = LayoutInflater.from(context).inflate(R.layout.album_card4, this, true);
            mCheckBox = (CheckBox) view.findViewById(R.id.ablum_check);
        }
        // Binds the image and title, which the layout of every style must provide.
        ButterKnife.inject(this, view);
    }

    public void setData(final Album album) {
        if (album != null) {
            if (type ==HAS_TAG){
                // Half the screen width after 30 dp, at a 354:195 ratio; e.g. a 1080 px screen
                // where 30 dp is 90 px gives 495 x 272 px.
                int witdh = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(30.0F)) / 2.0);
                int height = (int) (witdh * 195.0 / 354.0);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(witdh,height);
                mAlbumCardImage.setLayoutParams(layoutParams);
            }else if (type == HAS_GOOD_TAG){
                // Full screen width at a 355:132 ratio; e.g. 1080 px gives 1080 x 401 px.
                int witdh = DisplayAdapter.getWidthPixels();
                int height = (int) (witdh * 132.0 / 355.0);
                LayoutParams fp = new LayoutParams(witdh,height);
                mAlbumCardImage.setLayoutParams(fp);
            }else if (type == HAS_CHECK){
                // Same size as HAS_TAG, but with frame layout params for this layout.
                int witdh = (int) ((DisplayAdapter.getWidthPixels() - DisplayAdapter.dip2px(30.0F)) / 2.0);
                int height = (int) (witdh * 195.0 / 354.0);
                LayoutParams layoutParams = new LayoutParams(witdh,height);
                mAlbumCardImage.setLayoutParams(layoutParams);
            }

            // NO_TAG keeps its layout's size and asks for the larger 710x360 thumbnail; every
            // other style requests 502x295.
            if (type != NO_TAG){
                mAlbumCardImage.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(album.thumbnail, "502x295")));
            }else {
                mAlbumCardImage.setImageURI(Uri.parse(DisplayAdapter.getThumbnailBySize(album.thumbnail, "710x360")));
            }


            if (mAlbumPayIcon != null) {
                if (album.price > 0) {
                    mAlbumPayIcon.setVisibility(View.VISIBLE);
                }else {
                    mAlbumPayIcon.setVisibility(View.GONE);
                }
            }

            // An empty name leaves the title's previous text in place.
            if (!TextUtils.isEmpty(album.name)) {
                mAlbumCardTitle.setText(album.name);
            }

            if (mAlbumViewCount != null) {
                if (view_wrapper != null) {
                    // The view count text is set even when its wrapper is hidden for a zero count.
                    if (album.view_count > 0) {
                        view_wrapper.setVisibility(View.VISIBLE);
                    }else {
                        view_wrapper.setVisibility(View.GONE);
                    }
                }
                mAlbumViewCount.setText(album.view_count_text);
            }


            if (mCheckBox != null) {
                mCheckBox.setChecked(album.isChecked);
            }

            // Selectable cards toggle the flag on the Album object itself, so the caller sees the
            // selection in its own data, and the checkbox is kept in step.
            if (type == HAS_CHECK){
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        album.isChecked = !album.isChecked;
                        mCheckBox.setChecked(album.isChecked);
                        if (mEvent != null) {
                            mEvent.onCardOnClick();
                        }
                    }
                });
            }else {

                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AlbumMicroblogListActivity_7_2.class);
                        intent.putExtra("album_id", album.id);
                        context.startActivity(intent);
                        if (mEvent != null) {
                            mEvent.onCardOnClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * setData installs its own listener on the same view, so this listener only lasts if it is set
     * after setData.
     */
    public void setOnCardOnClickListener(OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    public void setEvent(Event event) {
        this.mEvent = event;
    }

    /**
     * Called after every card tap, once the toggle or the activity start has been done.
     */
    public interface Event {
        void onCardOnClick();
    }
}
