/*
 * Binds each view field of CheckHealthActivity to the view found under its layout id, and clears
 * those fields again. inject looks up nineteen views by id through the ButterKnife finder and
 * casts each one to the field's widget type. reset nulls the same nineteen fields.
 * ButterKnife.inject in the activity's onCreate relies on this binding, so it must run after the
 * layout has been set.
 */
package com.telrotro.jinghan.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telrotro.jinghan.R;

/**
 * Holds only static methods, and each one reads or writes the activity's package-private fields
 * directly, so it has to stay in the same package as the activity.
 */
public class CheckHealthActivity$$ViewInjector {
    /**
     * findRequiredView throws when source has no view with the given id, and the string argument
     * names the field in that error. Each cast assumes the layout declares that id with the
     * matching widget type; if it does not, a ClassCastException is thrown instead.
     */
    public static void inject(ButterKnife.Finder finder, final CheckHealthActivity target, Object source) {
        View view;
        // One local view variable is reused for every lookup, so only the typed field keeps each
        // reference after inject returns.
        view = finder.findRequiredView(source, R.id.network_checking_status, "field 'networkCheckingStatus'");
        target.networkCheckingStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.network_text, "field 'networkText'");
        target.networkText = (TextView) view;
        view = finder.findRequiredView(source, R.id.network_progress, "field 'networkProgress'");
        target.networkProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.network_success, "field 'networkSuccess'");
        target.networkSuccess = (ImageView) view;
        view = finder.findRequiredView(source, R.id.recoder_checking_status, "field 'recoderCheckingStatus'");
        target.recoderCheckingStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.recoder_text, "field 'recoderText'");
        target.recoderText = (TextView) view;
        view = finder.findRequiredView(source, R.id.recoder_progress, "field 'recoderProgress'");
        target.recoderProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.recoder_success, "field 'recoderSuccess'");
        target.recoderSuccess = (ImageView) view;
        view = finder.findRequiredView(source, R.id.storage_checking_status, "field 'storageCheckingStatus'");
        target.storageCheckingStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.storage_text, "field 'storageText'");
        target.storageText = (TextView) view;
        view = finder.findRequiredView(source, R.id.storage_progress, "field 'storageProgress'");
        target.storageProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.storage_success, "field 'storageSuccess'");
        target.storageSuccess = (ImageView) view;
        view = finder.findRequiredView(source, R.id.config_checking_status, "field 'configCheckingStatus'");
        target.configCheckingStatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.config_text, "field 'configText'");
        target.configText = (TextView) view;
        view = finder.findRequiredView(source, R.id.config_progress, "field 'configProgress'");
        target.configProgress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.config_success, "field 'configSuccess'");
        target.configSuccess = (ImageView) view;
        view = finder.findRequiredView(source, R.id.scrollViewRoot, "field 'scrollViewRoot'");
        target.scrollViewRoot = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.control_btn, "field 'controlBtn'");
        target.controlBtn = (Button) view;
        view = finder.findRequiredView(source, R.id.check_describe, "field 'checkDescribe'");
        target.checkDescribe = (TextView) view;
    }

    /**
     * Nulls exactly the fields that inject set. After reset, any use of these fields in the
     * activity throws NullPointerException until inject runs again.
     */
    public static void reset(CheckHealthActivity target) {
        target.networkCheckingStatus = null;
        target.networkText = null;
        target.networkProgress = null;
        target.networkSuccess = null;
        target.recoderCheckingStatus = null;
        target.recoderText = null;
        target.recoderProgress = null;
        target.recoderSuccess = null;
        target.storageCheckingStatus = null;
        target.storageText = null;
        target.storageProgress = null;
        target.storageSuccess = null;
        target.configCheckingStatus = null;
        target.configText = null;
        target.configProgress = null;
        target.configSuccess = null;
        target.scrollViewRoot = null;
        target.controlBtn = null;
        target.checkDescribe = null;
    }
}
