// Stand-in for PRDownloader's error report, which no registry serves here.
package com.downloader;

public class Error {
}
