/*
 * Maps a level value to the bounds of the band that contains it, and returns those bounds together
 * with the inputs in a SignInDay.
 */
package com.telrotro.jinghan.widget;

public class LevelUtil {


    /**
     * The bands are 0-7, 7-20, 20-50, 50-100, 100-200, 200-300, 300-400 and 400-1000. lv falls in
     * the band whose upper bound is the first at or above it, except that an lv exactly on a bound
     * with score 0 moves to the next band. Examples: lv 20 with score 5 gives 7-20; lv 20 with
     * score 0 gives 20-50; lv 0 or below gives 0-7; lv above 400 keeps the 0-1000 defaults.
     */
    public static SignInDay getEdge(int score, int lv) {
        SignInDay day = new SignInDay();
        day.score = score;
        day.realValue = lv;
        day.leftEdge = 0;
        day.rightEdge = 1000;
        if (lv <= 7) {

            if (lv == 7 && score == 0) {
                day.leftEdge = 7;
                day.rightEdge = 20;
            } else {
                day.leftEdge = 0;
                day.rightEdge = 7;
            }

        } else if (lv <= 20) {
            if (lv == 20 && score == 0) {
                day.leftEdge = 20;
                day.rightEdge = 50;
            } else {
                day.leftEdge = 7;
                day.rightEdge = 20;
            }

        } else if (lv <= 50) {
            if (lv == 50 && score == 0) {
                day.leftEdge = 50;
                day.rightEdge = 100;
            } else {
                day.leftEdge = 20;
                day.rightEdge = 50;
            }

        } else if (lv <= 100) {
            if (lv == 100 && score == 0) {
                day.leftEdge = 100;
                day.rightEdge = 200;
            } else {
                day.leftEdge = 50;
                day.rightEdge = 100;
            }

        } else if (lv <= 200) {
            if (lv == 200 && score == 0) {
                day.leftEdge = 200;
                day.rightEdge = 300;
            } else {
                day.leftEdge = 100;
                day.rightEdge = 200;
            }

        } else if (lv <= 300) {
            if (lv == 300 && score == 0) {
                day.leftEdge = 300;
                day.rightEdge = 400;
            } else {
                day.leftEdge = 200;
                day.rightEdge = 300;
            }

        } else if (lv <= 400) {
            if (lv == 400 && score == 0) {
                day.leftEdge = 400;
                day.rightEdge = 1000;
            } else {
                day.leftEdge = 300;
                day.rightEdge = 400;
            }

        }
        return day;
    }

    /**
     * Plain holder filled by getEdge; score and realValue carry the caller's inputs unchanged.
     */
    public static class SignInDay {
        public int score;
        public int realValue;
        public int leftEdge;
        public int rightEdge;
    }
}
