// Stand-in for PRDownloader's progress report, which no registry serves here.
package com.downloader;

public class Progress {
}
