// Stand-in for the maker's FFmpeg library exception: thrown where no ffmpeg program can be run.
package com.appsupport.ffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {

    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}
