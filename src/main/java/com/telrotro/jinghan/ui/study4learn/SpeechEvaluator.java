/*
 * Scores recorded speech for dialog items on a background thread and stores the results. Static
 * setup starts one endless loop on an io worker. The loop takes a pending Task from the pool,
 * scores it while holding sLocker, and waits on the lock when the pool is empty. evaluate adds
 * tasks and wakes the loop. Each result is cached in sScoreHashMap and written as JSON to a
 * ".score" file beside the recording, and getScore and getScoreResult read it back.
 * Task.onScoreComplete is the hook that receives the score on the main thread.
 */
package com.telrotro.jinghan.ui.study4learn;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.mofun.utils.FileUtil;
import com.telrotro.api.Api;
import com.telrotro.jinghan.core.AppConfig;
import com.telrotro.jinghan.dto.section.DialogItem;
import com.telrotro.jinghan.dto.section.SectionDetail;
import com.telrotro.jinghan.ui.home.HomeActivity;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import score.mofun.pachira.Result;
import score.mofun.pachira.ScoreExecute;

public class SpeechEvaluator {
    /**
     * Monitor guarding sTaskPool and carrying the wait/notify handshake between evaluate and the
     * loop.
     */
    static Object sLocker;
    static ScoreExecute sScoreExecute;
    /**
     * In-memory results keyed by dialog id, filled by getScore and scoreComplete and emptied by
     * reset.
     */
    static Hashtable<Long, Result> sScoreHashMap;
    /**
     * Pending tasks keyed by dialog id; evaluating the same id again before it is taken replaces
     * the earlier pending task.
     */
    static Hashtable<Long, Task> sTaskPool;
    static Action0 sEvaluateAction;

