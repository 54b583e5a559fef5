// Stand-in for the Pachira speech-scoring SDK (score.mofun.pachira), which cannot be had: the
// result of scoring one recorded line. Part scores are 0..100.
package score.mofun.pachira;

public class Result {
    public int rhythm;
    public int pitch;
    public int tone;
    public int score_perfect;
    public int dialog_id;
    public int score_count;
}
