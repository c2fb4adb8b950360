// Stand-in for ffmpeg4android's command exception, which no registry serves here; thrown when a
// command is not a runnable ffmpeg command.
package com.netcompss.ffmpeg4android;

public class CommandValidationException extends Exception {
    public CommandValidationException(String message) {
        super(message);
    }
}