    static {
        sLocker = new Object();
        sScoreExecute = new ScoreExecute();
        sTaskPool = new Hashtable<>();
        sScoreHashMap = new Hashtable<>();
        sEvaluateAction = new Action0() {
            @Override
            public void call() {
                // The loop never returns, so it holds one io worker thread for the life of the
                // process once the class is loaded.
                while (true) {
                    // Scoring runs inside this lock, so callers of evaluate block until the
                    // current task finishes.
                    synchronized (sLocker) {
                        if (!sTaskPool.isEmpty()) {
                            try {
                                // Hashtable enumeration order is not insertion order, so tasks are
                                // not taken in the order they were submitted.
                                Task task = sTaskPool.elements().nextElement();
                                sTaskPool.remove(task.dialogItem.dialog_id);
                                task.isRunning = true;
                                task.doScoreAction();
                                task.isRunning = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (AppConfig.DEBUG)
                                Log.d("SpeechEvaluator", "wait for next evaluation");
                            try {
                                // wait releases the lock until evaluate's notifyAll wakes it.
                                sLocker.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        };
        // Runs once, when the class is first used, which starts the loop.
        Schedulers.io().createWorker().schedule(sEvaluateAction);
    }

    public static void evaluate(Task task) {
        synchronized (sLocker) {
            // Notifies only when the pool was empty, because the loop only waits after finding it
            // empty while holding this same lock.
            boolean needStart = sTaskPool.isEmpty();
            sTaskPool.put(task.dialogItem.dialog_id, task);
            if (needStart)
                sLocker.notifyAll();
        }
    }

    /**
     * Builds the map only from items whose score file exists and parses; it neither reads nor
     * fills the in-memory cache.
     */
    public static Hashtable<Long, Result> getScoreHashMap(@NonNull List<DialogItem> pDialogItems) {
        Hashtable<Long, Result> resultHashtable = new Hashtable<>();
        Result result;
        for (DialogItem dialogItem : pDialogItems) {
            result = getScoreResult(dialogItem);
            if (result != null)
                resultHashtable.put(dialogItem.dialog_id, result);
        }
        return resultHashtable;
    }

    public static void reset() {
        // Clears only the in-memory cache; score files remain on disk, so getScore reloads them on
        // the next call.
        sScoreHashMap.clear();
    }

    public static Result getScoreResult(DialogItem dialogItem) {
        Result result = null;
        // String.replace swaps every "wav", not just the extension, e.g. "/a/wav/1.wav" becomes
        // "/a/score/1.score". The result is null when the file is absent or fails to parse.
        if (new File(dialogItem.getRecordFilePath().replace("wav", "score")).exists()) {
            try {
                String json_content = FileUtil.readJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"));
                result = Api.apiGson().fromJson(json_content, Result.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Checks the cache first, then the score file, caching what it reads. It returns 0 when there
     * is no file or reading fails, and otherwise the level from ScoreExecute.getResultLevel. A
     * null parse result makes Hashtable.put throw, which the catch turns into 0.
     */
    public static int getScore(DialogItem dialogItem) {
        Result result = null;
        int score = 0;
        if (sScoreHashMap.get(dialogItem.dialog_id) == null) {
            if (!new File(dialogItem.getRecordFilePath().replace("wav", "score")).exists()) {
                return score;
            }
            try {
                String json_content = FileUtil.readJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"));
                result = Api.apiGson().fromJson(json_content, Result.class);
                sScoreHashMap.put(dialogItem.dialog_id, result);
            } catch (Exception e) {
                e.printStackTrace();
                return score;
            }
        } else {
            result = sScoreHashMap.get(dialogItem.dialog_id);
        }
        if (result != null)
            score = ScoreExecute.getResultLevel(result);
        return score;
    }

    /**
     * Animates an int from 0 to level over 500 ms with ease-in-out timing.
     */
    private void doScoreLevelAnimation(int level, int score_perfect_count) {
        ValueAnimator animation = ValueAnimator.ofInt(0, level);
        animation.setDuration(500);
        animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
            }
        });
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animation.start();
    }

    /**
     * The three parts share a start time: fade in over 200 ms, slide from 20% below to 10% above
     * its own height over 1000 ms, and fade out over 1500 ms. Fill-after keeps the final faded
     * state.
     */
    private AnimationSet getPushInAnimation() {
        AnimationSet set = new AnimationSet(true);

        Animation animation = new AlphaAnimation(0.f, 1.f);
        animation.setDuration(200);
        set.addAnimation(animation);

        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.2f, Animation.RELATIVE_TO_SELF, -0.1f
        );
        animation.setDuration(1000);
        set.addAnimation(animation);

        animation = new AlphaAnimation(1.f, 0.0f);
        animation.setDuration(1500);
        animation.setFillAfter(true);
        set.addAnimation(animation);

        set.setFillAfter(true);
        return set;
    }

    /**
     * One scoring job for a dialog item; override onScoreComplete to receive the score.
     */
    public static class Task {
        private int score;
        public boolean isRunning;
        public DialogItem dialogItem;
        public SectionDetail sectionDetail;

        public Task(@NonNull SectionDetail sectionDetail, @NonNull DialogItem dialogItem) {
            this.dialogItem = dialogItem;
            this.sectionDetail = sectionDetail;
        }

        /**
         * Runs the engine only if the feature file is found locally, its recorded size exceeds 100
         * bytes and HomeActivity.SYSTEM_SUPPORT_SCORE is set; otherwise it builds a random result.
         */
        final void doScoreAction() {
            String featureName = getFeaturePath(dialogItem.fea_v2);
            String content = dialogItem.fea_content;
            String wav_path = dialogItem.getRecordFilePath();
            long fea_byte = dialogItem.fea_v2_byte;
            // getFeaturePath returns an empty string rather than null when no file is found, so
            // the isEmpty check is what rejects a missing file.
            if (featureName != null && !featureName.isEmpty() && fea_byte > 100 && HomeActivity.SYSTEM_SUPPORT_SCORE) {
                Result result = new Result();
                score = sScoreExecute.doScore(
                        featureName,
                        content,
                        wav_path,
                        result,
                        (int) dialogItem.dialog_id
                );
                if (AppConfig.DEBUG)
                    Log.e("score org", String.valueOf(score) + " dialog_id:" + dialogItem.dialog_id);
                scoreComplete(result);
            } else {
                Result score_result = new Result();
                // (int)(Math.random() * 2 + 6) is 6 or 7, so each sub-score starts at 60 or 70.
                score_result.rhythm = (int) (Math.random() * 2 + 6) * 10;
                score_result.pitch = (int) (Math.random() * 2 + 6) * 10;
                score_result.tone = (int) (Math.random() * 2 + 6) * 10;

                // score_count is 0, so the random branch always runs: below 0.2 gives 1, from 0.2
                // up to 0.4 gives 5, and the rest (about 60%) gives 9, each with fixed sub-scores.
                int score_count = 0;
                if (score_count == 1) {
                    score = 2;
                } else if (score_count == 2) {
                    score = 5;
                } else if (score_count == 3) {
                    score = 9;
                } else {
                    double randomNum = Math.random();
                    if (randomNum < 0.2) {
                        score = 1;
                        score_result.rhythm = 1;
                        score_result.pitch = 1;
                        score_result.tone = 1;
                    } else if (randomNum < 0.4 && randomNum >= 0.2) {
                        score = 5;
                        score_result.rhythm = 50;
                        score_result.pitch = 50;
                        score_result.tone = 50;
                    } else {
                        score = 9;
                        score_result.rhythm = 50;
                        score_result.pitch = 90;
                        score_result.tone = 90;
                    }
                }
                if (AppConfig.DEBUG)
                    Log.e("score update", String.valueOf(score));
                scoreComplete(score_result);
            }
        }

        /**
         * score_perfect_count is 0, so score_perfect is set only when score exceeds 7, e.g. 9, and
         * score_count is always stored as 1.
         */
        private void scoreComplete(Result scoreResult) {
            int score_perfect_count = 0;
            int score_count = 0;

            if (score_perfect_count > 0) {
                scoreResult.score_perfect = 1;
            } else if (score > 7) {
                scoreResult.score_perfect = 1;
            }
            scoreResult.dialog_id = (int) dialogItem.dialog_id;
            scoreResult.score_count = ++score_count;
            if (AppConfig.DEBUG)
                Log.e("score", String.valueOf(score));
            // The clamp runs after score_perfect is decided and after logging, so a raw 12 is
            // marked perfect yet reported as 1.
            if (score < 0 || score > 10) {
                score = 1;
            }
            // Cache and file are written before the main-thread callback, so getScore called from
            // onScoreComplete already sees the new result.
            sScoreHashMap.put(dialogItem.dialog_id, scoreResult);

            String result_json = Api.apiGson().toJson(scoreResult);

            FileUtil.writeJsonFile(dialogItem.getRecordFilePath().replace("wav", "score"), result_json);

            // The callback is posted to the main thread and reads the score field when it runs.
            AndroidSchedulers.mainThread().createWorker().schedule(new Action0() {
                @Override
                public void call() {
                    onScoreComplete(score);
                }
            });
        }

        /**
         * Empty hook, called on the main thread after each scoring; subclasses override it.
         */
        public void onScoreComplete(int score) {

        }

        /**
         * Looks in the buffer directory first, then the section's store directory, and returns an
         * empty string when neither holds the file.
         */
        private String getFeaturePath(String url) {
            String feaName = FileUtil.extractFileNameFromURI(url);
            String result = "";
            if (new File(AppConfig.getBufferDir() + "/" + feaName).exists()) {
                result = AppConfig.getBufferDir() + "/" + feaName;
            } else if (new File(sectionDetail.getStoreDir() + "/" + feaName).exists()) {
                result = sectionDetail.getStoreDir() + "/" + feaName;
            } else {
                result = "";
            }
            return result;
        }
    }
}
