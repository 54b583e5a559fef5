/*
 * Tracks play and record counts for each dialog line and counts how many lines of the playing role
 * still need recording. addList creates a fresh DialogPlayInfoItem per DialogItem in a
 * LinkedHashMap, whose insertion order makes nextNotRecordVoiceItem return the earliest match.
 * Misses return the shared emptyDialogPlayInfoItem instead of null, and isEmptyItem tests identity
 * against it. setPlayingRoleId should be called before the role-based queries; until then the role
 * id is 0.
 */
package com.telrotro.jinghan.ui.course;

import com.telrotro.jinghan.R;
import com.telrotro.jinghan.core.MEApplication;
import com.telrotro.jinghan.dto.section.DialogItem;

import hugo.weaving.DebugLog;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DialogPlayInfoCollector {
    LinkedHashMap<DialogItem, DialogPlayInfoItem> playInfoMap=new LinkedHashMap<>();
    int mPlayingRoleId=0;
    /**
     * Sentinel wrapping a blank DialogItem; compare with isEmptyItem rather than checking fields.
     */
    public final DialogPlayInfoItem emptyDialogPlayInfoItem=new DialogPlayInfoItem(new DialogItem());
    public void setPlayingRoleId(int playingRoleId){
        this.mPlayingRoleId=playingRoleId;
    }
    public void addList(Collection<DialogItem> items){
        // A null collection throws; an empty one adds nothing. Re-adding an equal key replaces its
        // info, resetting both counts to zero.
        if(items==null)
            throw new IllegalArgumentException(MEApplication.get().getString(R.string.dailogItem_not_empty));
        for (DialogItem item : items) {
            playInfoMap.put(item,new DialogPlayInfoItem(item));
        }
    }
    public DialogPlayInfoItem get(DialogItem item){
        return playInfoMap.get(item)==null?emptyDialogPlayInfoItem:playInfoMap.get(item);
    }
    /**
     * Returns the first role line whose recordCount is still 0, or the sentinel when every one has
     * been recorded.
     */
    public DialogPlayInfoItem nextNotRecordVoiceItem(){
        DialogPlayInfoItem value=null;
        for (Map.Entry<DialogItem,DialogPlayInfoItem> dialogItemDialogPlayInfoItemEntry:playInfoMap.entrySet()) {
            if (dialogItemDialogPlayInfoItemEntry.getValue() != null && dialogItemDialogPlayInfoItemEntry.getKey().isBelongToRole(mPlayingRoleId) && dialogItemDialogPlayInfoItemEntry.getValue().recordCount==0) {
                value= dialogItemDialogPlayInfoItemEntry.getValue();
                break;
            }
        }
        return value==null?emptyDialogPlayInfoItem:value;
    }
    public boolean isEmptyItem(DialogPlayInfoItem item){
        return item==emptyDialogPlayInfoItem;
    }
    @DebugLog
    public int getUnrecordedCount(){
        int i=0;
        for (Map.Entry<DialogItem,DialogPlayInfoItem> item : playInfoMap.entrySet()) {
            DialogPlayInfoItem dialogItem = item.getValue();
            if (dialogItem != null && item.getKey().isBelongToRole(mPlayingRoleId) && !new File(dialogItem.dialogItem.getRecordFilePath()).exists()) {
                i++;
            }
        }
        return i;
    }
    @DebugLog
    public int getNeedRecCount(){
        int i=0;
        for (Map.Entry<DialogItem,DialogPlayInfoItem> item : playInfoMap.entrySet()) {
            if (item.getValue()!=null && item.getKey().isBelongToRole(mPlayingRoleId)) {
                i++;
            }
        }
        return i;
    }

    public static class DialogPlayInfoItem {
        public DialogItem dialogItem;
        public int playCount = 0;
        public int recordCount = 0;

        public DialogPlayInfoItem(DialogItem dialogItem) {
            this.dialogItem = dialogItem;
        }

        /**
         * An item with id 42, played 3 times and never recorded, gives dialogid "42", playCount
         * "3", recordCount "0".
         */
        public HashMap<String, String> getMap() {
            HashMap<String, String> map = new HashMap<>();
            map.put("dialogid", String.valueOf(dialogItem.dialog_id));
            map.put("playCount", String.valueOf(playCount));
            map.put("recordCount", String.valueOf(recordCount));
            return map;
        }
    }
}
