/*
 * Holds a post's attachment, with one field for an explanation show and one for a dubbing show.
 */
package com.telrotro.jinghan.dto.microblog;

public class MicroBlogAttach {
    public ExplanationShowAttach expl;
    public DubbingShowAttach dub;
}
